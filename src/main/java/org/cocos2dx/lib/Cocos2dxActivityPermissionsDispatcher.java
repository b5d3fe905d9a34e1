/*
 * Puts the activity's record action behind the RECORD_AUDIO permission.
 * showRecordWithPermissionCheck runs showRecord at once when the permission is held; otherwise it
 * either gives the activity a request object to show a rationale or asks the system directly. The
 * activity must forward its permission result to onRequestPermissionsResult, which runs showRecord
 * on grant or reports a denial or a never-ask-again.
 */
package org.cocos2dx.lib;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class Cocos2dxActivityPermissionsDispatcher {
  /**
   * Request code that links the system callback back to this flow; results with other codes are
   * ignored.
   */
  private static final int REQUEST_SHOWRECORD = 0;

  private static final String[] PERMISSION_SHOWRECORD = new String[] {"android.permission.RECORD_AUDIO"};

  private Cocos2dxActivityPermissionsDispatcher() {
  }

  static void showRecordWithPermissionCheck(Cocos2dxActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWRECORD)) {
      target.showRecord();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWRECORD)) {
        target.showRationaleForRecord(new Cocos2dxActivityShowRecordPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWRECORD, REQUEST_SHOWRECORD);
      }
    }
  }

  static void onRequestPermissionsResult(Cocos2dxActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWRECORD:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showRecord();
        } else {
          // A denial with no rationale left to show is reported as never-ask-again, which gets its
          // own callback apart from a plain denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWRECORD)) {
            target.onRecordNeverAskAgain();
          } else {
            target.onRecordDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class Cocos2dxActivityShowRecordPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale does not keep a finished activity alive; proceed and
     * cancel do nothing once it is gone.
     */
    private final WeakReference<Cocos2dxActivity> weakTarget;

    private Cocos2dxActivityShowRecordPermissionRequest(Cocos2dxActivity target) {
      this.weakTarget = new WeakReference<Cocos2dxActivity>(target);
    }

    @Override
    public void proceed() {
      Cocos2dxActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWRECORD, REQUEST_SHOWRECORD);
    }

    @Override
    public void cancel() {
      Cocos2dxActivity target = weakTarget.get();
      if (target == null) return;
      target.onRecordDenied();
    }
  }
}
