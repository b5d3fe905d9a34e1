/*
 * Performs one HTTP download inside an RxJava Observable, resuming from the byte count stored in
 * its DownloadInfo. subscribe builds a range request from progress and total, runs it
 * synchronously on the subscribing thread, and appends the body to the target file. After each
 * chunk it emits the same DownloadInfo with its progress updated. cancel may run on another
 * thread; the volatile isCancel flag and call field let it abort the running request and suppress
 * the resulting error.
 */
package com.garvabex.framwork.request.download;

import com.garvabex.network.DefaultApiService;
import com.garvabex.network.RetrofitManage;
import com.garvabex.utils.utils.FileUtils;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 文件下载
 */
public class DownloadSubscribe implements ObservableOnSubscribe<DownloadInfo> {
    private final DownloadInfo downloadInfo;
    private volatile boolean isCancel;
    private volatile Call<ResponseBody> call;

    public DownloadSubscribe(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        this.isCancel = false;
    }

    @Override
    public void subscribe(ObservableEmitter<DownloadInfo> e) throws Exception {
        // Nothing is left to fetch when a positive progress already equals total, so the stream
        // completes at once without a request.
        if (downloadInfo.getProgress() > 0 && downloadInfo.getProgress() == downloadInfo.getTotal()) {
            e.onComplete();
            return;
        }
        // The range string asks for the rest of the file. With progress 1000 and total 5000 it is
        // "bytes=1000-4999": the end index is inclusive, hence total - 1. With total 0 the end is
        // left open as "bytes=1000-".
        call = RetrofitManage.getInstance()
                .createService(DefaultApiService.class)
                .downloadFile(downloadInfo.getTotal() < 1 ?
                                "bytes=" + downloadInfo.getProgress() + "-" :
                                "bytes=" + downloadInfo.getProgress() + "-"
                                        + (downloadInfo.getTotal() - 1),
                        downloadInfo.getUrl());
        Response<ResponseBody> response;
        try {
            response = call.execute();
        } catch (IOException err) {
            // An IOException after cancel comes from call.cancel(). The method then returns
            // without signaling, so the subscriber sees neither error nor completion.
            if (isCancel) return;
            throw err;
        }
        if (response == null) {
            e.onError(new Throwable("\u4e0b\u8f7d\u5931\u8d25"));
            return;
        }
        if (response.isSuccessful()) {
            InputStream is = null;
            FileOutputStream out = null;
            try {
                File file = FileUtils.getFile(downloadInfo.getFilePath(), downloadInfo.getFileName());
                long progress = 0;
                // 206 Partial Content means the server honoured the range, so counting continues
                // from the stored progress and bytes are appended to the existing file.
                if (response.code() == 206) {
                    progress = downloadInfo.getProgress();
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                } else {
                    // Any other success code is treated as the whole body. An old file is emptied
                    // by delete and recreate, and counting restarts at 0; this matters because the
                    // stream below opens in append mode.
                    if (file.exists()) {
                        file.delete();
                        file.createNewFile();
                    }
                }
                //开始下载
                is = response.body().byteStream();
                out = new FileOutputStream(file, true);
                byte[] buffer = new byte[2048];//缓冲数组2kB
                int len;
                while ((len = is.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    progress += len;
                    // The same DownloadInfo instance is mutated and re-emitted for every chunk of
                    // up to 2048 bytes, so observers should read its values when called rather
                    // than keep it.
                    downloadInfo.setProgress(progress);
                    e.onNext(downloadInfo);
                }
                out.flush();
                e.onComplete();
            } catch (Exception err) {
                err.printStackTrace();
                // Errors caused by cancel are only logged, not emitted.
                if (!isCancel) {
                    e.onError(err);
                }
            } finally {
                try {
                    //关闭IO流
                    if (is != null) {
                        is.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException err) {
                    err.printStackTrace();
                }
            }
        } else {
            e.onError(new Throwable(response.errorBody().string()));
        }
    }

    /**
     * 取消下载
     *
     * @param isDelete 是否删除本地下载过的文件
     */
    public void cancel(boolean isDelete) {
        // The flag is set before the call is cancelled, so the thread running subscribe already
        // sees it when the cancel surfaces as an exception.
        isCancel = true;
        if (call != null) {
            call.cancel();
        }

        //删除下载文件
        if (isDelete) {
            FileUtils.deleteFile(FileUtils.getFile(downloadInfo.getFilePath(), downloadInfo.getFileName()));
        }
    }
}
