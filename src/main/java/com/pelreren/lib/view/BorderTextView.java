package com.pelreren.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带描边的TextView：在控件四周画一圈边框（HorizontalScrollIndicator 的标签）。
 * The border is drawn inside the view bounds and only once a stroke width above 0 is set.
 */
public class BorderTextView extends TextView {

    /** Same orange as the selected tab background in HorizontalScrollIndicator. */
    private static final int BORDER_COLOR = Color.parseColor("#ff7200");

    private Paint mBorderPaint;
    private int mStrokeWidth;

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(BORDER_COLOR);
    }

    /**
     * 设置边框宽度（像素）
     */
    public void setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
        mBorderPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mStrokeWidth > 0) {
            // A stroke is centred on its path, so the rect is inset by half the width to keep
            // the whole border inside the view.
            float half = mStrokeWidth / 2f;
            canvas.drawRect(getScrollX() + half, getScrollY() + half,
                    getScrollX() + getWidth() - half, getScrollY() + getHeight() - half, mBorderPaint);
        }
    }
}
