/*
 * Draws a countdown as a row of characters: each digit sits on a rounded background box, and each
 * unit label is drawn smaller and without a box. setTimeElapsedTime turns a minute count into a
 * day/hour/minute string, picks the two- or three-digit-day layout, adjusts the left margin and
 * calls invalidate. onDraw then walks the string one character at a time in two passes, first
 * boxes and then text, using the same step rules so boxes and glyphs line up. mRectf is shared
 * state that onDraw moves along the row and resets from the saved original edges at the start of
 * each draw.
 */
package com.pelreren.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.pelreren.lib.R;

public class CountDownView2 extends View {

    private Context context;

    private Paint mPaint;
    /**
     * Shown before any call to setTimeElapsedTime; while isThreeNum is false only its first 11
     * characters are drawn.
     */
    private String mTime = "00天00小时00分钟00";
    private RectF mRectf;

    /**
     * Starting edges of the first box, kept so onDraw can move mRectf back to the row start on
     * every draw.
     */
    private float mBackgroundOriginalLeft;
    private float mBackgroundOriginalRight;

    private int mGapWidth;
    private int mTextSize;
    private int mTextColor;
    private int mBackgroundCommentHeight;
    private int mBackgroundCommentWidth;
    private int mBackgroundSmallerWidth;
    private int mBackgroundColor;
    private int mTextGapWidth;
    private int mMarginTop;
    private int mRadian;

    /**
     * True when the day count has three digits, which shifts every label index by one and adds one
     * drawn character.
     */
    private boolean isThreeNum;
    private boolean isDrawBackground;

    public CountDownView2(Context context) {
        super(context);
        init(context, null);
    }

    public CountDownView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        if (null != attrs) {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
            try {
                // XML dimensions arrive in pixels, and fallbacks such as 40 and 60 are raw pixel
                // values, not dp. With the single-argument constructor no attributes are read and
                // every size stays 0.
                mBackgroundCommentWidth = (int) mTypedArray.getDimension(R.styleable.CountDownView_countdownview_width, 40f);
                mBackgroundCommentHeight = (int) mTypedArray.getDimension(R.styleable.CountDownView_countdownview_height, 60f);
                mGapWidth = (int) mTypedArray.getDimension(R.styleable.CountDownView_countdownview_gap_width, 15);
                mBackgroundSmallerWidth = (int) mTypedArray.getDimension(R.styleable.CountDownView_countdownview_smaller_width, 10);
                mBackgroundColor = mTypedArray.getInt(R.styleable.CountDownView_countdownview_background_color, 0x000a);
                mTextColor = mTypedArray.getInt(R.styleable.CountDownView_countdownview_text_color, 0x000a);
                mTextSize = (int) mTypedArray.getDimension(R.styleable.CountDownView_countdownview_text_size, 10);
                mMarginTop = (int) mTypedArray.getDimension(R.styleable.CountDownView_countdownview_margin_top, 10);
                mRadian = (int) mTypedArray.getDimension(R.styleable.CountDownView_countdownview_radian, 10);
            } finally {
                mTypedArray.recycle();
            }
        }

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        // The first box sits at the view's origin; onDraw shifts it right once per character.
        mRectf = new RectF(0, 0, mBackgroundCommentWidth, mBackgroundCommentHeight);
        mBackgroundOriginalLeft = mRectf.left;
        mBackgroundOriginalRight = mRectf.right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Gap chosen from the display width in pixels: 480 or less gives 18, 481 to 719 gives 15,
        // 720 to 1079 gives 25, and 1080 or more gives 38.
        int screenWidth = getScreenWidth();
        // 根据分辨率来设置偏移量
        if (screenWidth <= 480) {
            mTextGapWidth = 18;
        } else if (screenWidth < 720 && screenWidth > 480) {
            mTextGapWidth = 15;
        } else if (screenWidth >= 720 && screenWidth < 1080) {
            mTextGapWidth = 25;
        } else {
            mTextGapWidth = 38;
        }

