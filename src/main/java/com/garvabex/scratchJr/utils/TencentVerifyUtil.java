/*
 * Opens a WXPhotoVerifyDialog with a fixed set of request parameters, and then relays its result
 * to a CallBack on the UI thread. The BUSINESS_ constants are the values meant for businessType.
 */
package com.garvabex.scratchJr.utils;

import android.app.Activity;

import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.scratchJr.common.AppEnvManage;
import com.garvabex.utils.utils.PhoneUtils;
import com.garvabex.verify.TencentVerifyHelper;
import com.garvabex.verify.WXPhotoVerifyDialog;

import java.util.HashMap;
import java.util.Map;

public class TencentVerifyUtil {

    public static final int KEY_101 = 101;

    public static final String CaptchaAppId = "YOUR_CAPTCHA_APP_ID";

    //登陆
    public static final String BUSINESS_LOGIN = "scratchJr:Login";
    //设置密码
    public static final String BUSINESS_SET_PWD = "scratchJr:SetPwd";
    //找回密码
    public static final String BUSINESS_FIND_PWD = "scratchJr:FindPwd";

    public static void verify(Activity activity,String areaCode, String text_tel, String etoken, String page_name, String businessType, CallBack callBack){
        HashMap<String, Object> map = new HashMap<>();
        map.put("clientName", "scratchJrAndroid");
        map.put("platform", "scratchJrApp");
        // The phone number is passed through XORUtil.getXorBilateral before it is sent; the other
        // values are sent as given.
        map.put("phoneNumber", XORUtil.getXorBilateral(text_tel));
        map.put("countryCode", areaCode);
        map.put("token", etoken);
        map.put("CaptchaAppId", CaptchaAppId);
        map.put("page_name", page_name);//页面名
        map.put("businessType", businessType);
        map.put("system", "android");//固定
        map.put("version", PhoneUtils.getVersionName(activity));//app版本号
        // True in every environment except a release build.
        map.put("isDebug", !AppEnvManage.with().isRelease());//是测试环境还是正式环境

        // Creating and showing the dialog is posted to the UI thread, so verify can be called from
        // a background thread.
        activity.runOnUiThread(() -> {
            WXPhotoVerifyDialog dialog = new WXPhotoVerifyDialog(activity, map, new TencentVerifyHelper.VerifyCallback() {
                @Override
                public void verifySuccess() {
                    // Results are posted to the UI thread again, so callers can update views
                    // directly; callBack must not be null.
                    activity.runOnUiThread(() -> callBack.onSuccess());
                }

                @Override
                public void verifyFailed(int errorCode, String errorMsg) {
                    activity.runOnUiThread(() -> callBack.onFailed(errorMsg));
                }
                @Override
                public void track(String eventName, Map<String, String> property) {
                    // Events from the verification dialog are forwarded unchanged to the app's
                    // analytics.
                    HTDataTrackKit.getInstance().trackEvent(eventName,property);
                }
            });
            dialog.show();
        });
    }

    public interface CallBack{
        void onSuccess();
        void onFailed(String errorMsg);
    }
}
