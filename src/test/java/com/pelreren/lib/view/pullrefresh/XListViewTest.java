/*
 * Checks how XListView gates refresh and load-more, both by clicking the footer and by sending
 * synthetic vertical drags. setUp attaches listeners that count calls, gives the list a three-row
 * adapter and lays it out at 480 by 800 so the header and footer have bounds. setUp runs again for
 * each test, so both counters start at zero.
 */
package com.pelreren.lib.view.pullrefresh;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.pelreren.lib.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {

    /**
     * The listener in setUp increments these counters, and each test reads them after its
     * gestures.
     */
    private XListView list;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        list = new XListView(RuntimeEnvironment.getApplication());
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void footerAsksForOnePageAtATimeWhileLoadMoreIsOn() {
        // the refresh header is the one row ahead of the items: callers map position 1 to item 0
        assertEquals(1, list.getHeaderViewsCount());
        View footer = list.findViewById(R.id.xlistview_footer_content);

        // Load-more is off until setPullLoadEnable(true), so this click must not count.
        footer.performClick();
        assertEquals("load-more starts off", 0, loads);

        list.setPullLoadEnable(true);
        // The second click arrives while the first load is still under way and must be ignored,
        // leaving one page requested.
        footer.performClick();
        footer.performClick();
        assertEquals("no second page before stopLoadMore", 1, loads);

        // stopLoadMore ends the current page, so the next click may start another.
        list.stopLoadMore();
        footer.performClick();
        assertEquals(2, loads);

        list.stopLoadMore();
        list.setPullLoadEnable(false); // a short page came back
        // With load-more disabled, the footer click must not raise the count from 2.
        footer.performClick();
        assertEquals(2, loads);
    }

    @Test
    public void pullsStartRefreshAndLoadMoreOnlyWhenEnabled() {
        // A downward drag from y 200 to 600 pulls the header and starts one refresh.
        drag(200, 600);
        assertEquals(1, refreshes);

        // An upward drag pulls from the bottom, and with load-more off it must not count.
        drag(600, 200);
        assertEquals("load-more is off", 0, loads);

        list.setPullLoadEnable(true);
        drag(600, 200);
        assertEquals(1, loads);

        // The running refresh is ended first, so the unchanged count of 1 shows the disabled pull
        // was ignored, not merely blocked by a refresh already under way.
        list.stopRefresh();
        list.setPullRefreshEnable(false);
        drag(200, 600);
        assertEquals(1, refreshes);
    }

    /**
     * Sends a down event, ten evenly spaced moves 10 ms apart and an up event, all at x 240; from
     * 200 to 600 each move is 40 px.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        dispatch(MotionEvent.ACTION_DOWN, t, fromY);
        for (int i = 1; i <= 10; i++) {
            dispatch(MotionEvent.ACTION_MOVE, t + i * 10, fromY + (toY - fromY) * i / 10);
        }
        dispatch(MotionEvent.ACTION_UP, t + 120, toY);
    }

    private void dispatch(int action, long time, float y) {
        // obtain takes an event from a shared pool, so recycle returns it once it has been
        // dispatched.
        MotionEvent event = MotionEvent.obtain(time, time, action, 240, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }
}
