/*
 * Keeps one shared registry of running downloads keyed by URL and starts, pauses or cancels them.
 * download resolves the save directory and file name and reserves the URL. On the io scheduler it
 * then probes the server for the file length and compares it with any local file to decide where
 * to resume. It wraps a DownloadSubscribe in an Observable whose events reach the listener on the
 * Android main thread. pauseDownload keeps the partial file so a later download resumes from its
 * length, while cancelDownload deletes it; the registry entry is removed on completion, error,
 * pause or cancel.
 */
package com.garvabex.framwork.request.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.garvabex.network.DefaultApiService;
import com.garvabex.network.RetrofitManage;
import com.garvabex.utils.utils.FileUtils;
import com.garvabex.utils.utils.MD5Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

import okhttp3.Headers;

import retrofit2.Response;

/**
 * 文件下载管理器
 */

public class FileDownloadManager {
    /**
     * The volatile field holds the lazily created single instance; getInstance takes the class
     * lock on every call, so only one instance is ever built.
     */
    private static volatile FileDownloadManager INSTANCE;
    /**
     * Maps URL to its DownloadSubscribe. The value is null between the URL being reserved and the
     * subscribe being created. All access is guarded by locking on this map.
     */
    private HashMap<String, DownloadSubscribe> downCalls; //存放正在下载的文件

    private FileDownloadManager() {
        this.downCalls = new HashMap<>();
    }

