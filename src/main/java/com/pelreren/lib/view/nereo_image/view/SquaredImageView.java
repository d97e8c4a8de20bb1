/*
 * ImageView that measures normally and then forces its height to equal its measured width.
 */
package com.pelreren.lib.view.nereo_image.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 正方形 ImageView：高度等于测得的宽度
 */
public class SquaredImageView extends ImageView {

    public SquaredImageView(Context context) {
        super(context);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquaredImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the measured height and ignores the height spec, so any height constraint from
        // the parent is overridden.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
