/*
 * Getters only, with no setter or constructor here, so each field keeps its Java default (0,
 * false, 0.0f) unless something fills it by reflection.
 */
package org.cocos2dx.lib.videoplayer;

/**
 * 视频播放器初始化参数(cocos传入的json)
 * type: 1 带控制栏和倍速, 2 纯播放器, 3 弹窗播放器(关闭后缩小到 x, y)
 */
public class VideoInitBean {
    private int type;
    private boolean initAfterTiBan;
    private float x;
    private float y;

    public int getType() {
        return type;
    }

    public boolean isInitAfterTiBan() {
        return initAfterTiBan;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
