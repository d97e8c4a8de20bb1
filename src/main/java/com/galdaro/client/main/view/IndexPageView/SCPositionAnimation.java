/*
 * Slides a target view by a fixed distance in proportion to swipe progress, on top of a start
 * offset that setStart can supply.
 */
package com.galdaro.client.main.view.IndexPageView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SCPositionAnimation extends SCPageAnimation {

    public int xPosition , yPosition;
    private float xStartPosition , yStartPosition;

    public SCPositionAnimation(Context context, int page, int x, int y){
        this.page = page;
        this.xPosition = x;
        this.yPosition = y;

        xStartPosition = 0;
        yStartPosition = 0;

    }

    /**
     * A null argument keeps that axis's current start offset, which is 0 until it is set.
     */
    public void setStart(Integer x, Integer y){
        if(x != null)
            this.xStartPosition = x;
        if(y != null)
            this.yStartPosition = y;
    }

    @Override
    public void applyTransformation(final View target, float percentage) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)target.getLayoutParams();

        // The scaled distance is cut to an int before the start is added: xPosition 200 at
        // fraction 0.75 gives 150 plus xStartPosition.
        target.setTranslationX((int) (xPosition * percentage) + xStartPosition);
        target.setTranslationY((int) (yPosition * percentage) + yStartPosition);
        if(percentage == 1){
            percentage = 0;
        }
        System.out.println("setScaleX:" + (1-percentage) + "---setScaleY:" + (1-percentage)+"_tag:"+(String) target.getTag());
        target.requestLayout();

    }
}
