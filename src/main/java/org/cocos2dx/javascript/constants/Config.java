/*
 * Build settings of the engine module. SERVER_TYPE 0 is the debug build (Logger prints, RetrofitUtil
 * logs bodies); this follows the app's BuildConfig.DEBUG.
 */
package org.cocos2dx.javascript.constants;

import com.garvabex.scratchJr.BuildConfig;

public class Config {
    public static final int SERVER_TYPE = BuildConfig.DEBUG ? 0 : 1;
}
