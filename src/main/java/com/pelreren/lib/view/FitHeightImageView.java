/*
 * Sets an image view's height from its width and a width-to-height ratio, given in XML or by
 * setRatio. onMeasure rewrites the height spec before ImageView measures.
 */
package com.pelreren.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.pelreren.lib.R;

/**
 * 按长宽比来缩放图片
 */
public class FitHeightImageView extends AppCompatImageView {

    /**
     * Width divided by height of the content area. It is 1.0 when the attribute is absent and 0
     * without attrs, and 0 turns the adjustment off.
     */
    private float mRatio;
    public FitHeightImageView(Context context) {
        this(context, null);
    }

    public FitHeightImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitHeightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if(null != attrs) {
            TypedArray mTypedArray = null;
            try{
                mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.FitHeightImageView);
                mRatio = mTypedArray.getFloat(R.styleable.FitHeightImageView_ratio, 1.0f);
            }
            finally {
                mTypedArray.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if(widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && mRatio > 0.0f) {
            // Height is round((width − horizontal padding) / ratio) + vertical padding: width 300
            // with 10 padding on each side and ratio 2 gives 280 / 2 = 140. This applies only when
            // the width is exact, the height is not, and the ratio is positive.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(0.5f + ((float)(widthSize - getPaddingLeft() - getPaddingRight())) / mRatio) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The new ratio is used at the next measure; no new layout is requested here.
     */
    public void setRatio(float ratio) {
        mRatio = ratio;
    }
}
