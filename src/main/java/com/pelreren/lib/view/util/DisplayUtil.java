/*
 * Converts dp and sp to pixels with the display's scale factors, and reads the screen width.
 */
package com.pelreren.lib.view.util;

import android.content.Context;

/**
 * dp、sp 与像素的换算，屏幕宽度
 */
public class DisplayUtil {
	/** dp 转像素，四舍五入 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds non-negative results: 3 dp at density 1.5 is 4.5,
		// which gives 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/** sp 转像素，四舍五入 */
	public static int sp2px(Context context, float spValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/** 屏幕宽度（像素） */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
