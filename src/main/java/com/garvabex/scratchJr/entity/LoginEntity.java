/*
 * Holds a login response: the token, a new-user flag and two user blocks, of which getUserInfo
 * picks one by the kind of login.
 */
package com.garvabex.scratchJr.entity;

/**
 * 登录结果：验证码登录(769)的用户信息在 userInfo，密码登录(772)的在 user
 */
public class LoginEntity {
    private String token;
    private boolean newUser;
    private UserInfo userInfo;
    private UserInfo user;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    /**
     * Returns user for password login and userInfo otherwise, with no fallback to the other block,
     * so a block missing for that kind yields null.
     */
    public UserInfo getUserInfo(boolean isPwdLogin) {
        return isPwdLogin ? user : userInfo;
    }

    /**
     * Nested user block with a numeric id and a phone number.
     */
    public static class UserInfo {
        private int id;
        private String phoneNumber;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }
}
