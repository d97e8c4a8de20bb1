/*
 * A FrameLayout that stacks a ViewPager of images under a bottom bar holding an optional title and
 * a row of dots. Most setters only store values; start() builds a fresh adapter and dot row, shows
 * page 0 and schedules auto play. Auto play is one self-reposting Runnable on a main-looper
 * Handler. A touch, detaching or stopAutoPlay cancels it, and lifting the finger, attaching or
 * startAutoPlay schedules it again, but only once start() has run. Each page change recolours the
 * dots and, in title style, changes the title.
 */
package com.pelreren.lib.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.lib.view.CustomDot;
import com.pelreren.lib.view.CustomRoundAngleImageView;
import com.pelreren.lib.view.banner.listener.OnBannerListener;
import com.pelreren.lib.view.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：一页一张图片，图片由使用者的 ImageLoader 加载，点击时把下标交给 OnBannerListener。
 * Set it up with setImages, setImageLoader and the style setters, then call start(). With more
 * than one image and auto play on (the default) it turns a page every 3 seconds, from the last
 * page back to the first; a touch holds it until the finger is lifted.
 */
public class Banner extends FrameLayout {

    /** 圆点指示器 */
    public static final int CIRCLE_INDICATOR = 1;
    /** 圆点指示器加标题 */
    public static final int CIRCLE_INDICATOR_TITLE = 4;

    /** 指示器位置：靠左、居中、靠右 */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private static final int DELAY_TIME = 3000;

    private ViewPager mViewPager;
    private LinearLayout mBottomBar;
    private TextView mTitleView;
    private LinearLayout mIndicator;

