/*
 * Issues the app-update check and the two Cocos manifest fetches as GET requests. Each request's
 * action number matches the one in its InjectJson annotation, which pairs that request with its
 * response bean.
 */
package com.garvabex.scratchJr.mvp.model;

import android.text.TextUtils;

import com.garvabex.framwork.annotations.InjectJson;
import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.scratchJr.base.BaseModel;
import com.garvabex.scratchJr.bean.AppUpdateInfoBean;
import com.garvabex.scratchJr.bean.CocosManifestsBean;
import com.garvabex.scratchJr.common.AppConfig;

public class AppModel extends BaseModel {

    //检查更新
    private final String CHECK_VERSION_URL = AppConfig.HOST + "/parents-app/v1/app/config?appType=ANDROID&showAppType=2&downloadChannel=";

    public AppModel(HTPresenter mHTPresenter) {
        super(mHTPresenter);
    }

    /**
     * 检查更新
     *
     * @param channelCode 渠道号
     */
    @InjectJson(
            action = 17,
            value = AppUpdateInfoBean.class
    )
    public void getUpdateInfo(String channelCode, String versionCode) {
        //渠道号为空时使用默认渠道
        String code = TextUtils.isEmpty(channelCode) ? "app_default" : channelCode;
        // An empty or null channel falls back to "app_default". The code fills the trailing
        // downloadChannel= of the base URL, so channel "" with version "12" gives
        // ...downloadChannel=app_default&version=12.
        requestByGet(17, CHECK_VERSION_URL + code + "&version=" + versionCode);
    }
    /*
     * 获取cocos更新信息
     * */
    @InjectJson(
            action = 18,
            value = CocosManifestsBean.class
    )
    public void getCocosUpdateInfo(String url) {
        // Actions 18 and 19 both use CocosManifestsBean and take a full URL from the caller,
        // adding no host or user id.
        requestByGet(18, url);
    }

    /*
     * 获取cocos更新内容
     * */
    @InjectJson(
            action = 19,
            value = CocosManifestsBean.class
    )
    public void getCocosManifestInfo(String url) {
        requestByGet(19, url);
    }
}
