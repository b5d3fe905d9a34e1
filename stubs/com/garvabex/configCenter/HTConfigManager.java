/*
 * Stand-in for the company config centre SDK (com.garvabex.configCenter, not served): initConfigCenter keeps the
 * settings, enablePullRemote fetches the config groups once, off the main thread, from the backend's config endpoint
 * <app.server>/config-center/v1/configs (envelope {errcode, errmsg, data: {group: {key: value}}}), and
 * getRealConfig answers a stored value (String, Boolean or Number) or the given default while none is known.
 */
package com.garvabex.configCenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HTConfigManager {

    private static final String TAG = "HTConfigManager";
    private static volatile HTConfigManager INSTANCE;

    private final Map<String, Map<String, Object>> groups = new ConcurrentHashMap<>();
    private SDKConfig config;

    private HTConfigManager() {
    }

    public static HTConfigManager getInstance() {
        if (INSTANCE == null) {
            synchronized (HTConfigManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HTConfigManager();
                }
            }
        }
        return INSTANCE;
    }

    public static void initConfigCenter(Context context, SDKConfig config) {
        getInstance().config = config;
    }

    /** Fetches the config groups from the server in the background. */
    public void enablePullRemote() {
        String server = System.getProperty("app.server", "");
        if (server.isEmpty()) {
            return;
        }
        Thread thread = new Thread(() -> pull(server + "/config-center/v1/configs"), "config-center");
        thread.setDaemon(true);
        thread.start();
    }

    private void pull(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url + "?appId=" + (config == null ? "" : config.getAppId()))
                    .openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                JsonObject envelope = JsonParser.parseReader(reader).getAsJsonObject();
                if (envelope.get("errcode").getAsInt() != 0 || !envelope.get("data").isJsonObject()) {
                    return;
                }
                for (Map.Entry<String, JsonElement> group : envelope.getAsJsonObject("data").entrySet()) {
                    if (!group.getValue().isJsonObject()) {
                        continue;
                    }
                    Map<String, Object> values = new ConcurrentHashMap<>();
                    for (Map.Entry<String, JsonElement> e : group.getValue().getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            values.put(e.getKey(), toValue(e.getValue().getAsJsonPrimitive()));
                        }
                    }
                    groups.put(group.getKey(), values);
                }
            }
        } catch (Exception e) {
            if (config != null && config.isDebugMode()) {
                Log.w(TAG, "pull failed: " + e);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static Object toValue(JsonPrimitive p) {
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) return p.getAsNumber();
        return p.getAsString();
    }

    /** The value of key in group, or def when the server gave none (yet). */
    public Object getRealConfig(String group, String key, Object def) {
        Map<String, Object> values = groups.get(group);
        Object value = values == null ? null : values.get(key);
        return value == null ? def : value;
    }
}