    private final List<Object> mImages = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    private int mBannerStyle = CIRCLE_INDICATOR;
    private int mIndicatorGravity = CENTER;
    private boolean mAutoPlay = true;
    /**
     * Set by start(); until then startAutoPlay does nothing, so attaching or touching a banner
     * that has not been set up schedules no turns.
     */
    private boolean mStarted;
    private ImageLoader mImageLoader;
    private OnBannerListener mOnBannerListener;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = mImages.size();
            // Checked on every run: once auto play is off, or fewer than two images remain, the
            // task ends without reposting.
            if (mAutoPlay && count > 1) {
                // With 4 images the pages go 0, 1, 2, 3 and then (3 + 1) % 4 = 0.
                int next = (mViewPager.getCurrentItem() + 1) % count;
                // Forward pages slide; the wrap from the last page back to the first jumps.
                mViewPager.setCurrentItem(next, next != 0);
                // The task reposts itself, and startAutoPlay removes any pending copy before
                // posting, so at most one turn is queued at a time.
                mHandler.postDelayed(this, DELAY_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the dots and the title in step with every page change, whether it comes
                // from a swipe or from the auto-play task.
                updateIndicator(position);
            }
        });

        mBottomBar = new LinearLayout(context);
        mBottomBar.setOrientation(LinearLayout.HORIZONTAL);
        mBottomBar.setPadding(dp(10), dp(6), dp(10), dp(6));
        addView(mBottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 lets the title fill the space the dots leave; buildIndicator sets
        // the weight to 0 when there is no title.
        mBottomBar.addView(mTitleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        mBottomBar.addView(mIndicator, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param bannerStyle CIRCLE_INDICATOR 或 CIRCLE_INDICATOR_TITLE
     */
    public void setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
    }

    /**
     * @param gravity LEFT、CENTER 或 RIGHT；只在没有标题时起作用
     */
    public void setIndicatorGravity(int gravity) {
        mIndicatorGravity = gravity;
    }

    public void setBannerAnimation(Transformer transformer) {
        mViewPager.setPageTransformer(true, transformer);
    }

    public void isAutoPlay(boolean autoPlay) {
        // Read by startAutoPlay and by each run of the task. Setting false stops turning at the
        // next tick; setting true resumes only after startAutoPlay, a finger lift, an attach or
        // start().
        mAutoPlay = autoPlay;
    }

    public void setImages(List<?> images) {
        mImages.clear();
        if (images != null) {
            mImages.addAll(images);
        }
    }

    public void setBannerTitles(List<String> titles) {
        mTitles.clear();
        if (titles != null) {
            mTitles.addAll(titles);
        }
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        mOnBannerListener = listener;
    }

    /**
     * 按当前的图片、标题和样式（重新）建立轮播，从第一页开始
     */
    public void start() {
        mStarted = true;
        mViewPager.setAdapter(new BannerPagerAdapter());
        buildIndicator();
        mViewPager.setCurrentItem(0, false);
        // Lights the first dot and sets the first title directly, without waiting for a
        // page-change callback.
        updateIndicator(0);
        startAutoPlay();
    }

    public void startAutoPlay() {
        // Any pending turn is removed first, so repeated calls from attach, finger lift or start()
        // never queue two.
        mHandler.removeCallbacks(mAutoPlayTask);
        if (mStarted && mAutoPlay && mImages.size() > 1) {
            mHandler.postDelayed(mAutoPlayTask, DELAY_TIME);
        }
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // ACTION_DOWN pauses turning, and ACTION_UP or ACTION_CANCEL restarts the full 3-second
        // wait, so no automatic turn can happen while a finger is down.
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached banner (closed page, recycled row) stops turning until it is shown again.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private void buildIndicator() {
        mIndicator.removeAllViews();
        // The style sets up the whole bar. Title style shows the text on a translucent black
        // backdrop with the dots on the right; otherwise the bar is transparent and the dots
        // follow setIndicatorGravity.
        boolean withTitle = mBannerStyle == CIRCLE_INDICATOR_TITLE;
        mTitleView.setVisibility(withTitle ? VISIBLE : GONE);
        mBottomBar.setBackgroundColor(withTitle ? Color.parseColor("#66000000") : Color.TRANSPARENT);
        int gravity;
        // For example, CIRCLE_INDICATOR with LEFT puts the dots on the left, while
        // CIRCLE_INDICATOR_TITLE with LEFT still puts them on the right, after the title.
        if (withTitle || mIndicatorGravity == RIGHT) {
            gravity = Gravity.RIGHT;
        } else if (mIndicatorGravity == LEFT) {
            gravity = Gravity.LEFT;
        } else {
            gravity = Gravity.CENTER_HORIZONTAL;
        }
        mBottomBar.setGravity(gravity | Gravity.CENTER_VERTICAL);
        ((LinearLayout.LayoutParams) mTitleView.getLayoutParams()).weight = withTitle ? 1 : 0;

        // One image needs no dots.
        if (mImages.size() < 2) {
            return;
        }
        // One 6 dp dot per image, with 3 dp margins on each side, so dot centres are 12 dp apart;
        // dot i stands for page i.
        for (int i = 0; i < mImages.size(); i++) {
            CustomDot dot = new CustomDot(getContext());
            dot.setDotRadius(dp(3));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            mIndicator.addView(dot, lp);
        }
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            ((CustomDot) mIndicator.getChildAt(i)).setDotColor(i == position
                    ? Color.WHITE : Color.parseColor("#80FFFFFF"));
        }
        // Titles are matched to pages by index, and a page past the end of the title list shows
        // empty text instead of failing.
        if (mBannerStyle == CIRCLE_INDICATOR_TITLE) {
            mTitleView.setText(position < mTitles.size() ? mTitles.get(position) : "");
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * getCount reads mImages live, so after setImages, call start() again before the pager next
     * lays out; ViewPager rejects an adapter whose count changed without notice.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new image view for each page that is shown. The loader fills it; with no loader
            // set, the page stays blank but can still be clicked.
            CustomRoundAngleImageView imageView = new CustomRoundAngleImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (mImageLoader != null) {
                mImageLoader.displayImage(getContext(), mImages.get(position), imageView);
            }
            // position is captured as final, so the click reports this image's index in the
            // setImages list, not the pager's current item.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBannerListener != null) {
                        mOnBannerListener.OnBannerClick(position);
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
