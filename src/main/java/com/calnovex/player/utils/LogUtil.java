/*
 * Thin wrappers over Android debug logging that use a fixed default tag when the caller gives
 * none.
 */
package com.calnovex.player.utils;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "CalnoVex";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
