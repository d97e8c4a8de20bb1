/*
 * Drives the app bar from the scroll position of a NestedScrollView that is the first child of a
 * SmartRefreshLayout, which sits at index 2 among the coordinator's children. The behavior accepts
 * every purely vertical nested scroll. On each scroll event it reads that view's scrollY, places
 * the coordinator's first child at minus that value, and switches the project label and message
 * icon between two styles around a threshold of 300. Because the views are found by index, if
 * child 2 is not a SmartRefreshLayout the method does nothing beyond the default handling.
 */
package com.galdaro.client.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galdaro.client.R;

/**
 * Desc: 自定义滚动布局，当nestedScrollView的滚动高度在某个阈值时，上面titleBar布局进行动态改变
 */

public class HomePageScrollBehavior extends AppBarLayout.Behavior {

    /**
     * Set only by the two-argument constructor, which CoordinatorLayout uses when the behavior is
     * declared in XML; onNestedScroll needs it to load drawables.
     */
    private Context context;

    public HomePageScrollBehavior() {
    }

    public HomePageScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Claims any purely vertical scroll outright, without consulting the parent; other axis
        // values fall back to the default decision.
        if( nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL ){
            return true;
        }
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes,type);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // The default handling runs first, so the app bar's own offset is updated before the
        // manual changes below.
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

        //从下标为2的位置取出NestedScrollView
        View view = coordinatorLayout.getChildAt(2);
        if (view instanceof SmartRefreshLayout) {
            // Only the refresh layout's first child is inspected; any other child type leaves the
            // bar unchanged.
            View v = ((SmartRefreshLayout) view).getChildAt(0);
            if (v instanceof NestedScrollView) {
                final int y = ((NestedScrollView) v).getScrollY();
                View scrollChild = coordinatorLayout.getChildAt(0);
                // setY sets an absolute position, so at a scrollY of 120 the first child sits at y
                // = -120, tracking the content one to one.
                scrollChild.setY(-y);
                TextView tvSelectProject = (TextView) child.findViewById(R.id.tv_select_project);
                ImageView iv_message = (ImageView) child.findViewById(R.id.iv_message);
                //滚动中某段距离颜色改变
                if (y > 300) {
                    // setTextColor takes a packed ARGB int, so this negative literal is a color
                    // value with its high alpha bits set.
                    tvSelectProject.setTextColor(-14671840);
                    iv_message.setImageResource(R.drawable.nav_icon_news_normal_black);
                    // Only the left icon is swapped. The current top, right and bottom drawables
                    // are passed back into their own slots.
                    tvSelectProject.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable
                            (R.drawable.nav_icon_position_black), tvSelectProject.getCompoundDrawables()[1], tvSelectProject.getCompoundDrawables()[2], tvSelectProject.getCompoundDrawables()[3]);
                } else {
                    // White text with the non-black icon variants is used while the scroll stays
                    // at or below the threshold.
                    tvSelectProject.setTextColor(Color.WHITE);
                    iv_message.setImageResource(R.drawable.nav_icon_news_normal);
                    tvSelectProject.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable
                            .nav_icon_position), tvSelectProject.getCompoundDrawables()[1], tvSelectProject.getCompoundDrawables()[2], tvSelectProject.getCompoundDrawables()[3]);
                }
            }
        }
    }
}
