package com.garvabex.framwork.callBack;

import java.io.File;

public interface DownLoadCallBack {

    void onBefore();
    /**
     * 进行下载操作
     *
     * @param progress 下载进度
     * @param maxLength   文件总大小
     */
    void inProgress(float progress, long maxLength);
    /**
     * 下载成功
     *
     * @param path
     */
    void onDownSuccess(File path);

    /**
     * 下载失败
     *
     * @param errorMessage
     */
    void onDownLoadFail(String errorMessage);

}
