/*
 * Runs once per process at startup. It stores the application context for static access, then sets
 * up shared services in order. Preferences and display helpers come first, then image loading,
 * then the network client with a header interceptor, then the tracking kit pointed at
 * AppConfig.HOST, and last push registration.
 */
package com.garvabex.scratchJr.base;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.garvabex.data_track.HTConfigOptions;
import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.framwork.request.HTImageLoad;
import com.garvabex.network.RetrofitManage;
import com.garvabex.push.PushManager;
import com.garvabex.scratchJr.common.AppConfig;
import com.garvabex.scratchJr.common.AppEnvManage;
import com.garvabex.scratchJr.request.RequestInterceptor;
import com.garvabex.utils.helper.LocalDisplayHelper;
import com.garvabex.utils.helper.PreferencesHelper;

/**
 * App 入口：初始化存储、显示、图片加载、网络请求、埋点、推送
 */
public class BaseApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so code reached from the steps below can already call
        // getContext.
        context = this;
        //本地存储（显示与请求头读取）
        PreferencesHelper.getSingle().initContext(this);
        LocalDisplayHelper.getSingle().initDisplay(this);
        //图片加载
        HTImageLoad.getInstance().initLoader(this);
        Fresco.initialize(this);
        //网络请求：公共请求头
        RetrofitManage retrofitManage = RetrofitManage.getInstance();
        // Rebuilds the shared client from its current one plus RequestInterceptor. Existing
        // settings are kept, and requests sent through the rebuilt client pass through the
        // interceptor.
        retrofitManage.resetOkHttpClient(retrofitManage.getOkHttpClient().newBuilder()
                .addInterceptor(new RequestInterceptor()).build());
        //埋点
        HTConfigOptions options = new HTConfigOptions();
        options.setServerUrl(AppConfig.HOST + "/app/eventdata/transfer/v1");
        HTDataTrackKit.getInstance().initDataTrack(this, "scratchJr", options);
        //推送
        PushManager.build(this, 0L, "YOUR_TPNS_ACCESS_KEY").setEnableDebug(AppEnvManage.with().isDebug()).build();
        PushManager.getInstance().registerPush();
    }
}
