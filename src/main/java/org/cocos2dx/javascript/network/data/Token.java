/*
 * Holds one token string behind a plain getter and setter.
 */
package org.cocos2dx.javascript.network.data;

public class Token {

    private String mToken;

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }
}
