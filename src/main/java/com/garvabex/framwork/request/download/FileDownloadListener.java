/*
 * Callbacks for a download: start, byte progress against total, finish with file location, and
 * error message.
 */
package com.garvabex.framwork.request.download;

/**
 * 文件下载监听接口
 */
public interface FileDownloadListener {
    public void onBegin();

    public void onProgress(long progress, long total);

    public void onFinish(String filePath, String fileName);

    public void onError(String msg);

}
