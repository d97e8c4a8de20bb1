/*
 * Adds nothing to HorizontalScrollIndicator: there are no fields or overrides, and each of the
 * three constructors passes its arguments straight to the matching superclass constructor, so the
 * view behaves exactly as that class under another name.
 */
package com.pelreren.lib.view.indicator;

import android.content.Context;
import android.util.AttributeSet;

import com.pelreren.lib.view.HorizontalScrollIndicator;

/**
 * ViewPager 的标签指示器：setTabItemTitles 设置标签，setViewPager 绑定 ViewPager 和初始页。
 * 与 HorizontalScrollIndicator 是同一个控件（同样的用法和 indicator_* 属性）。
 */
public class ViewPagerIndicator extends HorizontalScrollIndicator {

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
