/*
 * Tracks playback position in milliseconds for seek gestures. updateProgress turns a percentage
 * delta into a move from the current position. The move is damped more for longer videos and
 * clamped to 0..duration, and the matching whole percent is kept.
 */
package com.garvabex.player.extend.utils;

public class VideoProgressManage {

    private long duration;

    private long currProgress;

    private int progress;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setCurrProgress(long currProgress) {
        this.currProgress = currProgress;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrProgress() {
        return currProgress;
    }


    public void updateProgress(float f) {
        // With no positive duration, neither position nor percent changes.
        if (duration <= 0)
            return;
        // For example, with a duration of 600000 ms and f = 10 the raw move is 60000. Ten minutes
        // is not above 10, so the move is halved to 30000 and added to the current position.
        currProgress = getTargetPosition((long) (f / 100 * duration));
        progress = (int) ((currProgress * 100f) / duration);

    }

    public int getProgress() {
        return progress;
    }


    private long getTargetPosition(long dist) {

        // s is the whole number of minutes in the duration, split below into hours and remaining
        // minutes.
        long s = duration / 1000 / 60;

        int h = (int) (s / 60);
        int m = (int) (s % 60);


        if (h >= 1) {
            dist = dist / 10;
        } else if (m > 30) {
            dist = dist / 5;
        } else if (m > 10) {
            dist = dist / 3;
        } else if (m > 3) {
            dist = dist / 2;
        }

        //当前进度+转动的进度

        long target = currProgress + dist;
        if (target < 0)
            target = 0;
        if (target > duration)
            target = duration;

        return target;
    }


}
