/*
 * Stand-in for the company config centre SDK's settings (com.garvabex.configCenter, not served; see HTConfigManager):
 * holds the app id and the debug switch that LauncherActivity sets.
 */
package com.garvabex.configCenter;

public class SDKConfig {

    private final String appId;
    private boolean debugMode;

    public SDKConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
