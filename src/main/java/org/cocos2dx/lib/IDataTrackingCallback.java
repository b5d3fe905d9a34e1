package org.cocos2dx.lib;

public interface IDataTrackingCallback {

    /**
     * 数据埋点
     *
     * @param uuid        埋点id
     * @param resultCall 埋点回调
     *
     */

    String getDatracking(String uuid, IResult resultCall);
    /**
     * 神策数据埋点
     *
     * @param uuid        埋点id
     * @param resultCall 埋点回调
     *
     */
    String getSensorsData(String uuid, IResult resultCall);


    interface IResult{
        void call(String uuid);
    }
}
