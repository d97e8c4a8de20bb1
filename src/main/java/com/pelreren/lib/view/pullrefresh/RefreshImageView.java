/*
 * Image that spins while it is visible and attached, and stops otherwise. Attaching and every
 * visibility change go through updateAnimation, which starts the rotation when the view is visible
 * and clears it when not.
 */
package com.pelreren.lib.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * The refreshing indicator: an image that keeps turning while it is shown.
 */
public class RefreshImageView extends ImageView {

	private RotateAnimation mRotate;

	public RefreshImageView(Context context) {
		super(context);
	}

	public RefreshImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RefreshImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateAnimation();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cleared on detach; onAttachedToWindow starts it again if the view is still visible.
		clearAnimation();
		super.onDetachedFromWindow();
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		updateAnimation();
	}

	private void updateAnimation() {
		if (getVisibility() == View.VISIBLE) {
			if (mRotate == null) {
				// One full turn about the view's centre every 800 ms at even speed, repeating
				// without end; built once and reused on each start.
				mRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				mRotate.setDuration(800);
				mRotate.setRepeatCount(Animation.INFINITE);
				mRotate.setInterpolator(new LinearInterpolator());
			}
			// Started anew on each call, so setting VISIBLE again begins the turn from 0.
			startAnimation(mRotate);
		} else {
			clearAnimation();
		}
	}
}
