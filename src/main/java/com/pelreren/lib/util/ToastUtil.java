/*
 * Shows a short toast centred on the screen. Both methods do the same thing.
 */
package com.pelreren.lib.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 屏幕中间显示的提示
 */
public class ToastUtil {
	/** 屏幕中间的短提示 */
	public static void showCustomToastToCenter(Context context, String msg) {
		showToastToCenter(context, msg);
	}

	/** 屏幕中间的短提示 */
	public static void showToastToCenter(Context context, String msg) {
		// The application context keeps the toast from holding on to the calling activity or other
		// short-lived context.
		Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
