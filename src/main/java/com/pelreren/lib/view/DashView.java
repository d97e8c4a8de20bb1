/*
 * Draws a grey, one-dp-thick dashed line through the middle of the view. When the view is wider
 * than tall the line is horizontal across its width, and otherwise it is vertical down its height.
 * Paint and path are created once and reused on every draw.
 */
package com.pelreren.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 虚线：沿控件较长的一边居中画一条虚线（宽大于高时横向，否则竖向）。
 */
public class DashView extends View {

    private Paint mPaint;
    private Path mPath = new Path();

    public DashView(Context context) {
        this(context, null);
    }

    public DashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#CCCCCC"));
        // Multiplying by density makes the stroke 1dp thick: for example, 3 pixels at a density of
        // 3.0.
        mPaint.setStrokeWidth(density);
        // 4dp dashes with 3dp gaps.
        mPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        mPath.reset();
        // A square view (equal width and height) takes the vertical branch. The path runs through
        // the centre line on the other axis, for example y = 10 in a view 20 pixels tall.
        if (width > height) {
            mPath.moveTo(0, height / 2f);
            mPath.lineTo(width, height / 2f);
        } else {
            mPath.moveTo(width / 2f, 0);
            mPath.lineTo(width / 2f, height);
        }
        canvas.drawPath(mPath, mPaint);
    }
}
