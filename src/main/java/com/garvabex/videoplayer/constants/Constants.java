/*
 * Holds fixed string keys and one flag name as public constants, so other code can share the same
 * literal values. The class has no state or behaviour.
 */
package com.garvabex.videoplayer.constants;

public class Constants {
    /**
     * Callers use these literal values as keys, so editing a value changes the key for every user
     * of that constant.
     */
    public static final String BURYING_POINT_BEFORE_KEY = "before";
    public static final String BURYING_POINT_POSITION_KEY = "position";
    public static final String BURYING_POINT_PLAYER_ERROR = "errorMessage";
    public static final String BURYING_POINT_UPDATE_REASON_KEY = "reason";
    public static final String BURYING_POINT_UPDATE_CHANNEL_KEY = "updateChannel";
    public static final String BURYING_POINT_UPDATE_VERSION_KEY = "version";
    public static final String BURYING_POINT_CUR_CIRCUIT_NAME_KEY = "currentSource";
    public static final String BURYING_POINT_CUR_CLARITY_KEY = "currentDefinition";
    public static final String BURYING_POINT_VIDEO_VIDEO_TOTAL_KEY = "videoTotal";
    public static final String BURYING_POINT_VIDEO_PROGRESS_KEY = "videoProgress";
    public static final String BURYING_POINT_WAITING_DURATION_KEY = "duration";
    public static final String BURYING_POINT_PLAYER_LOCK_STATUS_KEY = "lockStatus";
    public static final String BURYING_POINT_PLAYER_EXIT_CANCEL_KEY = "confirmResult";

    public static final String GUIDE_NEED_SHOW = "guide_need_show"; // 操作指引是否需要显示
}
