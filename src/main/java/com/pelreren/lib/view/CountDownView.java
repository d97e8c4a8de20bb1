/*
 * Draws a day/hour/minute/second countdown with one character per slot, on rounded tiles, and
 * ticks it down once a second. setDateDiff turns two date strings into the start text in mTime and
 * picks the 11-char or 12-char layout. That choice sets the index arrays and the width onMeasure
 * uses. startCountDown then has the inner Handler call ComputeTime every 1000 ms; it parses mTime
 * by position, subtracts one second, writes it back and redraws. When the count reaches zero it
 * stops and tells the listener.
 */
package com.pelreren.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pelreren.lib.R;
import com.pelreren.lib.view.util.DisplayUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CountDownView extends View {
    private Context mContext;
    private Paint mPaint;
    private RectF mRectf;
    private float mBackgroundOriginalLeft;
    private float mBackgroundOriginalRight;
    /**
     * Sizes are pixels read from XML dimensions. Without attrs, every size and colour stays 0.
     */
    private int mBackgroundCommentWidth, mBackgroundCommentHeight, mGapWidth,
            mBackgroundSmallerWidth, mBackgroundColor, mTextColor, mTextSize, mMarginTop, mRadian;
    private boolean isDrawBackground;
    /**
     * Two-digit day, 天, then HH:MM:SS gives 11 chars; a three-digit day gives 12. ComputeTime and
     * onDraw both read it by fixed positions, so it must match mTimeLength.
     */
    private String mTime = "00天00:00:00";

    // 定时器
    private CountDownTask mCountDownTask = new CountDownTask();
    private OnCountDownListener mOnCountDownListener;

    // 是否停止倒计时
    private boolean isNeedStop = false;

    // 天:时:分:秒 文字长度
    private int mTimeLength = 11;

    // 文字下面的白色小方块的index
    private int[] whiteBackgroundIndex = new int[]{2, 5, 8};
    // 冒号前一位的index
    private int[] preColonIndex = new int[]{4, 7};
    // 两个冒号的index
    private int[] colonIndex = new int[]{5, 8};
    // 间隔的文字的index
   private int[] textIndex = new int[]{4, 5, 7, 8};

    /**
     * Width in dp that onMeasure forces: 282 for the 11-char layout, 312 for the 12-char one.
     */
    private int countDownViewWidth = 282;
    // 字符串拼接缓存
    private StringBuilder sb = new StringBuilder();

    public CountDownView(Context context) {
        super(context);
        init(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        if (attrs != null) {

            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
            try {
                mBackgroundCommentWidth = (int) ta.getDimension(R.styleable.CountDownView_countdownview_width, 40);
                mBackgroundCommentHeight = (int) ta.getDimension(R.styleable.CountDownView_countdownview_height, 60);
                mGapWidth = (int) ta.getDimension(R.styleable.CountDownView_countdownview_gap_width, 15);
                mBackgroundSmallerWidth = (int) ta.getDimension(R.styleable.CountDownView_countdownview_smaller_width, 10);
                mBackgroundColor = ta.getInt(R.styleable.CountDownView_countdownview_background_color, 10);
                mTextColor = ta.getInt(R.styleable.CountDownView_countdownview_text_color, 10);
                mTextSize = (int) ta.getDimension(R.styleable.CountDownView_countdownview_text_size, 10);
                mMarginTop = (int) ta.getDimension(R.styleable.CountDownView_countdownview_margin_top, 10);
                mRadian = (int) ta.getDimension(R.styleable.CountDownView_countdownview_radian, 10);
            } finally {
                // Recycling in finally releases the TypedArray even if reading an attribute
                // throws.
                ta.recycle();
            }
        }

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        // 初始化每个背景的rect
        mRectf = new RectF(0, 0, mBackgroundCommentWidth, mBackgroundCommentHeight);
        // 记录初始值，每次绘制背景会用到
        mBackgroundOriginalLeft = mRectf.left;
        // onDraw shifts mRectf right once per slot, so these let each draw start again from the
        // first tile.
        mBackgroundOriginalRight = mRectf.right;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Ignores the parent's specs and forces an exact size of countDownViewWidth by 45 dp, e.g.
        // 282 dp wide in the 11-char layout.
        int widthSize = DisplayUtil.dip2px(mContext, countDownViewWidth);

        int heightSize = DisplayUtil.dip2px(mContext, 45);

        int widthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);

        super.onMeasure(widthSpec, heightSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制背景
        mPaint.setColor(mBackgroundColor);
        mRectf.left = mBackgroundOriginalLeft;
        mRectf.right = mBackgroundOriginalRight;
        for (int i = 0; i < mTimeLength; i++) {
            // 不绘制文字下面的小圆角矩形
            if (!(i == whiteBackgroundIndex[0] || i == whiteBackgroundIndex[1] || i == whiteBackgroundIndex[2])) {
                canvas.drawRoundRect(mRectf, mRadian, mRadian, mPaint);
            }
            // After the digit before a colon, left moves a full tile plus gap but right moves only
            // the narrow width plus gap, leaving a slot mBackgroundSmallerWidth wide for the
            // colon. After the colon, the reverse restores full width.
            if (i == preColonIndex[0] || i == preColonIndex[1]) {
                mRectf.left = mRectf.left + mBackgroundCommentWidth + mGapWidth;
                mRectf.right = mRectf.right + mBackgroundSmallerWidth + mGapWidth;
            } else if (i == colonIndex[0] || i == colonIndex[1]) {
                mRectf.left = mRectf.left + mBackgroundSmallerWidth + mGapWidth;
                mRectf.right = mRectf.right + mBackgroundCommentWidth + mGapWidth;
            } else {
                mRectf.left = mRectf.left + mBackgroundCommentWidth + mGapWidth;
                mRectf.right = mRectf.right + mBackgroundCommentWidth + mGapWidth;
            }
        }

        // 绘制文字
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);

        // Text is centre-aligned, so startX marks the middle of each slot and mMarginTop is the
        // baseline.
        int startX = mBackgroundCommentWidth / 2;// 初始位置为矩形宽度的一半
        for (int i = 0; i < mTimeLength; i++) {
            // Draws one character of mTime per slot, so mTime needs at least mTimeLength
            // characters.
            canvas.drawText(mTime, i, i + 1, startX, mMarginTop, mPaint);
            if (i == textIndex[0] || i == textIndex[1] || i == textIndex[2] || i == textIndex[3]) {
                // Going between a full slot and a narrow colon slot, the step between centres is
                // half of each plus the gap. For width 40, narrow 10 and gap 15 that is 20+5+15 =
                // 40 instead of 55.
                startX = startX + mBackgroundCommentWidth / 2 + mBackgroundSmallerWidth / 2 + mGapWidth;
            } else {
                startX = startX + mBackgroundCommentWidth + mGapWidth;
            }
        }

    }

    /**
     * 开始倒计时
     */
    public void startCountDown() {
        mCountDownTask.startCountDown();
    }

    public void stopCountDown() {
        mCountDownTask.stopCountDown();
    }

    /**
     * 设置现在时间
     *
     * @param currentTime
     */
    public CountDownView setCurrentTime(String currentTime) {
        // Neither redraws nor changes the layout, so the text must already fit the current
        // mTimeLength positions.
        mTime = currentTime;
        return this;
    }

    public String getCurrentTime() {
        return mTime;
    }

    /**
     * Bound to the looper of the thread that built the view, so every tick and redraw runs there.
     * run re-posts itself, chaining one tick per second.
     */
    class CountDownTask extends Handler implements Runnable {

        @Override
        public void run() {

            ComputeTime();

            postDelayed(this, 1000);
        }

        public void startCountDown() {
            // Clearing first keeps repeated start calls from stacking several tick chains.
            stopCountDown();
            postDelayed(this, 1000);
        }

        public void stopCountDown() {
            // A null token removes every pending callback and message on this handler, which ends
            // the chain.
            removeCallbacksAndMessages(null);
        }
    }

    /**
     * 计算时间
     */
    private void ComputeTime() {

        // Set by setDateDiff when the end time is empty, already past or unreadable.
        if (isNeedStop) {
            stopCountDown();
            return;
        }

        int day = 0, hour = 0, minute = 0, second = 0;
        // Parses by position. In the 12-char form the day is chars 0-2, the hour 4-5, the minute
        // 7-8 and the second from 10 on; in the 11-char form each field starts one char earlier.
        // Text in any other shape throws NumberFormatException.
        if (mTimeLength == 12) {
            // 123天01:25:50
            day = Integer.parseInt(mTime.substring(0, 3));
            hour = Integer.parseInt(mTime.substring(4, 6));
            minute = Integer.parseInt(mTime.substring(7, 9));
            second = Integer.parseInt(mTime.substring(10));
        } else {
            day = Integer.parseInt(mTime.substring(0, 2));
            hour = Integer.parseInt(mTime.substring(3, 5));
            minute = Integer.parseInt(mTime.substring(6, 8));
            second = Integer.parseInt(mTime.substring(9));
        }


        // 秒钟数
        second = second - 1;

        // Borrows like a clock: 01天00:00:00 takes second, minute and hour below zero and becomes
        // 00天23:59:59.
        if (second < 0) {
            // 分钟数
            minute = minute - 1;
            if (minute < 0) {
                // 小时数
                hour = hour - 1;
                if (hour < 0) {
                    minute = 59;
                    hour = 23;
                    day = day - 1;
                } else {
                    minute = 59;
                }
            }
            second = 59;
        }

        // The tick that reaches zero stops and notifies instead of storing the new value, so the
        // view keeps showing the last one, e.g. 00天00:00:01.
        if (day == 0 && hour == 0 && minute == 0 && second == 0) {
            stopCountDown();
            if (mOnCountDownListener != null)
                mOnCountDownListener.stopCountDown();
            return;
        }

        sb.delete(0, sb.length());
        // Pads each field to two digits, and the day to three in the 12-char layout.
        sb.append("" + (mTimeLength == 12 && day < 100 ? "0" : "") + (day < 10 ? "0" + day : day + "") + "天");
        sb.append("" + (hour < 10 ? "0" + hour : hour + "") + ":");
        sb.append("" + (minute < 10 ? "0" + minute : minute + "") + ":");
        sb.append("" + (second < 10 ? "0" + second : second + ""));
        mTime = sb.toString();

        // Schedules onDraw to show the new mTime.
        invalidate();
    }

    public void setOnCountDownListener(OnCountDownListener countDownListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        mOnCountDownListener = countDownListener;
    }

    public interface OnCountDownListener {
        void stopCountDown();
    }

    /**
     * 格式化endTime
     *
     * @param startDay
     * @param endTime
     * @param DateFormat
     * @return
     */
    public boolean setDateDiff(String startDay, String endTime, String DateFormat) {

        // Returns true when no countdown is set: an empty end, an end before the start, more than
        // 999 days, or a date that does not match DateFormat (mTime is then left unchanged).
        if (TextUtils.isEmpty(endTime)) {
            isNeedStop = true;
            return true;
        } else {

            // Both dates are parsed with the same pattern; a ParseException from either goes to
            // the catch below.
            SimpleDateFormat sdf = new SimpleDateFormat(DateFormat);
            Date endDate;
            try {
                endDate = sdf.parse(endTime);
                Date startDate = sdf.parse(startDay);

                // 时间差
                long diff = endDate.getTime() - startDate.getTime();

                if (diff < 0) {
                    isNeedStop = true;
                    return true;
                } else {
                    // 计算差多少天
                    long day = diff / DateUtils.DAY_IN_MILLIS;
                    // 计算差多少小时
                    long hour = diff % DateUtils.DAY_IN_MILLIS / DateUtils.HOUR_IN_MILLIS;
                    // 计算差多少分钟
                    long min = (diff % DateUtils.DAY_IN_MILLIS) % DateUtils.HOUR_IN_MILLIS / DateUtils.MINUTE_IN_MILLIS;
                    // 计算差多少秒
                    long sec = ((diff % DateUtils.DAY_IN_MILLIS) % DateUtils.HOUR_IN_MILLIS % DateUtils.MINUTE_IN_MILLIS) / DateUtils.SECOND_IN_MILLIS;

                    // 时分秒不足10加0前缀
                    String dayStr = day < 10 && day >= 0 ? "0" + day : String.valueOf(day);
                    // For example, a diff of 90061000 ms is 1 day, 1 h, 1 min and 1 s, which gives
                    // 01天01:01:01.
                    String hourStr = hour < 10 && hour >= 0 ? "0" + hour : String.valueOf(hour);
                    String minStr = min < 10 && min >= 0 ? "0" + min : String.valueOf(min);
                    String secStr = sec < 10 && sec >= 0 ? "0" + sec : String.valueOf(sec);


                    if (dayStr.length() > 3) {
                        return true;
                    }
                    if (dayStr.length() == 3) {
                        // A three-digit day moves every later character one slot right, e.g. 天
                        // goes from index 2 to 3, and the view gets 30 dp wider.
                        mTimeLength = 12;
                        // 天数为三位数
                        whiteBackgroundIndex = new int[]{3, 6, 9};
                        // 冒号前一位的index
                        preColonIndex = new int[]{5, 8};
                        // 两个冒号的index
                        colonIndex = new int[]{6, 9};
                        // 间隔的文字的index
                        textIndex = new int[]{5, 6, 8, 9};

                        countDownViewWidth = 312;
                    } else {
                        // A shorter span goes back to the 11-char layout.
                        mTimeLength = 11;
                        whiteBackgroundIndex = new int[]{2, 5, 8};
                        preColonIndex = new int[]{4, 7};
                        colonIndex = new int[]{5, 8};
                        textIndex = new int[]{4, 5, 7, 8};
                        countDownViewWidth = 282;
                    }
                    mTime = dayStr + "天" + hourStr + ":" + minStr + ":" + secStr;

                    // Clears a stop set by an earlier call. The timer is not started here, so
                    // startCountDown has to follow.
                    isNeedStop = false;

                }
            } catch (ParseException e) {
                e.printStackTrace();
                isNeedStop = true;
                return true;
            }

        }
        // False means mTime now holds a countdown ready to start.
        return false;
    }

    // 取消回调
    public void removeCountDownListener() {
        if (mOnCountDownListener != null) {
            mOnCountDownListener = null;
        }
    }
}
