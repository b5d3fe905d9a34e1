/*
 * Video details passed between Android components as a Parcelable. writeToParcel writes the twelve
 * fields in one fixed order, the Parcel constructor reads them back in that same order, and
 * CREATOR gives the framework access to that constructor. The two lists must stay aligned whenever
 * a field is added, removed or moved. The no-arg constructor plus setters fill an object by hand.
 */
package com.garvabex.scratchJr.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频信息；封面、地址、头像不带协议头(//host/path)，pointStatus 1 为已点赞
 */
public class VideoInfoBean implements Parcelable {
    private int id;
    private String videoType;
    private String videoName;
    private String videoCover;
    private String videoPath;
    private String headPortrait;
    private String nickName;
    private String courseDesc;
    private String courseType;
    private int realBrowse;
    private int realPoint;
    /**
     * Like state. Per the class note, 1 means liked, so the default 0 reads as not liked.
     */
    private int pointStatus;

    public VideoInfoBean() {
    }

    /**
     * Reads in write order: one int, eight strings, then three ints. If any read is out of turn,
     * every later field shifts; for example, the three counters would be read from data meant for
     * the strings.
     */
    protected VideoInfoBean(Parcel in) {
        id = in.readInt();
        videoType = in.readString();
        videoName = in.readString();
        videoCover = in.readString();
        videoPath = in.readString();
        headPortrait = in.readString();
        nickName = in.readString();
        courseDesc = in.readString();
        courseType = in.readString();
        realBrowse = in.readInt();
        realPoint = in.readInt();
        pointStatus = in.readInt();
    }

    /**
     * The framework calls createFromParcel to rebuild one object and newArray to make a typed
     * array. Parcelable requires this field to be public, static and named CREATOR.
     */
    public static final Creator<VideoInfoBean> CREATOR = new Creator<VideoInfoBean>() {
        @Override
        public VideoInfoBean createFromParcel(Parcel in) {
            return new VideoInfoBean(in);
        }

        @Override
        public VideoInfoBean[] newArray(int size) {
            return new VideoInfoBean[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString also accepts null, and readString returns it as null, so unset text fields come
     * back as null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(videoType);
        dest.writeString(videoName);
        dest.writeString(videoCover);
        dest.writeString(videoPath);
        dest.writeString(headPortrait);
        dest.writeString(nickName);
        dest.writeString(courseDesc);
        dest.writeString(courseType);
        dest.writeInt(realBrowse);
        dest.writeInt(realPoint);
        dest.writeInt(pointStatus);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public int getRealBrowse() {
        return realBrowse;
    }

    public void setRealBrowse(int realBrowse) {
        this.realBrowse = realBrowse;
    }

    public int getRealPoint() {
        return realPoint;
    }

    public void setRealPoint(int realPoint) {
        this.realPoint = realPoint;
    }

    public int getPointStatus() {
        return pointStatus;
    }

    public void setPointStatus(int pointStatus) {
        this.pointStatus = pointStatus;
    }
}
