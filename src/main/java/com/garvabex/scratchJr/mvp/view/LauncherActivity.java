/*
 * Runs the app's startup sequence: after a first-install privacy consent it initializes SDKs and
 * the user, then walks a chain of server checks before opening the next screen. Presenter
 * responses arrive in onDataSuccess and onDataFail keyed by action code: 17 is the app update
 * check, 18 the remote Cocos version, 19 the Cocos manifest and 771 the token request. Each
 * success or failure handler moves the chain to its next step. The cocosManifests field is filled
 * by checkCocosVersion and read by later steps, and launchActivity is chosen by checkUser or the
 * 771 failure before launch opens it. Asset copying and IDE unzipping run on a background executor
 * alongside this chain.
 */
package com.garvabex.scratchJr.mvp.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garvabex.configCenter.HTConfigManager;
import com.garvabex.configCenter.SDKConfig;
import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.mvp.factory.RequiresPresenter;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.base.BaseActivity;
import com.garvabex.scratchJr.bean.AppUpdateInfoBean;
import com.garvabex.scratchJr.bean.CocosManifestsBean;
import com.garvabex.scratchJr.common.AppEnvManage;
import com.garvabex.scratchJr.mvp.presenter.AppPresenter;
import com.garvabex.scratchJr.mvp.view.login.LoginActivity;
import com.garvabex.scratchJr.mvp.view.main.MainActivity;
import com.garvabex.scratchJr.request.AppUpdateServer;
import com.garvabex.scratchJr.request.cocos.CocosUpdateManager;
import com.garvabex.scratchJr.utils.AppUtil;
import com.garvabex.scratchJr.utils.CommonHelper;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.utils.ZipUtils;
import com.garvabex.scratchJr.widget.dialog.AppUpdateDialog;
import com.garvabex.scratchJr.widget.dialog.PrivacyDialog;
import com.garvabex.scratchJr.widget.toolbar.HTToolbar;
import com.garvabex.scratchjr.library.manager.IHTScratchjrService;
import com.garvabex.utils.helper.ActivityLaunch;
import com.garvabex.utils.helper.PreferencesHelper;
import com.garvabex.utils.utils.FileUtils;
import com.garvabex.utils.utils.PhoneUtils;
import com.garvabex.utils.utils.ToastUtils;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动页
 */

@RequiresPresenter(AppPresenter.class)
public class LauncherActivity extends BaseActivity<AppPresenter> {
    /**
     * Local Cocos manifest loaded by checkCocosVersion; cases 18 and 19 read its version, so those
     * steps rely on it having been set non-null before their request went out.
     */
    private CocosManifestsBean cocosManifests;
    /**
     * Screen that launch opens; checkUser resets it to MainActivity on each call, after which it
     * may be switched to LoginActivity.
     */
    private Class<? extends Activity> launchActivity;
    private static final String PAGE_NAME = "launch_page";
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_launcher;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    protected HTToolbar getHTToolbar(HTToolbar.Builder builder) {
        return null;
    }

    @Override
    protected void initData() {
        setFullScreen();
        // Defaults to true when never stored, so a fresh install shows the privacy dialog and
        // next() waits until the user confirms; the flag is cleared only inside the confirm
        // listener.
        boolean isFirstInstall = (boolean) PreferencesHelper.getSingle().getParam("Info","isFirstInstall",true);
        if (isFirstInstall){
            PrivacyDialog privacyDialog = new PrivacyDialog(this);
            privacyDialog.setConfirmListener((dialog) -> {
                PreferencesHelper.getSingle().setParam("Info","isFirstInstall",false);
                next();
            }).show();
        }else {
            next();
        }
        // Runs before the current version code is written below, so unZipIDE still sees the
        // previous run's code; on a first launch it reads the default 0 and always unzips.
        unZipIDE();
        PreferencesHelper.getSingle().setParam("Info","oldVersionCode",PhoneUtils.getVersionCode(this));
        // Automatic page-show tracking is off; next() reports the page show itself, so it fires
        // only once next() runs.
        mPageTracker.setAutoPageShowTrack(false);

    }

