/*
 * A mark on a video's timeline. compareTo orders marks by time alone, so sorting a list puts them
 * in playback order, and equal times tie.
 */
package org.cocos2dx.lib.videoplayer;

/**
 * 视频打点(提斑)数据, time 为毫秒, status 为是否已完成
 */
public class VideoPointsBean implements Comparable<VideoPointsBean> {
    private long time;
    private String tagType;
    private boolean status;

    public long getTime() {
        return time;
    }

    public String getTagType() {
        return tagType;
    }

    public boolean isStatus() {
        return status;
    }

    @Override
    public int compareTo(VideoPointsBean o) {
        // Long.compare avoids the overflow that subtracting two longs and casting the result to
        // int could give.
        return Long.compare(time, o.time);
    }
}
