package com.garvabex.network.callBack;

/**
 *  请求结果回调
 *
 */
public interface BaseHttpCallBack<T> {
    /**开始*/
    void onBegin(int requestId);

    /**返回原始结果*/
    void onResponse(int requestId, T response);

    /**错误*/
    void onError(int requestId,int errorCode, String errorMsg);

    /**完成*/
    void onComplete(int requestId);

    /**进度*/
    void inProgress(int requestId, float progress, long total);
}
