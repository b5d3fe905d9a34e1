package com.garvabex.push;

/**
 * The custom content of a push notification that started the app, read from its JSON with
 * Gson (AppPresenter.checkPushContent). No caller reads a field of it yet.
 */
public class PushContentBean {
}
