/*
 * Fades a target view out as the page swipe progresses, setting alpha to one minus the fraction.
 */
package com.galdaro.client.main.view.IndexPageView;

import android.view.View;

public class SCAlphaAnimation extends SCPageAnimation {

    public SCAlphaAnimation(int page){
        this.page = page;
    }

    @Override
    public void applyTransformation(View target, float percentage) {

        // A fraction of exactly 1 counts as 0, so a finished swipe leaves the view fully opaque.
        if(percentage == 1){
            percentage = 0;
        }
        target.setAlpha( 1-percentage);
        target.requestLayout();
    }
}
