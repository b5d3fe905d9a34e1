/*
 * Forwards RxJava download events to a FileDownloadListener, reporting progress and total from
 * each emitted DownloadInfo and passing errors on as their message text. A null listener turns
 * every callback into a no-op, and null items are skipped.
 */
package com.garvabex.framwork.request.download;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 文件下载观察者，将下载事件转发给监听
 */
public class DownloadObserver implements Observer<DownloadInfo> {
    private FileDownloadListener listener;

    public DownloadObserver(FileDownloadListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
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
        if (null != listener) {
            listener.onError(e.getMessage());
        }
    }

    @Override
    public void onComplete() {
        if (null != listener) {
            // Finish is reported with empty path and name strings, because this observer holds no
            // DownloadInfo to take them from.
            listener.onFinish("", "");
        }
    }

}
