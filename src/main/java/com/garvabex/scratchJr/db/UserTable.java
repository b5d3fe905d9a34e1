/*
 * Room entity for the signed-in user: user id, token, phone number and new-user flag, read and
 * written through plain getters and setters.
 */
package com.garvabex.scratchJr.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * 当前登录用户；每个userId只保留一行（REPLACE 时替换同一用户的旧行）
 */
@Entity(tableName = "user", indices = {@Index(value = {"userId"}, unique = true)})
public class UserTable {

    // Room fills this in when it is 0 on insert; the one-row-per-user rule comes from the unique
    // userId index, not from this key.
    @PrimaryKey(autoGenerate = true)
    private int id;

    private int userId;

    private String token;

    private String phoneNumber;

    // Stored under the column isNewUser, while the Java field and its accessors use newUser.
    @ColumnInfo(name = "isNewUser")
    private boolean newUser;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }
}
