/*
 * Holds the one current user in memory, mirrors it to the local user table, and reports its id to
 * the crash reporter, the tracking kit and the push service. getUser loads the user lazily through
 * initUser. login, updateToken and updateUserStatus rewrite the stored row. loginOut resets to an
 * empty user and reports id -1. A user counts as logged in when its id is above zero.
 */
package com.garvabex.scratchJr.utils;

import android.text.TextUtils;

import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.push.PushManager;
import com.garvabex.scratchJr.db.DBHelper;
import com.garvabex.scratchJr.db.UserTable;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * @description 当前用户
 */
public class UserHelper {
    private UserTable userTable;
    private static volatile UserHelper INSTANCE;

    private UserHelper() {
    }

    public static UserHelper getInstance() {
        // Takes the lock on every call, so the instance is created once even when several threads
        // arrive first at the same time.
        synchronized (UserHelper.class) {
            if (INSTANCE == null) {
                INSTANCE = new UserHelper();
            }
        }
        return INSTANCE;
    }

    public void initUser() {
        userTable = DBHelper.getInstance().getUserTable().getUser();
        if (userTable == null) {
            userTable = new UserTable();
        } else {
            // A stored user still flagged as new is thrown away and the table cleared, so the app
            // stays logged out until login runs again.
            if (userTable.isNewUser()) {
                loginOut();
            }
        }
        bindUserId();
    }

    private void bindUserId() {
        CrashReport.setUserId(String.valueOf(userTable.getUserId()));
        HTDataTrackKit.getInstance().setUserId(userTable.getUserId());
        // Crash and tracking ids are set for any user, even an empty one; push binding happens
        // only for a logged-in id.
        if (isLogin()) {
            PushManager.getInstance().bindUser(String.valueOf(userTable.getUserId()));
        }
    }

    public boolean isLogin() {
        if (getUser() == null) {
            return false;
        }
        return userTable.getUserId() > 0;
    }

    public UserTable getUser() {
        if (userTable == null) {
            initUser();
        }
        return userTable;
    }

    public void login(UserTable userTable) {
        // Starting from loginOut gives a fresh UserTable. Any field the argument lacks (an id of
        // zero or less, an empty token or phone) keeps its default rather than the previous user's
        // value.
        loginOut();
        if (userTable.getUserId() > 0) {
            this.userTable.setUserId(userTable.getUserId());
        }
        if (!TextUtils.isEmpty(userTable.getToken())) {
            this.userTable.setToken(userTable.getToken());
        }

        if (!TextUtils.isEmpty(userTable.getPhoneNumber())) {
            this.userTable.setPhoneNumber(userTable.getPhoneNumber());
        }
        this.userTable.setNewUser(userTable.isNewUser());
        DBHelper.getInstance().getUserTable().inserts(this.userTable);
        bindUserId();
    }

    public void updateToken(String token) {
        // Expects userTable to be set already by initUser or getUser; unlike getUser, this method
        // does not load it.
        this.userTable.setToken(token);
        DBHelper.getInstance().getUserTable().inserts(this.userTable);
    }

    /**
     * 进入APP后更新用户状态 （老用户）
     */
    public void updateUserStatus() {
        this.userTable.setNewUser(false);
        DBHelper.getInstance().getUserTable().inserts(this.userTable);
    }

    public void loginOut() {
        userTable = new UserTable();
        DBHelper.getInstance().getUserTable().deleteAll();
        CrashReport.setUserId(String.valueOf(-1));
        HTDataTrackKit.getInstance().setUserId(-1);
        PushManager.getInstance().unbindUser();
    }
}
