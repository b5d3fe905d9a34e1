/*
 * Base model for the app. Each request made through HTModel is sent by the shared RequestHelper
 * with this model passed along. Subclasses also get the current user id and the stored device id
 * for building parameters.
 */
package com.garvabex.scratchJr.base;

import com.garvabex.framwork.model.HTModel;
import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.framwork.request.HTRequestConfig;
import com.garvabex.scratchJr.request.RequestHelper;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.utils.helper.PreferencesHelper;

import java.util.Map;

/**
 * App 的 Model 基类：请求交给 RequestHelper，提供当前用户id与设备id
 */
public class BaseModel extends HTModel {

    public BaseModel(HTPresenter presenter) {
        super(presenter);
    }

    /**
     * 当前登录用户id，未登录为0
     */
    public int getUserID() {
        return UserHelper.getInstance().getUser().getUserId();
    }

    /**
     * 设备id (Info/deviceId)
     */
    public String getDeviceID() {
        // Reads the key deviceId from the Info preferences and returns an empty string when
        // nothing is stored.
        return (String) PreferencesHelper.getSingle().getParam("Info", "deviceId", "");
    }

    @Override
    protected void request(HTRequestConfig.Method method, int action, String url, Map<String, Object> params,
                           HTRequestConfig.RequestPolicy requestPolicy) {
        RequestHelper.getInstance().request(method, action, url, params, requestPolicy, this);
    }
}
