/*
 * Parcelable arguments for the IDE. The object is built with a type, filled through setters, and
 * passed by launchIDE as the ideInfo extra. The fields are read in the order they are written:
 * type, sjrfrom, sjrId, sjrName, url, homeworkJson. Changing one side alone shifts every later
 * field. Strings that are never set travel as null and numbers as 0.
 */
package org.cocos2dx.javascript;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打开编程IDE的参数
 * type: free 新建/我的作品, free_template 模板, free_class 课堂作品
 * sjrfrom: 0 本地作品(sjrName), 1 线上作品(url 或 homeworkJson)
 */
public class IDEInfo implements Parcelable {
    private String type;
    private int sjrfrom;
    private long sjrId;
    private String sjrName;
    private String url;
    private String homeworkJson;

    /**
     * type is the only value the constructor requires; it has no setter, so it cannot change
     * afterwards.
     */
    public IDEInfo(String type) {
        this.type = type;
    }

    protected IDEInfo(Parcel in) {
        type = in.readString();
        sjrfrom = in.readInt();
        // sjrId is a long, so it must be read with readLong to match writeLong; reading it as an
        // int would misread every field after it.
        sjrId = in.readLong();
        sjrName = in.readString();
        url = in.readString();
        homeworkJson = in.readString();
    }

    public void setSjrfrom(int sjrfrom) {
        this.sjrfrom = sjrfrom;
    }

    public void setSjrId(long sjrId) {
        this.sjrId = sjrId;
    }

    public void setSjrName(String sjrName) {
        this.sjrName = sjrName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHomeworkJson(String homeworkJson) {
        this.homeworkJson = homeworkJson;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeInt(sjrfrom);
        dest.writeLong(sjrId);
        dest.writeString(sjrName);
        dest.writeString(url);
        dest.writeString(homeworkJson);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IDEInfo> CREATOR = new Creator<IDEInfo>() {
        @Override
        public IDEInfo createFromParcel(Parcel in) {
            return new IDEInfo(in);
        }

        @Override
        public IDEInfo[] newArray(int size) {
            return new IDEInfo[size];
        }
    };
}
