/*
 * Shows a horizontally scrolling row of title tabs tied to a ViewPager. Each title becomes a tab
 * inside an inner LinearLayout, which is the scroll view's single child. Tapping a tab or swiping
 * the pager keeps the tab text color, highlight background and scroll position in step. Callers
 * must call setTabItemTitles before setViewPager, because setViewPager highlights the child at the
 * initial index. The pager callbacks do the work: onPageScrolled fades the highlight between
 * neighboring tabs and scrolls the strip, and onPageSelected recolors the text. The isClick flag
 * is set by a tab tap and cleared when the pager goes idle; while it is set, the fade is replaced
 * by a direct background change.
 */
package com.pelreren.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.lib.R;

public class HorizontalScrollIndicator extends HorizontalScrollView {
	private RectangleBorderView mRectangleBorderView;
	private ViewPager mViewPager;
	private int mTextSize;
	private int mUnSelectedTextColor;
	private int mSelectedTextColor;
	private int mMargin;
	private int mMarginLeft;
	private int mMarginTop;
	private int mMarginRight;
	private int mMarginBottom;
	private int mPaddingLeft;
	private int mPaddingRight;
	private int mPaddingTop;
	private int mPaddingBottom;
	/**
	 * How many tabs fit across the screen. It is read from attributes with a default of 4 and is
	 * the divisor for the tab width.
	 */
	private int mTabVisibleCount;
	private int mTvStrokeWidth;
	/*标记当前切换是否由点击标签触发*/
	private boolean isClick;
	/**
	 * the width of each tab;
	 */
	private int mTabsWidth;
	/**
	 * The number of views
	 */
	private int mTitleCount;

	/*记录滑动方向*/
	private boolean left = false;
	/**
	 * Swipe direction from the latest onPageScrolled call; scroll uses it to choose which tab
	 * outside the fading pair to clear.
	 */
	private boolean right = false;
	/**
	 * Previous position plus offset seen by onPageScrolled; while it is 0, the next call does not
	 * compare values.
	 */
	private float lastValue = 0;

	public HorizontalScrollIndicator(Context context) {
		this(context, null);
	}

