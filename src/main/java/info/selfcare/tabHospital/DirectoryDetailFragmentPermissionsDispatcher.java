/*
 * Runs addDirectoryDetail behind the WRITE_CONTACTS permission. If the permission is held, the
 * call happens at once. If the platform asks for a rationale, the fragment shows one. Otherwise
 * the permission is requested with a fixed request code. onRequestPermissionsResult maps the
 * answer for that code back to the run, denied or never-ask callbacks. The rationale path gives
 * the fragment a PermissionRequest that holds only a weak reference to it.
 */
package info.selfcare.tabHospital;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class DirectoryDetailFragmentPermissionsDispatcher {
    /**
     * The same code is passed to requestPermissions and matched in onRequestPermissionsResult, so
     * the two must agree.
     */
    private static final int REQUEST_ADDDIRECTORYDETAIL = 0;

    private static final String[] PERMISSION_ADDDIRECTORYDETAIL = new String[]{"android.permission.WRITE_CONTACTS"};

    private DirectoryDetailFragmentPermissionsDispatcher() {
    }

    static void addDirectoryDetailWithCheck(DirectoryDetailFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_ADDDIRECTORYDETAIL)) {
            target.addDirectoryDetail();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_ADDDIRECTORYDETAIL)) {
            target.showRationaleForAddDirectoryDetail(new AddDirectoryDetailPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_ADDDIRECTORYDETAIL, REQUEST_ADDDIRECTORYDETAIL);
        }
    }

    static void onRequestPermissionsResult(DirectoryDetailFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ADDDIRECTORYDETAIL:
                // Here the permission actually held is checked, not grantResults.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_ADDDIRECTORYDETAIL)) {
                    // Manifest-permission denied event (target SDK below 23)
                    target.showDeniedForAddDirectoryDetail();
                    break;
                }
                // The action runs only when verifyPermissions accepts every grant result.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.addDirectoryDetail();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_ADDDIRECTORYDETAIL)) {
                    target.showNeverAskForAddDirectoryDetailt();
                } else {
                    target.showDeniedForAddDirectoryDetail();
                }
                break;
            // Results for any other request code are ignored.
            default:
                break;
        }
    }

    private static final class AddDirectoryDetailPermissionRequest implements PermissionRequest {
        /**
         * A weak reference, so a pending rationale dialog does not keep a destroyed fragment
         * alive. If the fragment is gone, proceed and cancel do nothing.
         */
        private final WeakReference<DirectoryDetailFragment> weakTarget;

        private AddDirectoryDetailPermissionRequest(DirectoryDetailFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            DirectoryDetailFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_ADDDIRECTORYDETAIL, REQUEST_ADDDIRECTORYDETAIL);
        }

        @Override
        public void cancel() {
            DirectoryDetailFragment target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForAddDirectoryDetail();
        }
    }
}
