package com.garvabex.data_track;

public interface HTDataReportListener {

    /**
     * 缓存监听
     * @param num 缓存条数
     */
    void cacheNum(int num);
}
