/*
 * Reads the status bar and navigation bar heights in pixels from the platform's "android"
 * dimension resources. It returns 0 when a resource cannot be found.
 */
package com.pelreren.lib.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 系统栏尺寸
 */
public class Util {
	/** 状态栏高度（像素），取不到时为 0 */
	public static int getStatusHeight(Context context) {
		return getSystemDimen(context, "status_bar_height");
	}

	/** 导航栏高度（像素）；系统不显示导航栏（有实体键）时为 0 */
	public static int getNavigationBarHeight(Context context) {
		Resources res = context.getResources();
		int showId = res.getIdentifier("config_showNavigationBar", "bool", "android");
		// If the system flag is found and is false, no on-screen navigation bar is shown, so 0 is
		// returned. If the flag does not exist, the code falls through to the dimension lookup.
		if (showId > 0 && !res.getBoolean(showId)) {
			return 0;
		}
		return getSystemDimen(context, "navigation_bar_height");
	}

	private static int getSystemDimen(Context context, String name) {
		Resources res = context.getResources();
		int id = res.getIdentifier(name, "dimen", "android");
		// getIdentifier returns 0 for a name that does not exist, so only a positive id is
		// resolved.
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}
}
