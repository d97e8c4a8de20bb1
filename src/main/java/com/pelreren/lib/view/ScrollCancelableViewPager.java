/*
 * A ViewPager whose swiping can be switched off at run time; while mScrollable is false, both
 * touch hooks return false without asking the superclass.
 */
package com.pelreren.lib.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭滑动的ViewPager：setScrollable(false) 后只能由代码切换页面，默认可以滑动。
 */
public class ScrollCancelableViewPager extends ViewPager {

    private boolean mScrollable = true;

    public ScrollCancelableViewPager(Context context) {
        super(context);
    }

    public ScrollCancelableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so with scrolling off the ViewPager never sees the event and
        // cannot start a drag; each event checks the flag afresh.
        return mScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollable && super.onTouchEvent(ev);
    }
}
