/*
 * Base presenter that binds to an IView, keeps that view's Context while it is attached, and turns
 * a JsonEntity result into success or failure callbacks on the view. onTakeView stores the
 * Context, hands the view to the superclass and then to the subclass through onAttachView;
 * onDropView clears the Context again. dispatchData treats code 0 as success, observes the
 * entity's LiveData with the view as lifecycle owner, and reports each value together with whether
 * page is past its starting value of 1.
 */
package com.garvabex.framwork.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import com.garvabex.framwork.model.JsonEntity;
import com.garvabex.mvp.presenter.Presenter;
import com.garvabex.mvp.view.IView;

public abstract class HTPresenter extends Presenter<IView> {

    private Context context;

    /**
     * Reset to 1 in onCreate; dispatchData passes page != 1 to the view, so after a subclass moves
     * to page 2 results arrive flagged as not the first page.
     */
    protected int page;//后台请求页数

    /**
     * 获取上下文，空时异常，用时判断
     *
     * @return
     */
    public Context getContext() {
        // Null until onTakeView receives a non-null view, and null again after onDropView.
        return context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = 1;
    }

    @Override
    protected void onTakeView(IView view) {
        if (view != null) {
            // Captured before super.onTakeView and onAttachView so subclasses can already use
            // getContext() there.
            this.context = view.getContext();
        }
        super.onTakeView(view);
        onAttachView(view);
    }

    /**
     * 绑定view
     *
     * @param view 当前View
     */
    public abstract void onAttachView(IView view);

    @Override
    protected void onDropView() {
        super.onDropView();
        context = null;
    }

    /**
     * 数据返回
     *
     * @param action 意图
     * @param entity 服务端返回json串
     */
    public final void dispatchData(int action, JsonEntity entity) {
        // A result that arrives after the view was dropped is discarded without any callback.
        if (getView() == null) return;
        if (entity == null) {
            getView().onDataFail(action, "数据获取失败,请重试");
            return;
        }
        // Only code 0 counts as success; any other code forwards the entity's msg to onDataFail.
        if (entity.getCode() == 0) {
            // The cast requires the view to be a LifecycleOwner; interceptData is asked again on
            // every LiveData emission.
            entity.getLiveData().observe((LifecycleOwner) getView(), o -> {
                if (interceptData(action, entity)) return;
                getView().onDataSuccess(action, page != 1, o);
            });
        } else {
            getView().onDataFail(action, entity.getMsg());
        }
    }

    /**
     * 是否拦截数据返回
     *
     * @return
     */
    protected boolean interceptData(int action, JsonEntity entity) {
        // Returning true from an override consumes the result so the view never sees it.
        return false;
    }
}
