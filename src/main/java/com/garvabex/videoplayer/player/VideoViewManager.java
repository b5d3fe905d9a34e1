/*
 * Keeps one shared Config; getConfig always returns that same object, so a change made through it
 * reaches every caller.
 */
package com.garvabex.videoplayer.player;

/**
 * 播放器全局配置
 */
public class VideoViewManager {

    private static final Config sConfig = new Config();

    public static Config getConfig() {
        return sConfig;
    }

    public static class Config {
        /** 是否打印播放器日志（L 在首次加载时读取） */
        public boolean mIsEnableLog;
    }
}
