/*
 * Course fields that travel in the Intent as a Parcelable. The Parcel constructor must read the
 * fields in the same order writeToParcel writes them (id, avatar, name, level, locked), because a
 * Parcel holds no field names. The fields have no getters; Gson in getLaunchInfo reads them by
 * reflection.
 */
package org.cocos2dx.javascript;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 传给cocos的课程信息
 */
public class CourseInfo implements Parcelable {
    private int id;
    private String avatar;
    private String name;
    private int level;
    private boolean locked;

    public CourseInfo() {
    }

    protected CourseInfo(Parcel in) {
        id = in.readInt();
        avatar = in.readString();
        name = in.readString();
        level = in.readInt();
        // The boolean travels as one byte: 1 for true, 0 for false.
        locked = in.readByte() != 0;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(avatar);
        dest.writeString(name);
        dest.writeInt(level);
        dest.writeByte((byte) (locked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * getParcelableExtra rebuilds the object through this public static field named CREATOR.
     */
    public static final Creator<CourseInfo> CREATOR = new Creator<CourseInfo>() {
        @Override
        public CourseInfo createFromParcel(Parcel in) {
            return new CourseInfo(in);
        }

        @Override
        public CourseInfo[] newArray(int size) {
            return new CourseInfo[size];
        }
    };
}