        mPaint.setColor(mBackgroundColor);
        // The loop below leaves mRectf at the end of the row, so without this reset each redraw
        // would start further to the right.
        mRectf.left = mBackgroundOriginalLeft;
        mRectf.right = mBackgroundOriginalRight;
        // For "01天05小时30分钟" the digits are at indexes 0,1,3,4,7,8 and the labels at 2,5,6,9,10;
        // with three day digits everything after the day shifts by one, so the labels are at
        // 3,6,7,10,11.
        for (int i = 0; i < (isThreeNum ? 12 : 11); i++) {
            // Boxes go only behind digits; label characters get no box but still advance the
            // position.
            if (isThreeNum ? i != 3 && i != 6 && i != 7 && i != 10 && i != 11 : i != 2 && i != 5 && i != 6 && i != 9 && i != 10) {
                canvas.drawRoundRect(mRectf, mRadian, mRadian, mPaint);
            }
            // After the first character of a two-character label (index 5 or 9, or 6 or 10 with
            // three day digits) the step is width minus mTextGapWidth, which pulls the label's
            // second character closer; every other step is width plus mGapWidth.
            if (isThreeNum ? i != 6 && i != 10 : i != 5 && i != 9) {
                mRectf.left += mBackgroundCommentWidth + mGapWidth;
                mRectf.right += mBackgroundCommentWidth + mGapWidth;
            } else {
                mRectf.left += mBackgroundCommentWidth - mTextGapWidth;
                mRectf.right += mBackgroundCommentWidth - mTextGapWidth;
            }
        }

        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);

        // Text is centered horizontally, so x starts at the middle of the first box and then
        // follows the same steps as the boxes.
        int x = mBackgroundCommentWidth / 2;
        for (int i = 0; i < (isThreeNum ? 12 : 11); i++) {
            if (isThreeNum ? i != 3 && i != 6 && i != 7 && i != 10 && i != 11 : i != 2 && i != 5 && i != 6 && i != 9 && i != 10) {
                // Digits are drawn at 24sp and labels at 12sp, replacing the size set just above.
                mPaint.setTextSize(sp2px(24));
            } else {
                mPaint.setTextSize(sp2px(12));
            }
            // Draws only the character at index i, using mMarginTop as the baseline for every
            // character.
            canvas.drawText(mTime, i, i + 1, x, mMarginTop, mPaint);

            if (isThreeNum ? i != 6 && i != 10 : i != 5 && i != 9) {
                x += mBackgroundCommentWidth + mGapWidth;
            } else {
                x += mBackgroundCommentWidth - mTextGapWidth;
            }
        }
    }

    /**
     * elapsedTime is read as minutes: 1500 gives 25 hours, which is day 1, hour 1, minute 0, shown
     * as "01天01小时00分钟". Zero or a negative value shows all zeros.
     */
    public void setTimeElapsedTime(int elapsedTime) {
        if (elapsedTime <= 0) {
            mTime = "00天00小时00分钟";
            isThreeNum = false;
        } else {
            int totalHour = elapsedTime / 60;

            int day = totalHour / 24;
            int hour = totalHour % 24;
            int mimute = elapsedTime % 60;

            StringBuilder timeBuilder = new StringBuilder();
            timeBuilder.append(day < 10 ? "0" + day + "天" : day + "天");
            timeBuilder.append(hour < 10 ? "0" + hour + "小时" : hour + "小时");
            timeBuilder.append(mimute < 10 ? "0" + mimute + "分钟" : mimute + "分钟");

            // set params
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
            // The parent must supply MarginLayoutParams, or the cast above throws
            // ClassCastException. A day count of 100 to 999 switches to the three-digit layout
            // with a 6dp margin instead of 20dp; screens 480 pixels wide or narrower use 3dp
            // either way.
            String dayStr = String.valueOf(day);
            if (dayStr.length() == 3) {
                isThreeNum = true;
                if (getScreenWidth() > 480) {
                    params.leftMargin = dip2px(6);
                } else {
                    params.leftMargin = dip2px(3);
                }
            } else {
                isThreeNum = false;
                if (getScreenWidth() > 480) {
                    params.leftMargin = dip2px(20);
                } else {
                    params.leftMargin = dip2px(3);
                }

            }
            // Setting the params again makes the new margin take effect in the next layout.
            setLayoutParams(params);

            mTime = timeBuilder.toString();
        }
        // Both branches reach this call, so the zero state is redrawn too.
        invalidate();
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus
     * 0.5 gives 5.
     */
    private int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);

    }

    /**
     * Uses the same rounding with scaledDensity, which also follows the user's font-size setting.
     */
    private int sp2px(int sp) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度（像素）
     */
    public int getScreenWidth() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

}
