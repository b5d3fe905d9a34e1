/*
 * Carries no fields; receivers act on its type alone.
 */
package com.garvabex.scratchJr.mvp.view.course;

/**
 * 登出事件
 */
public class LoginoutEvent {

    public LoginoutEvent() {
    }
}
