/*
 * A ViewPager that ignores every touch: both touch hooks return false, so pages change only
 * through setCurrentItem.
 */
package com.pelreren.lib.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的ViewPager：页面只由代码（setCurrentItem）切换，例如首页底部的标签。
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never takes a swipe from the page's own views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also declines a gesture no child took, so a drag on empty space
        // cannot turn the page either.
        return false;
    }
}
