/*
 * Identifies the vendor ROM by testing in a fixed order: a MIUI system property, then an EMUI one,
 * then the word flyme in the build display string, else other. getProperty reads system properties
 * through reflection and turns any failure into an empty string, so a missing property and an
 * unreadable one both count as absent.
 */
package com.pelreren.lib.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 判断手机系统（定制 ROM）
 */
public class AndroidRomUtil {
	private static final String SYS_MIUI = "sys_miui";
	private static final String SYS_EMUI = "sys_emui";
	private static final String SYS_FLYME = "sys_flyme";
	private static final String SYS_OTHER = "sys_other";

	/** 返回 sys_miui、sys_emui、sys_flyme 或 sys_other */
	public static String getSystem() {
		// A device that passes more than one test is reported as the first match.
		if (!TextUtils.isEmpty(getProperty("ro.miui.ui.version.name"))) {
			return SYS_MIUI;
		}
		if (!TextUtils.isEmpty(getProperty("ro.build.version.emui"))) {
			return SYS_EMUI;
		}
		// toLowerCase makes the flyme check case-insensitive.
		if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
			return SYS_FLYME;
		}
		return SYS_OTHER;
	}

	/** 读系统属性，读不到返回 "" */
	private static String getProperty(String key) {
		try {
			// SystemProperties is not in the public SDK, so it is reached by reflection; the
			// two-argument get returns the given default, here empty, when the key is unset.
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Method get = clazz.getMethod("get", String.class, String.class);
			return (String) get.invoke(null, key, "");
		} catch (Exception e) {
			return "";
		}
	}
}
