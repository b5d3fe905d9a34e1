/*
 * Wraps the push SDK behind a lazily created singleton that must be initialized through
 * Builder.build before it does anything. Initialization stores the application context and writes
 * the access credentials and feature flags into the SDK config. registerPush then either starts
 * device registration on the SDK's working thread or, if the device is already registered, binds
 * the remembered user account. bindUser and unbindUser keep the userId field in step with the
 * accounts upserted to or cleared from the SDK. registerPush, bindUser and unbindUser log an error
 * and return while isInit is false.
 */
package com.garvabex.push;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.logging.TLogger;
import com.tencent.tpns.baseapi.XGApiConfig;
import com.tencent.tpns.baseapi.base.util.CommonWorkingThread;
import com.tencent.tpns.baseapi.base.util.TTask;

import java.util.ArrayList;
import java.util.List;

public class PushManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static PushManager pushManager = null;
    /**
     * Set only at the end of initPushConfig; it stays false if build was given a null context.
     */
    private boolean isInit = false;
    private Context context;
    //开发者APP的唯一标识
    private long accessId;
    //传入推送分配到的密钥
    private String accessKey;
    //该API是否打印Log
    private boolean enableDebug = false;
    //是否启用拉起
    private boolean enablePullUpOtherApp = false;

    //是否启用三方推送
    private boolean enableOtherPush = false;

    //用于识别用户身份的唯一标志
    private String userId;

    private PushManager() {
    }

    /**
     * The outer null check skips locking once the instance exists; the inner one keeps two threads
     * that both saw null from creating two instances.
     */
    public static PushManager getInstance() {
        if (pushManager == null) {
            synchronized (PushManager.class) {
                if (pushManager == null) {
                    pushManager = new PushManager();
                }
            }
        }
        return pushManager;
    }

    /**
     * 注册设备
     */
    public void registerPush() {
        if (!isInit) {
            TLogger.e("XPush", "请初始化推送信息");
            return;
        }
        // When the device is already registered, no registration task is queued and only the
        // stored account is bound.
        if (XGApiConfig.isRegistered(context)) {
            bindUser();
            return;
        }
        CommonWorkingThread.getInstance().execute(new TTask() {
            @Override
            public void TRun() {
                // Registration state is checked again on the worker thread because it may have
                // changed between queueing and running the task.
                if (!XGApiConfig.isRegistered(context)){
                    XGPushManager.registerPush(context);
                }
            }
        });
    }

    /**
     * 传入推送分配到的密钥
     */
    public PushManager updateAccess(long accessId, String accessKey) {
        this.accessId = accessId;
        this.accessKey = accessKey;
        // Relies on the context stored by initPushConfig, and the three enable methods below do
        // the same.
        XGPushConfig.setAccessId(context, accessId);
        XGPushConfig.setAccessKey(context, accessKey);
        return this;
    }

    /**
     * 设置oppo渠道appkey和 appSecret
     */
    public void setOppoPushAccess(Context context, String appKey, String appSecret) {
        // Unlike the methods around it, this method and setMiPushAccess take their own context, so
        // they do not depend on initialization.
        XGPushConfig.setOppoPushAppId(context, appKey);
        XGPushConfig.setOppoPushAppKey(context, appSecret);
    }

    /**
     * 设置小米推送的appId、appKey
     */
    public void setMiPushAccess(Context context, String appId, String appKey) {
        XGPushConfig.setMiPushAppId(context, appId);
        XGPushConfig.setMiPushAppKey(context, appKey);
    }

    public PushManager enableDebug(boolean debug) {
        this.enableDebug = debug;
        XGPushConfig.enableDebug(context, enableDebug);
        return this;
    }

    public PushManager enablePullUpOtherApp(boolean enable) {
        this.enablePullUpOtherApp = enable;
        XGPushConfig.enablePullUpOtherApp(context, enablePullUpOtherApp);
        return this;
    }

    public PushManager enableOtherPush(boolean enable) {
        this.enableOtherPush = enable;
        XGPushConfig.enableOtherPush(context, enableOtherPush);
        return this;
    }

    private void initPushConfig(Context context, long accessId, String accessKey, boolean debug, boolean pullUpOtherApp, boolean otherPush) {
        if (context == null) {
            return;
        }
        // The application context is stored before the calls below because each of them passes
        // this.context to the SDK config.
        this.context = context.getApplicationContext();
        updateAccess(accessId, accessKey);
        enableDebug(debug);
        enablePullUpOtherApp(pullUpOtherApp);
        enableOtherPush(otherPush);
        // Marked initialized only after every setting has been applied.
        isInit = true;
    }

    public boolean isEnableDebug() {
        return enableDebug;
    }

    /**
     * 绑定用户账号
     */
    public void bindUser() {
        // Re-binds whatever userId was last accepted by bindUser(String); with none stored, the
        // empty check makes it a no-op.
        bindUser(userId);
    }

    /**
     * 绑定用户账号
     */
    public void bindUser(String userId) {
        if (!isInit) {
            TLogger.e("XPush", "请初始化推送信息");
            return;
        }
        // An empty id is ignored and leaves the previously stored id in place.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The id is remembered before the registration check, so on an unregistered device it is
        // kept for a later registerPush that finds the device registered.
        this.userId = userId;
        if (!XGApiConfig.isRegistered(context)) {
            return;
        }
        TLogger.i("XPush", "绑定账号:" + userId);
        List<XGPushManager.AccountInfo> accounts = new ArrayList<>();
        // A single account of UNKNOWN type is upserted, with no callback.
        accounts.add(new XGPushManager.AccountInfo(XGPushManager.AccountType.UNKNOWN.getValue(), userId));
        XGPushManager.upsertAccounts(context, accounts, null);
    }

    /**
     * 解绑用户账号
     */
    public void unbindUser() {
        if (!isInit) {
            TLogger.e("XPush", "请初始化推送信息");
            return;
        }
        // Clearing the stored id means a later bindUser() or registerPush binds nothing.
        this.userId = null;
        TLogger.i("XPush", "解绑账号");
        XGPushManager.clearAccounts(context);
    }

    public static Builder build(Context context, long accessId, String accessKey) {
        return new Builder(context, accessId, accessKey);
    }


    /**
     * Collects settings with every flag off by default; build() applies them to the shared
     * singleton, and calling it again re-runs initialization with the new values.
     */
    public static class Builder {
        private Context context;
        //开发者APP的唯一标识
        private long accessId;
        //传入推送分配到的密钥
        private String accessKey;
        //该API是否打印Log
        private boolean enableDebug;
        //是否启用拉起
        private boolean enablePullUpOtherApp;
        //是否启用三方推送
        private boolean enableOtherPush;

        public Builder(Context context, long accessId, String accessKey) {
            this.context = context;
            this.accessId = accessId;
            this.accessKey = accessKey;
            this.enableDebug = false;
            this.enablePullUpOtherApp = false;
            this.enableOtherPush = false;
        }


        public Builder setEnableDebug(boolean enableDebug) {
            this.enableDebug = enableDebug;
            return this;
        }

        public Builder setEnablePullUpOtherApp(boolean enablePullUpOtherApp) {
            this.enablePullUpOtherApp = enablePullUpOtherApp;
            return this;
        }

        public Builder setEnableOtherPush(boolean enableOtherPush) {
            this.enableOtherPush = enableOtherPush;
            return this;
        }


        public void build() {
            PushManager.getInstance().initPushConfig(context, accessId, accessKey, enableDebug, enablePullUpOtherApp, enableOtherPush);
        }
    }

}
