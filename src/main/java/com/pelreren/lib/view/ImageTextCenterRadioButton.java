/*
 * Radio button that, when it has a left compound drawable, shifts the canvas so the drawable, its
 * padding and the text are drawn as one centered group.
 */
package com.pelreren.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class ImageTextCenterRadioButton extends AppCompatRadioButton{
    public ImageTextCenterRadioButton(Context context) {
        this(context,null);
    }

    public ImageTextCenterRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ImageTextCenterRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth;
                float bodyWidth;
                drawableWidth = drawableLeft.getIntrinsicWidth();
                bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Shifts the canvas by half the free width: a 200 px button with 60 px of text, a
                // 24 px drawable and 8 px of padding moves 54 px.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }

}