    public static FileDownloadManager getInstance() {
        synchronized (FileDownloadManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new FileDownloadManager();
            }
            return INSTANCE;
        }
    }

    /**
     * 获取文件在下载集合中的下载状态
     *
     * @param url 下载地址，用于获取文件对应的下载状态
     * @return true - 正在下载
     */
    public boolean isDownloadByUrl(String url) {
        // The key test counts a reserved URL with a null value as downloading too.
        synchronized (downCalls) {
            return downCalls.containsKey(url);
        }
    }

    /**
     * 暂停下载任务
     *
     * @param url 文件的下载地址
     */
    public void pauseDownload(String url) {
        synchronized (downCalls) {
            DownloadSubscribe subscribe = downCalls.get(url);
            if (subscribe != null) {
                subscribe.cancel(false);
            }
            // The entry is removed even when the value is still null, which frees the URL while
            // the length probe may still be running.
            downCalls.remove(url);
        }
    }

    /**
     * 取消下载任务,并清除已下载的文件
     *
     * @param url 文件的下载地址
     */
    public void cancelDownload(String url) {
        synchronized (downCalls) {
            DownloadSubscribe subscribe = downCalls.get(url);
            if (subscribe != null) {
                subscribe.cancel(true);
            }
            downCalls.remove(url);
        }
    }

    /**
     * 下载文件
     *
     * @param context 上下文
     * @param url     下载地址
     */
    public void download(Context context, String url) {
        download(context, url, null);
    }

    /**
     * 下载文件
     *
     * @param context  上下文
     * @param url      下载地址
     * @param listener 下载监听回调
     */
    public void download(Context context, String url, FileDownloadListener listener) {
        download(context, url, "", "", listener);
    }


    /**
     * 下载文件
     *
     * @param context  上下文
     * @param url      下载地址
     * @param savePath 文件存放路径
     * @param fileName 文件存放名称
     */
    public void download(Context context, String url, String savePath, String fileName) {
        download(context, url, savePath, fileName, null);
    }


    /**
     * 下载文件
     *
     * @param context  上下文
     * @param url      下载地址
     * @param savePath 文件存放路径
     * @param fileName 文件存放名称
     * @param listener 下载监听回调
     */
    public void download(Context context, String url, String savePath, String fileName,
                         FileDownloadListener listener) {
        // Without a context no save path can be resolved, so the call does nothing and the
        // listener is not notified.
        if (null == context) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            DownloadInfo downloadInfo = createDownInfo(context, url, savePath, fileName);
            synchronized (downCalls) {
                // isDownloadByUrl locks the same map again; Java monitors are reentrant, so this
                // does not deadlock. A URL already registered makes this call return silently, so
                // one URL never runs twice at once.
                if (isDownloadByUrl(url)) {
                    return;
                }
                // The null placeholder reserves the URL before the asynchronous work starts,
                // closing the window in which two callers could both pass the check.
                downCalls.put(url, null);
            }
            download(downloadInfo, listener);
        } else {
            if (null != listener) {
                listener.onError("\u83b7\u53d6\u66f4\u65b0\u5730\u5740\u5931\u8d25");
            }
        }
    }

    public void download(DownloadInfo downloadInfo, FileDownloadListener listener) {
        // Steps run in order on the io scheduler: the length probe sets progress and total, and
        // the filter drops the item when a positive progress equals total. In that case the stream
        // simply completes, so onComplete below still clears the entry and reports finish.
        // Otherwise flatMap replaces the placeholder with the real DownloadSubscribe so pause and
        // cancel can reach it.
        Observable.just(downloadInfo)
                .subscribeOn(Schedulers.io())
                .map(this::getFileLength)
                .filter(info -> info.getProgress() <= 0 || info.getProgress() != info.getTotal())
                .flatMap(info -> {
                    DownloadSubscribe downloadSubscribe = new DownloadSubscribe(info);
                    synchronized (downCalls) {
                        downCalls.put(info.getUrl(), downloadSubscribe);
                    }
                    return Observable.create(downloadSubscribe);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadInfo>() {
                    // onBegin runs when the chain is subscribed, before any progress arrives.
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (null != listener) {
                            listener.onBegin();
                        }
                    }

                    @Override
                    public void onNext(DownloadInfo downloadInfo) {
                        if (null == downloadInfo) {
                            return;
                        }
                        if (null != listener) {
                            listener.onProgress(downloadInfo.getProgress(), downloadInfo.getTotal());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // downloadInfo here is the method parameter, the same instance that
                        // getFileLength returned and the subscribe mutated, so its URL and file
                        // location match the running download.
                        synchronized (downCalls) {
                            downCalls.remove(downloadInfo.getUrl());
                        }
                        //删除下载错误的文件
                        File file = FileUtils.getFile(downloadInfo.getFilePath(), downloadInfo.getFileName());
                        // A failed download discards its partial file, so the next attempt starts
                        // from byte 0 rather than resuming.
                        if (null != file && file.exists()) {
                            file.delete();
                        }
                        if (null != listener) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        synchronized (downCalls) {
                            downCalls.remove(downloadInfo.getUrl());
                        }
                        if (null != listener) {
                            listener.onFinish(downloadInfo.getFilePath(), downloadInfo.getFileName());
                        }
                    }
                });
    }

    /**
     * 创建DownInfo
     *
     * @param context  上下文
     * @param url      下载地址
     * @param savePath 文件存放路径
     * @param fileName 文件存放名称
     * @return DownloadInfo
     */
    private DownloadInfo createDownInfo(Context context, String url, String savePath, String fileName) {

        // When savePath or fileName is empty, the defaults from the two helpers below are used.
        DownloadInfo downloadInfo = new DownloadInfo(url);
        downloadInfo.setFilePath(getRealFilePath(context, savePath));
        downloadInfo.setFileName(getRealFileName(url, fileName));
        return downloadInfo;
    }

    /**
     * 获取文件保存路径
     *
     * @param context  上下文
     * @param savePath 文件存放路径
     * @return 文件保存路径
     */
    private String getRealFilePath(Context context, String savePath) {
        if (!TextUtils.isEmpty(savePath)) {
            return savePath;
        }
        String path;
        // App-specific external storage is used when it is mounted or built in; otherwise internal
        // app storage is used. Either way the path gets a "/download" subdirectory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            path = context.getExternalFilesDir(null).getAbsolutePath();
        } else {
            path = context.getFilesDir().getAbsolutePath();
        }
        path += "/download";
        return path;
    }

    /**
     * 获取文件保存的名称
     *
     * @param url      下载地址
     * @param fileName 文件名称
     * @return 文件保存的名称
     */
    private String getRealFileName(String url, String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        try {
            if (TextUtils.isEmpty(fileName)) {
                fileName = url.substring(url.lastIndexOf("/") + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //文件名称仍然为空，直接取下载地址的md5值作为文件的保存名称
        if (TextUtils.isEmpty(fileName)) {
            // An empty result falls back to the URL's MD5, so the same URL always maps to the same
            // file and can resume.
            fileName = MD5Utils.md5(url);
        }
        return fileName;
    }

    /**
     * 获取服务端文件总长度及本地已存在的文件长度
     *
     * @param downloadInfo 文件下载的相关信息
     * @return 文件的下载进度信息
     */
    private DownloadInfo getFileLength(DownloadInfo downloadInfo) {
        try {
            // The probe's length is trusted only when the response advertises Accept-Ranges:
            // bytes; in every other case total stays 0.
            Response<Void> response = RetrofitManage.getInstance()
                    .createService(DefaultApiService.class)
                    .probe(downloadInfo.getUrl())
                    .execute();
            long total = 0;
            if (response != null && response.isSuccessful()) {
                try {
                    Headers headers = response.headers();
                    if (headers != null && "bytes".equals(headers.get("Accept-Ranges"))) {
                        total = Long.parseLong(headers.get("content-length"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //先创建文件夹
            FileUtils.createDir(downloadInfo.getFilePath());
            File file = new File(downloadInfo.getFilePath(), downloadInfo.getFileName());
            // length() is 0 for a missing file, so a first download starts at progress 0.
            long progress = file.length();
            // With total 5000 and a local file of 2000 bytes, the download resumes at 2000. If the
            // server length is unknown (0), or the local file is larger (for example 6000 > 5000),
            // the file is deleted and both values reset to 0. The request then goes out open-ended
            // from byte 0.
            if (total == 0 || progress > total) {
                if (file.exists()) {
                    file.delete();
                }
                progress = total = 0;
            }
            downloadInfo.setProgress(progress);
            downloadInfo.setTotal(total);
        } catch (Exception err) {
            err.printStackTrace();
        }
        return downloadInfo;
    }
}
