/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine's Java classes and its native
 * library are not served by any registry). It renders nothing: onCreate builds what the engine's
 * activity builds, a FrameLayout holding the GL surface view stand-in, and the engine-side helpers
 * of the app (web view, video and edit box helpers through their engine classes, the file IO
 * manager). runOnGLThread queues work on the stand-in's GL thread (Cocos2dxGLSurfaceView). The
 * record permission is asked through Cocos2dxActivityPermissionsDispatcher; its outcome (the
 * record hooks showRecord, onRecordDenied, onRecordNeverAskAgain) goes to the permission callback
 * that the page's bridge object set.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.cocos2dx.lib.io.FileIoManager;

import permissions.dispatcher.PermissionRequest;

public class Cocos2dxActivity extends Activity {
    private FrameLayout mFrameLayout;
    private Cocos2dxGLSurfaceView mGLSurfaceView;
    private FileIoManager mFileIoManager;
    private IPermissionCallback mPermissionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        mFrameLayout.addView(mGLSurfaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(mFrameLayout);
        new Cocos2dxWebViewHelper(this, mFrameLayout);
        new Cocos2dxVideoHelper(this, mFrameLayout);
        new Cocos2dxEditBox(this, mFrameLayout);
        mFileIoManager = new FileIoManager(this);
    }

    @Override
    protected void onDestroy() {
        mGLSurfaceView.quit();
        Cocos2dxHelper.release(this);
        super.onDestroy();
    }

    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }

    public void runOnGLThread(Runnable runnable) {
        mGLSurfaceView.queueEvent(runnable);
    }

    public FileIoManager getFileIOManager() {
        return mFileIoManager;
    }

    public void setPermissionCallback(IPermissionCallback callback) {
        mPermissionCallback = callback;
    }

    public void requestRequestPermission() {
        Cocos2dxActivityPermissionsDispatcher.showRecordWithPermissionCheck(this);
    }

    void showRecord() {
        if (mPermissionCallback != null) mPermissionCallback.permissionAllow();
    }

    void showRationaleForRecord(PermissionRequest request) {
        request.proceed();
    }

    void onRecordDenied() {
        if (mPermissionCallback != null) mPermissionCallback.permissionDenied();
    }

    void onRecordNeverAskAgain() {
        if (mPermissionCallback != null) mPermissionCallback.permissionNeverAskAgain();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Cocos2dxActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
