/*
 * Calls MyFriendsFragment.startChat only once the camera and storage read/write permissions are
 * held. startChatWithCheck either calls it at once or parks the call in the static
 * PENDING_STARTCHAT and asks for the three permissions under request code 10.
 * onRequestPermissionsResult later replays the parked call through grant() when the results verify
 * as granted. Only one call can be parked, so a second startChatWithCheck before the first result
 * arrives replaces the first UserInfo.
 */
package cn.com.melrorio.fragment;

import cn.com.melrorio.model.UserInfo;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MyFriendsFragmentPermissionsDispatcher {

    private static final int REQUEST_STARTCHAT = 10;

    private static final String[] PERMISSION_STARTCHAT = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Shared by every fragment instance through the static field. It is set only when permissions
     * are missing and cleared after a code 10 result is handled, except on the early return below.
     */
    private static GrantableRequest PENDING_STARTCHAT;


    private MyFriendsFragmentPermissionsDispatcher() {
    }

    static void startChatWithCheck(MyFriendsFragment target, UserInfo task) {
        // When all three permissions are already held, startChat runs directly and nothing is
        // parked.
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_STARTCHAT)) {
            target.startChat(task);
        } else {
            PENDING_STARTCHAT = new StartChatPermissionRequest(target, task);
            target.requestPermissions(PERMISSION_STARTCHAT, REQUEST_STARTCHAT);
        }
    }

    static void onRequestPermissionsResult(MyFriendsFragment target, int requestCode, int[] grantResults) {
        // Any request code other than 10 falls through the switch and is ignored.
        switch (requestCode) {
            case REQUEST_STARTCHAT: {
                // For apps targeting below API 23, a result that leaves the permissions missing
                // returns here without granting or clearing the parked request.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_STARTCHAT)) {
                    return;
                } else {
                    if (PermissionUtils.verifyPermissions(grantResults) && PENDING_STARTCHAT != null) {
                        PENDING_STARTCHAT.grant();
                    }
                    // Cleared whether or not the permissions were granted, so a refused request is
                    // dropped rather than retried.
                    PENDING_STARTCHAT = null;
                }
                return;
            }
        }
    }

    private static final class StartChatPermissionRequest implements GrantableRequest {
        /**
         * Held weakly so a parked request does not keep a destroyed fragment alive; grant and
         * proceed both do nothing once it has been collected.
         */
        private final WeakReference<MyFriendsFragment> weakTarget;

        private final UserInfo task;

        private StartChatPermissionRequest(MyFriendsFragment target, UserInfo task) {
            this.weakTarget = new WeakReference<MyFriendsFragment>(target);
            this.task = task;
        }

        public void proceed() {
            MyFriendsFragment target = weakTarget.get();
            if (target == null) return;
            // Asks again with the same permissions and request code, so the answer returns through
            // onRequestPermissionsResult.
            target.requestPermissions(PERMISSION_STARTCHAT, REQUEST_STARTCHAT);
        }

        public void cancel() {
        }

        public void grant() {
            MyFriendsFragment target = weakTarget.get();
            if (target == null) return;
            target.startChat(task);
        }
    }
}
