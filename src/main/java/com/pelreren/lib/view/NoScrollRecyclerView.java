package com.pelreren.lib.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不滚动的RecyclerView：按全部内容的高度测量，嵌在列表头部或ScrollView里时显示所有项。
 * With setIntercept(false) it takes no touches of its own, so a drag over it moves the list or
 * page around it while its items still get their clicks.
 */
public class NoScrollRecyclerView extends RecyclerView {

    private boolean mIntercept = true;

    public NoScrollRecyclerView(Context context) {
        super(context);
    }

    public NoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The largest size an AT_MOST spec can carry, so every item is measured.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }

    /**
     * 是否由RecyclerView自己处理触摸事件，默认 true
     */
    public void setIntercept(boolean intercept) {
        mIntercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return mIntercept && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return mIntercept && super.onTouchEvent(e);
    }
}
