/*
 * Draws a horizontal, centred row of ImageView dots. The count comes from setNumberOfPage and the
 * images come from setDotRessource. The two can be called in either order, because both end by
 * redrawing through updateDots. mSelected keeps the highlighted index between calls.
 */
package com.galdaro.client.main.view.IndexPageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of page dots: one per page, the selected page's dot drawn with the selected image.
 */
public class DotsView extends LinearLayout {

    private int mSelectedRes;
    private int mUnselectedRes;
    private int mSelected = 0;

    public DotsView(Context context) {
        super(context);
        init();
    }

    public DotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setDotRessource(int selectedRes, int unselectedRes) {
        mSelectedRes = selectedRes;
        mUnselectedRes = unselectedRes;
        updateDots();
    }

    public void setNumberOfPage(int numberOfPage) {
        removeAllViews();
        // Converts 4dp to pixels. At density 2.0 that is 8px on each side, so neighbouring dots
        // sit 16px apart.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < numberOfPage; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
        }
        // Keeps the selection inside the new count. For example, a selection of 4 with a new count
        // of 3 resets to 0.
        if (mSelected >= numberOfPage) {
            mSelected = 0;
        }
        updateDots();
    }

    public void selectDot(int position) {
        // No range check is made. An index outside 0 to count-1, including a negative one, matches
        // no child, so every dot shows the unselected image.
        mSelected = position;
        updateDots();
    }

    private void updateDots() {
        for (int i = 0; i < getChildCount(); i++) {
            int res = i == mSelected ? mSelectedRes : mUnselectedRes;
            // A resource of 0 means not set yet. Before setDotRessource, the dots stay without an
            // image.
            if (res != 0) {
                ((ImageView) getChildAt(i)).setImageResource(res);
            }
        }
    }
}
