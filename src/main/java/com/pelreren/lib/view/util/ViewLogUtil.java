/*
 * Passes errors from the view classes to the library's LogUtil.
 */
package com.pelreren.lib.view.util;

import com.pelreren.lib.util.LogUtil;

/**
 * 控件内部的日志
 */
public class ViewLogUtil {
	public static void e(Throwable e) {
		LogUtil.e(e);
	}
}
