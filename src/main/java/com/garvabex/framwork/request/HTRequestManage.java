/*
 * Coordinates data requests between a local database source and a remote source through the
 * TasksRepository singleton, and merges identical requests that are already in flight.
 * executeRequest keys each RequestBean by its toString(); a request whose key is already running
 * is parked in cacheMap under key, key#1, key#2 and so on instead of being run. The request policy
 * picks the first source, and onDataBaseReturn and onNetWorkReturn decide whether to report, try
 * the other source, or fail. sendSuccess and sendFail notify the request's model, then
 * repeatRequest gives the same outcome to every parked duplicate and clears both maps for that
 * key.
 */
package com.garvabex.framwork.request;

import com.garvabex.framwork.data.Task;
import com.garvabex.framwork.data.TasksRepository;
import com.garvabex.framwork.data.local.TasksLocalDataSource;
import com.garvabex.framwork.data.remote.TasksRemoteDataSource;
import com.garvabex.framwork.exception.RequestException;
import com.garvabex.framwork.model.IModel;
import com.garvabex.utils.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 请求统筹管理类
 */
public class HTRequestManage {

    /**
     * 请求集合
     */
    private final Map<String, RequestBean> requestMap;
    /**
     * 重复请求缓存
     */
    private final Map<String, RequestBean> cacheMap;

    /**
     * Constructing a manager sets both data sources on the TasksRepository singleton that every
     * Task created here runs through.
     */
    public HTRequestManage(TasksLocalDataSource tasksLocalDataSource,
                           TasksRemoteDataSource tasksRemoteDataSource) {
        TasksRepository.getInstance()
                .setTasksDataSource(tasksLocalDataSource, tasksRemoteDataSource);
        this.requestMap = new HashMap<>();
        this.cacheMap = new HashMap<>();
    }

    /**
     * 执行请求
     *
     * @param requestBean
     */
    public void executeRequest(RequestBean requestBean) throws RequestException {
        if (requestBean == null) {
            throw new RequestException("RequestBean is null");
        }
        LogUtils.i("--->请求数据:\n" + "action:" + requestBean.getRequestId() + "\nurl:" + requestBean.getUrl());
        // Two beans with the same toString() count as duplicates, whatever their models are.
        if (requestMap.containsKey(requestBean.toString())) {
            LogUtils.i("--->重复请求:" + requestBean.getUrl());
            String cacheKey = requestBean.toString();
            int n = 0;
            // Example: the first duplicate is stored under the plain key, the second under key#1,
            // the third under key#2.
            while (cacheMap.containsKey(cacheKey)) {
                cacheKey = requestBean.toString() + "#" + (++n);
            }
            cacheMap.put(cacheKey, requestBean);
            return;
        }
        requestMap.put(requestBean.toString(), requestBean);
        // Switching on a null policy throws NullPointerException after the bean was already put
        // into requestMap.
        switch (requestBean.getRequestPolicy()) {
            case FIRST_NETWORK:
            case ONLY_NETWORK:
                getDataByHttp(requestBean);
                break;
            case FIRST_DATABASE:
            case ONLY_DATABASE:
                getDataByDB(requestBean);
                break;
            default:
                break;
        }
    }

