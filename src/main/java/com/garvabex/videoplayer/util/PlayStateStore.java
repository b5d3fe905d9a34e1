package com.garvabex.videoplayer.util;

/**
 * Holds the selected line and clarity indices as process-wide static values.
 */
public class PlayStateStore {
    // 播放线路
    public static int playCircuitPos = 1;
    // 播放清晰度
    public static int playClarityPos = 1;
}
