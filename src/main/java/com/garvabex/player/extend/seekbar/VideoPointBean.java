/*
 * Marker on a seek bar. The position is fixed at construction, while progress and the drawable are
 * set afterwards. Only the position and progress are written to a Parcel.
 */
package com.garvabex.player.extend.seekbar;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 进度条上的一个打点：视频中的时间（毫秒）、换算到进度条单位的进度，以及可选的点图标。
 * 图标不进入 Parcel，只在同一进程内随对象传递。
 */
public class VideoPointBean implements Parcelable {

    private final long position;
    private int progress;
    private Drawable drawable;

    public VideoPointBean(long position) {
        this.position = position;
    }

    protected VideoPointBean(Parcel in) {
        // Read order must match writeToParcel: the long position first, then the int progress. A
        // restored point has a null drawable.
        position = in.readLong();
        progress = in.readInt();
    }

    public long getPosition() {
        return position;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(position);
        dest.writeInt(progress);
    }

    /**
     * The static CREATOR lets Android rebuild single points and arrays of points from a Parcel.
     */
    public static final Creator<VideoPointBean> CREATOR = new Creator<VideoPointBean>() {
        @Override
        public VideoPointBean createFromParcel(Parcel in) {
            return new VideoPointBean(in);
        }

        @Override
        public VideoPointBean[] newArray(int size) {
            return new VideoPointBean[size];
        }
    };
}
