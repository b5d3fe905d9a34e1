package com.garvabex.framwork.mvp;

import com.garvabex.framwork.model.JsonEntity;

/**
 * @description Presenter返回接口
 */
public interface PresenterCallBack {
    /**
     * @param action 意图
     * @param entity 返回的数据
     */
    void onDataSuccess(int action, JsonEntity entity);

    /**
     * @param action 意图
     * @param msg    错误信息
     */
    void onDataFail(int action, String msg);
}
