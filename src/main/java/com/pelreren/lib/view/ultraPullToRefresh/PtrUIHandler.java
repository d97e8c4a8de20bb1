package com.pelreren.lib.view.ultraPullToRefresh;

import com.pelreren.lib.view.ultraPullToRefresh.indicator.PtrIndicator;

/**
 * A header or footer of a {@link PtrFrameLayout} that follows the pull: told when a pull starts,
 * as it moves, when the refresh (or load-more) begins and when it is complete.
 */
public interface PtrUIHandler {

	/** Back at rest, fully hidden. */
	void onUIReset(PtrFrameLayout frame);

	/** A pull has started from rest. */
	void onUIRefreshPrepare(PtrFrameLayout frame);

	/** Released far enough: the refresh (or load-more) runs. */
	void onUIRefreshBegin(PtrFrameLayout frame);

	/** The frame was told the refresh is complete; it now closes. */
	void onUIRefreshComplete(PtrFrameLayout frame, boolean isUnderTouch);

	/**
	 * @param status one of the PTR_STATUS_ values of {@link PtrFrameLayout}
	 */
	void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
