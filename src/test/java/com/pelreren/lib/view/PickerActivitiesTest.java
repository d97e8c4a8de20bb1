/*
 * Robolectric tests for the wheel-based picker activities. Each test launches an activity with the
 * extras a caller would send, may turn a wheel, and clicks the confirm view. It then reads the
 * result code and the returned extra from the shadow activity. The date wheel's first offered day
 * comes from firstDayOffset, and the time picker shows only the wheels its template needs, falling
 * back to a plain date.
 */
package com.pelreren.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.pelreren.lib.R;
import com.pelreren.lib.view.dateselect.TimePickerActivity;
import com.pelreren.lib.view.report_date.WheelView;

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
import java.util.Locale;

/**
 * The result codes and extras the callers read, and the dates offered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerActivitiesTest {

    /**
     * Formats today plus fromToday days in the same yyyy-MM-dd pattern the activities return.
     */
    private static String day(int fromToday) {
        Calendar day = Calendar.getInstance(Locale.CHINA);
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }

    /**
     * Clicks the confirm view and returns the shadow so that the caller can read the result code
     * and intent.
     */
    private static ShadowActivity confirm(Activity activity) {
        activity.findViewById(R.id.view_confirm).performClick();
        return shadowOf(activity);
    }

    @Test
    public void dateWheelStartsAfterTheGivenDateButNotBeforeToday() {
        Calendar today = Calendar.getInstance(Locale.CHINA);
        // Null, the placeholder text and a past date all start the wheel today. Today starts it
        // tomorrow, and 5 days ahead starts it at 6, the day after the given date.
        assertEquals(0, WheelSelectDateActivity.firstDayOffset(null, today));
        assertEquals(0, WheelSelectDateActivity.firstDayOffset("请选择", today));
        assertEquals(0, WheelSelectDateActivity.firstDayOffset(day(-30), today));
        assertEquals(1, WheelSelectDateActivity.firstDayOffset(day(0), today));
        assertEquals(6, WheelSelectDateActivity.firstDayOffset(day(5), today));

        // With day(3) the first wheel item is day(4), so confirming without turning the wheel
        // returns it.
        Intent delay = new Intent().putExtra("dateNumber", 90).putExtra("date", day(3));
        Activity activity = Robolectric.buildActivity(WheelSelectDateActivity.class, delay).setup().get();
        ShadowActivity shadow = confirm(activity);
        assertEquals(WheelSelectDateActivity.RESULT_DATE, shadow.getResultCode());
        assertEquals(day(4), shadow.getResultIntent().getStringExtra("Date"));

        // Without extras the wheel starts today, so item 29 is day(29).
        activity = Robolectric.buildActivity(WheelSelectDateActivity.class).setup().get();
        ((WheelView) activity.findViewById(R.id.wv_days)).setCurrentItem(29);
        assertEquals(day(29), confirm(activity).getResultIntent().getStringExtra("Date"));
    }

    @Test
    public void dataWheelReturnsThePickedString() {
        // The DataList entries fill the wheel in order, so index 1 returns the second string under
        // "Data" with RESULT_DATA.
        Intent intent = new Intent().putExtra("Title", "选择车辆")
                .putStringArrayListExtra("DataList", new ArrayList<>(Arrays.asList("粤A12345", "粤B67890")));
        Activity activity = Robolectric.buildActivity(SelectDataActivity.class, intent).setup().get();
        ((WheelView) activity.findViewById(R.id.wv_days)).setCurrentItem(1);
        ShadowActivity shadow = confirm(activity);
        assertEquals(SelectDataActivity.RESULT_DATA, shadow.getResultCode());
        assertEquals("粤B67890", shadow.getResultIntent().getStringExtra("Data"));
    }

    /**
     * Launches with the template and confirms at once, so the result is the default selection.
     */
    private static ShadowActivity pickTime(String template) {
        Intent intent = new Intent().putExtra("template", template);
        Activity activity = Robolectric.buildActivity(TimePickerActivity.class, intent).setup().get();
        return confirm(activity);
    }

    @Test
    public void timePickerAnswersInTheTemplate() {
        // The default is today, followed by the hour and minute, and the minute wheel is shown.
        ShadowActivity shadow = pickTime("yyyy-MM-dd HH:mm");
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String time = shadow.getResultIntent().getStringExtra("time");
        assertTrue(time, time.matches(day(0) + " \\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, shadow.getContentView().findViewById(R.id.wv_minute).getVisibility());

        // An empty template gives the date alone, with the hour wheel hidden. A quoted literal, or
        // letters SimpleDateFormat doesn't accept such as "jj", also fall back to the date.
        shadow = pickTime("");
        assertEquals(day(0), shadow.getResultIntent().getStringExtra("time"));
        assertEquals(View.GONE, shadow.getContentView().findViewById(R.id.wv_hour).getVisibility());
        assertEquals(day(0), pickTime("'today'").getResultIntent().getStringExtra("time"));
        assertEquals(day(0), pickTime("yyyy-MM-dd jj").getResultIntent().getStringExtra("time"));
    }
}
