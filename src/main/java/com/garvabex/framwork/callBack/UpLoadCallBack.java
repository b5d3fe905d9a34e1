package com.garvabex.framwork.callBack;

public interface UpLoadCallBack {
    /**
     * 进行上传操作
     * @param progress
     * @param maxLength
     */
    void inProgress(float progress, long maxLength);

    /**
     * 上传成功
     * @param path
     * @param response
     */
    void onUpLoadSuccess(String path, String response);

    /**
     * 上传失败
     * @param errorMessage
     */
    void onUpLoadFail(String errorMessage);
}
