/*
 * Draws one filled circle centered in the view, taking its radius and color from XML attributes or
 * from setters. The Paint is built once in the constructor, and each setter changes the Paint or
 * the radius and then calls invalidate so that onDraw uses the new value.
 */
package com.pelreren.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelreren.lib.R;

/**
 * 自定义点
 *
 */

public class CustomDot extends View {

    /**
     * In pixels; 5 when the attribute is absent. Without attrs it stays 0.
     */
    private float mDotRadius;
    private int mDotColor;

    private Paint mPaint;

    public CustomDot(Context context) {
        this(context, null);
    }

    public CustomDot(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (null != attrs) {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomDot);
            mDotRadius = mTypedArray.getDimension(R.styleable.CustomDot_dot_radius, 5);
            // Falls back to the orange color resource when dot_color is not set.
            mDotColor = mTypedArray.getColor(R.styleable.CustomDot_dot_color, context.getResources().getColor(R.color.orange));
            mTypedArray.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mDotColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, mDotRadius, mPaint);
    }

    /**
     * Changes the dot's paint color, just as setDotColor does; the view's own background is not
     * touched.
     */
    public void setBackGroundColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setDotColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setDotRadius(float radius) {
        mDotRadius = radius;
        invalidate();
    }
}
