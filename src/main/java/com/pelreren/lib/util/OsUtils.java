/*
 * Finds the process name for a pid by scanning the running app processes. On Android 9 and later
 * it falls back to Application.getProcessName, but only for the calling process itself.
 */
package com.pelreren.lib.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.List;

/**
 * 进程相关
 */
public class OsUtils {
	/**
	 * 进程号 pid 的进程名；主进程的进程名就是包名。找不到时返回 null
	 */
	public static String getProcessName(Context context, int pid) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Both the service and the process list can be null, so each is checked before use.
		if (am != null) {
			List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
			if (processes != null) {
				for (ActivityManager.RunningAppProcessInfo info : processes) {
					if (info.pid == pid) {
						return info.processName;
					}
				}
			}
		}
		// Application.getProcessName exists only from API 28 and only describes the current
		// process, hence both conditions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && pid == android.os.Process.myPid()) {
			return Application.getProcessName();
		}
		return null;
	}
}
