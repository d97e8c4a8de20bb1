/*
 * Colours the areas behind the status bar and the navigation bar when the window draws under them.
 * It adds two plain views to the window's decor view, one pinned to the top at status-bar height
 * and one pinned to the bottom at navigation-bar height. Both start hidden. Callers switch each
 * one on and give it a colour resource. Both heights are read from Util once, in the constructor.
 */
package com.pelreren.lib.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏/导航栏下的着色：在窗口顶部和底部各放一块与系统栏同高的色块
 */
public class SystemBarTintManager {
	private final Activity activity;
	private final View statusBarTintView;
	private final View navigationBarTintView;

	public SystemBarTintManager(Activity activity) {
		this.activity = activity;
		// The decor view is cast to ViewGroup so the tint views can be added to it. The
		// FrameLayout params with gravity assume it lays out its children like a FrameLayout.
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

		statusBarTintView = new View(activity);
		// The height is fixed at construction time. If Util reports 0, the tint view has no
		// visible height.
		FrameLayout.LayoutParams statusParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, Util.getStatusHeight(activity));
		statusParams.gravity = Gravity.TOP;
		statusBarTintView.setLayoutParams(statusParams);
		// The views stay GONE until the matching set...Enabled(true) call, so creating a manager
		// changes nothing on screen by itself.
		statusBarTintView.setVisibility(View.GONE);
		decorView.addView(statusBarTintView);

		navigationBarTintView = new View(activity);
		FrameLayout.LayoutParams navigationParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, Util.getNavigationBarHeight(activity));
		navigationParams.gravity = Gravity.BOTTOM;
		navigationBarTintView.setLayoutParams(navigationParams);
		navigationBarTintView.setVisibility(View.GONE);
		decorView.addView(navigationBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		navigationBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/** @param res 颜色资源 id；0 表示透明 */
	public void setStatusBarTintResource(int res) {
		statusBarTintView.setBackgroundColor(colorOf(res));
	}

	/** @param res 颜色资源 id；0 表示透明 */
	public void setNavigationBarTintResource(int res) {
		navigationBarTintView.setBackgroundColor(colorOf(res));
	}

	/**
	 * A resource id of 0 is never valid, so it is used here to mean transparent and not looked up.
	 */
	private int colorOf(int res) {
		return res == 0 ? Color.TRANSPARENT : activity.getResources().getColor(res);
	}
}
