/*
 * Stand-in for the Tencent push (TPNS) SDK's receiver base class: the app's subclass is
 * registered in the manifest for ACTION_FEEDBACK, and onReceive hands each result that the
 * XGPushManager stand-in broadcasts to the matching callback. A notification click is
 * delivered the same way (TYPE_CLICK, with the XGPushClickedResult as EXTRA_CONTENT).
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * onReceive passes error code 0 to every callback it calls and ignores any other action or type,
 * so the tag, attribute, text, shown-notification and unregister callbacks are never called from
 * here.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CONTENT = "content";
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_SET_ACCOUNT = 2;
    public static final int TYPE_DELETE_ACCOUNT = 3;
    public static final int TYPE_CLICK = 4;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_FEEDBACK.equals(intent.getAction())) return;
        switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
            case TYPE_REGISTER:
                onRegisterResult(context, 0, new XGPushRegisterResult(intent.getStringExtra(EXTRA_CONTENT)));
                break;
            case TYPE_SET_ACCOUNT:
                onSetAccountResult(context, 0, intent.getStringExtra(EXTRA_CONTENT));
                break;
            case TYPE_DELETE_ACCOUNT:
                onDeleteAccountResult(context, 0, intent.getStringExtra(EXTRA_CONTENT));
                break;
            case TYPE_CLICK:
                onNotificationClickedResult(context,
                        (XGPushClickedResult) intent.getSerializableExtra(EXTRA_CONTENT));
                break;
            default:
                break;
        }
    }

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult message);

    public abstract void onSetTagResult(Context context, int errorCode, String tag);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tag);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult result);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetAccountResult(Context context, int errorCode, String account);

    public abstract void onDeleteAccountResult(Context context, int errorCode, String account);

    public abstract void onSetAttributeResult(Context context, int errorCode, String attribute);

    public abstract void onQueryTagsResult(Context context, int errorCode, String tags, String operateName);

    public abstract void onDeleteAttributeResult(Context context, int errorCode, String attribute);
}
