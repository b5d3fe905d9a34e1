/*
 * User fields that travel in the Intent as a Parcelable. They are written and read in the same
 * order: debug as one byte, then userId and token. The engine receives them as the userInfo entry
 * of getLaunchInfo's JSON.
 */
package org.cocos2dx.javascript;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 传给cocos的用户信息
 */
public class UserInfo implements Parcelable {
    private boolean debug;
    private int userId;
    private String token;

    /**
     * debug is fixed at construction; userId and token are set afterwards.
     */
    public UserInfo(boolean debug) {
        this.debug = debug;
    }

    protected UserInfo(Parcel in) {
        // A nonzero byte means true, matching the 1 that writeToParcel writes for true.
        debug = in.readByte() != 0;
        userId = in.readInt();
        token = in.readString();
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (debug ? 1 : 0));
        dest.writeInt(userId);
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
