/*
 * Checks that PtrFrameLayout's Mode decides which pulls reach the handler and that refreshComplete
 * lets a later pull through. setUp gives the frame one plain child, a handler that counts refresh
 * and load-more starts, and a 480 by 800 layout. Each drag, and each refreshComplete, is followed
 * by settle so posted work finishes before the next gesture.
 */
package com.pelreren.lib.view.ultraPullToRefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PtrFrameLayoutTest {

    private PtrClassicFrameLayout frame;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        frame = new PtrClassicFrameLayout(RuntimeEnvironment.getApplication());
        // The frame is given one plain child as the content the pulls move.
        frame.addView(new View(RuntimeEnvironment.getApplication()));
        frame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout f) {
                refreshes++;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout f) {
                loads++;
            }
        });
        frame.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 480, 800);
    }

    @Test
    public void modeSaysWhichPullsRunAndRefreshCompleteCloses() {
        // In REFRESH mode only the downward pull may start anything.
        frame.setMode(PtrFrameLayout.Mode.REFRESH);
        drag(600, 200);
        assertEquals("no load-more in REFRESH mode", 0, loads);
        drag(200, 600);
        assertEquals(1, refreshes);
        // A second downward drag while the refresh is still running must not start another one.
        drag(200, 600);
        assertEquals("no second refresh before refreshComplete", 1, refreshes);
        // refreshComplete, followed by 300 ms of looper time, must leave the frame no longer
        // refreshing.
        frame.refreshComplete();
        settle();
        assertFalse(frame.isRefreshing());

        frame.setMode(PtrFrameLayout.Mode.LOAD_MORE);
        drag(200, 600);
        assertEquals("no refresh in LOAD_MORE mode", 1, refreshes);
        drag(600, 200);
        assertEquals(1, loads);
        // The load-more is completed and settled too, so the BOTH checks start from a frame at
        // rest.
        frame.refreshComplete();
        settle();

        // In BOTH each direction fires once, bringing loads and refreshes to 2 each.
        frame.setMode(PtrFrameLayout.Mode.BOTH);
        drag(600, 200);
        frame.refreshComplete();
        settle();
        drag(200, 600);
        frame.refreshComplete();
        settle();
        assertEquals(2, loads);
        assertEquals(2, refreshes);

        // In NONE both pulls are off, so both counts stay at 2.
        frame.setMode(PtrFrameLayout.Mode.NONE);
        drag(600, 200);
        drag(200, 600);
        assertEquals(2, loads);
        assertEquals(2, refreshes);
    }

    /**
     * Runs the main-looper tasks that fall due within the next 300 ms of simulated time.
     */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Does the same drag as in the list test, then settles so any refresh or load-more it starts
     * has run before the counts are read.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        dispatch(MotionEvent.ACTION_DOWN, t, fromY);
        for (int i = 1; i <= 10; i++) {
            dispatch(MotionEvent.ACTION_MOVE, t + i * 10, fromY + (toY - fromY) * i / 10);
        }
        dispatch(MotionEvent.ACTION_UP, t + 120, toY);
        settle();
    }

    private void dispatch(int action, long time, float y) {
        // The event comes from a shared pool and is recycled once the frame has handled it.
        MotionEvent event = MotionEvent.obtain(time, time, action, 240, y, 0);
        frame.dispatchTouchEvent(event);
        event.recycle();
    }
}
