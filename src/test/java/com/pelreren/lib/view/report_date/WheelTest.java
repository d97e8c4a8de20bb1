/*
 * Checks WheelView dragging, clamping and wrapping with a ten-item number adapter, then the
 * housekeeping date picker's slot list and default result. The wheel test measures at 300 px wide
 * with an unspecified height, takes a fifth of the measured height as one item and calls
 * onTouchEvent directly. changes records each old>new pair the wheel reports. The housekeeping
 * tests call slotsAfter directly and submit the activity untouched to read the default
 * appointment.
 */
package com.pelreren.lib.view.report_date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelreren.lib.R;
import com.pelreren.lib.view.report_date.adapter.AbstractWheelTextAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelTest {

    /** Counts 0..count-1 and remembers what the wheel says is selected. */
    static class NumberAdapter extends AbstractWheelTextAdapter {
        final int count;
        /**
         * Holds the last index the wheel passed to setCurrentItem, so the test can confirm the
         * wheel forwards its current item to the adapter.
         */
        int selected;

        NumberAdapter(Activity activity, int count) {
            // Each row is inflated from the wheel text item layout and its text is put in tv_text.
            super(activity, R.layout.common_multi_layout_wheel_text_item, R.id.tv_text);
            this.count = count;
        }

        @Override
        public int getItemsCount() {
            return count;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return String.valueOf(index);
        }

        @Override
        public void setCurrentItem(int index) {
            selected = index;
            notifyDataChangedEvent();
        }
    }

    /**
     * Sends a down event, two moves and an up event straight to the view. The first move sits 20
     * px past the start in the drag's direction to cross the slop, and the second adds the full
     * toY - fromY on top, so the measured travel equals the requested distance.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        float start = fromY + (toY < fromY ? -20 : 20);   // past the touch slop
        view.onTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 50, start, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, start + (toY - fromY), 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, start + (toY - fromY), 0));
    }

    /** The pop-up pickers read the pick from their adapter, so a drag must reach it. */
    @Test
    public void draggingMovesTheCurrentItemAndTellsAdapterAndListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        NumberAdapter adapter = new NumberAdapter(activity, 10);
        wheel.setViewAdapter(adapter);
        final List<String> changes = new ArrayList<>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(oldValue + ">" + newValue);
            }
        });
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
        // One row's height is taken as a fifth of the measured height, so distances can be given
        // in rows.
        int item = wheel.getMeasuredHeight() / 5;

        // Dragging up by two rows advances from item 0 to item 2.
        drag(wheel, 150, 150 - 2 * item);      // two items up
        assertEquals(2, wheel.getCurrentItem());
        assertEquals(2, adapter.selected);
        // Twenty rows down from item 2 would pass below 0, and a non-cyclic wheel stops at 0.
        drag(wheel, 10, 10 + 20 * item);       // far down: stops at the first item
        assertEquals(0, wheel.getCurrentItem());
        // 25 is past the last index, 9, so the wheel clamps to 9.
        wheel.setCurrentItem(25);              // past the end: the last item
        assertEquals(9, adapter.selected);
        wheel.setCyclic(true);
        // With cyclic on, 11 wraps modulo 10 to 1.
        wheel.setCurrentItem(11);              // a cyclic wheel wraps
        assertEquals(1, adapter.selected);
        // Each move must fire exactly one change with its old and new index, in order.
        assertEquals(Arrays.asList("0>2", "2>0", "0>9", "9>1"), changes);
    }

    @Test
    public void housekeepingOffersTodayOnlyTheSlotsAfterNow() {
        // slotsAfter(10) starts at the next hour, 11:00, and its 10 slots end with 20:00 - 21:00.
        // For 8 the slots run from 9:00, giving 12, and for 20 none remain.
        String[] slots = WheelDateForHouseKeepingActivity.slotsAfter(10);
        assertEquals("11:00 - 12:00", slots[0]);
        assertEquals(10, slots.length);
        assertEquals(12, WheelDateForHouseKeepingActivity.slotsAfter(8).length);
        assertEquals(0, WheelDateForHouseKeepingActivity.slotsAfter(20).length);
    }

    @Test
    public void housekeepingReturnsTheAppointmentStartingAddDaysAhead() {
        // With addDays 2, the appointment day is two days after today.
        Intent intent = new Intent().putExtra("addDays", 2);
        WheelDateForHouseKeepingActivity activity = Robolectric
                .buildActivity(WheelDateForHouseKeepingActivity.class, intent).setup().get();
        // The submit comes without touching the wheels, so the defaults are read: the first slot,
        // 09:00 - 10:00.
        activity.onSubmitClick(null);

        // The expected date is formatted with the same Locale.CHINA calendar and the yyyy-MM-dd
        // pattern.
        Calendar day = Calendar.getInstance(Locale.CHINA);
        day.add(Calendar.DAY_OF_MONTH, 2);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
        ShadowActivity shadow = shadowOf(activity);
        // The activity answers with result code 1, not RESULT_OK, which is -1.
        assertEquals(1, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        // appointTime joins the date and the slot text, while the begin and end times take the
        // slot's two ends with seconds added.
        assertEquals(date + " 09:00 - 10:00", data.getStringExtra("appointTime"));
        assertEquals(date + " 09:00:00", data.getStringExtra("appointBeginTime"));
        assertEquals(date + " 10:00:00", data.getStringExtra("appointEndTime"));
    }
}
