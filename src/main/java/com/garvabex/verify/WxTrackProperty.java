/*
 * Holds the tracking fields sent by the captcha page and turns them into a map for
 * VerifyCallback.track.
 */
package com.garvabex.verify;

import java.util.HashMap;
import java.util.Map;

public class WxTrackProperty {
    public String element_name;
    public String block_name;
    public String status;
    public String page_name;
    public String CaptchaAppId;

    /**
     * Adds only non-null, non-empty fields, each keyed by its field name. If all five fields are
     * empty, the result is an empty map.
     */
    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        if (element_name != null && !element_name.isEmpty())
            map.put("element_name", element_name);
        if (block_name != null && !block_name.isEmpty())
            map.put("block_name", block_name);
        if (status != null && !status.isEmpty())
            map.put("status", status);
        if (page_name != null && !page_name.isEmpty())
            map.put("page_name", page_name);
        if (CaptchaAppId != null && !CaptchaAppId.isEmpty())
            map.put("CaptchaAppId", CaptchaAppId);

        return map;
    }
}
