/*
 * Shows or hides the soft keyboard through InputMethodManager. Showing first focuses the target
 * view; hiding uses the window token of the focused view or, if nothing has focus, of the window's
 * root view.
 */
package com.pelreren.lib.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘显示与隐藏
 */
public class KeyboardUtil {
	/** 让 view 取得焦点并弹出软键盘 */
	public static void showInputMethod(Context context, View view) {
		if (view == null) {
			return;
		}
		// The keyboard attaches to the focused view, so focus is requested before showSoftInput.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** 隐藏当前页面的软键盘 */
	public static void HideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			// With nothing focused, the decor view still supplies the window token that
			// hideSoftInputFromWindow needs.
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
