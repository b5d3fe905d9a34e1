/*
 * Wraps android.util.Log at five levels and prints only when DEBUGABLE is true. That flag is fixed
 * at class load from Config.SERVER_TYPE being 0; otherwise every call does nothing.
 */
package org.cocos2dx.javascript.utils;

import android.util.Log;

import org.cocos2dx.javascript.constants.Config;

/**
 * Logger utils of the log information
 */
public class Logger {
	/**
	 * Whether to log out information
	 */
	private static boolean DEBUGABLE = Config.SERVER_TYPE == 0;

	public static void v(String tag, String message) {
		if (DEBUGABLE) {
			Log.v(tag, message);
		}
	}

	public static void d(String tag, String message) {
		if (DEBUGABLE) {
			Log.d(tag, message);
		}
	}

	public static void i(String tag, String message) {
		if (DEBUGABLE) {
			Log.i(tag, message);
		}
	}

	public static void w(String tag, String message) {
		if (DEBUGABLE) {
			Log.w(tag, message);
		}
	}

	public static void e(String tag, String message) {
		if (DEBUGABLE) {
			Log.e(tag, message);
		}
	}
}
