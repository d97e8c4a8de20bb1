/*
 * Measures children in order and packs them into rows held in mLines, with each row's width and
 * height. onLayout then places exactly those rows, so layout depends on the latest measure pass.
 * GONE children are skipped. A row ends when the next child would pass the content width, and rows
 * stop once mMaxLines is reached. The measured size is the widest row by the sum of row heights,
 * plus padding, resolved against the parent's specs.
 */
package com.pelreren.lib.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局：子控件从左到右排列，一行放不下时换到下一行。Child margins are honoured. Subclasses
 * may limit the number of lines (children past the last line are not shown) and centre each
 * line.
 */
public class FlowLayout extends ViewGroup {

    /** 最多显示的行数 */
    protected int mMaxLines = Integer.MAX_VALUE;
    /** 每行是否居中 */
    protected boolean mLineCenter;

    /**
     * These three lists are parallel: index i holds a row's children, its total width and its
     * height, margins included. They are rebuilt on every measure.
     */
    private final List<List<View>> mLines = new ArrayList<>();
    private final List<Integer> mLineWidths = new ArrayList<>();
    private final List<Integer> mLineHeights = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width gives an unlimited content width, so every child goes on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        mLines.clear();
        mLineWidths.clear();
        mLineHeights.clear();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // A used size of 0 lets each child measure against the full content width and height,
            // less its own margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child wider than the whole line still gets a line of its own.
            if (!line.isEmpty() && lineWidth + childWidth > maxLineWidth) {
                // For example, with mMaxLines 2, the child that would start a third row adds the
                // second row, making the count 2. The loop then breaks, so that child and every
                // later one belong to no row.
                addLine(line, lineWidth, lineHeight);
                line = new ArrayList<>();
                lineWidth = 0;
                lineHeight = 0;
                if (mLines.size() >= mMaxLines) {
                    break;
                }
            }
            line.add(child);
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // A last, unfinished row is kept only if it stays within the limit.
        if (!line.isEmpty() && mLines.size() < mMaxLines) {
            addLine(line, lineWidth, lineHeight);
        }

        int width = 0;
        int height = 0;
        for (int i = 0; i < mLines.size(); i++) {
            // For example, rows 300 and 250 wide with heights 40 and 50 give a content size of 300
            // by 90 before padding.
            width = Math.max(width, mLineWidths.get(i));
            height += mLineHeights.get(i);
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // resolveSize uses the exact size when the spec is EXACTLY, and caps the result at the
        // spec size under AT_MOST.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private void addLine(List<View> line, int lineWidth, int lineHeight) {
        mLines.add(line);
        mLineWidths.add(lineWidth);
        mLineHeights.add(lineHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children left out of every line (past the line limit) get no room.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, 0, 0);
        }
        // The content width comes from the laid-out width, which can differ from the widths
        // measured per row.
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        for (int i = 0; i < mLines.size(); i++) {
            int left = getPaddingLeft();
            if (mLineCenter) {
                // For example, with a content width of 400 and a row width of 300, the row shifts
                // right by 50. max(0, ...) stops a single child wider than the content from
                // shifting left.
                left += Math.max(0, (contentWidth - mLineWidths.get(i)) / 2);
            }
            for (View child : mLines.get(i)) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childLeft = left + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(childLeft, childTop,
                        childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                // Each step moves by the child's full margin box, matching the widths summed in
                // onMeasure.
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Rows stack with no gap, and each row is as tall as its tallest child including
            // margins.
            top += mLineHeights.get(i);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Every child gets MarginLayoutParams, because onMeasure and onLayout cast to that type.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false for other types makes ViewGroup convert them through
        // generateLayoutParams(LayoutParams), so the casts in measure and layout hold.
        return p instanceof MarginLayoutParams;
    }
}