	public HorizontalScrollIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalScrollIndicator(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = null;
		try {
			a = context.obtainStyledAttributes(attrs,
					R.styleable.HorizontalScrollIndicator);
			mTextSize = (int) a.getDimension(
					R.styleable.HorizontalScrollIndicator_indicator_text_size, 13);
			mSelectedTextColor = a
					.getColor(
							R.styleable.HorizontalScrollIndicator_indicator_selected_textcolor,
							0);
			mUnSelectedTextColor = a
					.getColor(
							R.styleable.HorizontalScrollIndicator_indicator_unselected_textcolor,
							0);
			mMargin = (int) a.getDimension(
					R.styleable.HorizontalScrollIndicator_indicator_margin, 0);
			mMarginLeft = (int) a
					.getDimension(
							R.styleable.HorizontalScrollIndicator_indicator_margin_left,
							0);
			mMarginTop = (int) a.getDimension(
					R.styleable.HorizontalScrollIndicator_indicator_margin_top,
					0);
			mMarginRight = (int) a
					.getDimension(
							R.styleable.HorizontalScrollIndicator_indicator_margin_right,
							0);
			mMarginBottom = (int) a
					.getDimension(
							R.styleable.HorizontalScrollIndicator_indicator_margin_bottom,
							0);
			mPaddingLeft = (int) a
					.getDimension(
							R.styleable.HorizontalScrollIndicator_indicator_padding_left,
							0);
			mPaddingRight = (int) a
					.getDimension(
							R.styleable.HorizontalScrollIndicator_indicator_padding_right,
							0);
			mPaddingTop = (int) a.getDimension(
					R.styleable.HorizontalScrollIndicator_indicator_padding_top,
					0);
			mPaddingBottom = (int) a
					.getDimension(
							R.styleable.HorizontalScrollIndicator_indicator_padding_bottom,
							0);
			mTabVisibleCount = a.getInteger(
					R.styleable.HorizontalScrollIndicator_indicator_tabs_count,
					4);
		} finally {
			// Returns the TypedArray to the system pool, so it must not be read after this point.
			a.recycle();
		}
		// Half a dp in pixels, rounded: density 3 gives 3*0.5+0.5 = 2, and density 1.5 gives 1.25,
		// which truncates to 1.
		mTvStrokeWidth = (int) (context.getResources()
				.getDisplayMetrics().density * 0.5 + 0.5);
		// Built after the attributes are read, because its constructor computes mTabsWidth from
		// mTabVisibleCount and mMargin.
		mRectangleBorderView = new RectangleBorderView(
				context);
		addView(mRectangleBorderView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

	}

	/**
	 * set tabItem's titles
	 * 
	 * @param titles
	 */
	public void setTabItemTitles(String[] titles) {
		// Stored before the tabs are built, since scroll uses it as the tab count. An empty array
		// sets it to 0 while the inner view keeps its old tabs.
		mTitleCount = titles.length;
		mRectangleBorderView.setTabItemTitles(titles);
	}

	/**
	 * set ViewPager&ViewPager initial item
	 * 
	 * @param viewPager
	 * @param item
	 */
	public void setViewPager(ViewPager viewPager, int item) {
		// Kept so that tab clicks wired in setItemClickEvent can change the page.
		mViewPager = viewPager;
		// 滑动时改变色彩
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				changeTextViewColor(position);

				/*点击切换时直接设置背景*/
				if (isClick){
					changeBackGroundColor(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				/*设置滚动背景*/
				scroll(position, positionOffset);

				/*根据偏移量判断滑动方向*/
				float value = position + positionOffset;
				// Compares the combined position with the previous one: going from 1.2 to 1.3
				// marks right, and going from 1.3 to 1.2 marks left. The flags stay unchanged
				// during a click-driven change or when the previous value was 0.
				if (value > lastValue && lastValue != 0 && !isClick) {
					right = true;
					left = false;
				}else if (value < lastValue && lastValue != 0 && !isClick){
					right = false;
					left = true;
				}
				lastValue = value;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Clearing isClick once the pager settles lets later swipes fade backgrounds
				// again.
				if (state == ViewPager.SCROLL_STATE_IDLE){
					isClick = false;
				}
			}
		});

		// 默认加载
		viewPager.setCurrentItem(item);
		// The child at item must already exist, so titles have to be set before this call.
		highLightTextView(item);
	}

	/**
	 * Gives the tab at position the selected color and every other child the unselected color;
	 * each child must be a TextView.
	 */
	private void changeTextViewColor(int position) {
		for (int i = 0; i < mRectangleBorderView.getChildCount(); i++) {
			TextView textView = (TextView) mRectangleBorderView.getChildAt(i);
			if (i == position) {
				textView.setTextColor(mSelectedTextColor);
			} else {
				textView.setTextColor(mUnSelectedTextColor);
			}

		}

	}