    /**
     * Runs only after privacy consent, or directly on later launches. requestUpdateInfo starts the
     * action chain, and its result comes back as action 17 in onDataSuccess or onDataFail.
     */
    public void next(){
        IHTScratchjrService.init(getApplication(),getPackageName(), IHTScratchjrService.ServiceType.AIDL);
        initThird(AppEnvManage.with().isDebug());
        UserHelper.getInstance().initUser();
        HTDataTrackKit.getInstance().enableDataCollect();
        getPresenter().requestUpdateInfo();
        mPageTracker.pageShow(getPageName());
    }
    private void initTPNSPushSDK() {

    }





    private void initThird(boolean isDebug) {
        // deviceId 初始化
        String deviceId = (String) PreferencesHelper.getSingle().getParam("Info", "deviceId", "");
        // A device id is generated and stored only when no non-empty value exists, so later
        // launches keep the first id.
        if(TextUtils.isEmpty(deviceId)){
            PreferencesHelper.getSingle().setParam("Info", "deviceId",PhoneUtils.getDeviceId(this));
        }
        //仅主进程上报
        String packageName = getPackageName();
        String processName = AppUtil.getProcessName(this);
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        // Crash upload is enabled when the process name equals the package name or cannot be read;
        // processes with any other name do not upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        CrashReport.initCrashReport(this, isDebug?"YOUR_BUGLY_DEBUG_APP_ID":"YOUR_BUGLY_RELEASE_APP_ID", isDebug, strategy);//开发设备初始化时，配置为DEBUG模式，可开发设备查看错误详情，发布时请改为false

        String appChannel = WalleChannelReader.getChannel(getContext());
        // An empty or missing channel read from the APK is reported as "app_default".
        CrashReport.setAppChannel(this, TextUtils.isEmpty(appChannel) ? "app_default" : appChannel);

        //初始化配置中心
        SDKConfig configCenterSDKConfig = new SDKConfig("YOUR_CONFIG_CENTER_APP_ID");
        configCenterSDKConfig.setDebugMode(isDebug);
        // The config center is initialized before getInstance is used to enable remote pulls.
        HTConfigManager.initConfigCenter(this, configCenterSDKConfig);
        HTConfigManager.getInstance().enablePullRemote();

    }

    /**
     * 解压IDE
     */
    private void unZipIDE(){
        // Template copying starts first; both it and the unzip below run on the shared executor,
        // so initData does not wait for either.
        createIDETemplate();
        int oldVersionCode = (int)PreferencesHelper.getSingle().getParam("Info","oldVersionCode",0);
        boolean isUnzipIDE = (boolean)PreferencesHelper.getSingle().getParam("Info","unzipIDE",false);
        // Skips only when the unzipIDE flag is set and the stored version matches the installed
        // one; a stored 0 on a first run, or 12 after upgrading to 13, both lead to a fresh unzip
        // into files/hotupdate.
        if (isUnzipIDE && oldVersionCode == PhoneUtils.getVersionCode(this) ){
            return;
        }
        CommonHelper.getSingle().getExecutorService().execute(() -> {
            ZipUtils.unzipFile("ide","",getFilesDir().getAbsolutePath()+"/hotupdate");
        });
    }

    private void createIDETemplate(){
        // Once set, the copy never runs again; a failed or empty asset listing returns before the
        // flag is written, so the next launch tries again.
        boolean isCopyTemplate = (boolean)PreferencesHelper.getSingle().getParam("Info","isCopyTemplate",false);
        if (isCopyTemplate){
            return;
        }
        CommonHelper.getSingle().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                String templateFilePath = getFilesDir().getAbsolutePath()+"/template";
                File folderTemplate = FileUtils.getFile(templateFilePath);//这里需要指定一个目录

                if (folderTemplate != null && !folderTemplate.exists()){//判断是否存在目录
                    folderTemplate.mkdirs();//创建目录
                }

                String[] files = null;
                try{
                    //获取assets目录下的所有文件及目录名
                    files = getAssets().list("freeDesignModel");
                } catch (IOException e){
                    e.printStackTrace();
                }
                if ( files == null || files.length < 1){
                    return;
                }

                // Each asset in freeDesignModel is streamed in 1 KB chunks into files/template
                // under the same name; an exception on one file is printed and the loop moves on
                // to the next.
                for (String fileName : files){
                    InputStream is = null;
                    FileOutputStream os = null;
                    try{
                        //使用IO流读取和写入文件
                        is = getAssets().open("freeDesignModel/"+fileName);//打开freeDesignModel目录下的文件进行读取
                        os = new FileOutputStream(new File(templateFilePath, fileName));//将读取的文件写入到指定的目录
                        int len = 0;
                        byte[] buffer = new byte[1024];
                        while ((len = is.read(buffer)) != -1){
                            os.write(buffer, 0 , len);
                        }
                        os.flush();
                    } catch (Exception e){
                        e.printStackTrace();
                    } finally{
                        //关闭IO流
                        try{
                            if(is != null){
                                is.close();

                            }
                            if(os != null){
                                os.close();
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }
                // Written after every file has been attempted, whether or not each copy succeeded.
                PreferencesHelper.getSingle().setParam("Info","isCopyTemplate",true);

            }
        });

    }

