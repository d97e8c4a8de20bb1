/*
 * Draws A to Z in equal-height cells and maps the touch position to a cell index. A down or move
 * touch that reaches a new index updates touchedIndex, notifies the listener once and calls
 * invalidate so onDraw repaints that letter in the highlight colour. Any other action clears the
 * highlight.
 */
package com.galdaro.client.user.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引条：A 到 Z 自上而下排开，手指按到或划过一个字母时通知监听者
 */
public class SimpleSideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnLetterTouchedChangeListener {
        void onTouchedLetterChange(String letter);
    }

    private OnLetterTouchedChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is touched, so onDraw highlights none.
     */
    private int touchedIndex = -1;

    public SimpleSideBar(Context context) {
        this(context, null);
    }

    public SimpleSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // Converts 12 scaled pixels to pixels so the letters follow the system font size.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterTouchedChangeListener(OnLetterTouchedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? Color.parseColor("#FF6F00") : Color.parseColor("#666666"));
            // Baseline is the cell centre plus a third of the text size, which roughly centres the
            // glyph. With a 520 px height, cells are 20 px, so C (i=2) is drawn at 50 plus
            // textSize/3.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For y 130 on a 520 px bar, 130/520*26 = 6.5, truncated to 6, which is G.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // A finger dragged above or below the view gives a negative or too-large index, so the
        // index is clamped to 0..25.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onTouchedLetterChange(LETTERS[index]);
                    }
                    invalidate();
                }
                return true;
            default:
                touchedIndex = -1;
                invalidate();
                return true;
        }
    }
}
