/*
 * A ViewFlipper that cycles through the views given to setViews, switching every 3000 ms with the
 * lib_marquee in and out animations, and flipping only when there are two or more views.
 */
package com.pelreren.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.pelreren.lib.R;

import java.util.List;

/**
 * 向上滚动的公告栏：setViews 给出的每个 View 轮流显示，每 3 秒向上滚到下一条；只有一条时不滚动。
 */
public class UPMarqueeView extends ViewFlipper {

    private static final int INTERVAL = 3000;

    public UPMarqueeView(Context context) {
        this(context, null);
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(context, R.anim.lib_marquee_in);
        setOutAnimation(context, R.anim.lib_marquee_out);
    }

    /** 设置轮播的 View（替换原有的） */
    public void setViews(List<View> views) {
        // Flipping stops before the old views are removed, so a null or empty list leaves the
        // flipper empty and idle.
        stopFlipping();
        removeAllViews();
        if (views == null || views.isEmpty()) {
            return;
        }
        for (View view : views) {
            addView(view);
        }
        if (views.size() > 1) {
            startFlipping();
        }
    }
}
