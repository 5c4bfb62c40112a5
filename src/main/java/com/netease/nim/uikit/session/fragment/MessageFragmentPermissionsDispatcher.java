/*
 * Calls MessageFragment.checkPermission only once RECORD_AUDIO is held. If the permission is
 * already granted, the first method calls it at once; otherwise it requests the permission, and
 * the fragment's result callback must pass the outcome here to finish the call.
 */
package com.netease.nim.uikit.session.fragment;

import permissions.dispatcher.PermissionUtils;

final class MessageFragmentPermissionsDispatcher {
  private static final int REQUEST_CHECKPERMISSION = 0;

  private static final String[] PERMISSION_CHECKPERMISSION = new String[] {"android.permission.RECORD_AUDIO"};

  private MessageFragmentPermissionsDispatcher() {
  }

  static void checkPermissionWithCheck(MessageFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CHECKPERMISSION)) {
      target.checkPermission();
    } else {
      target.requestPermissions(PERMISSION_CHECKPERMISSION, REQUEST_CHECKPERMISSION);
    }
  }

  static void onRequestPermissionsResult(MessageFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKPERMISSION:
        // When the target SDK is below 23 and the permission is still not held, the result is
        // dropped without calling checkPermission.
        if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CHECKPERMISSION)) {
          break;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.checkPermission();
        }
        break;
      default:
        break;
    }
  }
}
