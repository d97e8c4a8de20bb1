/*
 * Adds nothing to NoScrollListView: each constructor passes its arguments straight to the matching
 * superclass constructor, so all behaviour comes from NoScrollListView.
 */
package com.pelreren.lib.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不能滑动的ListView：与 NoScrollListView 相同，显示全部行，由外层页面滚动。
 */
public class NoSlideListView extends NoScrollListView {

    public NoSlideListView(Context context) {
        super(context);
    }

    public NoSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSlideListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
