package com.garvabex.data_track;

import java.util.Map;

/**
 * 初始化sdk 参照{@link HTDataTrackKit#initDataTrack}
 */
public interface IDataTrackKit {

    /**
     * 设置是否开启调试模式
     *
     * @param isDebugMode
     */
    void setDebugMode(boolean isDebugMode);

    /**
     * 设置地理位置
     *
     * @param lat 纬度
     * @param lon 经度
     */
    void setGPSLocation(String lat, String lon);

    /**
     * 设置用户唯一标识
     *
     * @param userId
     */
    void setUserId(int userId);


    /**
     * 设置渠道名称
     *
     * @param channel
     */
    void setAppChannel(String channel);


    /**
     * 删除数据库中的数据
     */
    void deleteAll();

    /**
     * 手动上报
     */
    void flush();

    /**
     * 设置服务端地址
     */
    void setServerUrl(String url);


    /**
     * 停止上传埋点数据
     */
    void stopTrack();

    /**
     * 开始上传埋点事件
     */
    void startTrack();

    /**
     * 公共数据 后面所有埋点事件自动带上该参数
     */
    void setPublicProperties(Map<String, Object> params);

    /**
     * 上报事件
     *
     * @param name
     */
    void trackEvent(String name);

    /**
     * 上报事件
     *
     * @param name
     * @param params
     */
    void trackEvent(String name, Map<String, Object> params);

    /**
     * 立即上传事件
     *
     * @param name
     * @param params
     */
    void trackEventNow(String name, Map<String, Object> params);

    void trackEventNow(String name);



}
