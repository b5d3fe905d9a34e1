/*
 * Names the player-level event codes, grouped in hex blocks, and the String keys under which
 * duration, error message, cover bitmap and error code travel in a Bundle.
 */
package com.garvabex.player.extend.event;

public interface EventCode {

    String DURATION = "duration";
    String ERROR_MSG = "errorMsg";
    String COVER_BITMAP = "coverBitmap";
    String ERROR_CODE = "errorCode";

    /**
     * 缓冲开始
     */
    int PLAYER_BUFFER_START = 0x100;
    /**
     * 缓冲结束
     */
    int PLAYER_BUFFER_END   = 0x101;
    /**
     * 播放结束
     */
    int PLAYER_COMPLETION   = 0x104;
    /**
     * 出错事件
     */
    int PLAYER_ERROR        = 0x200;
    /**
     * 准备就绪
     */
    int PLAYER_PREPARED     = 0x106;
    /**
     * 开始播放
     */
    int PLAYER_START        = 0x107;

    /**
     * 暂停播放
     */
    int PLAYER_PAUSE        = 0x108;

    /**
     * 播放器准备播放
     */
    int PLAYER_IDLE         = 0x109;
    /**
     * 录像信息
     */
    int PLAYER_VIDEO_INFO   = 0x400;

}
