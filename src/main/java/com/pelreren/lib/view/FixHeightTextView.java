/*
 * Makes a TextView exactly mLineCount lines tall plus its vertical padding, whatever height the
 * parent offers.
 */
package com.pelreren.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FixHeightTextView extends TextView {
    private int mLineCount = 2;                          //固定显示的行数

    public FixHeightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FixHeightTextView(Context context) {
        this(context, null);
    }

    public FixHeightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A line height of 40 with padding 8 top and bottom gives 40 × 2 + 16 = 96 pixels, and the
        // height mode is always EXACTLY.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(getLineHeight() * mLineCount + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
