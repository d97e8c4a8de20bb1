/*
 * Implements a pull-to-refresh header that switches between an animated pull indicator and a
 * progress image as the frame reports refresh stages. While the user drags in the prepare state,
 * the pull distance relative to the refresh offset drives the animation's progress, capped at 1.
 * When refresh begins, the progress image replaces the animation. On completion the animation
 * returns unless a finger is still down.
 */
package com.pelreren.lib.view.ultraPullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pelreren.lib.R;
import com.pelreren.lib.view.pullrefresh.RefreshAnimView;
import com.pelreren.lib.view.pullrefresh.RefreshImageView;
import com.pelreren.lib.view.ultraPullToRefresh.indicator.PtrIndicator;

public class PtrClassicDefaultHeader extends FrameLayout implements
		PtrUIHandler {

	private RefreshAnimView refreshAnimView;
	private RefreshImageView headerViewProgressBar;

	public PtrClassicDefaultHeader(Context context) {
		super(context);
		initViews();
	}

	public PtrClassicDefaultHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PtrClassicDefaultHeader(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	protected void initViews() {
		// Clears the no-draw flag so this layout's own drawing pass is not skipped.
		this.setWillNotDraw(false);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflating with this view as root attaches the layout's children here, so the lookups
		// below search this header.
		View header = inflater.inflate(R.layout.xlistview_head, this);
		refreshAnimView = (RefreshAnimView) header
				.findViewById(R.id.refreshAnimView);
		headerViewProgressBar = (RefreshImageView) header
				.findViewById(R.id.progressbar);
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		refreshAnimView.setVisibility(View.VISIBLE);
		headerViewProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		refreshAnimView.setVisibility(View.GONE);
		headerViewProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame, boolean isUnderTouch) {
		// While still touched, leave the progress image showing.
		if (isUnderTouch) {
			return;
		}
		refreshAnimView.setVisibility(View.VISIBLE);
		headerViewProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch,
			byte status, PtrIndicator ptrIndicator) {
		final int mOffsetToRefresh = frame.getOffsetToRefresh();
		final int currentPos = ptrIndicator.getCurrentPosY();
		ptrIndicator.getLastPosY();
		// For example, a position of 60 with an offset of 120 gives 0.5, and 180 gives 1.5, which
		// is cut to 1 below.
		float pullProgress = (float) currentPos / mOffsetToRefresh;
		if (isUnderTouch) {
			// pulling, not yet refreshing
			if (status == PtrFrameLayout.PTR_STATUS_PREPARE) {
				float progress = 0;
				progress = pullProgress > 1.0f ? 1.0f : pullProgress;
				refreshAnimView.setCurrentProgress(progress);
				refreshAnimView.invalidate();
			}
		}
	}

}
