package com.garvabex.framwork.mvp;

/**
 * @description 网络访问数据返回接口（服务端返回json串）
 */
public interface ModelCallBack {
    /**
     * @param action 意图
     * @param time   返回内容
     */
    void onResponseSuccess(int action, String time);

    /**
     * @param action action
     * @param code 错误码
     */
    void onResponseFail(int action, int code);
}
