/*
 * Extends ViewPager to pass each scroll callback's position and offset to every registered
 * SCViewAnimation, in the order they were added. When scrolling goes idle it replays them: first
 * every page gets fraction 0, then each page before the current one gets 1. Animations are
 * registered through addAnimation, and both constructors attach the idle listener.
 */
package com.galdaro.client.main.view.IndexPageView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;

public class SCViewPager extends ViewPager {

    /**
     * Shared by the scroll override and the idle listener, and called in insertion order.
     */
    private ArrayList<SCViewAnimation> mViewAnimation = new ArrayList<SCViewAnimation>();

    public SCViewPager(Context context) {
        super(context);

        setListener();
    }

    public SCViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        setListener();
    }

    private void setListener() {

        this.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

                // The reset loop counts down to 0 inclusive. With an adapter of 3 pages it calls
                // indexes 3, 2, 1 and 0. Without an adapter, the child count sets the start.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // 滚动停止后先重置所有页面的动画，再把当前页之前的页面设为完成状态
                    for (int i = getAdapter() != null ? getAdapter().getCount() : getChildCount(); i >= 0; i--) {
                          for(int j = 0 ; j < mViewAnimation.size() ; j ++){
                              mViewAnimation.get(j).applyAnimation(i, 0);
                          }
                    }

                    for (int i = 0; i < getCurrentItem(); i++) {
                        for(int j = 0 ; j < mViewAnimation.size() ; j ++){
                            mViewAnimation.get(j).applyAnimation(i, 1);
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    public void addAnimation(SCViewAnimation anim) {
        mViewAnimation.add(anim);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // The pager's own scroll handling runs before the animations are applied.
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

        // position is the first page shown and positionOffset how far it has scrolled away, so
        // every animation receives the same pair.
        for(int i = 0 ; i < mViewAnimation.size() ; i ++){
            mViewAnimation.get(i).applyAnimation(position, positionOffset);
        }
    }
}