    /**
     * Hands the download URL to AppUpdateServer as the "url" extra; used for suggested updates so
     * startup can continue at the same time.
     */
    private void backUpdate(String updateUrl){
        Intent intent = new Intent(this, AppUpdateServer.class);
        intent.putExtra("url",updateUrl);
        startService(intent);
    }

    private void checkCocosVersion(){
        // A null local manifest leaves nothing to compare against, so the Cocos check is skipped
        // and the user check runs directly; otherwise the remote version request answers as action
        // 18.
        cocosManifests = CocosUpdateManager.getInstance().getCocosManifests(this);
        if (cocosManifests == null){
            checkUser();
            return;
        }
        getPresenter().requestCocosUpdateInfo(cocosManifests.getRemoteVersionUrl());
    }

    /**
     * A logged-in user gets a token request (action 771), which launches on success; otherwise the
     * login screen is chosen unless the user earlier chose to skip login, and launch happens at
     * once.
     */
    private void checkUser(){
        launchActivity = MainActivity.class;
        if (UserHelper.getInstance().isLogin()){
            getPresenter().requestToken();
        }else {
            boolean isSkipLogin = (boolean)PreferencesHelper.getSingle().getParam("User","isSkipLogin",false);
            if(!isSkipLogin){
                launchActivity = LoginActivity.class;
            }
            launch();
        }
    }
    private void launch(){
        // Every launch passes LoginType 1 whatever target was chosen, and the launcher finishes so
        // back navigation does not return to it.
        Bundle bundle = new Bundle();
        bundle.putInt("LoginType", 1);
        ActivityLaunch.builder(LauncherActivity.this).setBundle(bundle).setLaunchActivity(launchActivity).build().start();
        finish();
    }





    @Override
    protected String getPageName() {
        return PAGE_NAME;
    }

