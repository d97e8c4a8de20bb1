package com.pelreren.lib.view.ultraPullToRefresh;

import android.view.View;
import android.view.ViewGroup;

/**
 * What a {@link PtrFrameLayout} asks and tells its owner: whether a pull may start (by default,
 * when the content cannot scroll further that way) and that a refresh or a load-more has begun.
 * The owner calls {@link PtrFrameLayout#refreshComplete()} when its data is in.
 */
public abstract class PtrDefaultHandler2 {

	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return !canScrollVertically(content, -1);
	}

	public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
		return !canScrollVertically(content, 1);
	}

	public abstract void onRefreshBegin(PtrFrameLayout frame);

	public abstract void onLoadMoreBegin(PtrFrameLayout frame);

	/**
	 * Whether the view, or a shown view inside it, can scroll further up (direction -1) or down (1).
	 */
	private static boolean canScrollVertically(View view, int direction) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view.canScrollVertically(direction)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (canScrollVertically(group.getChildAt(i), direction)) {
					return true;
				}
			}
		}
		return false;
	}
}
