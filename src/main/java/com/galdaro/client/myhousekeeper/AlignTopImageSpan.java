package com.galdaro.client.myhousekeeper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class AlignTopImageSpan extends ImageSpan {

    private int ALIGN_TOP = 2;

    public AlignTopImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        int transY = 0;
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        transY = bottom - b.getBounds().bottom;
        // With ALIGN_BASELINE the drawable's bottom is raised by the font
        // descent. With ALIGN_TOP the top passed in is kept, and any other value puts the
        // drawable's bottom on the line bottom.
        if (mVerticalAlignment == ALIGN_BASELINE) {
            top = transY - fmPaint.descent;
        } else if (mVerticalAlignment != ALIGN_TOP) {
            top = transY;
        }
        canvas.translate(x, top);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        // fm is null when only the width is asked for. Otherwise the span reports nothing above
        // the baseline and the drawable's bottom below it.
        if (fm != null) {
            fm.ascent = 0;
            fm.top = 0;
            fm.bottom = rect.bottom;
        }
        return rect.right;
    }
}
