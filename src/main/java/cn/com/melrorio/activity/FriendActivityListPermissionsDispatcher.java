/*
 * Runs FriendActivityList.startChat only once camera and storage permissions are held. If they are
 * already granted, startChatWithCheck calls it directly. Otherwise it stores a pending request in
 * static state and asks the system. The activity must forward its permission result to
 * onRequestPermissionsResult, which runs the pending request when every permission was granted.
 */
package cn.com.melrorio.activity;

import android.support.v4.app.ActivityCompat;

import cn.com.melrorio.model.UserInfo;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class FriendActivityListPermissionsDispatcher {

  /**
   * Matches the system's permission callback to this request.
   */
  private static final int REQUEST_STARTCHAT = 2;

  private static final String[] PERMISSION_STARTCHAT = new String[] {
  "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };

  /**
   * Holds at most one pending chat start; each new check replaces the previous one.
   */
  private static GrantableRequest PENDING_STARTCHAT;

  private FriendActivityListPermissionsDispatcher() {
  }

  static void startChatWithCheck(FriendActivityList target, UserInfo task) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTCHAT)) {
      target.startChat(task);
    } else {
      PENDING_STARTCHAT = new StartChatPermissionRequest(target, task);
      ActivityCompat.requestPermissions(target, PERMISSION_STARTCHAT, REQUEST_STARTCHAT);
    }
  }

  static void onRequestPermissionsResult(FriendActivityList target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTCHAT:
        // Below target SDK 23, if the permissions are still missing, the code exits without
        // granting and leaves the pending request in place.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTCHAT)) {
          break;
        }

        // The chat starts only when every entry in grantResults is granted.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_STARTCHAT != null) {
            PENDING_STARTCHAT.grant();
          }
        }
        // Cleared after any handled result, so one request can never be granted twice.
        PENDING_STARTCHAT = null;
        break;
      default:
        break;
    }
  }

  private static final class StartChatPermissionRequest implements GrantableRequest {

    /**
     * A weak reference keeps the pending request from holding a destroyed activity. If the
     * activity has been collected, grant and proceed do nothing.
     */
    private final WeakReference<FriendActivityList> weakTarget;

	private final UserInfo task;

    private StartChatPermissionRequest(FriendActivityList target, UserInfo task) {
      this.weakTarget = new WeakReference<FriendActivityList>(target);
      this.task = task;
    }

    @Override
    public void proceed() {
      FriendActivityList target = weakTarget.get();
      if (target == null) return;
      // Asks the system again, using the same permissions and request code.
      ActivityCompat.requestPermissions(target, PERMISSION_STARTCHAT, REQUEST_STARTCHAT);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      FriendActivityList target = weakTarget.get();
      if (target == null) return;
      target.startChat(task);
    }
  }
}
