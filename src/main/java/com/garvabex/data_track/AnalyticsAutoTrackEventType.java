package com.garvabex.data_track;

/**
 * 描述:自动采集事件类型
 */

public interface AnalyticsAutoTrackEventType {
    /**
     * 无
     */
    int TYPE_NONE = 0;

    /**
     * App 启动事件
     */
    int APP_START = 1;

    /**
     * App 结束事件
     */
    int APP_END = 1 << 1;

    /**
     * App 点击事件
     */
    int APP_CLICK = 1 << 2;

    /** App 浏览事件 */
    int APP_BROWSE = 1 << 3;

}
