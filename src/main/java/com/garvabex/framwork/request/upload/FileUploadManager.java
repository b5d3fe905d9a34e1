/*
 * Downloads files by URL, allowing at most one active download per URL through a shared map that
 * is locked on every access. The Context-based download overloads check their input, reserve the
 * URL with a null entry, work out the target directory and file name, and pass a DownloadInfo to
 * the stream-based download. That overload probes the server for the length on an IO thread, then
 * creates a DownloadSubscribe and stores it under the URL. Progress, errors and completion reach
 * the listener on the main thread. Errors and completion free the URL again, and pause and cancel
 * free it after stopping its DownloadSubscribe.
 */
package com.garvabex.framwork.request.upload;

import android.content.Context;
import android.text.TextUtils;

import com.garvabex.framwork.request.download.DownloadInfo;
import com.garvabex.framwork.request.download.DownloadSubscribe;
import com.garvabex.framwork.request.download.FileDownloadListener;
import com.garvabex.network.DefaultApiService;
import com.garvabex.network.RetrofitManage;
import com.garvabex.utils.utils.FileUtils;
import com.garvabex.utils.utils.MD5Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

import retrofit2.Response;

public class FileUploadManager {

    /**
     * Created lazily under the class lock in getInstance, so concurrent first calls share one
     * instance.
     */
    private static volatile FileUploadManager INSTANCE;

    /**
     * Maps each in-flight URL to its DownloadSubscribe. A null value means the URL is reserved but
     * its length probe hasn't finished, so pause or cancel at that point only drops the entry.
     */
    private HashMap<String, DownloadSubscribe> downCalls;

    private FileUploadManager() {
        downCalls = new HashMap<>();
    }

