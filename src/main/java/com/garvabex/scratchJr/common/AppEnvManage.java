/*
 * Eager singleton that reports the build type from BuildConfig.DEBUG. isDebug and isRelease always
 * return opposite values, both read from that flag on every call.
 */
package com.garvabex.scratchJr.common;

import com.garvabex.scratchJr.BuildConfig;

/**
 * 运行环境：debug / release，取自 BuildConfig
 */
public class AppEnvManage {

    private static final AppEnvManage INSTANCE = new AppEnvManage();

    private AppEnvManage() {
    }

    public static AppEnvManage with() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public boolean isRelease() {
        return !BuildConfig.DEBUG;
    }
}