    /**
     * Walks the running app processes and kills the first whose name contains the Cocos process
     * name, returning true; returns false if none matches.
     */
    public boolean isCocosAlive(){
        ActivityManager activityManager= (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        String cocosProcessName = "scratchJr:cocosScratch";
        for (int i = 0; i < processes.size(); i++) {
            if (processes.get(i).processName.contains(cocosProcessName)) {
                android.os.Process.killProcess(processes.get(i).pid);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDataSuccess(int action, Object baseEntity) {
        super.onDataSuccess(action, baseEntity);
        switch (action){
            case 17:
                AppUpdateInfoBean bean = (AppUpdateInfoBean) baseEntity;
                // checkVersion decides whether the fetched update applies; if not, the flow moves
                // straight on to the Cocos check.
                if (getPresenter().checkVersion(bean)){
                    new AppUpdateDialog(this).setData(bean).setConfirmListener((dialog) -> {
                        Map<String, Object> params = new HashMap<>();
                        params.put("loginStatus", UserHelper.getInstance().isLogin());
                        params.put("buttonName", "agree");
                        // "FORCE".equals tolerates a null update type; any value other than
                        // "FORCE" is tracked as "suggest".
                        params.put("updateMode","FORCE".equals(bean.getUpdateType())?"force":"suggest");
                        HTDataTrackKit.getInstance().trackEvent("jr_appUpdate_buttonClick", params);
                        // A forced update hands control to UpdateActivity with type 0 and does not
                        // continue the startup chain here; a suggested one downloads in the
                        // background and continues with the Cocos check.
                        if ("FORCE".equals(bean.getUpdateType())){
                            Bundle bundle = new Bundle();
                            bundle.putInt("type",0);
                            bundle.putString("url",bean.getUrlContent());
                            ActivityLaunch.builder(this).setLaunchActivity(UpdateActivity.class).setBundle(bundle).build().start();
                        }else {
                            backUpdate(bean.getUrlContent());
                            checkCocosVersion();

                        }
                    }).setCancelListener((dialog -> {
                        Map<String, Object> params = new HashMap<>();
                        params.put("buttonName", "disagree");
                        params.put("loginStatus", UserHelper.getInstance().isLogin());
                        params.put("updateMode","FORCE".equals(bean.getUpdateType())?"force":"suggest");
                        HTDataTrackKit.getInstance().trackEvent("jr_appUpdate_buttonClick", params);
                        // The decline path continues startup with the Cocos check whatever the
                        // update type.
                        checkCocosVersion();
                    })).show();

                    // The show event is tracked right after the dialog opens, carrying the
                    // installed and newest versions.
                    Map<String, Object> params = new HashMap<>();
                    params.put("beforeVersion", bean.getEndVersion());
                    params.put("afterVersion", bean.getNewestVersion());
                    params.put("updateMode","FORCE".equals(bean.getUpdateType())?"force":"suggest");
                    params.put("loginStatus", UserHelper.getInstance().isLogin());
                    HTDataTrackKit.getInstance().trackEvent("jr_appUpdate_show", params);
                } else {
                    checkCocosVersion();
                }
                break;
            case 18:
                CocosManifestsBean bean1 = (CocosManifestsBean) baseEntity;
                // Compares the local manifest version with the remote one; when checkVersion
                // reports an update, the full remote manifest is requested as action 19, otherwise
                // startup moves on to the user check.
                if (CocosUpdateManager.getInstance().checkVersion(cocosManifests.getVersion(),bean1.getVersion())){
                    getPresenter().requestCocosManifestInfo(bean1.getRemoteManifestUrl());
                } else {
                    checkUser();
                }
                break;
            case 19:
                CocosManifestsBean manifestsBean = (CocosManifestsBean) baseEntity;
                // After the manifest is saved, UpdateActivity is started for result with type 1,
                // the old version and the new version directory; its outcome returns through
                // onActivityResult.
                CocosUpdateManager.getInstance().saveManifests(this,manifestsBean, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Throwable {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type",1);
                        bundle.putString("oldVersion",cocosManifests.getVersion());
                        bundle.putString("versionDir",manifestsBean.getVersion());
                        ActivityLaunch.builder(LauncherActivity.this).setLaunchActivity(UpdateActivity.class).setBundle(bundle).build().startForResult();
                    }
                });


                break;
            case 771:
                Map<String,Object> loginTokenBean = (Map<String, Object>) baseEntity;
                // Routing to onDataFail with the same action means a missing token leads to logout
                // and the login screen.
                if (loginTokenBean.get("token") == null) {//应答中没有token，按刷新失败处理
                    onDataFail(action, "");
                    break;
                }
                String token = loginTokenBean.get("token").toString();
                // launchActivity is still MainActivity as set by checkUser, so a refreshed token
                // opens the main screen.
                UserHelper.getInstance().updateToken(token);
                launch();
                break;
        }

    }

    @Override
    public void onDataFail(int action, String msg) {
        super.onDataFail(action, msg);
        switch (action){
            // A failed step falls through to the next check, so a network error on the update or
            // Cocos requests does not stop startup.
            case 17:
                checkCocosVersion();
                break;
            case 18:
            case 19:
                checkUser();
                break;
            // A token failure logs the user out and forces the login screen, overriding any
            // skip-login preference.
            case 771:
                UserHelper.getInstance().loginOut();
                ToastUtils.show(LauncherActivity.this, "登录失效,请重新登录");
                launchActivity = LoginActivity.class;
                launch();

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the type 1 Cocos update is started for result here; RESULT_OK continues to the user
        // check, while any other result closes the launcher and asks the user to reopen the app.
        if (resultCode == Activity.RESULT_OK){
            checkUser();
        }else {
            ToastUtils.show(LauncherActivity.this, "请重新打开App");
            finish();

        }
    }
}
