/*
 * Extends the date picker with a fourth wheel for the hour, appended to the year, month and day
 * row that the parent builds. selectedHour is set by setSelectedItem or the hour wheel and is
 * reported on submit together with the parent's clamped date.
 */
package com.pelreren.lib.view.citypicker.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.pelreren.lib.view.report_date.OnWheelChangedListener;
import com.pelreren.lib.view.report_date.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link DatePicker} with an hour wheel (00 to 23) after the day. The listener gets the hour in
 * two digits as well; there is no minute wheel.
 */
public class DateHourPicker extends DatePicker {
    private int selectedHour;
    private OnHourDayPickListener onHourDayPickListener;

    public interface OnHourDayPickListener {
        void onDatePicked(String year, String month, String day, String hour);
    }

    public DateHourPicker(Activity activity) {
        super(activity);
    }

    /**
     * minute is not shown: the picked time is a whole hour.
     */
    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        setSelectedItem(year, month, day);
        // The clamp keeps the hour a valid index into the 24-item hour list; 25 becomes 23 and -1
        // becomes 0.
        selectedHour = Math.max(0, Math.min(23, hour));
    }

    public void setOnDatePickListener(OnHourDayPickListener listener) {
        this.onHourDayPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        // The cast relies on DatePicker returning the LinearLayout from makeWheelRow, so the hour
        // wheel lands in the same row, after the day.
        LinearLayout row = (LinearLayout) super.makeCenterView();
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(twoDigits(i));
        }
        // The list starts at 00, so each hour is also its own wheel index.
        WheelView hourView = addWheel(row, hours, selectedHour, "时");
        hourView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedHour = newValue;
            }
        });
        return row;
    }

    @Override
    protected void onSubmit() {
        // Runs first so the date fields are clamped before they are read below; it also calls a
        // date-only listener if one was set through the other setOnDatePickListener.
        super.onSubmit();
        if (onHourDayPickListener != null) {
            onHourDayPickListener.onDatePicked(String.valueOf(selectedYear), twoDigits(selectedMonth),
                    twoDigits(selectedDay), twoDigits(selectedHour));
        }
    }
}
