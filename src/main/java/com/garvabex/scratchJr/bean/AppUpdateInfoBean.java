/*
 * Carries app update settings as strings: an update type, the newest version, a begin and end
 * version range, config text and a download address.
 */
package com.garvabex.scratchJr.bean;

import android.text.TextUtils;

public class AppUpdateInfoBean {
    private String updateType;
    private String newestVersion;
    private String configContent;
    private String beginVersion;
    private String endVersion;
    private String urlContent;

    public String getUrlContent() {
        return TextUtils.isEmpty(this.urlContent) ? "" : "https:" + this.urlContent;
    }

    /**
     * Stores the raw value; the scheme is added only when it is read.
     */
    public void setUrlContent(String urlContent) {
        this.urlContent = urlContent;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public String getNewestVersion() {
        return newestVersion;
    }

    public void setNewestVersion(String newestVersion) {
        this.newestVersion = newestVersion;
    }

    public String getConfigContent() {
        return configContent;
    }

    public void setConfigContent(String configContent) {
        this.configContent = configContent;
    }

    public String getBeginVersion() {
        return beginVersion;
    }

    public void setBeginVersion(String beginVersion) {
        this.beginVersion = beginVersion;
    }

    public String getEndVersion() {
        return endVersion;
    }

    public void setEndVersion(String endVersion) {
        this.endVersion = endVersion;
    }
}
