/*
 * A file-choosing screen with a plain toolbar and its own layout. Its permission outcomes are
 * driven by ChooseFileActivityPermissionsDispatcher: a rationale request proceeds at once, and
 * denial or never-ask-again shows the same toast.
 */
package com.garvabex.scratchJr.mvp.view;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.base.BaseActivity;
import com.garvabex.scratchJr.widget.toolbar.HTToolbar;
import com.garvabex.utils.utils.ToastUtils;

import permissions.dispatcher.PermissionRequest;

public class ChooseFileActivity extends BaseActivity {
    @Override
    protected HTToolbar getHTToolbar(HTToolbar.Builder builder) {
        return builder.build();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_choose_file;
    }

    @Override
    protected void initData() {
    }

    /**
     * Called by the dispatcher when a rationale should be shown. It skips any explanation and
     * re-issues the system permission request.
     */
    void showRationaleForCamera(PermissionRequest request) {
        request.proceed();
    }

    void showCamera() {
    }

    void onCameraDenied() {
        ToastUtils.show(this, "你已拒绝权限,无法获取图片");
    }

    void onCameraNeverAskAgain() {
        ToastUtils.show(this, "你已拒绝权限,无法获取图片");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the dispatcher, which calls showCamera, onCameraDenied or
        // onCameraNeverAskAgain.
        ChooseFileActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

}
