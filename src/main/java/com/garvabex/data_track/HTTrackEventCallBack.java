package com.garvabex.data_track;

import org.json.JSONObject;

public interface HTTrackEventCallBack {
    /**
     *
     * @param eventName 事件名字
     * @param body 事件json
     */
    boolean onTrackEvent(String eventName, JSONObject body);
}
