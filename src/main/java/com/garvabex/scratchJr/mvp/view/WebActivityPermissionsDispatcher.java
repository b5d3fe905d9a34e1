/*
 * Gates WebActivity's image-picker action behind the external-storage write permission.
 * showAlbumWithPermissionCheck opens the album at once when the permission is held. Otherwise it
 * either passes the activity a rationale request or asks the system with its own request code. The
 * system's answer has to come back through onRequestPermissionsResult, which reopens the album or
 * reports denial or never-ask-again.
 */
package com.garvabex.scratchJr.mvp.view;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class WebActivityPermissionsDispatcher {

  /**
   * Matched in onRequestPermissionsResult; any other request code is ignored there.
   */
  private static final int REQUEST_SHOWALBUM = 2;

  private static final String[] PERMISSION_SHOWALBUM = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

  private WebActivityPermissionsDispatcher() {
  }

  static void showAlbumWithPermissionCheck(WebActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWALBUM)) {
      target.showAlbum();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWALBUM)) {
          target.showRationaleForAlbum(new WebActivityShowAlbumPermissionRequest(target));
      } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWALBUM, REQUEST_SHOWALBUM);
      }
    }
  }

  static void onRequestPermissionsResult(WebActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWALBUM:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showAlbum();
        } else {
          // A false rationale flag after denial means the system will no longer prompt, so the
          // never-ask-again handler runs instead.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWALBUM)) {
            target.onAlbumNeverAskAgain();
          } else {
            target.onAlbumDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Weak reference so a waiting rationale request does not hold a destroyed activity; both actions
   * do nothing once it has been collected.
   */
  private static final class WebActivityShowAlbumPermissionRequest implements PermissionRequest {
    private final WeakReference<WebActivity> weakTarget;

    private WebActivityShowAlbumPermissionRequest(WebActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      WebActivity target = weakTarget.get();
      if (target == null) return;
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWALBUM, REQUEST_SHOWALBUM);
    }

    @Override
    public void cancel() {
      WebActivity target = weakTarget.get();
      if (target == null) return;
      target.onAlbumDenied();
    }
  }
}
