/*
 * Lays out the content shifted by mOffset, with the header just above it and the footer just
 * below, and shifts all children together as mOffset changes. dispatchTouchEvent decides when a
 * vertical drag belongs to the frame. moveTo applies each offset and reports it to the header and
 * footer through PtrUIHandler. onRelease either holds the frame open at the threshold and calls
 * the owner, or animates back to 0. Status runs INIT, then PREPARE on the first move from rest,
 * then LOADING on a far enough release, then COMPLETE on refreshComplete, and back to INIT at
 * rest. No pull starts until a PtrDefaultHandler2 is set.
 */
package com.pelreren.lib.view.ultraPullToRefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.pelreren.lib.view.ultraPullToRefresh.indicator.PtrIndicator;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A frame around one content view (a list) with a header above it and a footer below it.
 * Pulling the content down at its top shows the header; let go past the header's height and the
 * handler's onRefreshBegin runs. Pulling up at its end shows the footer; let go past the footer's
 * height and onLoadMoreBegin runs. The {@link Mode} says which of the two are allowed. Either
 * stays open until {@link #refreshComplete()}.
 */
public class PtrFrameLayout extends ViewGroup {

	/** Which pulls are allowed: none, pull-down refresh, pull-up load-more, or both. */
	public enum Mode {
		NONE, REFRESH, LOAD_MORE, BOTH
	}

	/**
	 * INIT at rest; PREPARE once a move leaves rest; LOADING from a release past the threshold
	 * until refreshComplete; COMPLETE until the content is back at 0.
	 */
	public final static byte PTR_STATUS_INIT = 1;
	public final static byte PTR_STATUS_PREPARE = 2;
	public final static byte PTR_STATUS_LOADING = 3;
	public final static byte PTR_STATUS_COMPLETE = 4;

	/** Finger distance is divided by this. */
	private static final float RESISTANCE = 1.7f;
	private static final int DURATION_TO_CLOSE = 200;

	/**
	 * Pull-up load-more stays off until setMode gives LOAD_MORE or BOTH.
	 */
	private Mode mMode = Mode.REFRESH;
	private byte mStatus = PTR_STATUS_INIT;
	private PtrDefaultHandler2 mPtrHandler;
	private View mHeaderView;
	private View mFooterView;
	private View mContent;
	/**
	 * Pulled-out distance of each side, never negative, updated on every moveTo.
	 */
	private final PtrIndicator mHeaderIndicator = new PtrIndicator();
	private final PtrIndicator mFooterIndicator = new PtrIndicator();
	/** Where the content stands: above 0 the header shows, below 0 the footer. */
	private int mOffset;
	/**
	 * Side of the current LOADING, so refreshComplete tells the footer or the header.
	 */
	private boolean mLoadingMore;

	private final int mTouchSlop;
	/**
	 * mLastY is the y of the last applied move, so each move adds only the change since then.
	 */
	private float mDownX, mDownY, mLastY;
	private boolean mUnderTouch;
	private boolean mDragging;
	/**
	 * Set at ACTION_DOWN when the touch starts in a registered view; every move of that gesture
	 * then goes to the children.
	 */
	private boolean mIgnoreGesture;
	private ValueAnimator mAnimator;
	private final Set<View> mDisallowInterceptViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
	private final Rect mTempRect = new Rect();

	public PtrFrameLayout(Context context) {
		this(context, null);
	}

	public PtrFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMode(Mode mode) {
		mMode = mode == null ? Mode.NONE : mode;
	}

	public Mode getMode() {
		return mMode;
	}

	public void setPtrHandler(PtrDefaultHandler2 ptrHandler) {
		mPtrHandler = ptrHandler;
	}

	public void setHeaderView(View header) {
		if (mHeaderView != null) {
			removeView(mHeaderView);
		}
		mHeaderView = header;
		addView(header, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setFooterView(View footer) {
		if (mFooterView != null) {
			removeView(mFooterView);
		}
		mFooterView = footer;
		addView(footer, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public View getHeaderView() {
		return mHeaderView;
	}

	public View getFooterView() {
		return mFooterView;
	}

	/**
	 * Touches that start inside this view are left to it (a banner or a sideways list inside the
	 * content).
	 */
	public void setDisallowInterceptView(View view) {
		if (view != null) {
			mDisallowInterceptViews.add(view);
		}
	}

	/** How far the header must be pulled out for a release to refresh. */
	public int getOffsetToRefresh() {
		// With no header, or one not yet measured, the threshold is 1, so any pull out counts once
		// released.
		return mHeaderView != null && mHeaderView.getMeasuredHeight() > 0 ? mHeaderView.getMeasuredHeight() : 1;
	}

	/** How far the footer must be pulled out for a release to load more. */
	public int getOffsetToLoadMore() {
		return mFooterView != null && mFooterView.getMeasuredHeight() > 0 ? mFooterView.getMeasuredHeight() : 1;
	}

	public boolean isRefreshing() {
		return mStatus == PTR_STATUS_LOADING;
	}

	/**
	 * Tells the frame the refresh or load-more has finished: the header or footer closes.
	 */
	public void refreshComplete() {
		// Only a running refresh or load-more ends here; any other call does nothing.
		if (mStatus != PTR_STATUS_LOADING) {
			return;
		}
		mStatus = PTR_STATUS_COMPLETE;
		PtrUIHandler handler = uiHandler(mLoadingMore ? mFooterView : mHeaderView);
		if (handler != null) {
			handler.onUIRefreshComplete(this, mUnderTouch);
		}
		// While the finger is still down the frame stays open; ACTION_UP closes it after the lift.
		if (!mUnderTouch) {
			animateTo(0);
		}
	}

	private View getContentView() {
		// The content is the first child other than the header and footer. It is cached, and
		// searched again once it is no longer a child of this frame.
		if (mContent == null || mContent.getParent() != this) {
			mContent = null;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child != mHeaderView && child != mFooterView) {
					mContent = child;
					break;
				}
			}
		}
		return mContent;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				// Needs MarginLayoutParams, which checkLayoutParams and the generate methods give
				// every child.
				measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		View content = getContentView();
		int contentHeight = 0;
		if (content != null) {
			MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
			int cl = left + lp.leftMargin;
			int ct = top + lp.topMargin + mOffset;
			content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
			contentHeight = lp.topMargin + content.getMeasuredHeight() + lp.bottomMargin;
		}
		if (mHeaderView != null) {
			// The header's bottom edge sits at top + mOffset: hidden at 0, fully out when mOffset
			// equals its height. For example, an 80 px header at offset 30 starts at -50 and shows
			// 30 px.
			int ht = top + mOffset - mHeaderView.getMeasuredHeight();
			mHeaderView.layout(left, ht, left + mHeaderView.getMeasuredWidth(), ht + mHeaderView.getMeasuredHeight());
		}
		if (mFooterView != null) {
			// The footer sits under the content's bottom margin and rises with a negative offset:
			// content 1000 high at offset -60 puts the footer at 940.
			int ft = top + contentHeight + mOffset;
			mFooterView.layout(left, ft, left + mFooterView.getMeasuredWidth(), ft + mFooterView.getMeasuredHeight());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		View content = getContentView();
		if (!isEnabled() || content == null || mHeaderView == null && mFooterView == null) {
			return super.dispatchTouchEvent(e);
		}
		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mUnderTouch = true;
				mDragging = false;
				mDownX = e.getX();
				mDownY = e.getY();
				mLastY = mDownY;
				mIgnoreGesture = isInDisallowInterceptView(e);
				super.dispatchTouchEvent(e);
				// Returning true after passing DOWN to the children keeps the rest of the gesture
				// coming here, even if no child took it.
				return true;
			case MotionEvent.ACTION_MOVE:
				if (mIgnoreGesture || mStatus == PTR_STATUS_LOADING || mStatus == PTR_STATUS_COMPLETE) {
					break;
				}
				if (!mDragging) {
					float dy = e.getY() - mDownY;
					float dx = e.getX() - mDownX;
					// A drag starts only past the slop, mostly vertical, and toward an allowed
					// side. Down is allowed when a refresh may start or the footer is out to be
					// pushed back; up is allowed for load-more or to push the header back.
					if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)
							&& (dy > 0 ? canPullDown(content) || mOffset < 0 : canPullUp(content) || mOffset > 0)) {
						mDragging = true;
						// Resetting mLastY here keeps the slop distance already moved out of the
						// offset.
						mLastY = e.getY();
						if (mAnimator != null) {
							mAnimator.cancel();
						}
						// Children get a CANCEL so they drop any press or scroll they started.
						sendCancelToChildren(e);
					}
					if (!mDragging) {
						break;
					}
					return true;
				}
				// Finger travel is divided by RESISTANCE and truncated toward zero per event: 34
				// px down adds 20 px of offset, while less than 1.7 px adds nothing.
				int target = mOffset + (int) ((e.getY() - mLastY) / RESISTANCE);
				mLastY = e.getY();
				// Crossing rest toward a side that may not be pulled stops at 0, so pushing the
				// footer back does not reveal the header.
				if (target > 0 && !canPullDown(content)) {
					target = 0;
				} else if (target < 0 && !canPullUp(content)) {
					target = 0;
				}
				moveTo(target);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Cleared before onRelease, so a refreshComplete after the lift closes the frame
				// at once.
				mUnderTouch = false;
				if (mDragging) {
					mDragging = false;
					onRelease();
					return true;
				}
				if (mStatus == PTR_STATUS_COMPLETE) {
					// completed while the finger was still down
					animateTo(0);
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(e);
	}

	private boolean canPullDown(View content) {
		return mHeaderView != null && mPtrHandler != null && (mMode == Mode.REFRESH || mMode == Mode.BOTH)
				&& mPtrHandler.checkCanDoRefresh(this, content, mHeaderView);
	}

	private boolean canPullUp(View content) {
		return mFooterView != null && mPtrHandler != null && (mMode == Mode.LOAD_MORE || mMode == Mode.BOTH)
				&& mPtrHandler.checkCanDoLoadMore(this, content, mFooterView);
	}

	private boolean isInDisallowInterceptView(MotionEvent e) {
		// Compared in screen coordinates, since registered views may sit at any depth below this
		// frame.
		int[] location = new int[2];
		getLocationOnScreen(location);
		int x = (int) e.getX() + location[0];
		int y = (int) e.getY() + location[1];
		for (View view : mDisallowInterceptViews) {
			if (view.isShown()) {
				int[] viewLocation = new int[2];
				view.getLocationOnScreen(viewLocation);
				mTempRect.set(viewLocation[0], viewLocation[1], viewLocation[0] + view.getWidth(),
						viewLocation[1] + view.getHeight());
				if (mTempRect.contains(x, y)) {
					return true;
				}
			}
		}
		return false;
	}

	private void sendCancelToChildren(MotionEvent e) {
		MotionEvent cancel = MotionEvent.obtain(e);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
	}

	private void onRelease() {
		// With an 80 px header, a release at 80 or more refreshes and holds the header at 80; at
		// 79 it closes.
		if (mOffset > 0 && mOffset >= getOffsetToRefresh()) {
			mStatus = PTR_STATUS_LOADING;
			mLoadingMore = false;
			animateTo(getOffsetToRefresh());
			PtrUIHandler handler = uiHandler(mHeaderView);
			if (handler != null) {
				handler.onUIRefreshBegin(this);
			}
			mPtrHandler.onRefreshBegin(this);
		} else if (mOffset < 0 && -mOffset >= getOffsetToLoadMore()) {
			mStatus = PTR_STATUS_LOADING;
			mLoadingMore = true;
			animateTo(-getOffsetToLoadMore());
			PtrUIHandler handler = uiHandler(mFooterView);
			if (handler != null) {
				handler.onUIRefreshBegin(this);
			}
			mPtrHandler.onLoadMoreBegin(this);
		} else {
			animateTo(0);
		}
	}

	private void animateTo(int target) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		// Nothing to animate, but onMoveEnd still runs, so a release at rest returns to INIT.
		if (mOffset == target) {
			onMoveEnd();
			return;
		}
		mAnimator = ValueAnimator.ofInt(mOffset, target);
		mAnimator.setDuration(DURATION_TO_CLOSE);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame goes through moveTo, so children move and handlers are told just as
				// during a drag.
				moveTo((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean mCanceled;

			@Override
			public void onAnimationCancel(Animator animation) {
				// A cancelled animator also gets onAnimationEnd; the flag keeps it from resetting
				// the status after a newer move took over.
				mCanceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!mCanceled) {
					onMoveEnd();
				}
			}
		});
		mAnimator.start();
	}

	/** Back at rest after a close: ready for the next pull. */
	private void onMoveEnd() {
		// Settling at the threshold while LOADING leaves the status and the handlers untouched.
		if (mOffset == 0 && mStatus != PTR_STATUS_LOADING) {
			mStatus = PTR_STATUS_INIT;
			PtrUIHandler header = uiHandler(mHeaderView);
			if (header != null) {
				header.onUIReset(this);
			}
			PtrUIHandler footer = uiHandler(mFooterView);
			if (footer != null) {
				footer.onUIReset(this);
			}
		}
	}

	private void moveTo(int offset) {
		int delta = offset - mOffset;
		if (delta == 0) {
			return;
		}
		// Only the first move from rest switches to PREPARE, and only the side being pulled is
		// told.
		if (mOffset == 0 && mStatus == PTR_STATUS_INIT) {
			mStatus = PTR_STATUS_PREPARE;
			PtrUIHandler handler = uiHandler(offset > 0 ? mHeaderView : mFooterView);
			if (handler != null) {
				handler.onUIRefreshPrepare(this);
			}
		}
		mOffset = offset;
		for (int i = 0; i < getChildCount(); i++) {
			// All children shift by the change without a layout pass; onLayout rebuilds the same
			// places from mOffset.
			getChildAt(i).offsetTopAndBottom(delta);
		}
		invalidate();
		// Each side gets its own distance, 0 on the other side: offset -40 gives the header 0 and
		// the footer 40.
		mHeaderIndicator.setCurrentPos(Math.max(0, offset));
		mFooterIndicator.setCurrentPos(Math.max(0, -offset));
		PtrUIHandler header = uiHandler(mHeaderView);
		// A side is told while it is out, and once more on the move that brings it back to 0.
		if (header != null && (mHeaderIndicator.getCurrentPosY() > 0 || mHeaderIndicator.getLastPosY() > 0)) {
			header.onUIPositionChange(this, mUnderTouch, mStatus, mHeaderIndicator);
		}
		PtrUIHandler footer = uiHandler(mFooterView);
		if (footer != null && (mFooterIndicator.getCurrentPosY() > 0 || mFooterIndicator.getLastPosY() > 0)) {
			footer.onUIPositionChange(this, mUnderTouch, mStatus, mFooterIndicator);
		}
	}

	private static PtrUIHandler uiHandler(View view) {
		return view instanceof PtrUIHandler ? (PtrUIHandler) view : null;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Other params are turned into MarginLayoutParams by generateLayoutParams, which measuring
		// and layout need.
		return p instanceof MarginLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}
}
