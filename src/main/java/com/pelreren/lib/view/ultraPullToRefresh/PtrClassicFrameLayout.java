/*
 * Sets up a pull frame with the library's default header and a private footer whose hint follows a
 * pull-up. The hint reads pull, then ready once the footer is pulled past its own height, then
 * loading with a progress bar until the frame is back at rest. Every constructor runs initViews.
 * The frame reaches the footer's callbacks because the footer implements PtrUIHandler.
 */
package com.pelreren.lib.view.ultraPullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelreren.lib.R;
import com.pelreren.lib.view.ultraPullToRefresh.indicator.PtrIndicator;

/**
 * A {@link PtrFrameLayout} with the library's header ({@link PtrClassicDefaultHeader}) and a
 * load-more footer that tells the user to pull, to let go, and that the next page is loading.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

	private PtrClassicDefaultHeader mPtrClassicHeader;

	public PtrClassicFrameLayout(Context context) {
		super(context);
		initViews();
	}

	public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		mPtrClassicHeader = new PtrClassicDefaultHeader(getContext());
		setHeaderView(mPtrClassicHeader);
		setFooterView(new ClassicFooter(getContext()));
	}

	public PtrClassicDefaultHeader getHeader() {
		return mPtrClassicHeader;
	}

	/**
	 * The load-more footer: the list footer's layout, following the pull-up.
	 */
	private static class ClassicFooter extends FrameLayout implements PtrUIHandler {

		private final View mProgress;
		private final TextView mHint;

		ClassicFooter(Context context) {
			super(context);
			// Inflating with this frame as root attaches the layout and returns the frame, so the
			// lookups below search inside it.
			View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this);
			mProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
			mHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
			mHint.setText(R.string.xlistview_footer_hint_pull);
		}

		@Override
		public void onUIReset(PtrFrameLayout frame) {
			mProgress.setVisibility(View.GONE);
			mHint.setText(R.string.xlistview_footer_hint_pull);
		}

		@Override
		public void onUIRefreshPrepare(PtrFrameLayout frame) {
			mProgress.setVisibility(View.GONE);
			mHint.setText(R.string.xlistview_footer_hint_pull);
		}

		@Override
		public void onUIRefreshBegin(PtrFrameLayout frame) {
			mProgress.setVisibility(View.VISIBLE);
			mHint.setText(R.string.xlistview_footer_hint_loading);
		}

		@Override
		public void onUIRefreshComplete(PtrFrameLayout frame, boolean isUnderTouch) {
			// The hint keeps saying loading while the footer closes; onUIReset sets it back once
			// the frame is at rest.
			mProgress.setVisibility(View.GONE);
		}

		@Override
		public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
			// This runs only while the finger is down and before a load has begun. With a 60 px
			// footer, 59 px out reads pull and 60 reads ready, which matches the frame's release
			// rule.
			if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
				mHint.setText(ptrIndicator.getCurrentPosY() >= frame.getOffsetToLoadMore()
						? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_pull);
			}
		}
	}
}
