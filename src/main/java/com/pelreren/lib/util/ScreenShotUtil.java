/*
 * Draws every child of a ScrollView, including the part scrolled off screen, into one new bitmap
 * sized to the children's combined height. The ScrollView's background, or plain white when it has
 * none, is painted first and the children are drawn over it.
 */
package com.pelreren.lib.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ScrollView;

/**
 * 截图
 */
public class ScreenShotUtil {
	/** 把 ScrollView 的全部内容（含滚出屏幕的部分）画成一张长图，背景为白色或 ScrollView 的背景 */
	public static Bitmap getBitmapFromScrollView(ScrollView scrollView) {
		// The bitmap height is the sum of the children's laid-out heights, so it covers content
		// beyond the visible window. Children that have not been laid out yet count as 0.
		int height = 0;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			height += scrollView.getChildAt(i).getHeight();
		}
		// Both sizes are clamped to at least 1 because a bitmap cannot be created with a zero
		// dimension, for example before the view is laid out. RGB_565 has no alpha channel, so the
		// backdrop has to be painted explicitly.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(scrollView.getWidth(), 1), Math.max(height, 1),
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		Drawable background = scrollView.getBackground();
		if (background != null) {
			background.draw(canvas);
		} else {
			canvas.drawColor(Color.WHITE);
		}
		// Children are drawn after the backdrop so that they end up on top of it.
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			scrollView.getChildAt(i).draw(canvas);
		}
		return bitmap;
	}
}
