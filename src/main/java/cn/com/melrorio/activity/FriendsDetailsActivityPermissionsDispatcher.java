package cn.com.melrorio.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Checks camera and storage before startChat; if they are missing, it requests them and resumes in
 * onRequestPermissionsResult.
 */
final class FriendsDetailsActivityPermissionsDispatcher {
  /**
   * Must not clash with other permission request codes used by FriendsDetailsActivity.
   */
  private static final int REQUEST_STARTCHAT = 3;

  private static final String[] PERMISSION_STARTCHAT = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private FriendsDetailsActivityPermissionsDispatcher() {
  }

  static void startChatWithCheck(FriendsDetailsActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTCHAT)) {
      target.startChat();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_STARTCHAT, REQUEST_STARTCHAT);
    }
  }

  static void onRequestPermissionsResult(FriendsDetailsActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTCHAT:
        // With a target SDK below 23 the grant results are not relied on; the real permission
        // state is checked, and the chat does not start if it is missing.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTCHAT)) {
          return;
        }
        // Starts the chat only when every requested permission was granted; a partial grant does
        // nothing.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startChat();
        }
        break;
      default:
        break;
    }
  }
}
