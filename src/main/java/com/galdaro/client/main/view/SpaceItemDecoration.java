/*
 * Adds a left gap of mSpace pixels before every item except the one at adapter position 0 and sets
 * every other offset to zero. With space 16, positions 1, 2 and later get left 16 and position 0
 * gets 0.
 */
package com.galdaro.client.main.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right=0;
        outRect.bottom=0;
        outRect.top=0;
        if (parent.getChildAdapterPosition(view) != 0){
            outRect.left = mSpace;
        } else{
            outRect.left = 0;
        }
    }

    public SpaceItemDecoration(int space) {
        this.mSpace =  space;
    }
}
