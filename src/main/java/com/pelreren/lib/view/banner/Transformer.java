/*
 * A ViewPager.PageTransformer base with a no-op Default, which leaves pages to the pager's plain
 * sideways slide.
 */
package com.pelreren.lib.view.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 轮播图翻页动画
 */
public abstract class Transformer implements ViewPager.PageTransformer {

    /**
     * 默认：页面左右平移，本身不做任何变换
     */
    public static final Transformer Default = new Transformer() {
        @Override
        public void transformPage(View page, float position) {
        }
    };
}
