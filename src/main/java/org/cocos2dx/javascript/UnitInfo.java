/*
 * Unit fields that travel in the Intent as a Parcelable and reach the engine through
 * getLaunchInfo's JSON. The Parcel constructor and writeToParcel handle the eleven fields in the
 * same order, so any added field must go into both at the same position. Unset strings travel as
 * null and numbers as 0.
 */
package org.cocos2dx.javascript;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 传给cocos的单元信息
 */
public class UnitInfo implements Parcelable {
    private int id;
    private int classId;
    private String name;
    private String avatar;
    private String description;
    private boolean locked;
    private String lockedDesc;
    private int completeChapter;
    private int totalChapter;
    private int unitSequence;
    private long openTime;

    /**
     * The empty constructor lets callers fill the object through the setters; any field left unset
     * keeps its default.
     */
    public UnitInfo() {
    }

    protected UnitInfo(Parcel in) {
        id = in.readInt();
        classId = in.readInt();
        name = in.readString();
        avatar = in.readString();
        description = in.readString();
        // locked is stored as a single byte, 1 or 0, in the sixth position.
        locked = in.readByte() != 0;
        lockedDesc = in.readString();
        completeChapter = in.readInt();
        totalChapter = in.readInt();
        unitSequence = in.readInt();
        // openTime is the only long and comes last, read with readLong to match the final
        // writeLong.
        openTime = in.readLong();
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setLockedDesc(String lockedDesc) {
        this.lockedDesc = lockedDesc;
    }

    public void setCompleteChapter(int completeChapter) {
        this.completeChapter = completeChapter;
    }

    public void setTotalChapter(int totalChapter) {
        this.totalChapter = totalChapter;
    }

    public void setUnitSequence(int unitSequence) {
        this.unitSequence = unitSequence;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads.
        dest.writeInt(id);
        dest.writeInt(classId);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(description);
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeString(lockedDesc);
        dest.writeInt(completeChapter);
        dest.writeInt(totalChapter);
        dest.writeInt(unitSequence);
        dest.writeLong(openTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Intent rebuilds the object from the extra through CREATOR when the activity reads
     * unitInfo.
     */
    public static final Creator<UnitInfo> CREATOR = new Creator<UnitInfo>() {
        @Override
        public UnitInfo createFromParcel(Parcel in) {
            return new UnitInfo(in);
        }

        @Override
        public UnitInfo[] newArray(int size) {
            return new UnitInfo[size];
        }
    };
}
