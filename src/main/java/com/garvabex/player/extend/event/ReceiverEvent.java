/*
 * Defines the int codes passed between receivers and the String keys for their Bundle payloads.
 * The codes group by leading digit: 1xxxx for clicks and seekbar touches, 2xxxx for private
 * controller events, 3xxxx for gesture seeking, 4xxxx for retry and 6xxxx for player state.
 * PLAYER_VIDEO_INFO and the other names shared with EventCode carry different values here, so the
 * two interfaces' constants must not be mixed.
 */
package com.garvabex.player.extend.event;

/**
 * 定义数据传递的事件，根据自己的业务需求进行扩充
 */
public interface ReceiverEvent {

    /**
     * 视频播放开关
     */
    int CLICK_SWITCH_PLAY_PAUSE = 10001;
    /**
     * 点击切换倍速
     */
    int CLICK_CHANGE_SPEED = 10002;
    /**
     * 播放开始拖动
     */
    int SEEKBAR_START_TOUCH = 10003;
    /**
     * 播放停止拖动
     */
    int SEEKBAR_STOP_TOUCH = 10004;

    /**
     * 获取播放模式
     */
    int VIDEO_POINT_INFO = 10005;

    /**
     * 点击打点
     */
    int SEEKBAR_CLICK_POINT = 10006;

    /**
     * 记录提示框显示次数
     */
    int TIPS_NET_SHOW_COUNT = 10007;

    /**
     * 锁屏状态
     */
    int CLICK_LOCK_SCREEN = 10008;

    /**
     * 重试事件
     */
    int RETRY_PLAYER = 40001;

    /**
     * 手势拖动开始时的播放时间
     */
    int GESTURE_START_SEEK = 30001;
    /**
     * 从手势拖动弹起开始播放时间
     */
    int GESTURE_SEEK = 30002;
    /**
     * 在手势拖动弹起之前不停的传入拖动操作期间的播放时间
     */
    int GESTURE_SEEK_PROGRESS = 30003;

    /**
     * 控制器渐隐渐显事件
     */
    int PRIVATE_SHOW_CONTROLLER = 20001;
    /**
     * 播放进度
     */
    int PLAYER_PLAY_PROGRESS = 60001;
    /**
     * 播放状态 开始、暂停
     */
    int PLAYER_PLAY_STATUS = 60002;
    /**
     * 记录视频数据
     */
    int PLAYER_VIDEO_INFO = 60003;
    /**
     * 切换视频源之前 显示loading
     */
    int PLAYER_START_LOADING = 60004;
    /**
     * 视频加载完成 停止 loading
     */
    int PLAYER_STOP_LOADING = 60005;
    /**
     * 视频源加载出错
     */
    int PLAYER_ERROR = 60006;
    /**
     * 视频播放完成
     */
    int PLAYER_COMPLETION = 60007;
    /**
     * 点击锁定屏幕
     */
    String LOCK_SCREEN_STATUS = "lockScreenStatus";
    /**
     * 播放状态
     */
    String PLAYER_STATUS = "play_status";
    /**
     * Key for a long position. DefaultGestureView reads it from PLAYER_PLAY_PROGRESS and writes it
     * into GESTURE_START_SEEK, GESTURE_SEEK and GESTURE_SEEK_PROGRESS.
     */
    String PLAYER_PROGRESS = "player_progress";
    /**
     * 进度点击的某个节点的索引
     */
    String VIDEO_POINT_INDEX = "video_point_index";
    /**
     * Long key read by DefaultGestureView from PLAYER_VIDEO_INFO to set the duration its seeking
     * works against.
     */
    String PLAYER_DURATION = "player_duration";
    String PLAYER_TITLE = "player_title";
    String PLAYER_COVER = "player_cover";
    String PLAYER_BUFFER = "player_buffer";
    String PLAYER_SPEED = "player_speed";
    /**
     * 记录维度信息
     */
    String VIDEO_POINT = "video_point";
    String NET_SHOW_COUNT = "net_show_count";
}
