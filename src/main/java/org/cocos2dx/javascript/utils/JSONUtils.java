package org.cocos2dx.javascript.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JSONUtils {

    private final static String TAG = "JSONUtils";

    public static <T> T fromJson(String bloom, Type bloomUtils) {
        if (!StrUtil.isEmpty(bloom)) {
            Gson gson = new GsonBuilder().serializeNulls().create();
            try {
                T t = gson.fromJson(bloom, bloomUtils);
                return t;
            } catch (Exception e) {
                Logger.e(TAG, bloom + " cannot translate to " + bloomUtils.toString() + " object!");
            }
        }
        return null;
    }

    /**
     * Serializes the object to json, or returns null for a null object.
     */
    public static String requestObjectBean(Object obj) {
        if (obj == null) {
            return null;
        }
        Gson gson = new Gson();
        String param = gson.toJson(obj);
        return param;
    }

    /**
     * Parses a json string into an object of the given class.
     * @return null if the string is empty or cannot be parsed
     */
    public static <T> T parserJsonStringToObject(String jsonObject, Class<T> bean) throws JsonSyntaxException {
        if (jsonObject == null || "".equals(jsonObject)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            Object obj = gson.fromJson(jsonObject, bean);
            return (T) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
