package com.pelreren.lib.view.ultraPullToRefresh.indicator;

/**
 * How far a header or footer of a {@link com.pelreren.lib.view.ultraPullToRefresh.PtrFrameLayout}
 * has been pulled out, in pixels, now and at the move before.
 */
public class PtrIndicator {

	private int mCurrentPosY;
	private int mLastPosY;

	public void setCurrentPos(int posY) {
		mLastPosY = mCurrentPosY;
		mCurrentPosY = posY;
	}

	public int getCurrentPosY() {
		return mCurrentPosY;
	}

	public int getLastPosY() {
		return mLastPosY;
	}
}
