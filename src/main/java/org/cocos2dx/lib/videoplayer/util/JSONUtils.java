/*
 * Parses a JSON string with Gson into an object of the given reflective Type, returning null
 * instead of throwing when parsing fails.
 */
package org.cocos2dx.lib.videoplayer.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JSONUtils {

    public static <T> T fromJson(String json, Type typeOfSrc) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        T object = null;
        try {
            object = gson.fromJson(json, typeOfSrc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

}
