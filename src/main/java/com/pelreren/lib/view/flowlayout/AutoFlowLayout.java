/*
 * Extends FlowLayout with setters for its protected line limit and centering. Both setters call
 * requestLayout so the next measure uses the new values. setAdapter builds children from a
 * FlowAdapter and wraps each one in a click handler that reports the adapter position to
 * OnItemClickListener.
 */
package com.pelreren.lib.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自动换行布局：子控件由 FlowAdapter 生成，可限制最多显示的行数、让每行居中，点击子控件时交给
 * OnItemClickListener。
 */
public class AutoFlowLayout extends FlowLayout {

    private OnItemClickListener mOnItemClickListener;

    public AutoFlowLayout(Context context) {
        super(context);
    }

    public AutoFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 最多显示的行数，多出的子控件不显示
     */
    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
        requestLayout();
    }

    /**
     * 每行是否居中
     */
    public void setLineCenter(boolean lineCenter) {
        mLineCenter = lineCenter;
        requestLayout();
    }

    /**
     * 在现有子控件之后加上适配器的每一项
     */
    public <T> void setAdapter(FlowAdapter<T> adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            final View item = adapter.getView(i);
            // The captured position is the adapter index, not the child index. If the layout
            // already had children, the two differ.
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the item is clicked, so it can be set before or
                    // after setAdapter.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, item);
                    }
                }
            });
            addView(item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View item);
    }
}
