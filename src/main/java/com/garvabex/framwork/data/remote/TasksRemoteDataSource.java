/*
 * Network task source that turns a task's request description into a Retrofit observable, runs it
 * under the task's id through the shared RetrofitManage, and routes the string result or the error
 * back to the callback of whichever task the repository currently holds under that id. Refresh and
 * delete both cancel by that same id first, so the id ties together the task record, the in-flight
 * request and the reply.
 */
package com.garvabex.framwork.data.remote;

import com.google.gson.Gson;
import com.garvabex.framwork.data.Task;
import com.garvabex.framwork.data.TasksDataSource;
import com.garvabex.framwork.data.TasksRepository;
import com.garvabex.framwork.request.HTRequestConfig;
import com.garvabex.framwork.request.RequestBean;
import com.garvabex.framwork.request.ResponseBean;
import com.garvabex.network.DefaultApiService;
import com.garvabex.network.RetrofitManage;
import com.garvabex.network.callBack.StringCallBack;
import com.garvabex.utils.utils.LogUtils;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class TasksRemoteDataSource implements TasksDataSource {

    /**
     * Chooses the HTTP call by method: POST and PUT send the parameter map as a JSON body, and
     * every other method becomes a GET that carries the map as query parameters when one is
     * present. A null map in POST or PUT serializes to the JSON literal null.
     */
    public Observable<ResponseBody> createObservable(RequestBean requestBean) {
        DefaultApiService apiService = RetrofitManage.getInstance().createService(DefaultApiService.class);
        Observable<ResponseBody> observable;
        switch (requestBean.getMethod()) {
            case POST:
                String json = new Gson().toJson(requestBean.getMap());
                LogUtils.i("--->Post参数:"+json);
                RequestBody requestBody =
                        RequestBody.create(
                                MediaType.parse("application/json; charset=utf-8"), json);
                observable = apiService.executePostByBody(requestBean.getUrl(), requestBody);
                break;
            case PUT:
                RequestBody requestPutBody =
                        RequestBody.create(
                                MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(requestBean.getMap()));
                observable = apiService.executePutByBody(requestBean.getUrl(), requestPutBody);
                break;
            default:
                if (requestBean.getMap() == null) {
                    observable = apiService.executeGet(requestBean.getUrl());
                } else {
                    observable = apiService.executeGet(requestBean.getUrl(), requestBean.getMap());
                }
                break;
        }
        return observable;
    }

    @Override
    public void runTask(Task task) {
        // The observable is built once and kept on the task, so a later refresh reuses it rather
        // than rebuilding it from the request bean.
        if (task.getObservable() == null) {
            task.setObservable(createObservable(task.getRequestBean()));
        }

        RetrofitManage.getInstance().request(task.getTaskId(), task.getObservable(), new StringCallBack() {
            @Override
            public void onResponse(int requestId, String result) {
                ResponseBean bean = new ResponseBean(HTRequestConfig.DataSource.SERVICE);
                bean.setRequestId(requestId);
                bean.setResponse(result);
                // The task is looked up again by id rather than captured, so a reply for a task no
                // longer in the repository is dropped.
                Task task = TasksRepository.getInstance().getTask(requestId);
                if (task != null) {
                    if (task.getCallBack() != null) {
                        task.getCallBack().onDataReturn(task.getRequestBean(), bean);
                    }
                }
            }

            @Override
            public void onError(int requestId, int code, String msg) {
                // Errors reach the same callback as successes; the receiver tells them apart
                // because the code and message are set here instead of the response.
                ResponseBean bean = new ResponseBean(HTRequestConfig.DataSource.SERVICE);
                bean.setRequestId(requestId);
                bean.setResponseCode(code);
                bean.setErrorMsg(msg);
                Task task = TasksRepository.getInstance().getTask(requestId);
                if (task != null) {
                    if (task.getCallBack() != null) {
                        task.getCallBack().onDataReturn(task.getRequestBean(), bean);
                    }
                }
            }
        });
    }

    @Override
    public void refreshTask(int taskId) {
        RetrofitManage.getInstance().cancel(taskId);
        Task task = TasksRepository.getInstance().getTask(taskId);
        runTask(task);
    }

    @Override
    public void deleteTask(int taskId) {
        RetrofitManage.getInstance().cancel(taskId);
    }
}
