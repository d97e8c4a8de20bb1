/*
 * Converts dp to pixels by delegating to DisplayUtil.dip2px, with no logic of its own.
 */
package com.pelreren.lib.util;

import android.content.Context;

import com.pelreren.lib.view.util.DisplayUtil;

/**
 * dp 与像素的换算
 */
public class DensityUtil {
	public static int dip2px(Context context, float dpValue) {
		return DisplayUtil.dip2px(context, dpValue);
	}
}
