/*
 * Bundles one request with its callback and an RxJava Observable that can be set after
 * construction. Its id is the hash code of the request's toString, so any two requests with equal
 * string forms share an id.
 */
package com.garvabex.framwork.data;

import com.garvabex.framwork.request.RequestBean;

import io.reactivex.rxjava3.core.Observable;

public class Task {
    private final int taskId;
    private final RequestBean requestBean;
    private final RequestCallBack callBack;
    private Observable observable;


    public Task(RequestBean requestBean, RequestCallBack callBack) {
        // A null requestBean throws NullPointerException here, before any field is assigned.
        this.taskId = requestBean.toString().hashCode();
        this.requestBean = requestBean;
        this.callBack = callBack;
    }

    public int getTaskId() {
        return taskId;
    }

    public RequestBean getRequestBean() {
        return requestBean;
    }

    public RequestCallBack getCallBack() {
        return callBack;
    }

    public Observable getObservable() {
        return observable;
    }

    public void setObservable(Observable observable) {
        this.observable = observable;
    }
}