    public static FileUploadManager getInstance() {
        synchronized (FileUploadManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new FileUploadManager();
            }
            return INSTANCE;
        }
    }

    /**
     * url是否在下载
     */
    public boolean isDownloadByUrl(String url) {
        // True from the moment download reserves the URL, before any bytes arrive, until an error,
        // completion, pause or cancel removes it.
        synchronized (downCalls) {
            return downCalls.containsKey(url);
        }
    }

    /**
     * pause
     */
    public void pauseDownload(String url) {
        DownloadSubscribe downloadSubscribe;
        synchronized (downCalls) {
            downloadSubscribe = downCalls.get(url);
        }
        // The lookup and the removal take the lock separately, so cancel runs outside it. This
        // method differs from cancelDownload only in passing false.
        if (downloadSubscribe != null) downloadSubscribe.cancel(false);
        synchronized (downCalls) {
            downCalls.remove(url);
        }
    }

    /**
     * cancel
     */
    public void cancelDownload(String url) {
        DownloadSubscribe downloadSubscribe;
        synchronized (downCalls) {
            downloadSubscribe = downCalls.get(url);
        }
        if (downloadSubscribe != null) downloadSubscribe.cancel(true);
        synchronized (downCalls) {
            downCalls.remove(url);
        }
    }

    /**
     * download by context&url only
     */
    public void download(Context context, String url) {
        download(context, url, (FileDownloadListener) null);
    }

    public void download(Context context, String url, FileDownloadListener downloadListener) {
        download(context, url, "", "", downloadListener);
    }

    /**
     * download by context filePath fileName
     */
    public void download(Context context, String url, String filePath, String fileName) {
        download(context, url, filePath, fileName, null);
    }

    /**
     * download by context&filePath&fileName
     */
    public void download(Context context, String url, String filePath, String fileName, FileDownloadListener downloadListener) {
        // A null context, an empty URL or a URL already in the map is dropped silently, with no
        // listener callback.
        if (context == null) return;
        if (TextUtils.isEmpty(url)) return;
        synchronized (downCalls) {
            if (downCalls.containsKey(url)) return;
            // Reserving with null before the DownloadInfo is built makes an immediate second call
            // for the same URL return early.
            downCalls.put(url, null);
        }
        DownloadInfo downloadInfo = createDownInfo(context, url, filePath, fileName);
        download(downloadInfo, downloadListener);
    }

    /**
     * download by downloadInfo+listener
     */
    public void download(final DownloadInfo downloadInfo, final FileDownloadListener listener) {
        // subscribeOn runs the probe and the flatMap on an IO thread, and observeOn delivers every
        // listener callback on the main thread.
        io.reactivex.rxjava3.core.Observable.just(downloadInfo)
                .map(down -> {
                    return getFileLength(down);
                }).flatMap(new Function<DownloadInfo, ObservableSource<DownloadInfo>>() {
            @Override
            public ObservableSource<DownloadInfo> apply(@NonNull DownloadInfo down) throws Throwable {
                DownloadSubscribe downloadSubscribe = new DownloadSubscribe(down);
                synchronized (downCalls) {
                    // Replaces the null placeholder so that pause and cancel can reach this
                    // DownloadSubscribe.
                    downCalls.put(down.getUrl(), downloadSubscribe);
                }
                return io.reactivex.rxjava3.core.Observable.create(downloadSubscribe);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<DownloadInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DownloadInfo down) {
                        if (down == null) return;
                        if (listener != null)
                            listener.onProgress(down.getProgress(), down.getTotal());
                    }

                    @Override
                    public void onError(Throwable t) {
                        synchronized (downCalls) {
                            downCalls.remove(downloadInfo.getUrl());
                        }
                        // The partial file is deleted on any error, so the next download of this
                        // URL finds no file and starts at progress 0.
                        File file = com.garvabex.utils.utils.FileUtils.getFile(downloadInfo.getFilePath(), downloadInfo.getFileName());
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                        if (listener != null) listener.onError(t.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        synchronized (downCalls) {
                            downCalls.remove(downloadInfo.getUrl());
                        }
                        if (listener != null) {
                            listener.onFinish(downloadInfo.getFilePath(), downloadInfo.getFileName());
                        }
                    }
                });
    }

    private DownloadInfo createDownInfo(Context context, String url, String filePath, String fileName) {
        DownloadInfo downloadInfo = new DownloadInfo(url);
        downloadInfo.setFilePath(getRealFilePath(context, filePath));
        downloadInfo.setFileName(getRealFileName(url, fileName));
        return downloadInfo;
    }

    /**
     * 根据传进来的路径判断，如果为空就获取app内的私有目录
     */
    private String getRealFilePath(Context context, String filePath) {
        if (!TextUtils.isEmpty(filePath)) return filePath;
        // An empty path falls back to a download folder inside the app's private files directory.
        return context.getFilesDir().getAbsolutePath() + "/download";
    }

    /**
     * Example: a URL ending in a/b/app.apk gives app.apk. One ending in a slash gives an empty
     * segment, so the MD5 of the whole URL is used. A URL with no slash is used whole, since
     * lastIndexOf returns -1.
     */
    private String getRealFileName(String file_url, String fileName) {
        if (!TextUtils.isEmpty(fileName)) return fileName;
        try {
            if (TextUtils.isEmpty(fileName)) {
                fileName = file_url.substring(file_url.lastIndexOf("/") + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = MD5Utils.md5(file_url);
        }
        return fileName;
    }

    private DownloadInfo getFileLength(DownloadInfo downloadInfo) {
        long length = 0;
        try {
            // The probe runs synchronously on the calling IO thread. A failed response, or a
            // missing or non-numeric content-length, leaves the length at 0.
            Response<Void> response = RetrofitManage.getInstance().createService(DefaultApiService.class).probe(downloadInfo.getUrl()).execute();
            if (response != null && response.isSuccessful()) {
                try {
                    length = Long.parseLong(response.headers().get("content-length"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //create download dir
            FileUtils.createDir(downloadInfo.getFilePath());
            // The file is kept as resume progress only when the server length is known and at
            // least the file size. E.g. length 1000 with 400 bytes on disk gives progress 400 of
            // 1000, while 1200 bytes on disk, or an unknown length, deletes the file and starts at
            // 0.
            File file = new File(downloadInfo.getFilePath(), downloadInfo.getFileName());
            if (file.exists() && (length == 0 || file.length() > length)) {
                file.delete();
            }
            downloadInfo.setProgress(file.exists() ? file.length() : 0);
            downloadInfo.setTotal(length);
        } catch (Exception e) {
            // A failure is only printed, and the DownloadInfo is returned with whatever progress
            // and total were set so far, so the stream still goes on to DownloadSubscribe.
            e.printStackTrace();
        }
        return downloadInfo;
    }
}