    /**
     * 数据库访问数据返回
     *
     * @param requestBean  原始请求
     * @param responseBean 请求返回
     */
    private void onDataBaseReturn(RequestBean requestBean, ResponseBean responseBean) {
        switch (requestBean.getRequestPolicy()) {
            // A network-first request reaches the database only after its network call failed, so
            // this result is final.
            case FIRST_NETWORK:
            case ONLY_NETWORK:
                if (responseBean.isSuccess()) {
                    sendSuccess(requestBean, responseBean);
                } else {
                    sendFail(requestBean, responseBean);
                }
                break;
            case FIRST_DATABASE:
                if (responseBean.isSuccess()) {
                    sendSuccess(requestBean, responseBean);
                }
                // On a database hit, sendSuccess has already cleared the key, and the network
                // result that follows is delivered to the model again; on a miss nothing is
                // reported until the network answers.
                getDataByHttp(requestBean);
                break;
            case ONLY_DATABASE:
                if (responseBean.isSuccess()) {
                    sendSuccess(requestBean, responseBean);
                } else {
                    sendFail(requestBean, responseBean);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 网络访问数据返回
     *
     * @param requestBean  原始请求
     * @param responseBean 请求返回
     */
    private void onNetWorkReturn(RequestBean requestBean, ResponseBean responseBean) {
        switch (requestBean.getRequestPolicy()) {
            case FIRST_NETWORK:
                if (responseBean.isSuccess()) {
                    sendSuccess(requestBean, responseBean);
                } else {
                    // A network failure falls back to the database, and onDataBaseReturn then
                    // reports that result as final.
                    getDataByDB(requestBean);
                }
                break;
            case ONLY_DATABASE:
            // For database-first requests the network answer comes after the database step and is
            // reported as final.
            case FIRST_DATABASE:
            case ONLY_NETWORK:
                if (responseBean.isSuccess()) {
                    sendSuccess(requestBean, responseBean);
                } else {
                    sendFail(requestBean, responseBean);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 从数据库访问数据
     *
     * @param requestBean
     */
    public void getDataByDB(RequestBean requestBean) {
        Task task = new Task(requestBean, (request, response) -> onDataBaseReturn(request, response));
        // The only difference from getDataByHttp is the true flag and the return handler.
        TasksRepository.getInstance().runTask(true, task);
    }

    /**
     * 从网络访问数据
     *
     * @param requestBean
     */
    public void getDataByHttp(RequestBean requestBean) {
        Task task = new Task(requestBean, (request, response) -> onNetWorkReturn(request, response));
        TasksRepository.getInstance().runTask(false, task);
    }

    /**
     * 反馈成功数据
     *
     * @param requestBean  原始请求
     * @param responseBean 请求返回
     */
    private void sendSuccess(RequestBean requestBean, ResponseBean responseBean) {
        //缓存Get请求的数据
        if (requestBean.getMethod() == HTRequestConfig.Method.GET) {
            // Only GET responses are stored in the local source, keyed by the request url.
            TasksRepository.getInstance().getLocalDataSource().cacheData(requestBean.getUrl(),
                    responseBean.getResponse());
        }
        // The task id is the hash of the same toString() key used by both maps.
        TasksRepository.getInstance().deleteTask(requestBean.toString().hashCode());
        if (requestBean.getModel() != null)
            requestBean.getModel().onDataSuccess(requestBean.getRequestId(),
                    responseBean.getResponse());
        // Parked duplicates are notified only after the original request's model.
        repeatRequest(true, requestBean, responseBean);
    }

    /**
     * 反馈失败数据
     *
     * @param requestBean  原始请求
     * @param responseBean 请求返回
     */
    private void sendFail(RequestBean requestBean, ResponseBean responseBean) {
        TasksRepository.getInstance().deleteTask(requestBean.toString().hashCode());
        if (requestBean.getModel() != null)
            requestBean.getModel().onDataFail(requestBean.getRequestId(),
                    responseBean.getErrorMsg());
        repeatRequest(false, requestBean, responseBean);
    }

    /**
     * 反馈重复请求的数据
     *
     * @param success      是否成功
     * @param requestBean  原始请求
     * @param responseBean 请求返回
     */
    private void repeatRequest(boolean success, RequestBean requestBean, ResponseBean responseBean) {
        if (requestBean == null) return;
        LogUtils.i("--->数据返回:\n" + success + "\naction:" + requestBean.getRequestId()
                + "\nresponse:" + responseBean.toString());
        String cacheKey = requestBean.toString();
        // Walks key, key#1, key#2 in the order executeRequest filled them and stops at the first
        // number that is not present.
        for (int n = 0; cacheMap.containsKey(cacheKey); cacheKey = requestBean.toString() + "#" + (++n)) {
            LogUtils.i("--->重复请求数据返回:\n" + success + "\naction:" + requestBean.getRequestId()
                    + "\nresponse:" + responseBean.getResponse());
            // Duplicates receive the original request's requestId and response, not their own.
            IModel iModel = cacheMap.remove(cacheKey).getModel();
            if (iModel != null) {
                if (success) {
                    iModel.onDataSuccess(requestBean.getRequestId(), responseBean.getResponse());
                } else {
                    iModel.onDataFail(requestBean.getRequestId(), responseBean.getErrorMsg());
                }
            }
        }
        cacheMap.remove(requestBean.toString());
        // Removing the key last lets the next identical request run fresh instead of being parked.
        requestMap.remove(requestBean.toString());
    }
}
