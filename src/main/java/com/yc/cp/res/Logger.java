/*
 * Writes debug messages to Android's log under the SDK's configured log tag.
 */
package com.yc.cp.res;

import android.util.Log;

public class Logger {
	public static void log(String message) {
		Log.d(Config.LOG_TAG, message);
	}

	public static void log(String title, String message) {
		Log.d(Config.LOG_TAG, title + " " + message);
	}
}
