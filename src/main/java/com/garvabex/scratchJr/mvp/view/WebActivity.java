/*
 * Hosts a SysWebView that loads the URL passed in the webUrl extra, exposes two JavaScript
 * bridges, and answers the page's file chooser and share results. When the page opens a file
 * chooser, the activity asks for storage permission through a dialog if needed, then goes through
 * WebActivityPermissionsDispatcher to open the system image picker. The picked image, or null,
 * reaches the page's stored callback through receiveFile. Share results arriving under SHARE_CODE
 * are packed into a JSON message and passed to the page's window.htp.notify.
 */
package com.garvabex.scratchJr.mvp.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.base.BaseActivity;
import com.garvabex.scratchJr.common.AppConfig;
import com.garvabex.scratchJr.common.CommonJSBridge;
import com.garvabex.scratchJr.common.HTPJSBridge;
import com.garvabex.scratchJr.widget.dialog.CommonDialog;
import com.garvabex.scratchJr.widget.toolbar.HTToolbar;
import com.garvabex.utils.helper.ActivityLaunch;
import com.garvabex.utils.utils.LogUtils;
import com.garvabex.utils.utils.PhoneUtils;
import com.garvabex.utils.utils.ToastUtils;
import com.garvabex.web.sys.SysWebCallBack;
import com.garvabex.web.sys.SysWebView;

import java.util.HashMap;

import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

public class WebActivity extends BaseActivity implements SysWebCallBack {
    /**
     * Request codes matched in onActivityResult: SHARE_CODE marks a share result, ALBUM_CODE marks
     * the image picker.
     */
    public static final int SHARE_CODE = 0x58;
    final int ALBUM_CODE = 0x4d;
    @BindView(R.id.sys_web_view_id)
    SysWebView web_view;
    private String webUrl;
    /**
     * Pending file-chooser callback kept between onShowFileChooser and receiveFile, which clears
     * it so the page is answered once.
     */
    private ValueCallback valueCallback;


    @Override
    protected HTToolbar getHTToolbar(HTToolbar.Builder builder) {
        return builder.build();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData() {
        if (getIntent() == null) {
            return;
        }

        webUrl = getIntent().getStringExtra("webUrl");

        // The custom user agent, a fixed prefix followed by the app's version name, is set only
        // for URLs containing AppConfig.WEB.
        if (!TextUtils.isEmpty(webUrl) && webUrl.contains(AppConfig.WEB)) {
            web_view.getSettings().setUserAgentString("htk-android" + PhoneUtils.getVersionName(this));
        }

        LogUtils.i(webUrl);
        web_view.getSettings().setSavePassword(false);

        web_view.setOnSysWebCallBack(this);
        // The bridges are registered before loadUrl, so page scripts can reach them as garvabex
        // and htp from the first load.
        web_view.addJavascriptInterface(new CommonJSBridge(this), "garvabex");
        web_view.addJavascriptInterface(new HTPJSBridge(this), "htp");
        web_view.loadUrl(webUrl);
    }

    public static void launchWeb(Activity activity, String webUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", webUrl);
        ActivityLaunch.builder(activity).setBundle(bundle).setLaunchActivity(WebActivity.class).build().start();
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every URL itself.
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void onPageStarted(WebView view, String url) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void onBackClick() {
        // the cancellation page handles going back itself
        if (!TextUtils.isEmpty(webUrl) && webUrl.contains(AppConfig.CANCELLATION)) {
        } else {
            super.onBackClick();
        }

    }


    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A page whose URL contains one specific image address gets a fixed title instead of the
        // title the page reports.
        if (view.getUrl().contains("https://brand.example/brand/2020/beian.png")) {
            toolbar.changeTitle("《备案内容承诺公示》");
        } else {
            toolbar.changeTitle(title);

        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        ToastUtils.show(WebActivity.this, "页面加载失败，请退出重试");
    }

    @Override
    public boolean onShowFileChooser(ValueCallback valueCallback) {

        // Without the permission, a confirm dialog comes first; its cancel button answers the page
        // with null so the chooser is not left waiting, and its confirm button starts the
        // permission flow.
        if (!selfPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            CommonDialog build = new CommonDialog.Builder(this)
                    .setTitle("为了方便你上传图片，是否允许访问您的设备上的照片")
                    .setCancelBtnText("取消", dialog -> {
                        if (valueCallback != null) {
                            valueCallback.onReceiveValue(null);
                        }
                    })
                    .setSureBtnText("确认", dialog -> {
                        WebActivityPermissionsDispatcher.showAlbumWithPermissionCheck(this);
                    })
                    .build();
            build.show();
        } else {
            WebActivityPermissionsDispatcher.showAlbumWithPermissionCheck(this);
        }
        // Stored after the flow starts because the answer comes later, through onActivityResult or
        // the denial handlers; returning true tells the WebView the chooser is handled here.
        this.valueCallback = valueCallback;
        return true;
    }

    public void showAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, ALBUM_CODE);
    }

    /**
     * The rationale proceeds at once, so the system prompt appears with no extra explanation.
     */
    void showRationaleForAlbum(PermissionRequest request) {
        request.proceed();
    }

    void onAlbumDenied() {
        ToastUtils.show(WebActivity.this, "你已拒绝权限,无法获取图片");
        receiveFile(null);
    }

    void onAlbumNeverAskAgain() {
        ToastUtils.show(WebActivity.this, "你已拒绝权限,无法获取图片");
        receiveFile(null);
    }

    // the page's file chooser waits until its callback gets an answer (null when nothing was picked)
    private void receiveFile(Uri uri) {
        // The null check turns any later answer into a no-op once the callback has been used.
        if (valueCallback != null) {
            valueCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            valueCallback = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the dispatcher can match its own request code and run showAlbum or the
        // denial handlers.
        WebActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ALBUM_CODE) {
            // A cancelled pick or missing data still answers the page, with null.
            receiveFile(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
        } else if (requestCode == SHARE_CODE) {
            try {
                boolean success = resultCode == Activity.RESULT_OK;
                JSONObject jsonObject = new JSONObject();
                HashMap<String, Object> wxSession = new HashMap<>();
                // The channel comes from the JSON in the params extra; with no result data it is
                // an empty string.
                wxSession.put("channel", data != null ? new JSONObject(data.getStringExtra("params")).optString("channel") : "");
                wxSession.put("isSuccess", success);
                wxSession.put("errMsg", success ? "" : "分享失败");
                jsonObject.put("scope", "View");
                jsonObject.put("method", "shareCallback");
                jsonObject.put("id", System.currentTimeMillis());
                // data is nested as a JSON string, not an object, e.g. a failed share gives
                // isSuccess false and the failure text in errMsg.
                jsonObject.put("data", new JSONObject(wxSession).toString());
                jsonObject.put("code", 200);
                web_view.evaluateJavascript("javascript:window.htp.notify(" + jsonObject + ")", null);
            } catch (Exception e) {
                // Any JSON failure is only logged, and the page then gets no shareCallback.
                e.printStackTrace();
            }
        }
    }
}
