package com.garvabex.framwork.request;

import com.garvabex.framwork.model.IModel;

import java.util.Map;
import java.util.TreeMap;

/**
 * One request: action id, method, url, params, policy and the model that gets the answer.
 * {@link #toString()} names the request by its content (method, url and params); it is the
 * key of the in-flight and duplicate maps and, through its hashCode, the task id.
 */
public class RequestBean {
    private int requestId;
    private String url;
    private Map<String, Object> map;
    private HTRequestConfig.Method method;
    private HTRequestConfig.RequestPolicy requestPolicy;
    private IModel model;

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }

    public HTRequestConfig.Method getMethod() {
        return method;
    }

    public void setMethod(HTRequestConfig.Method method) {
        this.method = method;
    }

    public HTRequestConfig.RequestPolicy getRequestPolicy() {
        return requestPolicy;
    }

    public void setRequestPolicy(HTRequestConfig.RequestPolicy requestPolicy) {
        this.requestPolicy = requestPolicy;
    }

    public IModel getModel() {
        return model;
    }

    public void setModel(IModel model) {
        this.model = model;
    }

    @Override
    public String toString() {
        // params sorted by key, so the same params in another order name the same request
        return "RequestBean{method=" + method + ", url=" + url
                + ", params=" + (map == null ? null : new TreeMap<>(map)) + '}';
    }
}
