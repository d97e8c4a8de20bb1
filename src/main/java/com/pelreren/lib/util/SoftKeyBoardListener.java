/*
 * Reports the soft keyboard opening or closing by watching the window's visible height on each
 * global layout pass. The first pass only records a baseline. After that, a drop of more than
 * MIN_KEYBOARD_HEIGHT pixels reports a show and a rise of more than that reports a hide, and each
 * report moves the baseline to the new height. Callers go through setListener, which builds an
 * instance and attaches the callback.
 */
package com.pelreren.lib.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出与收起（根据窗口可见高度的变化）
 */
public class SoftKeyBoardListener {
	/** 可见高度变化超过这个像素数才算键盘弹出或收起 */
	private static final int MIN_KEYBOARD_HEIGHT = 200;

	private final View rootView;
	/**
	 * Last visible height that counted as a settled state. 0 means no layout pass has been seen
	 * yet.
	 */
	private int rootViewVisibleHeight;
	private OnSoftKeyBoardChangeListener listener;

	public interface OnSoftKeyBoardChangeListener {
		void keyBoardShow(int height);

		void keyBoardHide(int height);
	}

	public SoftKeyBoardListener(Activity activity) {
		rootView = activity.getWindow().getDecorView();
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				rootView.getWindowVisibleDisplayFrame(r);
				int visibleHeight = r.height();
				// The first layout pass only stores the starting height, because there is nothing
				// yet to compare it with.
				if (rootViewVisibleHeight == 0) {
					rootViewVisibleHeight = visibleHeight;
					return;
				}
				// Example: a baseline of 1800 and a visible height of 1000 give a diff of 800,
				// which reports keyBoardShow(800). Going back to 1800 then gives -800, which
				// reports keyBoardHide(800).
				int diff = rootViewVisibleHeight - visibleHeight;
				if (diff > MIN_KEYBOARD_HEIGHT) {
					if (listener != null) {
						listener.keyBoardShow(diff);
					}
					// The baseline moves only when a change passes the threshold. Smaller layout
					// changes leave it alone, so they never add up into a false report.
					rootViewVisibleHeight = visibleHeight;
				} else if (-diff > MIN_KEYBOARD_HEIGHT) {
					if (listener != null) {
						listener.keyBoardHide(-diff);
					}
					rootViewVisibleHeight = visibleHeight;
				}
			}
		});
	}

	private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * The listener is set right after the constructor registers the layout callback. Any callback
	 * that runs while it is still null is skipped by the null checks.
	 */
	public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
		new SoftKeyBoardListener(activity).setOnSoftKeyBoardChangeListener(listener);
	}
}
