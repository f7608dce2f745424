/*
 * Gates five HostActivity actions behind Android runtime permissions: reading contacts, showing a
 * map, getting a location, adding a phone number to a contact and placing a call. Each *WithCheck
 * method runs its action at once when every listed permission is held. Otherwise it stores a
 * GrantableRequest carrying the call's arguments in that action's static PENDING_ field, then
 * either hands it to the activity's rationale UI or asks the system directly under the action's
 * request code. onRequestPermissionsResult matches the code, runs the stored request's grant()
 * when the results are granted, or shows a denied or never-ask message. The request objects hold
 * the activity only through a WeakReference.
 */
package info.selfcare;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import info.selfcare.common.BaseFragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 *
 * Manages various app actions that are only allowed if permission is granted to do so.
 *
 */
final class HostActivityPermissionsDispatcher
      {

    /**
     * Request codes 1 to 5 are how onRequestPermissionsResult tells which action a system result
     * belongs to, so each must stay distinct.
     */
    private static final int REQUEST_GETCONTACTS = 1;
    private static final String[] PERMISSION_GETCONTACTS = new String[] {"android.permission.READ_CONTACTS"};
    /**
     * One pending slot per action, shared by all callers: a second getContactsWithCheck before the
     * first result arrives replaces the stored request, and only the newer requestor gets the
     * data.
     */
    private static GrantableRequest PENDING_GETCONTACTS;

    private static final int REQUEST_SHOWMAP = 2;
    private static GrantableRequest PENDING_SHOWMAP;
    /**
     * The same two location permissions are also used for GETLOCATION, so granting them for the
     * map also satisfies a later location check.
     */
    private static final String[] PERMISSION_SHOWMAP = new String[] {"android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION"};

    private static final int REQUEST_GETLOCATION = 3;
    private static GrantableRequest PENDING_GETLOCATION;
    private static final String[] PERMISSION_GETLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION"};

    private static final int REQUEST_ADDPHONETOCONTACT = 4;
    private static GrantableRequest PENDING_ADDPHONETOCONTACT;
    private static final String[] PERMISSION_ADDPHONETOCONTACT = new String[] {"android.permission.WRITE_CONTACTS"};

    private static final int REQUEST_CALL = 5;
    private static GrantableRequest PENDING_CALL;
    private static final String[] PERMISSION_CALL = new String[] {"android.permission.CALL_PHONE"};

    private HostActivityPermissionsDispatcher() { }

    /**
     * Either calls target.getContacts immediately or defers it until the permission result
     * arrives. In the deferred case the requestor is kept inside the pending request.
     */
    static void getContactsWithCheck(HostActivity target, HostActivity.OnContactDataRetrieved containedRequestor) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETCONTACTS)) {
            target.getContacts(containedRequestor);
        } else {
            // The pending request is stored before either branch, so both the rationale path and
            // the direct system request can later reach grant() with the original arguments.
            PENDING_GETCONTACTS = new GetContactsPermissionRequest(target, containedRequestor);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETCONTACTS)) {
                // The rationale UI receives the request object. Its proceed() re-issues the system
                // request under the same code, and its cancel() shows the denied message.
                target.showRationaleForGetContacts(PENDING_GETCONTACTS);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_GETCONTACTS, REQUEST_GETCONTACTS);
            }
        }
    }

    static void showMapWithCheck(HostActivity target, String query, boolean findCurrentLocation, boolean keepTabs) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWMAP)) {
            target.showMap(query,findCurrentLocation, keepTabs);
        } else {
            PENDING_SHOWMAP = new ShowMapPermissionRequest(target, query,findCurrentLocation, keepTabs);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWMAP)) {
                target.showRationaleForShowMap(PENDING_SHOWMAP);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWMAP, REQUEST_SHOWMAP);
            }
        }
    }

    /**
     * Location checks reuse the map's rationale, denied and never-ask messages, since both ask for
     * the same permissions.
     */
    static void getLocationWithCheck(HostActivity target, BaseFragment fragmentNeedingLocation)
    {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATION)) {
            target.getLocation(fragmentNeedingLocation);
        } else {
            PENDING_GETLOCATION = new GetLocationPermissionRequest(target, fragmentNeedingLocation);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATION)) {
                // A location rationale therefore looks the same to the user as a map rationale.
                target.showRationaleForShowMap(PENDING_GETLOCATION);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
            }
        }
    }

    /**
     * Defers target.addPhoneToContact with the name and number kept in the pending request until
     * WRITE_CONTACTS is granted.
     */
    static void addPhoneToContactWithCheck(HostActivity target, String displayName, String phoneNumber) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ADDPHONETOCONTACT)) {
            target.addPhoneToContact(displayName,phoneNumber);
        } else {
            PENDING_ADDPHONETOCONTACT = new AddPhoneToContactPermissionRequest(target, displayName,phoneNumber);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ADDPHONETOCONTACT)) {
                target.showRationaleForAddPhoneToContact(PENDING_ADDPHONETOCONTACT);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_ADDPHONETOCONTACT, REQUEST_ADDPHONETOCONTACT);
            }
        }
    }

    /**
     * The passed Context is held inside the pending request alongside the activity, so the
     * deferred call gets the same two arguments.
     */
    static void callWithCheck(HostActivity target, Context context, String phoneNumber) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALL)) {
            target.call(context,phoneNumber);
        } else {
            PENDING_CALL = new CallPermissionRequest(target, context,phoneNumber);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALL)) {
                target.showRationaleForCall(PENDING_CALL);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_CALL, REQUEST_CALL);
            }
        }
    }

    /**
     * grantResults comes from the system's permission response. Codes outside 1 to 5 fall through
     * to the default branch and are ignored.
     */
    static void onRequestPermissionsResult(HostActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETCONTACTS:
                // This early return skips the reset below, so the old contacts request stays
                // stored until the next getContactsWithCheck overwrites it.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_GETCONTACTS)) {
                    target.showDeniedForGetContacts();
                    return;
                }
                // The stored request may be null, for example after an earlier result already
                // cleared it. In that case a grant does nothing.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_GETCONTACTS != null) {
                        PENDING_GETCONTACTS.grant();
                    }
                } else {
                    // After a denial, a rationale that the system no longer wants shown means the
                    // user will not be asked again, so the never-ask message is chosen over the
                    // plain denied one.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETCONTACTS)) {
                        target.showNeverAskForGetContacts();
                    } else {
                        target.showDeniedForGetContacts();
                    }
                }
                // Cleared after both grant and denial, so a repeated result for this code cannot
                // replay the action.
                PENDING_GETCONTACTS = null;
                break;
            case REQUEST_SHOWMAP:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWMAP)) {
                    // Targets below 23 cannot ask at runtime, so a missing permission counts as denied
                    target.showDeniedForShowMap();
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_SHOWMAP != null) {
                        PENDING_SHOWMAP.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWMAP)) {
                        // Never ask again selected, or device policy prohibits the app from having that permission
                        target.showNeverAskForShowMap();
                    } else {
                        target.showDeniedForShowMap();
                    }
                }
                PENDING_SHOWMAP = null;
                break;
            // Same flow as the map case, including its messages. Only the grant path differs: it
            // returns the location to the stored fragment.
            case REQUEST_GETLOCATION:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATION)) {
                    // Targets below 23 cannot ask at runtime, so a missing permission counts as denied
                    target.showDeniedForShowMap();
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_GETLOCATION != null) {
                        PENDING_GETLOCATION.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOCATION)) {
                        // Never ask again selected, or device policy prohibits the app from having that permission
                        target.showNeverAskForShowMap();
                    } else {
                        target.showDeniedForShowMap();
                    }
                }
                PENDING_GETLOCATION = null;
                break;
            // Same flow for WRITE_CONTACTS. The early return again leaves its pending request in
            // place.
            case REQUEST_ADDPHONETOCONTACT:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_ADDPHONETOCONTACT)) {
                    target.showDeniedForAddPhoneToContact();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_ADDPHONETOCONTACT != null) {
                        PENDING_ADDPHONETOCONTACT.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ADDPHONETOCONTACT)) {
                        target.showNeverAskForAddPhoneToContact();
                    } else {
                        target.showDeniedForAddPhoneToContact();
                    }
                }
                PENDING_ADDPHONETOCONTACT = null;
                break;
            // Same flow for CALL_PHONE. A grant places the call with the stored context and
            // number.
            case REQUEST_CALL:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CALL)) {
                    target.showDeniedForCall();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_CALL != null) {
                        PENDING_CALL.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALL)) {
                        target.showNeverAskForCall();
                    } else {
                        target.showDeniedForCall();
                    }
                }
                PENDING_CALL = null;
                break;
            default:
                break;
        }
    }

    /**
     * Deferred getContacts call. proceed asks the system again, cancel reports denial, and grant
     * runs the action with the stored requestor. Each does nothing once the activity has been
     * collected.
     */
    private static final class GetContactsPermissionRequest implements GrantableRequest {

        private final WeakReference<HostActivity> weakTarget;
        /**
         * Held strongly, unlike the activity, so the requestor survives until grant() or until the
         * pending field is cleared.
         */
        private final HostActivity.OnContactDataRetrieved responder;

        private GetContactsPermissionRequest(HostActivity target, HostActivity.OnContactDataRetrieved containedRequestor) {
            this.weakTarget = new WeakReference<>(target);
            responder = containedRequestor;
        }

        @Override
        public void proceed() {
            HostActivity target = weakTarget.get();
            if (target == null) return;
            // The answer comes back through onRequestPermissionsResult under REQUEST_GETCONTACTS,
            // which then calls grant() on the stored request.
            ActivityCompat.requestPermissions(target, PERMISSION_GETCONTACTS, REQUEST_GETCONTACTS);
        }

        @Override
        public void cancel() {
            HostActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForGetContacts();
        }

        @Override
        public void grant() {
            HostActivity target = weakTarget.get();
            if (target == null) return;
            // Runs the action that was blocked, with the requestor passed to getContactsWithCheck.
            target.getContacts(responder);
        }
    }

    /**
     * Deferred showMap call. It keeps the query and both flags exactly as passed, so the map opens
     * with the original arguments after the grant.
     */
    private static final class ShowMapPermissionRequest implements GrantableRequest {

        private final WeakReference<HostActivity> weakTarget;
        private final String query;
        private final boolean findCurrentLocation;
        private final boolean keepTabs;

        private ShowMapPermissionRequest(HostActivity target, String query, boolean findCurrentLocation, boolean keepTabs) {
            this.weakTarget = new WeakReference<>(target);
            this.query = query;
            this.findCurrentLocation = findCurrentLocation;
            this.keepTabs = keepTabs;
        }

        @Override
        public void proceed() {
            HostActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWMAP, REQUEST_SHOWMAP);
        }

        @Override
        public void cancel() {
            HostActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForShowMap();
        }

        @Override
        public void grant() {
            HostActivity target = weakTarget.get();
            if (target == null) return;
            target.showMap(query, findCurrentLocation, keepTabs);
        }
    }

    /**
     * Deferred getLocation call. It keeps the fragment that asked, so the location can go back to
     * it once granted.
     */
    private static final class GetLocationPermissionRequest implements GrantableRequest {

        private final WeakReference<HostActivity> weakTarget;
        private final BaseFragment fragment;

        private GetLocationPermissionRequest(HostActivity target, BaseFragment fragmentToReturnTo) {
            this.weakTarget = new WeakReference<>(target);
            this.fragment = fragmentToReturnTo;
        }

        @Override
        public void proceed() {
            HostActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
        }

        @Override
        public void cancel() {
            HostActivity target = weakTarget.get();
            if (target == null) return;
            // Uses the map's denied message, matching the rationale shown by getLocationWithCheck.
            target.showDeniedForShowMap();
        }

        @Override
        public void grant() {
            HostActivity target = weakTarget.get();
            if (target == null) return;
            target.getLocation(fragment);
        }
    }

    /**
     * Deferred addPhoneToContact call, keeping the display name and phone number for grant().
     */
    private static final class AddPhoneToContactPermissionRequest implements GrantableRequest {

        private final WeakReference<HostActivity> weakTarget;
        private final String name;
        private final String phone;

        private AddPhoneToContactPermissionRequest(HostActivity target, String displayName, String phoneNumber) {
            this.weakTarget = new WeakReference<>(target);
            name = displayName;
            phone = phoneNumber;
        }

        @Override
        public void proceed() {
            HostActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_ADDPHONETOCONTACT, REQUEST_ADDPHONETOCONTACT);
        }

        @Override
        public void cancel() {
            HostActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForAddPhoneToContact();
        }

        @Override
        public void grant() {
            HostActivity target = weakTarget.get();
            if (target == null) return;
            target.addPhoneToContact(name, phone);
        }
    }

    /**
     * Deferred call action. It keeps the Context given to callWithCheck and the number to dial.
     */
    private static final class CallPermissionRequest implements GrantableRequest {

        private final WeakReference<HostActivity> weakTarget;
        private final Context context;
        private final String phone;

        private CallPermissionRequest(HostActivity target, Context c,String phoneNumber) {
            this.weakTarget = new WeakReference<>(target);
            context  = c;
            phone = phoneNumber;
        }

        @Override
        public void proceed() {
            HostActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_CALL, REQUEST_CALL);
        }

        @Override
        public void cancel() {
            HostActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForCall();
        }

        @Override
        public void grant() {
            HostActivity target = weakTarget.get();
            if (target == null) return;
            target.call(context, phone);
        }
    }
}
