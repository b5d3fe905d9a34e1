/*
 * Builds OkHttp client builders that add a fixed set of device and platform headers to each
 * request and set 15-second read and connect timeouts. When Config.SERVER_TYPE is 0 they also log
 * full request and response bodies. Callers such as DataReportPresenter pass the returned builder
 * to Retrofit and build the client themselves.
 */
package org.cocos2dx.javascript.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.cocos2dx.javascript.constants.Config;

public class RetrofitUtil {
    private static final String TAG = "RetrofitUtil";

    /**
     * Copies the outgoing request and appends headers; the device model is sent under two header
     * names, and the device id comes from AppUtil.getUUID.
     */
    private static Request createRequest(Interceptor.Chain chain) {
        return chain.request().newBuilder()
                .addHeader("HT_PLATFORM", "mathApp")
                .addHeader("HT_SYSTEM", "android")
                .addHeader("HT_VERSION", "1.0")
                .addHeader("HT_DEVICENO", AppUtil.getUUID())
                .addHeader("HT_DEVICES_TYPE", AppUtil.getSystemModel())
                .addHeader("phone_type", AppUtil.getSystemModel())
                .addHeader("os_version", AppUtil.getSystemVersion())
                .build();
    }

    public static OkHttpClient.Builder genericClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.readTimeout(15, TimeUnit.SECONDS);
        httpClient.connectTimeout(15, TimeUnit.SECONDS);
        // This interceptor is added before the logging one, so the logged request already carries
        // the extra headers.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                //获取想要的响应
                Response response = chain.proceed(createRequest(chain));
                if (response != null) {
                    return response;
                }
                throw new IOException("Canceled");
            }
        });
        // BODY level logs headers and full payloads; it is added only when SERVER_TYPE is 0.
        if (Config.SERVER_TYPE == 0) {
            httpClient.addInterceptor(httpLoggingInterceptor);
        }
        // The builder itself is returned, so interceptors or settings the caller adds still apply
        // to the client it builds.
        httpClient.build();
        return httpClient;
    }

    /**
     * Same setup as genericClient, except that an IOException from the chain is logged under TAG
     * and then rethrown.
     */
    public static OkHttpClient.Builder genericClientToken() {
        // 日志Interceptor
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // 配置OkHttpClient
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.readTimeout(15, TimeUnit.SECONDS);
        httpClient.connectTimeout(15, TimeUnit.SECONDS);

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = null;
                try {
                    //获取想要的响应
                    response = chain.proceed(createRequest(chain));
                } catch (IOException e) {
                    Logger.e(TAG, e.toString());
                    throw e;
                }

                return response;
            }
        });
        if (Config.SERVER_TYPE == 0) {
            httpClient.addInterceptor(httpLoggingInterceptor);
        }
        httpClient.build();
        return httpClient;
    }
}
