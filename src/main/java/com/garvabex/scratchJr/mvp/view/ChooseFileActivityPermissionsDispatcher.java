/*
 * Gates showCamera on the WRITE_EXTERNAL_STORAGE permission. If the permission is held it calls
 * showCamera at once. Otherwise it either gives the activity a PermissionRequest for a rationale
 * or asks the system directly. onRequestPermissionsResult then turns the user's answer into a call
 * to showCamera, onCameraDenied or onCameraNeverAskAgain on the activity.
 */
package com.garvabex.scratchJr.mvp.view;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ChooseFileActivityPermissionsDispatcher {
    /**
     * The switch in onRequestPermissionsResult handles only this code, so both requestPermissions
     * calls must pass it.
     */
    private static final int REQUEST_SHOWCAMERA = 0;

    private static final String[] PERMISSION_SHOWCAMERA = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Private so the class is used only through its static methods.
     */
    private ChooseFileActivityPermissionsDispatcher() {
    }

    static void showCameraWithPermissionCheck(ChooseFileActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                target.showRationaleForCamera(new ChooseFileActivityShowCameraPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
            }
        }
    }

    static void onRequestPermissionsResult(ChooseFileActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCAMERA:
                // verifyPermissions requires every entry in grantResults to be granted. An empty
                // array from an interrupted request counts as not granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else {
                    // After a denial, no rationale being requested means the user chose not to be
                    // asked again, so a different callback runs.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                        target.onCameraNeverAskAgain();
                    } else {
                        target.onCameraDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class ChooseFileActivityShowCameraPermissionRequest implements PermissionRequest {
        /**
         * Holds the activity weakly so a pending rationale request does not keep a destroyed
         * activity alive. proceed and cancel do nothing once it has been collected.
         */
        private final WeakReference<ChooseFileActivity> weakTarget;

        private ChooseFileActivityShowCameraPermissionRequest(ChooseFileActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ChooseFileActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }

        @Override
        public void cancel() {
            ChooseFileActivity target = weakTarget.get();
            if (target == null) return;
            target.onCameraDenied();
        }
    }
}
