/*
 * A ScrollView that hands every change of scroll position, new and old offsets together, to one
 * optional ScrollListener from onScrollChanged.
 */
package com.pelreren.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听滚动的ScrollView：每次滚动位置变化时把新旧位置交给 ScrollListener。
 */
public class OberverScrollView extends ScrollView {

    /**
     * Only one listener is held: setScrollListener replaces any earlier one, and passing null
     * turns reporting off.
     */
    private ScrollListener mScrollListener;

    public OberverScrollView(Context context) {
        super(context);
    }

    public OberverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OberverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener gets positions, not distances, so it must subtract them itself: t = 120
        // with oldt = 100 means 20 pixels scrolled down.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.scrollerDistance(l, t, oldl, oldt);
        }
    }

    public interface ScrollListener {
        /**
         * @param l    新的横向滚动位置
         * @param t    新的纵向滚动位置
         * @param oldl 原来的横向滚动位置
         * @param oldt 原来的纵向滚动位置
         */
        void scrollerDistance(int l, int t, int oldl, int oldt);
    }
}
