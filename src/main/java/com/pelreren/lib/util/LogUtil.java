/*
 * Thin wrappers over android.util.Log that use one shared tag unless the caller passes its own.
 */
package com.pelreren.lib.util;

import android.util.Log;

/**
 * 日志工具，统一标签
 */
public class LogUtil {
	private static final String TAG = "pelreren";

	public static void v(String msg) {
		// String.valueOf turns a null message into the text "null", because Log rejects a null
		// message.
		Log.v(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	/** 带调用方自己的标签 */
	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	/** 带调用方自己的标签 */
	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(Throwable e) {
		// Passing the throwable as the third argument also logs its stack trace.
		Log.e(TAG, String.valueOf(e), e);
	}
}
