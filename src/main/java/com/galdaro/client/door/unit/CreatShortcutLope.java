/*
 * Asks the launcher to pin a home-screen shortcut that opens one of this app's own activities,
 * using the support library's shortcut compat classes.
 */
package com.galdaro.client.door.unit;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

/**
 * 在桌面创建打开本应用某个页面的快捷方式（如“一键开门”）
 */
public class CreatShortcutLope {

	/**
	 * @param name      快捷方式名称，也作为它的 id
	 * @param className 打开的页面（本应用的 Activity 全类名）
	 * @param context   上下文
	 * @param iconRes   图标
	 * @return 桌面支持且已发出创建请求时为 true
	 */
	public static boolean createShortCut(String name, String className, Context context, int iconRes) {
		// Without launcher support nothing is requested and the caller gets false.
		if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName(context.getPackageName(), className);
		// NEW_TASK allows starting from a non-activity context. CLEAR_TASK makes the page open as
		// the only screen of a fresh task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, name)
				.setShortLabel(name)
				.setIcon(IconCompat.createWithResource(context, iconRes))
				.setIntent(intent)
				.build();
		// With a null callback the app is not told whether the user accepts, so true only means
		// the request was sent.
		return ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
	}
}
