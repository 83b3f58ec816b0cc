/*
 * Writes a debug-level log message under the fixed tag GHT.
 */
package com.zalvivan.ght.util;

import android.util.Log;

/**
 * @调试日志
 */
public class GHTUtil {
	private static final String TAG = "GHT";

	public static void Debug(String msg) {
		Log.d(TAG, msg);
	}
}
