/*
 * Gates ShareActivity's save-photo action behind the external-storage write permission.
 * showSavePhotoWithPermissionCheck runs showSavePhoto at once when the permission is held.
 * Otherwise it either hands the activity a rationale request or asks the system directly. The
 * system's answer must be routed back through onRequestPermissionsResult, which then reruns
 * showSavePhoto or reports plain denial or never-ask-again.
 */
package com.garvabex.scratchJr.mvp.view;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ShareActivityPermissionsDispatcher {

  /**
   * Request code that ties the system's answer to this flow; onRequestPermissionsResult ignores
   * any other code.
   */
  private static final int REQUEST_SHOWSAVEPHOTO = 1;

  private static final String[] PERMISSION_SHOWSAVEPHOTO = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

  private ShareActivityPermissionsDispatcher() {
  }

  static void showSavePhotoWithPermissionCheck(ShareActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWSAVEPHOTO)) {
      target.showSavePhoto();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWSAVEPHOTO)) {
          target.showRationaleForSavePhoto(new ShareActivityShowSavePhotoPermissionRequest(target));
      } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWSAVEPHOTO, REQUEST_SHOWSAVEPHOTO);
      }
    }
  }

  static void onRequestPermissionsResult(ShareActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWSAVEPHOTO:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showSavePhoto();
        } else {
          // After a denial, a false rationale flag means the system will no longer prompt, so the
          // activity gets the never-ask-again callback instead of plain denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWSAVEPHOTO)) {
            target.onSavePhotoNeverAskAgain();
          } else {
            target.onSavePhotoDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Holds the activity weakly so a pending rationale request does not keep a destroyed activity
   * alive; proceed and cancel do nothing once it is gone.
   */
  private static final class ShareActivityShowSavePhotoPermissionRequest implements PermissionRequest {
    private final WeakReference<ShareActivity> weakTarget;

    private ShareActivityShowSavePhotoPermissionRequest(ShareActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      ShareActivity target = weakTarget.get();
      if (target == null) return;
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWSAVEPHOTO, REQUEST_SHOWSAVEPHOTO);
    }

    @Override
    public void cancel() {
      ShareActivity target = weakTarget.get();
      if (target == null) return;
      target.onSavePhotoDenied();
    }
  }
}
