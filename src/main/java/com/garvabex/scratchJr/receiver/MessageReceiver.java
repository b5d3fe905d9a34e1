/*
 * Receives callbacks from the Tencent XG push SDK by overriding XGPushBaseReceiver, so the SDK
 * calls every method here and none is called by the code shown. Only notification clicks,
 * registration, unregistration and account results do anything. Each of them logs a line through
 * LogUtils. A click also clears every shown notification, and a successful registration asks
 * PushManager to bind the user. The tag, attribute, text-message and shown-notification callbacks
 * are left empty.
 */
package com.garvabex.scratchJr.receiver;

import android.content.Context;

import com.garvabex.push.PushManager;
import com.garvabex.utils.utils.LogUtils;
import com.tencent.android.tpush.NotificationAction;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * <p>
 * 信鸽推送消息接收器
 * </p>
 */
public class MessageReceiver extends XGPushBaseReceiver {
    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult message) {
        // The context is needed for cancelling and the message for its action type, so a null from
        // the SDK ends the callback before anything is logged.
        if (context == null || message == null) {
            return;
        }
        LogUtils.i("XPush:通知被处理,类型:" + message.getActionType());
        // Only the clicked action clears notifications, and it cancels all of them, not just the
        // clicked one. Any other action type is logged and nothing else happens.
        if (message.getActionType() == NotificationAction.clicked.getType()) {
            XGPushManager.cancelAllNotifaction(context);
        }
    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {

    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {

    }

    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {

    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerMessage) {
        if (context == null || registerMessage == null) {
            return;
        }
        String text = "";
        // An errorCode of 0 means success. Only then is the token read and PushManager told to
        // bind the user, so a failed registration never triggers bindUser.
        if (errorCode == 0) {
            String token = registerMessage.getToken();
            PushManager.getInstance().bindUser();
            text = "注册成功,"+"token:" + token;
        } else {
            text = "注册失败,错误码:" + errorCode+",错误信息"+registerMessage;
        }
        LogUtils.i("XPush:"+text);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        LogUtils.i("XPush:"+text);
    }

    @Override
    public void onSetAccountResult(Context context, int i, String s) {
        LogUtils.i("XPush:设置账号"+" code:"+i+" account:"+s);
    }

    @Override
    public void onDeleteAccountResult(Context context, int i, String s) {
        LogUtils.i("XPush:清除账号"+" code:"+i+" account:"+s);
    }

    @Override
    public void onSetAttributeResult(Context context, int i, String s) {

    }

    @Override
    public void onQueryTagsResult(Context context, int i, String s, String s1) {

    }

    @Override
    public void onDeleteAttributeResult(Context context, int i, String s) {

    }
}
