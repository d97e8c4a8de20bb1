package com.pelreren.lib.view.stickyitemdecoration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the sticky copy of a list's section header, laid over the top of the list. The
 * decoration tells it which header to show (the owner fills it in through the
 * {@link DataCallback}) and how far the next header pushes it up.
 */
public class StickyHeadContainer extends FrameLayout {

    private int mDataPosition = -1;
    private DataCallback mDataCallback;

    public StickyHeadContainer(Context context) {
        super(context);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDataCallback(DataCallback dataCallback) {
        mDataCallback = dataCallback;
    }

    /**
     * Moves the header up by the offset (0 or less), as the next section's header pushes it.
     */
    public void scrollChild(int offset) {
        View child = getChildAt(0);
        if (child != null) {
            child.setTranslationY(offset);
        }
    }

    /**
     * Puts the header back in place and forgets which section it shows.
     */
    public void reset() {
        scrollChild(0);
        mDataPosition = -1;
    }

    /**
     * @return the height of the header shown, 0 before it is laid out
     */
    public int getChildHeight() {
        View child = getChildAt(0);
        return child == null ? getHeight() : child.getHeight();
    }

    /**
     * Called by the decoration with the adapter position of the section header now at the top;
     * the owner is told only when it changes.
     */
    public void onDataChange(int stickyHeadPosition) {
        if (mDataPosition != stickyHeadPosition) {
            mDataPosition = stickyHeadPosition;
            if (mDataCallback != null) {
                mDataCallback.onDataChange(stickyHeadPosition);
            }
        }
    }

    public interface DataCallback {
        /**
         * @param pos adapter position of the section header to show
         */
        void onDataChange(int pos);
    }
}
