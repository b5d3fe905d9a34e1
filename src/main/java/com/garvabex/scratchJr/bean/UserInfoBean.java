/*
 * Child profile: the account id and nickname, plus the child's nickname, gender and birthday.
 * Every field starts at null or 0 and is changed only through the matching setter.
 */
package com.garvabex.scratchJr.bean;

/**
 * 孩子资料（770）
 */
public class UserInfoBean {
    private int id;
    private String nickname;
    private String childNickname;
    /**
     * Gender is stored as an int code. This class defines no meaning for the values, so 0 is both
     * the default and possibly a valid code.
     */
    private int childGender;
    /**
     * Birthday is stored as a long. Nothing here fixes its unit, so convert it using the sender's
     * convention.
     */
    private long childBirthday;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getChildNickname() {
        return childNickname;
    }

    public void setChildNickname(String childNickname) {
        this.childNickname = childNickname;
    }

    public int getChildGender() {
        return childGender;
    }

    public void setChildGender(int childGender) {
        this.childGender = childGender;
    }

    public long getChildBirthday() {
        return childBirthday;
    }

    public void setChildBirthday(long childBirthday) {
        this.childBirthday = childBirthday;
    }
}
