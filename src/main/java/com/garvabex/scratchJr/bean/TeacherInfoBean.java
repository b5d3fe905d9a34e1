/*
 * Nickname and avatar URL of a class teacher. Both stay null until set or parsed, so display code
 * has to allow for a missing value.
 */
package com.garvabex.scratchJr.bean;

/**
 * 班级老师（1285）
 */
public class TeacherInfoBean {
    private String nickName;
    private String avatarUrl;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
