/*
 * Keeps one view reference, set by attachView and cleared by detachView. Callers should check
 * isViewAttached first, because getBaseView returns null after detach or before any attach.
 */
package org.cocos2dx.javascript.network.base;

public class BasePresenter<T extends BaseViewListener> implements Presenter<T> {
    private T mBaseView;

    @Override
    public void attachView(T baseView) {
        mBaseView = baseView;
    }

    @Override
    public void detachView() {
        mBaseView = null;
    }

    public T getBaseView() {
        return mBaseView;
    }

    public boolean isViewAttached() {
        return mBaseView != null;
    }
}
