/*
 * Adapter over BaseHttpCallBack for String results that leaves onBegin, onComplete and inProgress
 * empty, so subclasses implement only onResponse and onError.
 */
package com.garvabex.network.callBack;

/**
 *  返回string类型的callback抽象接口
 * （只需关心部分回调）
 *
 */
public abstract class StringCallBack implements BaseHttpCallBack<String> {
    @Override
    public void onBegin(int requestId) {

    }

    @Override
    public void onComplete(int requestId) {

    }

    @Override
    public void inProgress(int requestId, float progress, long total) {

    }
}
