package com.garvabex.webFactory.dsbridge.helper;

import android.webkit.JavascriptInterface;

import com.garvabex.webFactory.dsbridge.OnReturnValue;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * The bridge's own methods, registered under the namespace "_dsb": the page asks whether a
 * method exists, starts its bridge, closes itself, turns the blocking of its dialogs off and
 * returns values for calls from native code.
 */
public class DSJsInterface {
    private final Map<Integer, OnReturnValue> handlerMap;
    private final Map<String, Object> nsObjects;

    public DSJsInterface(Map<Integer, OnReturnValue> handlerMap, Map<String, Object> nsObjects) {
        this.handlerMap = handlerMap;
        this.nsObjects = nsObjects;
    }

    /**
     * @param args {"name": "namespace.method", "type": "all" | "syn" | "asyn"}
     */
    @JavascriptInterface
    public boolean hasNativeMethod(Object args) {
        if (!(args instanceof JSONObject)) return false;
        String[] ns = DefaultJSInterface.parseNamespace(((JSONObject) args).optString("name"));
        Method method = DefaultJSInterface.findMethod(nsObjects.get(ns[0]), ns[1]);
        if (method == null) return false;
        String type = ((JSONObject) args).optString("type", "all");
        boolean async = method.getParameterTypes().length == 2;
        return "all".equals(type) || ("asyn".equals(type) == async);
    }

    @JavascriptInterface
    public void closePage(Object args) {
        DSBridgeHelper.getInstance().closePage();
    }

    @JavascriptInterface
    public void disableJavascriptDialogBlock(Object args) {
        boolean disable = !(args instanceof JSONObject) || ((JSONObject) args).optBoolean("disable", true);
        DSBridgeHelper.getInstance().alertBoxBlock(!disable);
    }

    @JavascriptInterface
    public void dsinit(Object args) {
        DSBridgeHelper.getInstance().dispatchStartupQueue();
    }

    /**
     * @param args {"id": call id, "data": value, "complete": whether no more values follow}
     */
    @JavascriptInterface
    public void returnValue(Object args) {
        if (!(args instanceof JSONObject)) return;
        JSONObject json = (JSONObject) args;
        int id = json.optInt("id");
        OnReturnValue handler = handlerMap.get(id);
        if (handler == null) return;
        Object data = json.opt("data");
        handler.onValue(data == JSONObject.NULL ? null : data);
        if (json.optBoolean("complete", true)) {
            handlerMap.remove(id);
        }
    }
}
