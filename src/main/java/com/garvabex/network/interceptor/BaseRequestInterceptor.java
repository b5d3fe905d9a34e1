/*
 * OkHttp interceptor that adds common headers and query parameters to every outgoing request
 * before passing it down the chain. A subclass supplies these values through two abstract hooks.
 */
package com.garvabex.network.interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通用入参拦截器
 *
 */
public abstract class BaseRequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request =chain.request();
        Request.Builder req= request.newBuilder();
        Map<String, String> headMap = addHeaders();
        if (headMap != null && headMap.size() > 0) {
            for (String key : headMap.keySet()) {
                String value = headMap.get(key);
                // Headers with a null or empty value are skipped; addHeader appends, so a name the
                // request already has gains a second value.
                if (!TextUtils.isEmpty(value)) {
                    req.addHeader(key, value);
                }
            }
        }
        Map<String, String> paramMap = addQueryParameter();
        if(paramMap != null&&paramMap.size() > 0){
            HttpUrl.Builder builder=request.url().newBuilder();
            for (String key : paramMap.keySet()) {
                // Parameters are appended, not replaced: a url ending in ?a=1 with a map entry a→2
                // becomes ?a=1&a=2.
                builder.addQueryParameter(key, paramMap.get(key));
            }
            req.url(builder.build());
        }
        return chain.proceed(req.build());
    }

    /**
     * 头部公共参数
     */
    protected abstract Map<String,String> addHeaders();

    /**
     * 填充固定的入参
     */
    protected abstract Map<String,String> addQueryParameter();

}
