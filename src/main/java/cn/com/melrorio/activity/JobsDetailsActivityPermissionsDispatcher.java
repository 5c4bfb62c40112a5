/*
 * Gates JobsDetailsActivity.startShare behind WRITE_EXTERNAL_STORAGE. startShareWithCheck calls it
 * directly when the permission is already held; otherwise it requests the permission with code 4.
 * The activity forwards the answer to onRequestPermissionsResult, which calls startShare only when
 * all results are granted.
 */
package cn.com.melrorio.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class JobsDetailsActivityPermissionsDispatcher {
  /**
   * Must match the code that onRequestPermissionsResult switches on; other codes are ignored.
   */
  private static final int REQUEST_STARTSHARE = 4;

  private static final String[] PERMISSION_STARTSHARE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

  private JobsDetailsActivityPermissionsDispatcher() {
  }

  static void startShareWithCheck(JobsDetailsActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTSHARE)) {
      target.startShare();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_STARTSHARE, REQUEST_STARTSHARE);
    }
  }

  static void onRequestPermissionsResult(JobsDetailsActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTSHARE:
        // For apps targeting below API 23 that still lack the permission, it returns without
        // calling startShare.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTSHARE))  {
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startShare();
        }
        break;
      default:
        break;
    }
  }
}
