/*
 * A row of five star ImageViews showing a score; setMark stores the raw float and lights
 * Math.round(mark) stars. The constructor reads the optional starSize and starClickable attributes
 * and builds the stars with a small gap between them. When the stars are clickable, each one gets
 * a handler that sets the mark to its 1-based number and then notifies the listener with the
 * stored mark. Every star starts dim through the closing setMark(0).
 */
package com.pelreren.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelreren.lib.R;

/**
 * 五星评分：一排星星，分数四舍五入到整颗星显示。
 * When starClickable is true (the default), tapping the n-th star sets the mark to n and tells
 * the OnStarChangeListener.
 */
public class RatingBarView extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private float mMark;
    private boolean mClickable;
    private OnStarChangeListener mOnStarChangeListener;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        float density = context.getResources().getDisplayMetrics().density;
        // The default star is 20 dp rounded to whole pixels: density 3 gives 60 px, and density
        // 1.5 gives 30.5, cut to 30 px.
        int starSize = (int) (20 * density + 0.5f);
        mClickable = true;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatingBarView);
            try {
                starSize = ta.getDimensionPixelSize(R.styleable.RatingBarView_starSize, starSize);
                mClickable = ta.getBoolean(R.styleable.RatingBarView_starClickable, true);
            } finally {
                ta.recycle();
            }
        }

        int gap = (int) (2 * density + 0.5f);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LayoutParams lp = new LayoutParams(starSize, starSize);
            // The last star gets no right margin, so the row is exactly five stars plus four gaps
            // wide.
            lp.rightMargin = i < STAR_COUNT - 1 ? gap : 0;
            star.setLayoutParams(lp);
            if (mClickable) {
                // Copied into a final local so each click handler keeps its own star number, from
                // 1 to 5.
                final int mark = i + 1;
                star.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setMark(mark);
                        if (mOnStarChangeListener != null) {
                            mOnStarChangeListener.onStarChange(mMark);
                        }
                    }
                });
            }
            addView(star);
        }
        setMark(0);
    }

    /**
     * 设置分数，例如 3.6 显示 4 颗亮星；getMark 返回原值
     */
    public void setMark(float mark) {
        mMark = mark;
        // Math.round rounds half up: 2.5 lights 3 stars and 2.4 lights 2. A negative mark lights
        // none, and a mark above 5 lights all five.
        int lit = Math.round(mark);
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < lit
                    ? R.drawable.rating_star_checked : R.drawable.rating_star_normal);
        }
    }

    public float getMark() {
        return mMark;
    }

    public void setStarChangeLister(OnStarChangeListener listener) {
        mOnStarChangeListener = listener;
    }

    public interface OnStarChangeListener {
        void onStarChange(Float mark);
    }
}
