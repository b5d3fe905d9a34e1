package com.garvabex.webFactory.dsbridge.helper;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.garvabex.webFactory.dsbridge.CompletionHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * The "_dsbridge" object of a page. The page calls call("namespace.method", args), where args
 * is the JSON {"data": argument, "_dscbstub": name of its callback}. The method is looked up in
 * the object registered under the namespace ("" when none) and must be a
 * {@link JavascriptInterface} method taking (Object) or, when it answers later, (Object,
 * CompletionHandler). call returns the JSON {"code": 0 or -1, "data": the synchronous result};
 * a later answer is evaluated in the page as callback(data).
 */
public class DefaultJSInterface {
    private final Map<String, Object> nsObjects;
    private DSBridgeCallback callback;

    public DefaultJSInterface(Map<String, Object> nsObjects) {
        this.nsObjects = nsObjects;
    }

    public void setCallback(DSBridgeCallback callback) {
        this.callback = callback;
    }

    /**
     * @return the method of the object under namespace, async (Object, CompletionHandler) before
     * sync (Object), or null when there is none
     */
    static Method findMethod(Object target, String name) {
        if (target == null) return null;
        Method method;
        try {
            method = target.getClass().getMethod(name, Object.class, CompletionHandler.class);
        } catch (NoSuchMethodException e) {
            try {
                method = target.getClass().getMethod(name, Object.class);
            } catch (NoSuchMethodException e1) {
                return null;
            }
        }
        return method.isAnnotationPresent(JavascriptInterface.class) ? method : null;
    }

    /**
     * @return {namespace, method} of "namespace.method"
     */
    static String[] parseNamespace(String method) {
        int dot = method.lastIndexOf('.');
        return dot < 0 ? new String[]{"", method}
                : new String[]{method.substring(0, dot), method.substring(dot + 1)};
    }

    @JavascriptInterface
    public String call(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            String[] ns = parseNamespace(methodName == null ? "" : methodName);
            Method method = findMethod(nsObjects.get(ns[0]), ns[1]);
            if (method == null) {
                Log.e(DSBridgeHelper.TAG, "no JavaScript method " + methodName);
                return ret.toString();
            }
            Object arg = null;
            String stub = null;
            if (argStr != null && !argStr.isEmpty()) {
                JSONObject args = new JSONObject(argStr);
                stub = args.optString("_dscbstub", null);
                arg = args.opt("data");
                if (arg == JSONObject.NULL) arg = null;
            }
            Object target = nsObjects.get(ns[0]);
            if (method.getParameterTypes().length == 2) {
                method.invoke(target, arg, new Completion(stub));
                ret.put("code", 0);
            } else {
                Object value = method.invoke(target, arg);
                ret.put("code", 0);
                ret.put("data", JSONObject.wrap(value));
            }
        } catch (Exception e) {
            Log.e(DSBridgeHelper.TAG, "call " + methodName + " failed", e);
        }
        return ret.toString();
    }

    private class Completion implements CompletionHandler<Object> {
        private final String stub;

        Completion(String stub) {
            this.stub = stub;
        }

        @Override
        public void complete(Object retValue) {
            answer(retValue, true);
        }

        @Override
        public void complete() {
            answer(null, true);
        }

        @Override
        public void setProgressData(Object value) {
            answer(value, false);
        }

        private void answer(Object value, boolean last) {
            if (stub == null || callback == null) return;
            JSONObject reply = new JSONObject();
            try {
                reply.put("code", 0);
                reply.put("data", value == null ? JSONObject.NULL : JSONObject.wrap(value));
            } catch (JSONException e) {
                return;
            }
            String script = "try{" + stub + "(" + reply + ".data);" + (last ? "delete window." + stub + ";" : "")
                    + "}catch(e){}";
            callback.evaluateJS(script);
        }
    }
}
