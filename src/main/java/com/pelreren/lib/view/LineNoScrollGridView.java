/*
 * Grid view that measures itself to the full height of all its rows, so it can sit inside a
 * scrolling parent. After the children are drawn, it draws thin divider lines between the cells.
 */
package com.pelreren.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.pelreren.lib.util.DensityUtil;

public class LineNoScrollGridView extends GridView {

    private Context mContext;

    public LineNoScrollGridView(Context context) {
        this(context,null);
    }

    public LineNoScrollGridView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LineNoScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size that fits. Using AT_MOST with that size lets the grid report its full content
        // height.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View firstChild = getChildAt(0);
        if (firstChild == null) {
            return;
        }
        // The column count comes from the first cell's width, which assumes every cell has the
        // same width.
        int cols = getWidth() / firstChild.getWidth();
        int childCount = getChildCount();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dip2px(mContext,0.5f));
        paint.setColor(Color.parseColor("#DDDDDD"));

        // Right lines go on every cell outside the last column, and bottom lines go on cells
        // before the last cols children. With 9 children and 3 columns, cells 0-5 get bottom
        // lines, cells 6-8 do not, and columns 0 and 1 get right lines.
        for (int i = 0; i < childCount; i++) {
            View cellView = getChildAt(i);
            // A last-column cell gets only a bottom line, so no line is drawn along the grid's
            // right edge.
            if ((i + 1) % cols == 0 && i < (childCount -cols)) {
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), paint);
            } else if ((i + 1) > childCount - (childCount % cols) && i < (childCount -cols)) {
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), paint);
            } else {
                if((i + 1) % cols != 0) {
                    canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), paint);
                }
                if(i < (childCount -cols)) {
                    canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), paint);
                }
            }
        }
    }
}