	/*只给选中的标签设置背景*/
	private void changeBackGroundColor(int position){
		// Used only for tab taps, where scroll skips the fade, so every other tab is cleared in
		// one pass.
		for (int i = 0; i < mRectangleBorderView.getChildCount(); i++) {
			TextView textView = (TextView) mRectangleBorderView.getChildAt(i);
			if (i == position) {
				textView.setBackgroundColor(Color.parseColor("#ff7200"));
			} else {
				textView.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	/**
	 * Sets both colors on a single tab and leaves the others untouched, so it only fits the
	 * initial state.
	 */
	private void highLightTextView(int position) {
		TextView textView = (TextView) mRectangleBorderView.getChildAt(position);
		textView.setTextColor(mSelectedTextColor);
		textView.setBackgroundColor(Color.parseColor("#ff7200"));

	}

	/**
	 * Called on each onPageScrolled frame with the page index and the fraction moved toward the
	 * next page.
	 */
	private void scroll(int position, float offset) {
		// During a swipe this cross-fades the highlight between the current and next tab: at
		// offset 0.25 the current tab gets alpha 191 and the next gets 63. The last tab has no
		// next tab, so it is skipped.
		if (position < mTitleCount-1 && !isClick){
			TextView cur = (TextView) mRectangleBorderView.getChildAt(position);
			TextView next = (TextView) mRectangleBorderView.getChildAt(position+1);
			cur.setBackgroundColor(Color.argb((int) (255 * (1 -offset)),255,114,0));
			next.setBackgroundColor(Color.argb((int) (255 * offset),255,114,0));
		}

		// Moves the strip one tab width per page: width 250 at position 2 with offset 0.4 scrolls
		// to 600.
		int tx = (int) (mTabsWidth * (position + offset));
		smoothScrollTo(tx, 0);

		/*
		 * clear the background of the tab left behind
		 */

		if (right && position > 0 && !isClick){
			resetPreViewBackground(position,-1);
		} else if (left && position < (mTitleCount-2) && !isClick){
			resetPreViewBackground(position,2);
		}

	}

	private void resetPreViewBackground(int position, int offset){
		// Every tab background is set through setBackgroundColor, which is what lets this cast to
		// ColorDrawable hold.
		ColorDrawable drawable = (ColorDrawable)mRectangleBorderView.getChildAt(position+offset).getBackground();
		int color = drawable.getColor();
		// The arithmetic shift keeps the sign, so an alpha above 127 comes out negative. The
		// result is 0 only when the alpha byte is 0, and that is all the check needs.
		int alpha = color >> 24;
		if (alpha != 0){
			mRectangleBorderView.getChildAt(position+offset).setBackgroundColor(Color.TRANSPARENT);
		}
	}

	/**
	 * Inner class that holds the tab TextViews; it reads and writes the outer fields directly,
	 * including mTabsWidth.
	 */
	class RectangleBorderView extends LinearLayout {

		public RectangleBorderView(Context context) {
			this(context, null);
		}

		public RectangleBorderView(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		public RectangleBorderView(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
			// Each tab gets its share of the screen minus both margins: a 1080 px screen with 4
			// tabs and margin 10 gives 250.
			mTabsWidth = getScreenWidth() / mTabVisibleCount
					- mMargin * 2;
		}

		public void setTabItemTitles(String[] titles) {
			// Null or empty titles leave the existing tabs in place.
			if (titles != null && titles.length > 0) {
				this.removeAllViews();

				for (int i = 0; i < titles.length; i++) {
					addView(generateTextView(titles[i], i));
				}
				// 添加点击事件
				setItemClickEvent();

			}
		}

		private TextView generateTextView(String title, int index) {
			BorderTextView tv = new BorderTextView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			// The first tab drops its left margin so the row starts flush.
			lp.setMargins(index == 0 ? 0 : mMarginLeft, mMarginTop,
					mMarginRight, mMarginBottom);
			tv.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight,
					mPaddingBottom);
			// A fixed width replaces MATCH_PARENT so that tab edges match the per-page step used
			// in scroll.
			lp.width = mTabsWidth;
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(mUnSelectedTextColor);
			tv.setText(title);
			// mTextSize holds pixels from getDimension, but setTextSize takes sp, so the value is
			// converted first.
			tv.setTextSize(px2sp(mTextSize));
			tv.setBackgroundColor(Color.TRANSPARENT);
			tv.setStrokeWidth(mTvStrokeWidth);
			tv.setLayoutParams(lp);
			return tv;
		}

		public int getScreenWidth() {
			WindowManager wm = (WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE);
			DisplayMetrics outMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outMetrics);
			return outMetrics.widthPixels;
		}

		/**
		 * Divides by scaledDensity and rounds: 39 px at 3.0 gives 13.
		 */
		private int px2sp(float pxValue) {
			final float fontScale = getContext().getResources()
					.getDisplayMetrics().scaledDensity;
			return (int) (pxValue / fontScale + 0.5f);
		}

		/***
		 * set tabItems' click event
		 */
		public void setItemClickEvent() {
			int cCount = getChildCount();
			for (int i = 0; i < cCount; i++) {
				// Final copy of the index so the listener can capture it.
				final int j = i;
				View view = getChildAt(i);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Set before the page changes so the pager callbacks apply the direct
						// background change instead of the fade.
						isClick = true;
						mViewPager.setCurrentItem(j);
					}
				});
			}
		}
	}
}
