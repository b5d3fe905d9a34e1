/*
 * Process-wide holder of one OkHttp client and the Retrofit built on it, which creates service
 * interfaces and runs requests. request subscribes on the IO scheduler and delivers results on the
 * Android main thread. From subscription until completion or error, it keeps each Disposable in a
 * map under its request id, which lets cancel and cancelAll stop work by id. Whichever of
 * initManage or getInstance runs first fixes the initial client.
 */
package com.garvabex.network;

import android.util.ArrayMap;

import com.garvabex.network.callBack.BaseHttpCallBack;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

public class RetrofitManage implements RxActionManager<Integer> {

    private OkHttpClient okHttpClient;

    private Retrofit retrofit;

    /**
     * Volatile so the double-checked locking below publishes a fully built instance to other
     * threads.
     */
    private static volatile RetrofitManage retrofitClient;

    /**
     * Live subscriptions by request id, added on subscribe and removed on completion, error or
     * cancel.
     */
    private ArrayMap<Integer, Disposable> maps;

    private static final int DEFAULT_READ_WRITE_TIMEOUT = 8;
    private static final int DEFAULT_CONNECT_TIMEOUT = 8;

    private final int CPU_COUNT = Runtime.getRuntime().availableProcessors();//获取CPU数
    /**
     * With 4 processors the pool keeps up to 9 idle connections, each alive for 5 minutes.
     */
    private final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1; //最大空闲连接数
    private final int KEEP_ALIVE = CPU_COUNT + 1; //连接保活时长（分钟）

    private RetrofitManage(OkHttpClient client) {
        this.okHttpClient = client == null ? getDefaultOkHttpClient() : client;
        // Retrofit requires a base url; an absolute @Url passed to a service method replaces it.
        retrofit = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .callFactory(this.okHttpClient)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build();
        maps = new ArrayMap<>();
    }

    private OkHttpClient getDefaultOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_WRITE_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_READ_WRITE_TIMEOUT, TimeUnit.SECONDS)

                .connectionPool(new ConnectionPool(MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.MINUTES))
                .retryOnConnectionFailure(false)
                .build();
    }

    /**单例*/
    public static RetrofitManage initManage(OkHttpClient client) {
        // Once an instance exists, the given client is ignored; resetOkHttpClient changes it
        // afterwards.
        if (retrofitClient  == null) {
            synchronized (RetrofitManage.class) {
                if (retrofitClient == null) {
                    retrofitClient = new RetrofitManage(client);
                }
            }
        }
        return retrofitClient;
    }

    /**单例*/
    public static RetrofitManage getInstance() {
        // Without a prior initManage, this builds the instance on the default client with 8-second
        // timeouts and no retry on connection failure.
        if (retrofitClient == null) {
            synchronized (RetrofitManage.class) {
                if (retrofitClient == null) {
                    retrofitClient = new RetrofitManage(null);
                }
            }
        }
        return retrofitClient;
    }

    public OkHttpClient getOkHttpClient(){
        return this.okHttpClient;
    }

    /**更新client （适用于需要定制client的业务）*/
    public void resetOkHttpClient(OkHttpClient okHttpClient){
        if(this.retrofit == null){
            return;
        }
        this.okHttpClient = okHttpClient;
        // Services already created from the previous Retrofit keep its client, so recreate them
        // after a reset.
        retrofit = retrofit.newBuilder()
                .callFactory(okHttpClient)
                .build();
    }

    /**将请求接口对象化*/
    public <T> T createService(final Class<T> service) {
        if (retrofit == null) {
            throw new RuntimeException("retrofit is null!");
        }
        return retrofit.create(service);
    }

    /**
     * requestId also keys the cancel map, so a second request with an id still in flight replaces
     * the first one's entry.
     */
    public void request(final int requestId, Observable<ResponseBody> observable, final BaseHttpCallBack<String> callBack) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        add(requestId, d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body into memory; a read failure is
                            // reported as error code 1, like any other failure.
                            callBack.onResponse(requestId, responseBody.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                            callBack.onError(requestId, 1, e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(requestId, 1, e.getMessage());
                        // Chaining into onComplete means callBack.onComplete runs after failures
                        // too, and the map entry is released either way.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        callBack.onComplete(requestId);
                        remove(requestId);
                    }
                });
    }

    private void add(Integer tag, Disposable d) {
        maps.put(tag, d);
    }

    private void remove(Integer tag) {
        if (maps.isEmpty()) {
            return;
        }
        maps.remove(tag);
    }

    @Override
    public void cancel(Integer tag) {
        if (maps.isEmpty()) {
            return;
        }
        Disposable d = maps.get(tag);
        if (d == null) {
            return;
        }
        if (!d.isDisposed()) {
            // After disposal the observer gets no further events, so callBack.onComplete is not
            // called for a cancelled request.
            d.dispose();
        }
        remove(tag);
    }

    @Override
    public void cancelAll() {
        if (maps.isEmpty()) {
            return;
        }
        // cancel() removes entries, so iterate over a copy of the keys
        for (Integer tag : new ArrayList<>(maps.keySet())) {
            cancel(tag);
        }
    }
}
