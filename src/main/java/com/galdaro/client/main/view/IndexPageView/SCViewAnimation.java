package com.galdaro.client.main.view.IndexPageView;

import android.view.View;

import java.util.ArrayList;

/**
 * The page effects of one view of the guide. Each SCPageAnimation belongs to a page; while the
 * pager scrolls over that page its progress is applied to the view. Position effects are chained:
 * each one starts where the start position and the moves added before it left the view.
 */
public class SCViewAnimation {

    private View mView;
    private ArrayList<SCPageAnimation> mPageAnimations = new ArrayList<SCPageAnimation>();
    private int mX, mY;

    public SCViewAnimation(View view) {
        mView = view;
    }

    /**
     * Places the view at this offset before any page is scrolled. A null axis stays at 0.
     */
    public void startToPosition(Integer x, Integer y) {
        if (x != null) {
            mX = x;
            mView.setTranslationX(x);
        }
        if (y != null) {
            mY = y;
            mView.setTranslationY(y);
        }
    }

    public void addPageAnimation(SCPageAnimation animation) {
        if (animation instanceof SCPositionAnimation) {
            SCPositionAnimation position = (SCPositionAnimation) animation;
            position.setStart(mX, mY);
            mX += position.xPosition;
            mY += position.yPosition;
        }
        mPageAnimations.add(animation);
    }

    /**
     * Applies the effects of this page at the given progress (0 to 1).
     */
    public void applyAnimation(int page, float positionOffset) {
        for (SCPageAnimation animation : mPageAnimations) {
            if (animation.page == page) {
                animation.applyTransformation(mView, positionOffset);
            }
        }
    }
}
