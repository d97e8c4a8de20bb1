/*
 * Scales a target view in step with swipe progress, shrinking it by default or growing it when
 * isSmallToBig is set.
 */
package com.galdaro.client.main.view.IndexPageView;

import android.view.View;

public class SCScaleAnimation extends SCPageAnimation {

    boolean isSmallToBig = false;
    public SCScaleAnimation(int page){
        this.page = page;
    }

    public SCScaleAnimation(int page , boolean isSmallToBig){
        this.page = page;
        this.isSmallToBig = isSmallToBig;
    }

    @Override
    public void applyTransformation(View target, float percentage) {
        if(percentage == 1){
            percentage = 0;
        }
        // Growing only applies while the fraction is above 0. At 0, which includes a finished
        // swipe reset from 1, both modes set full size.
        if(isSmallToBig && percentage > 0){
            target.setScaleX(percentage);
            target.setScaleY(percentage);

        } else {
            target.setScaleX(1-percentage);
            target.setScaleY(1-percentage);
        }
        target.requestLayout();

    }
}
