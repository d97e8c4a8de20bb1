package com.pelreren.lib.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.pelreren.lib.R;

/**
 * A ListView with a pull-to-refresh header and a load-more footer.
 * <p>
 * The header is always the list's first header view, so item positions start after it (callers
 * subtract {@link #getHeaderViewsCount()}). Pulling down at the top past the header's height and
 * letting go calls {@link IXListViewListener#onRefresh()}; the header stays open until
 * {@link #stopRefresh()}. The footer is added behind the items by {@link #setAdapter}; while
 * load-more is enabled, pulling up at the end or tapping the footer calls
 * {@link IXListViewListener#onLoadMore()} once, and no further page is asked for until
 * {@link #stopLoadMore()}. Callers turn load-more off when a page comes back short.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** Finger distance is divided by this, so the header follows the finger at a lag. */
	private static final float OFFSET_RADIO = 1.8f;
	private static final int SCROLL_DURATION = 300;
	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;

	private float mLastY = -1;
	private Scroller mScroller;
	private int mScrollBack;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;
	private IXSmoothListViewScollorListener mSmoothScrollListener;
	/** Heights of the rows seen so far, by position, to tell how far the list has scrolled. */
	private final SparseIntArray mItemHeights = new SparseIntArray();

	// header: the container's height is the part that shows; the content sits at its bottom
	private LinearLayout mHeaderView;
	private View mHeaderContent;
	private RefreshAnimView mHeaderAnimView;
	private RefreshImageView mHeaderProgress;
	private TextView mHeaderHint;
	private int mHeaderContentHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// footer: the content's bottom margin is how far it has been pulled up
	private LinearLayout mFooterView;
	private LinearLayout mFooterContent;
	private View mFooterProgress;
	private TextView mFooterHint;
	private int mPullLoadDelta;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.BOTTOM);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = inflater.inflate(R.layout.xlistview_head, mHeaderView, false);
		mHeaderView.addView(mHeaderContent);
		mHeaderContentHeight = mHeaderContent.getLayoutParams().height;
		mHeaderAnimView = (RefreshAnimView) mHeaderContent.findViewById(R.id.refreshAnimView);
		mHeaderProgress = (RefreshImageView) mHeaderContent.findViewById(R.id.progressbar);
		mHeaderHint = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_hint_textview);
		addHeaderView(mHeaderView);

		mFooterView = new LinearLayout(context);
		mFooterView.setOrientation(LinearLayout.VERTICAL);
		mFooterView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mFooterContent = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, mFooterView, false);
		mFooterView.addView(mFooterContent);
		mFooterProgress = mFooterContent.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterContent.findViewById(R.id.xlistview_footer_hint_textview);
		mPullLoadDelta = mFooterContent.getLayoutParams().height;
		// load-more is off until a caller turns it on
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The load-more footer goes in once, behind any footer the caller has added.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		mItemHeights.clear();
		super.setAdapter(adapter);
	}

	/**
	 * Turns pull-to-refresh on or off. The header row stays in the list either way.
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Turns load-more on or off. On, the footer shows and a pull-up or a tap on it asks for the
	 * next page; off, the footer is empty.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mPullLoading = false;
			setFooterBottomMargin(0);
			mFooterContent.setVisibility(View.GONE);
			mFooterContent.setOnClickListener(null);
		} else {
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(false, false);
			mFooterContent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * Puts the footer hint at the left instead of the middle, for narrow lists.
	 */
	public void showLeftTips() {
		mFooterContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	/**
	 * Ends a refresh: the header closes.
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(false, false);
			resetHeaderHeight();
		}
	}

	/**
	 * Ends a load-more: the footer shows its normal hint and can ask for a page again.
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(false, false);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setiXSmoothListViewScollorListener(IXSmoothListViewScollorListener l) {
		mSmoothScrollListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// the list keeps listening itself and hands every call on
		mScrollListener = l;
	}

	private void startRefresh() {
		mPullRefreshing = true;
		setHeaderState(false, true);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(false, true);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void setHeaderState(boolean ready, boolean refreshing) {
		if (refreshing) {
			mHeaderAnimView.setVisibility(View.GONE);
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderAnimView.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText(ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
		}
	}

	private void setFooterState(boolean ready, boolean loading) {
		mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		if (loading) {
			mFooterHint.setText(R.string.xlistview_footer_hint_loading);
		} else {
			mFooterHint.setText(ready ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
		}
	}

	private int getVisibleHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setVisibleHeaderHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		lp.height = height;
		mHeaderView.setLayoutParams(lp);
	}

	private int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		if (margin < 0) {
			margin = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = margin;
		mFooterContent.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		int height = (int) delta + getVisibleHeaderHeight();
		setVisibleHeaderHeight(height);
		if (!mPullRefreshing) {
			setHeaderState(height > mHeaderContentHeight, false);
			mHeaderAnimView.setCurrentProgress(mHeaderContentHeight > 0 ? (float) height / mHeaderContentHeight : 0);
			mHeaderAnimView.invalidate();
		}
		// keep the top in sight while the header opens
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = getVisibleHeaderHeight();
		if (height == 0) {
			return;
		}
		// while refreshing, a header pulled less than fully open stays as it is
		if (mPullRefreshing && height <= mHeaderContentHeight) {
			return;
		}
		int finalHeight = mPullRefreshing ? mHeaderContentHeight : 0;
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int margin = getFooterBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			setFooterState(margin > mPullLoadDelta, false);
		}
		setFooterBottomMargin(margin);
	}

	private void resetFooterHeight() {
		int margin = getFooterBottomMargin();
		if (margin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				if (mEnablePullRefresh && getFirstVisiblePosition() == 0
						&& (getVisibleHeaderHeight() > 0 || deltaY > 0)) {
					updateHeaderHeight(deltaY / OFFSET_RADIO);
				} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
						&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
					updateFooterHeight(-deltaY / OFFSET_RADIO);
				}
				break;
			default:
				// up or cancel
				mLastY = -1;
				if (getFirstVisiblePosition() == 0) {
					if (mEnablePullRefresh && !mPullRefreshing && getVisibleHeaderHeight() > mHeaderContentHeight) {
						startRefresh();
					}
					resetHeaderHeight();
				}
				if (getLastVisiblePosition() == getCount() - 1) {
					if (getFooterBottomMargin() > mPullLoadDelta) {
						startLoadMore();
					}
					resetFooterHeight();
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				setVisibleHeaderHeight(mScroller.getCurrY());
			} else {
				setFooterBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mSmoothScrollListener != null && getChildCount() > 0) {
			for (int i = 0; i < getChildCount(); i++) {
				mItemHeights.put(firstVisibleItem + i, getChildAt(i).getHeight());
			}
			int scrollY = -getChildAt(0).getTop();
			for (int position = 0; position < firstVisibleItem; position++) {
				scrollY += mItemHeights.get(position);
			}
			mSmoothScrollListener.onSmoothScrolling(scrollY);
		}
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * Told when the user has pulled the list far enough to refresh, or to load the next page.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Told, on every scroll, how far the list has scrolled from its top, in pixels.
	 */
	public interface IXSmoothListViewScollorListener {
		void onSmoothScrolling(int scrollY);
	}
}
