/*
 * Converts maps and Java objects to org.json objects by serializing them with Gson and parsing the
 * result again. It also merges two JSON objects by splicing their text, with mergeJSONObject as
 * the parsed wrapper around mergeJSON.
 */
package com.garvabex.data_track.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    /**
     * map convert to JSONObject
     */
    public static JSONObject mapToJson(Map<String, Object> map) {
        // Null or empty maps give null rather than an empty object.
        if (map == null || map.size() < 1) {
            return null;
        }
        try {
            String json = new Gson().toJson(map);
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * merge JSON
     */
    public static String mergeJSON(String destinationJsonStr, String sourceJsonStr) {
        String merged2;
        if (TextUtils.isEmpty(destinationJsonStr)) {
            return sourceJsonStr;
        }
        if (TextUtils.isEmpty(sourceJsonStr)) {
            return destinationJsonStr;
        }
        if (destinationJsonStr.replaceAll("\\s", "").equals("{}")) {
            return sourceJsonStr;
        }
        if (sourceJsonStr.replaceAll("\\s", "").equals("{}")) {
            return destinationJsonStr;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(destinationJsonStr);
        // Assumes both strings are objects with braces at their ends, as JSONObject.toString()
        // produces. {"a":1} and {"b":2} first become {"a":1,{"b":2}, then the source's opening
        // brace is deleted, giving {"a":1,"b":2}.
        builder.deleteCharAt(builder.length() - 1).append(",").append(sourceJsonStr);
        // the source keeps its closing brace, only its opening brace is removed
        merged2 = builder.deleteCharAt(builder.length() - sourceJsonStr.length()).toString();
        return merged2;
    }

    /**
     * merge jsonObject
     */
    public static JSONObject mergeJSONObject(JSONObject destination, JSONObject source) {
        // When the other side is null or empty, one side is returned as is, so the result can be
        // the caller's own object.
        if (destination == null || destination.length() < 1) {
            return source;
        }
        if (source == null || source.length() < 1) {
            return destination;
        }
        try {
            String mergedJSON = mergeJSON(destination.toString(), source.toString());
            destination = new JSONObject(mergedJSON);
        } catch (JSONException e) {
            e.printStackTrace();
            // If the spliced text fails to parse, an empty object is returned and the caller's
            // destination is left unchanged.
            destination = new JSONObject();
        }

        return destination;
    }

    /**
     * java object to JSONObject
     */
    public static JSONObject objectToJson(Object object) {
        if (object == null) {
            return null;
        }
        JSONObject jsonObject;
        try {
            String json = new Gson().toJson(object);
            // Objects that Gson serializes to something other than a JSON object, such as a string
            // or a list, fail here and give null.
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }
}
