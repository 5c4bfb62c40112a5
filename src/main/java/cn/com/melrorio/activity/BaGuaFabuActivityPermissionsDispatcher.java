/*
 * Guards the activity's two picture actions with runtime permissions. Each WithCheck method calls
 * the target method directly when all of its permissions are held, and otherwise requests them
 * under its own request code. onRequestPermissionsResult maps that code back and calls the method
 * only when every permission was granted.
 */
package cn.com.melrorio.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class BaGuaFabuActivityPermissionsDispatcher {
  /**
   * The two request codes must stay distinct, because onRequestPermissionsResult uses them to tell
   * the flows apart.
   */
  private static final int REQUEST_SETVIEWCHOCIE = 0;

  private static final String[] PERMISSION_SETVIEWCHOCIE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_SETPAIZHAOCHOCIE = 1;

  private static final String[] PERMISSION_SETPAIZHAOCHOCIE = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private BaGuaFabuActivityPermissionsDispatcher() {
  }

  static void setViewChocieWithCheck(BaGuaFabuActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SETVIEWCHOCIE)) {
      target.setViewChocie();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SETVIEWCHOCIE, REQUEST_SETVIEWCHOCIE);
    }
  }

  static void setPaizhaoChocieWithCheck(BaGuaFabuActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SETPAIZHAOCHOCIE)) {
      target.setPaizhaoChocie();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SETPAIZHAOCHOCIE, REQUEST_SETPAIZHAOCHOCIE);
    }
  }

  static void onRequestPermissionsResult(BaGuaFabuActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SETVIEWCHOCIE:
        // With a target SDK below 23 the held permissions are checked again instead of relying on
        // grantResults, and nothing is called if they are missing.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SETVIEWCHOCIE)) {
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.setViewChocie();
        }
        break;
      case REQUEST_SETPAIZHAOCHOCIE:
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SETPAIZHAOCHOCIE)) {
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.setPaizhaoChocie();
        }
        break;
      default:
        break;
    }
  }
}
