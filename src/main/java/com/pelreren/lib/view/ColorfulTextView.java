/*
 * Gives a TextView a solid, rounded-rectangle background in any colour. The constructors all lead
 * to the three-argument one, which caches the screen density in scale. Both setBackground
 * overloads then build a GradientDrawable whose corner radius is converted from dp to pixels with
 * that cached value.
 */
package com.pelreren.lib.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class ColorfulTextView extends TextView {
    private Context context;
    float scale;
    public ColorfulTextView(Context context) {
        this(context, null);
    }

    public ColorfulTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorfulTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        scale = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Uses a fixed 6 dp corner radius; the overload below takes the radius in dp from the caller.
     */
    public void setBackground(int color){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(dip2px(context, 6));
        gradientDrawable.setColor(color);
        this.setBackgroundDrawable(gradientDrawable);
    }
    public void setBackground(int color, float dp){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(dip2px(context, dp));
        gradientDrawable.setColor(color);
        this.setBackgroundDrawable(gradientDrawable);
    }

    private int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.75, 6 dp is
        // 10.5, which becomes 11.
        return (int) (dpValue * scale + 0.5f);
    }
}
