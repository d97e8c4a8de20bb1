package com.pelreren.lib.view.report_date;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelreren.lib.R;
import com.pelreren.lib.view.report_date.adapter.ArrayWheelAdapter;
import com.pelreren.lib.view.report_date.adapter.DayArrayAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Day and time-slot picker for booking housekeeping: 7 days from today, or from today plus the
 * "addDays" extra. Today offers only the slots that start after the current hour, and is left out
 * when none is left. There is no "立即". Returns result code 1 with the appointTime,
 * appointBeginTime and appointEndTime strings, as {@link WheelActivity} does.
 */
public class WheelDateForHouseKeepingActivity extends Activity {

    private static final String[] SLOTS = new String[]{"09:00 - 10:00", "10:00 - 11:00", "11:00 - 12:00",
            "12:00 - 13:00", "13:00 - 14:00", "14:00 - 15:00", "15:00 - 16:00",
            "16:00 - 17:00", "17:00 - 18:00", "18:00 - 19:00", "19:00 - 20:00", "20:00 - 21:00"};

    private DayArrayAdapter dayAdapter;
    private WheelView dayWv;
    private ArrayWheelAdapter<String> slotAdapter;
    private WheelView slotWv;
    /** Whether the first day of the wheel is today. */
    private boolean firstIsToday;
    private int hour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_date_select);
        int addDays = Math.max(0, getIntent().getIntExtra("addDays", 0));
        Calendar c = Calendar.getInstance(Locale.CHINA);
        hour = c.get(Calendar.HOUR_OF_DAY);
        // With no slot left today, the days start tomorrow.
        boolean isTimeOut = addDays == 0 && slotsAfter(hour).length == 0;
        firstIsToday = addDays == 0 && !isTimeOut;
        dayAdapter = new DayArrayAdapter(this, c, isTimeOut, 7, addDays);

        dayWv = (WheelView) findViewById(R.id.wv_days);
        slotWv = (WheelView) findViewById(R.id.wv_mins);
        dayWv.setVisibleItems(5);
        dayWv.setViewAdapter(dayAdapter);
        dayWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                setSlots(newValue == 0 && firstIsToday ? slotsAfter(hour) : SLOTS);
            }
        });
        slotWv.setCyclic(false);
        slotWv.setVisibleItems(5);
        setSlots(firstIsToday ? slotsAfter(hour) : SLOTS);
    }

    /**
     * The slots that start after hour o'clock.
     */
    static String[] slotsAfter(int hour) {
        List<String> slots = new ArrayList<>();
        for (String slot : SLOTS) {
            if (Integer.parseInt(slot.substring(0, 2)) > hour) {
                slots.add(slot);
            }
        }
        return slots.toArray(new String[0]);
    }

    private void setSlots(String[] slots) {
        slotAdapter = new ArrayWheelAdapter<>(this, slots);
        slotAdapter.setItemResource(R.layout.common_multi_layout_wheel_text_item);
        slotAdapter.setItemTextResource(R.id.tv_text);
        slotWv.setViewAdapter(slotAdapter);
        slotWv.setCurrentItem(0);
    }

    /**
     * 确定: the day (yyyy-MM-dd) and slot "10:00 - 11:00" give appointTime "day 10:00 - 11:00",
     * appointBeginTime "day 10:00:00" and appointEndTime "day 11:00:00".
     */
    public void onSubmitClick(View view) {
        CharSequence day = dayAdapter.getItemText(dayWv.getCurrentItem());
        CharSequence slot = slotAdapter.getItemText(slotWv.getCurrentItem());
        String[] split = slot.toString().split("-");
        Intent data = new Intent();
        data.putExtra("appointTime", day + " " + slot);
        data.putExtra("appointBeginTime", day + " " + split[0].trim() + ":00");
        data.putExtra("appointEndTime", day + " " + split[1].trim() + ":00");
        setResult(1, data);
        finish();
    }

    /**
     * 关闭
     */
    public void onCancelTimeClick(View view) {
        finish();
        overridePendingTransition(R.anim.picselect_slide_in, R.anim.picselect_slide_out);
    }
}
