/*
 * Takes an image described by JSON intent parameters and either saves it to the public DCIM folder
 * (type 0) or sends it to a WeChat chat (type 1). initData parses the parameters into imageUrl or
 * imageData, downloadImage turns either one into the bitmap field, and then savePhoto runs behind
 * a storage permission check or wechat runs directly. The result is preset to RESULT_CANCELED and
 * switched to RESULT_OK only after a save or a send, so every early exit reports cancel.
 */
package com.garvabex.scratchJr.mvp.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.base.BaseActivity;
import com.garvabex.scratchJr.widget.toolbar.HTToolbar;
import com.garvabex.utils.utils.BitmapUtils;
import com.garvabex.utils.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation makes PermissionsDispatcher generate ShareActivityPermissionsDispatcher, through
 * which the permission-annotated methods below are reached.
 */
@RuntimePermissions
public class ShareActivity extends BaseActivity {
    private String imageUrl;
    private String imageData;
    private Map<String,Object> paramsMap;
    private Bitmap bitmap;
    /**
     * 0 means save and any other value takes the WeChat path in downloadImage; initData only picks
     * an image for 0 and 1.
     */
    private int type;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_share;
    }

    @Override
    protected HTToolbar getHTToolbar(HTToolbar.Builder builder) {
        return null;
    }

    @Override
    protected void initData() {
        setFullScreen();
        if (getIntent().getExtras() != null){
            type = getIntent().getExtras().getInt("type",0);
            String params = getIntent().getExtras().getString("params");
            Gson gson = new Gson();
            // "params" is JSON parsed into a map; absent extras leave paramsMap null and the
            // activity finishes.
            paramsMap = gson.fromJson(params, Map.class);
        }
        // Preset before any exit, so callers see cancel unless a later step succeeds.
        setResult(Activity.RESULT_CANCELED, getIntent());
        if (paramsMap == null){
            finish();
            return;
        }
        if (type == 0){
            // For saving, img_url wins over img_data when both are present.
            if (paramsMap.containsKey("img_url")){
                imageUrl = paramsMap.get("img_url").toString();
            }else if (paramsMap.containsKey("img_data")){
                imageData = paramsMap.get("img_data").toString();
            }
        }else if (type == 1){
            if (paramsMap.containsKey("media")){
                String media = paramsMap.get("media").toString();
                if (media.startsWith("img-data:"))
                    imageData = media.substring(9);
                else if (media.startsWith("img:")){
                    imageUrl = "https:"+media.substring(4);
                }
            }
        }
        if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(imageData)) {
            ToastUtils.show(ShareActivity.this,"未获取到图片资源");
            finish();
            return;
        }
        downloadImage();
    }
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showSavePhoto() {
        savePhoto();
    }
    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationaleForSavePhoto(PermissionRequest request) {
        // The request proceeds at once, without showing a rationale to the user.
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onSavePhotoDenied() {
        ToastUtils.show(ShareActivity.this,"你已拒绝权限,无法保存图片");
        finish();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onSavePhotoNeverAskAgain() {
        ToastUtils.show(ShareActivity.this,"你已拒绝权限,无法保存图片");
        finish();
    }

    private void savePhoto(){
        if (bitmap == null){
            ToastUtils.show(ShareActivity.this,"图片保存失败");
            finish();
            return;
        }
        // The file lands in the public DCIM folder as ht_share followed by the current millis and
        // .png, and the media scanner broadcast below makes it visible to gallery apps.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        String fileName = "ht_share"+System.currentTimeMillis()+".png";
        String fileUri = path+"/"+fileName;
        BitmapUtils.saveBitmap(bitmap,path,fileName);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileUri)));
        ToastUtils.show(ShareActivity.this,"图片保存成功");
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }
    private void wechat(){
        if (bitmap == null){
            ToastUtils.show(ShareActivity.this,"图片分享失败");
            finish();
            return;
        }
        // An API object is created for each share; when the app is not installed the activity ends
        // with a toast and the cancel result.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(ShareActivity.this,"微信未安装");
            finish();
            return;
        }
        //初始化一个 WXImageObject 对象，填写分享的图片
        WXImageObject imageObject = new WXImageObject(bitmap);
        //用 WXImageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // The thumbnail is a 150x150 copy of the bitmap, stretched if the aspect ratio differs,
        // encoded as PNG bytes for thumbData.
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        msg.thumbData = bmpToByteArray(thumbBitmap);  // 设置缩略图
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());//transaction字段用于唯一标识一个请求
        req.message = msg;
        // WXSceneSession targets a chat conversation.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        //调用api接口，发送数据到微信
        api.sendReq(req);
        // RESULT_OK is set as soon as the request is handed to sendReq, without waiting for the
        // user to finish sharing.
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }
    //将Bitmap转换为PNG字节数组
    public byte[] bmpToByteArray(Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] result = output.toByteArray();
        return result;
    }

    private void downloadImage(){
        if (!TextUtils.isEmpty(imageUrl)){
            loadingDialog.show("图片下载中");
            // Glide loads the URL as a bitmap with preload, since no view shows it; both listener
            // methods return true so Glide does not pass the result on to a target, and the
            // listener itself dismisses the dialog and routes to save or share.
            Glide.with(this).asBitmap().load(imageUrl).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    loadingDialog.dismiss();
                    ToastUtils.show(ShareActivity.this.getContext(),"图片获取失败");
                    finish();
                    return true;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    loadingDialog.dismiss();
                    bitmap = resource;
                    if (type == 0){
                        ShareActivityPermissionsDispatcher.showSavePhotoWithPermissionCheck(ShareActivity.this);
                    }else {
                        wechat();
                    }

                    return true;
                }
            }).preload();
        }else {
            // Base64 data is decoded without a loading dialog; if decoding leaves bitmap null,
            // savePhoto and wechat show a failure toast and finish.
            bitmap = BitmapUtils.base64ToBitmap(imageData);

            if (type == 0){
                ShareActivityPermissionsDispatcher.showSavePhotoWithPermissionCheck(ShareActivity.this);
            }else {
                wechat();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The generated dispatcher maps the grant results to showSavePhoto, onSavePhotoDenied or
        // onSavePhotoNeverAskAgain.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        ShareActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
