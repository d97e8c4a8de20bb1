/*
 * Scales each vertical scroll distance by a ratio before GridLayoutManager applies it, so a
 * smaller ratio makes the grid scroll more slowly.
 */
package com.galdaro.client.service.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CustomGridLayoutManager extends GridLayoutManager {

    private double speedRatio;

    public CustomGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * 通过设置滑动比例来设置滚动速度
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Example: speedRatio 0.5 turns dy 30 into a 15 px scroll. The product is truncated, so dy
        // -3 becomes -1. speedRatio starts at 0.0, which scales every dy to 0 until setSpeedRatio
        // is called.
        int scrollY = super.scrollVerticallyBy((int) (speedRatio * dy), recycler, state);
        // If the whole scaled distance was used, the original dy is reported so RecyclerView
        // treats the gesture as consumed. A shorter result, for example at an edge, is passed back
        // unchanged.
        if(scrollY == (int) (speedRatio * dy))
            return dy;

        return scrollY;
    }

    /**
     * 滑动速度比例，越小滑动越慢
     * @param speedRatio 滑动距离的乘数
     */
    public void setSpeedRatio(double speedRatio) {
        this.speedRatio = speedRatio;
    }
}
