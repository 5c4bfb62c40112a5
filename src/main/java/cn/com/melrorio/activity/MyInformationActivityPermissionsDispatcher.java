/*
 * Gates three MyInformationActivity actions behind runtime permission checks. Each *WithCheck
 * method runs its action at once when the permissions are already held; otherwise it asks the
 * system with a request code of its own. The activity must forward its permission result to
 * onRequestPermissionsResult, which runs the action only if access was granted. The photo-zoom
 * action needs a Uri, so the call is parked in a static pending request that holds the activity
 * weakly until the answer arrives.
 */
package cn.com.melrorio.activity;

import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MyInformationActivityPermissionsDispatcher {
    /**
     * Each action has its own request code so onRequestPermissionsResult can tell which action a
     * result belongs to.
     */
    private static final int REQUEST_SETVIEWCHOCIE = 7;

    private static final String[] PERMISSION_SETVIEWCHOCIE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_SETPAIZHAOCHOCIE = 8;

    private static final String[] PERMISSION_SETPAIZHAOCHOCIE = new String[] {"android.permission.CAMERA"};

    private static final int REQUEST_STARTPHOTOZOOM = 9;

    private static final String[] PERMISSION_STARTPHOTOZOOM = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Holds the one photo-zoom call waiting for a permission answer, together with its Uri. It is
     * static, so a second call made before the answer replaces the first. It is cleared after
     * every photo-zoom result.
     */
    private static GrantableRequest PENDING_STARTPHOTOZOOM;

    private MyInformationActivityPermissionsDispatcher() {
    }

    /**
     * Runs setViewChocie at once when write-storage access is held. Otherwise it only asks, and
     * the action runs later from onRequestPermissionsResult if the user grants access.
     */
    static void setViewChocieWithCheck(MyInformationActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SETVIEWCHOCIE)) {
            target.setViewChocie();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SETVIEWCHOCIE, REQUEST_SETVIEWCHOCIE);
        }
    }

    static void setPaizhaoChocieWithCheck(MyInformationActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SETPAIZHAOCHOCIE)) {
            target.setPaizhaoChocie();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SETPAIZHAOCHOCIE, REQUEST_SETPAIZHAOCHOCIE);
        }
    }

    static void startPhotoZoomWithCheck(MyInformationActivity target, Uri uri) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTPHOTOZOOM)) {
            target.startPhotoZoom(uri);
        } else {
            // Unlike the other two actions, this one takes an argument, so the Uri is parked here
            // for grant() to use once the answer arrives.
            PENDING_STARTPHOTOZOOM = new StartPhotoZoomPermissionRequest(target, uri);
            ActivityCompat.requestPermissions(target, PERMISSION_STARTPHOTOZOOM, REQUEST_STARTPHOTOZOOM);
        }
    }

    /**
     * The activity must forward its permission result here. Request codes other than the three
     * defined above fall to default and are ignored.
     */
    static void onRequestPermissionsResult(MyInformationActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SETVIEWCHOCIE:
                // For apps targeting below M the result array is not relied on. If
                // hasSelfPermissions still reports the permission missing, the action is dropped
                // without running.
                if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SETVIEWCHOCIE)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.setViewChocie();
                }
                break;
            case REQUEST_SETPAIZHAOCHOCIE:
                if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SETPAIZHAOCHOCIE)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.setPaizhaoChocie();
                }
                break;
            case REQUEST_STARTPHOTOZOOM:
                if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTPHOTOZOOM)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults) && PENDING_STARTPHOTOZOOM != null) {
                    PENDING_STARTPHOTOZOOM.grant();
                }
                // Cleared whether or not access was granted, so a later result cannot replay an
                // old Uri.
                PENDING_STARTPHOTOZOOM = null;
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the activity only weakly, so a parked request does not hold a finished activity in
     * memory. grant and proceed do nothing once the activity has been collected.
     */
    private static final class StartPhotoZoomPermissionRequest implements GrantableRequest {
        private final WeakReference<MyInformationActivity> weakTarget;

        private final Uri uri;

        private StartPhotoZoomPermissionRequest(MyInformationActivity target, Uri uri) {
            this.weakTarget = new WeakReference<>(target);
            this.uri = uri;
        }

        @Override
        public void proceed() {
            MyInformationActivity target = weakTarget.get();
            if (target == null) return;
            // Asks again with the same request code, so the answer comes back through the same
            // photo-zoom branch.
            ActivityCompat.requestPermissions(target, PERMISSION_STARTPHOTOZOOM, REQUEST_STARTPHOTOZOOM);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            MyInformationActivity target = weakTarget.get();
            if (target == null) return;
            target.startPhotoZoom(uri);
        }
    }
}
