package com.garvabex.data_track;

/**
 * 描述:事件类型
 */

public enum EventType {
    /**
     * Track 事件,用户自定义的埋点上报
     */
    TRACK,

    /**
     * 带评分的Track 事件
     */
    TRACK_RATE,

    /**
     * Track 点击事件
     */
    TRACK_CLICK,
    /**
     * Track 浏览事件
     */
    TRACK_BROWSE

}
