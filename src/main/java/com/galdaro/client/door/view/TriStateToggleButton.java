/*
 * Draws a pill-shaped switch whose track colour follows the current ToggleStatus and whose white
 * knob slides to a spring position of 0, 0.5 or 1. All changes go through setToggleStatus: it
 * stores the status, moves the spring (animated when shown, jumped otherwise) and notifies the
 * listener. Clicks call it with on or off, and each spring update triggers a redraw that reads the
 * spring's current value.
 */
package com.galdaro.client.door.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

/**
 * 开关按钮：关（off）、中（mid）、开（on）三种状态，点击在开和关之间切换。
 * 状态改变时滑块用弹簧动画移到新位置，并通知 OnToggleChanged（状态没变时不通知）。
 */
public class TriStateToggleButton extends View {

    /**
     * Listeners receive ordinal(), so off is 0, mid 1 and on 2; reordering these constants would
     * change those numbers.
     */
    public enum ToggleStatus {
        off, mid, on
    }

    public interface OnToggleChanged {
        /**
         * @param toggleStatus        新状态
         * @param booleanToggleStatus 是否为开
         * @param toggleIntValue      0 关，1 中，2 开
         */
        void onToggle(ToggleStatus toggleStatus, boolean booleanToggleStatus, int toggleIntValue);
    }

    private static final int COLOR_ON = Color.parseColor("#FF7200");
    private static final int COLOR_MID = Color.parseColor("#FFB980");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Spring spring;
    private ToggleStatus toggleStatus = ToggleStatus.off;
    private OnToggleChanged listener;

    public TriStateToggleButton(Context context) {
        this(context, null);
    }

    public TriStateToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriStateToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // 滑块位置：0 在左（关），0.5 居中，1 在右（开）
        spring = SpringSystem.create().createSpring();
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                invalidate();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click from on turns the button off, and a click from off or mid turns it on,
                // so mid is reached only through setToggleStatus(ToggleStatus.mid).
                setToggleStatus(toggleStatus != ToggleStatus.on);
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        this.listener = onToggleChanged;
    }

    public ToggleStatus getToggleStatus() {
        return toggleStatus;
    }

    /** true 为开，false 为关 */
    public void setToggleStatus(boolean on) {
        setToggleStatus(on ? ToggleStatus.on : ToggleStatus.off);
    }

    public void setToggleStatus(ToggleStatus status) {
        // Setting the current status again does nothing: there is no animation and no listener
        // call.
        if (status == toggleStatus) {
            return;
        }
        toggleStatus = status;
        double position = status == ToggleStatus.on ? 1 : status == ToggleStatus.mid ? 0.5 : 0;
        // isShown is false while the view or an ancestor is hidden or detached, and in that case
        // the knob jumps straight to its place.
        if (isShown()) {
            spring.setEndValue(position);
        } else {
            // 还没显示时直接放到位置上，不做动画
            spring.setCurrentValue(position).setAtRest();
            invalidate();
        }
        if (listener != null) {
            listener.onToggle(status, status == ToggleStatus.on, status.ordinal());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The wanted size is 50 by 30 dp plus padding. At density 2 with no padding that asks for
        // 100 by 60 px, which resolveSize may shrink or replace per the parent's spec.
        int width = resolveSize((int) (50 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (30 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float radius = (bottom - top) / 2;
        // 底色：开为橙色，中为浅橙，关为灰色
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(toggleStatus == ToggleStatus.on ? COLOR_ON : toggleStatus == ToggleStatus.mid ? COLOR_MID : COLOR_OFF);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 白色滑块
        float position = (float) spring.getCurrentValue();
        // The knob centre travels from left+radius to right-radius. With an inner width of 100 and
        // a radius of 30 the travel is 40, so position 0.5 puts the centre at left+50.
        float cx = left + radius + (right - left - 2 * radius) * position;
        float cy = top + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
