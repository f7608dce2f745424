/*
 * Shows one DirectoryEntry's contact details and ties each field to an action: dialing, email, a
 * web view for the wait time or the website, a map for the address, and adding the entry to the
 * device contacts. The entry has to be set with setDirectoryEntry before the view is created.
 * Without it, only the title, the back button and the bare layout appear. Each optional group is
 * made visible only when its field is non-empty; the code never hides a group. Adding to contacts
 * goes through DirectoryDetailFragmentPermissionsDispatcher. That class checks WRITE_CONTACTS and
 * then calls addDirectoryDetail or one of the rationale, denied or never-ask callbacks below.
 */
package info.selfcare.tabHospital;

import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import info.selfcare.common.BaseFragment;
import info.selfcare.content.DirectoryEntry;
import info.selfcare.dialogs.EmailDialog;
import info.selfcare.hshs.R;

import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class DirectoryDetailFragment extends BaseFragment {

    /**
     * The entry lives only in this field. Nothing here writes it to arguments or saved state, so a
     * fragment recreated by the system through the empty constructor has null here and shows an
     * empty layout.
     */
    private DirectoryEntry entry = null;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public DirectoryDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleFromResourceId(R.string.contact);
        setBackVisible();
        View rootView = inflater.inflate(R.layout.frag_directory_detail, container, false);
        ImageView image = (ImageView) rootView.findViewById(R.id.site_logo);
        // Every field and listener below depends on entry, so the whole binding is skipped when it
        // is null.
        if ( entry != null ) {
        host.getContentProvider().setDrawable(entry.getImageName(), image);
        TextView siteName = (TextView) rootView.findViewById(R.id.site_name);
        siteName.setText(entry.getTitle());
        // The display text is shown when it is present, otherwise the raw number. The click always
        // dials getPhone, not the display text.
        if (entry.getPhone().length() > 0) {
            TextView phoneView = (TextView) rootView.findViewById(R.id.phone);
            if ( entry.getPhoneDisplay().length() > 0 )
             phoneView.setText(entry.getPhoneDisplay());
            else
             phoneView.setText(entry.getPhone());
            // The listener reads the entry field when the click happens, not a copy taken now. If
            // entry is replaced later, the new number is dialed.
            phoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    host.track(host.getString(R.string.ga_event_contact), host.getString(R.string.ga_event_touch), host.getString(R.string.ga_event_call), 0L);
                    host.tryCall(host, entry.getPhone());
                }
            });
            // A custom label flag swaps the default label view for the custom one. Otherwise the
            // layout's defaults stand.
            if (entry.getPhoneCustomLabel()) {
                rootView.findViewById(R.id.phone_label_default).setVisibility(View.GONE);
                rootView.findViewById(R.id.phone_label_custom).setVisibility(View.VISIBLE);
            }
            rootView.findViewById(R.id.phone_group).setVisibility(View.VISIBLE);
        }
        // The second phone follows the same display-or-raw rule and dials getPhone2.
        if (entry.getPhone2().length() > 0) {
            TextView phone2View = (TextView) rootView.findViewById(R.id.phone2);
            if ( entry.getPhone2Display().length() > 0 )
             phone2View.setText(entry.getPhone2Display());
            else
             phone2View.setText(entry.getPhone2());
            phone2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    host.track(host.getString(R.string.ga_event_contact), host.getString(R.string.ga_event_touch), host.getString(R.string.ga_event_call), 0L);
                    host.tryCall(host, entry.getPhone2());
                }
            });
            if (entry.getPhone2CustomLabel()) {
                rootView.findViewById(R.id.phone2_label_default).setVisibility(View.GONE);
                rootView.findViewById(R.id.phone2_label_custom).setVisibility(View.VISIBLE);
            }
            rootView.findViewById(R.id.phone2_group).setVisibility(View.VISIBLE);
        }
        // The email action sends to the entry's address with a subject of "RE: " plus the entry
        // title and an empty body.
        if (entry.getEmail().length() > 0) {
            TextView emailView = (TextView) rootView.findViewById(R.id.email);
            emailView.setText(entry.getEmail());
            emailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    host.track(host.getString(R.string.ga_event_contact), host.getString(R.string.ga_event_touch), host.getString(R.string.ga_event_send_email), 0L);
                    EmailDialog.email(host, entry.getEmail(), "RE: " + entry.getTitle(), "");
                }
            });
            rootView.findViewById(R.id.email_group).setVisibility(View.VISIBLE);
        }
        // The wait time value is passed to showWebViewFragment as the page to open. Its display
        // text, or the raw value when that is empty, is shown and is used in the tracked view
        // name.
        if (entry.getERWaitTime().length() > 0) {
            TextView waitTimeView = (TextView) rootView.findViewById(R.id.waittime);
            String display = entry.getERWaitTimeDisplay();
            if ( display.length() > 0 )
               waitTimeView.setText(display);
            else
               waitTimeView.setText(entry.getERWaitTime());
            waitTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	String waitTimeLabel = entry.getERWaitTimeDisplay();
                	if ( waitTimeLabel.length() <= 0 ) waitTimeLabel = entry.getERWaitTime();
                    host.track(host.getString(R.string.ga_event_contact), host.getString(R.string.ga_event_touch), host.getString(R.string.ga_event_er_wait_time), 0L);
                    // The page title is the short name when it is non-empty, otherwise the full
                    // title.
                    host.showWebViewFragment(entry.getERWaitTime(), 
                       !"".equalsIgnoreCase(entry.getShortName()) ? entry.getShortName() : entry.getTitle(), 
                       host.getString(R.string.ga_view_web_view_pre)+waitTimeLabel);
                }
            });
            rootView.findViewById(R.id.waittime_group).setVisibility(View.VISIBLE);
        }
        if (entry.getWebsite().length() > 0) {
            TextView websiteView = (TextView) rootView.findViewById(R.id.website);
            String display = entry.getWebsiteDisplay();
            if ( display.length() > 0 )
              websiteView.setText(display);
            else
              websiteView.setText(entry.getWebsite());
            websiteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Unlike the wait time, the tracking label here is the entry title, and the
                	// display text is used only when the title is empty.
                	String websiteLabel = entry.getTitle();
                	if ( websiteLabel.length() <= 0 ) websiteLabel = entry.getWebsiteDisplay();
                    host.track(host.getString(R.string.ga_event_contact), host.getString(R.string.ga_event_touch), host.getString(R.string.ga_event_visit_website), 0L);
                    host.showWebViewFragment(entry.getWebsite(), 
                    	!"".equalsIgnoreCase(entry.getShortName()) ? entry.getShortName() : entry.getTitle(), 
                    	host.getString(R.string.ga_view_web_view_pre)+websiteLabel);
                }
            });
            rootView.findViewById(R.id.website_group).setVisibility(View.VISIBLE);
        }
        if (entry.getAddress().length() > 0) {
            TextView addr = (TextView) rootView.findViewById(R.id.address);
            // getAddressRet is shown when it has at least one character, otherwise the plain
            // address.
            String addrRet = entry.getAddressRet();
            if ( addrRet.length() < 1 )
             addr.setText(entry.getAddress());
            else
             addr.setText(addrRet);
            addr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    host.track(host.getString(R.string.ga_event_contact), host.getString(R.string.ga_event_touch), host.getString(R.string.ga_event_address_selected), 0L);
                    // The whole entry goes to showGoogleMap, not just the address text.
                    host.showGoogleMap(entry);
                }
            });
            rootView.findViewById(R.id.address_group).setVisibility(View.VISIBLE);
        }
        if (entry.getMessage().length() > 0) {
            TextView msgView = (TextView) rootView.findViewById(R.id.message);
            msgView.setText(entry.getMessage());
            rootView.findViewById(R.id.message_group).setVisibility(View.VISIBLE);
        }
        if (entry.getNotes().length() > 0) {
            TextView notesView = (TextView) rootView.findViewById(R.id.notes);
            notesView.setText(entry.getNotes());
            rootView.findViewById(R.id.notes_group).setVisibility(View.VISIBLE);
        }
        // The add-to-contacts button is wired only when an entry exists.
        rootView.findViewById(R.id.add_to_addr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryAddDirectoryDetail();
            }
        });
      }
        return rootView;
    }

    public void setDirectoryEntry(DirectoryEntry d) {
        entry = d;
    }

    public DirectoryEntry getDirectoryEntry() {
        return entry;
    }

    /**
     * The tracked view name is fixed and does not depend on which entry is shown.
     */
    public void onStart() {
        super.onStart();
        host.trackView("Contact : Call Parent Help Line");
    }

    /**
     * Goes through the dispatcher so that WRITE_CONTACTS is checked or requested before
     * addDirectoryDetail runs.
     */
    public void tryAddDirectoryDetail() {
        DirectoryDetailFragmentPermissionsDispatcher.addDirectoryDetailWithCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults is forwarded. The permissions array is not used.
        DirectoryDetailFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Builds one batch of three inserts. The first is a raw contact with null account type and
     * name. The second is a phone row with the entry's number. The third is a name row with the
     * entry title as display name.
     */
    @SuppressWarnings("all")
    @NeedsPermission(android.Manifest.permission.WRITE_CONTACTS)
    public void addDirectoryDetail() {
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            // The list is empty here, so the index is 0. The back references below resolve to the
            // raw contact id produced by that first operation in the same batch.
            int rawContactInsertIndex = operations.size();
            operations.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                    .withValue(RawContacts.ACCOUNT_TYPE, null)
                    .withValue(RawContacts.ACCOUNT_NAME, null)
                    .build());
            operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Phone.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, entry.getPhone()).build());
            operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(StructuredName.DISPLAY_NAME, entry.getTitle())
                    .build());
            // The batch goes to the contacts provider in one call. The event is tracked and the
            // confirmation shown only if it does not throw.
            host.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
            host.track(host.getString(R.string.ga_event_contact), host.getString(R.string.ga_event_touch), host.getString(R.string.ga_event_add_to_contacts), 0L);
            Toast.makeText(host, entry.getTitle() + " " + host.getString(R.string.msg_contact_added), Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            // On any failure, the exception message is shown and nothing is tracked.
            Toast.makeText(host, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Choosing Allow calls proceed, which requests the permission. Choosing Deny calls cancel,
     * which leads to showDeniedForAddDirectoryDetail.
     */
    @OnShowRationale(android.Manifest.permission.WRITE_CONTACTS)
    void showRationaleForAddDirectoryDetail(final PermissionRequest request) {
        new AlertDialog.Builder(host)
                .setMessage(R.string.permission_writecontacts_rationale)
                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        request.cancel();
                    }
                })
                .show();
    }

    @OnPermissionDenied(android.Manifest.permission.WRITE_CONTACTS)
    void showDeniedForAddDirectoryDetail() {
        // Runs when the permission is refused or the rationale is declined. The contact is not
        // added.
        Toast.makeText(host, R.string.permission_writecontacts_denied, Toast.LENGTH_LONG).show();
    }

    @OnNeverAskAgain(android.Manifest.permission.WRITE_CONTACTS)
    void showNeverAskForAddDirectoryDetailt() {
        // Runs when the user has refused and the platform will no longer show the rationale.
        Toast.makeText(host, R.string.permission_writecontacts_neverask, Toast.LENGTH_SHORT).show();
    }
}
