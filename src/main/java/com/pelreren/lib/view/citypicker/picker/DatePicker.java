/*
 * Keeps a selected year, month and day plus an inclusive range, and builds three wheels whose
 * contents depend on each other: the months offered depend on the year, and the days on the year
 * and month. Every change goes through clampSelection before the lists below it are refilled, so
 * the selection stays a real date inside the range. Wheel positions are offsets from the first
 * value of each list, and the listeners turn positions back into values.
 */
package com.pelreren.lib.view.citypicker.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.pelreren.lib.view.report_date.OnWheelChangedListener;
import com.pelreren.lib.view.report_date.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Year, month and day wheels within a range (both ends included). The listener gets the picked
 * date as strings: the year in four digits, month and day in two ("2018", "01", "01").
 */
public class DatePicker extends WheelPicker {
    /**
     * Range used when setRangeStart and setRangeEnd are not called: 1 January 1900 to 31 December
     * 2100.
     */
    private int startYear = 1900, startMonth = 1, startDay = 1;
    private int endYear = 2100, endMonth = 12, endDay = 31;
    /**
     * Protected so DateHourPicker can read them on submit; the month counts from 1.
     */
    protected int selectedYear, selectedMonth, selectedDay;

    private OnYearMonthDayPickListener onYearMonthDayPickListener;
    private WheelView yearView, monthView, dayView;
    private final List<String> years = new ArrayList<>();
    private final List<String> months = new ArrayList<>();
    private final List<String> days = new ArrayList<>();

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public DatePicker(Activity activity) {
        super(activity);
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to keep months 1 to 12 as everywhere else in
        // this class.
        selectedMonth = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
    }

    /** Months run from 1 to 12. */
    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    /**
     * The date shown first; a date outside the range becomes the nearest end of it.
     */
    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.onYearMonthDayPickListener = listener;
    }

    private static int key(int year, int month, int day) {
        // Packs a date into one int that orders like the date, since month and day stay below 100;
        // 5 March 2018 becomes 20180305.
        return year * 10000 + month * 100 + day;
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear resets every field so the current time of day cannot affect the result, and the
        // month is turned back to Calendar's 0-based value.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int firstMonth(int year) {
        return year == startYear ? startMonth : 1;
    }

    private int lastMonth(int year) {
        return year == endYear ? endMonth : 12;
    }

    private int firstDay(int year, int month) {
        return year == startYear && month == startMonth ? startDay : 1;
    }

    private int lastDay(int year, int month) {
        int last = daysInMonth(year, month);
        // In the end month the end day also limits the list, and the min keeps an end day of 31
        // inside a 30-day month.
        return year == endYear && month == endMonth ? Math.min(endDay, last) : last;
    }

    /**
     * Brings the selected date into the range, and the month and day into the selected year
     * and month (31 February becomes the 28th or 29th).
     */
    void clampSelection() {
        // An out-of-range date snaps to the whole start or end date, not only to its year.
        if (key(selectedYear, selectedMonth, selectedDay) < key(startYear, startMonth, startDay)) {
            selectedYear = startYear;
            selectedMonth = startMonth;
            selectedDay = startDay;
        } else if (key(selectedYear, selectedMonth, selectedDay) > key(endYear, endMonth, endDay)) {
            selectedYear = endYear;
            selectedMonth = endMonth;
            selectedDay = endDay;
        }
        // Month and day are then clamped to what the possibly new year and month allow; 31
        // February 2019 keeps month 2 and its day becomes 28, and in the start year a month before
        // startMonth becomes startMonth.
        selectedMonth = Math.max(firstMonth(selectedYear), Math.min(lastMonth(selectedYear), selectedMonth));
        selectedDay = Math.max(firstDay(selectedYear, selectedMonth),
                Math.min(lastDay(selectedYear, selectedMonth), selectedDay));
    }

    static String twoDigits(int value) {
        // Locale.US keeps ASCII digits whatever the device locale; 3 gives "03".
        return String.format(Locale.US, "%02d", value);
    }

    private static void fill(List<String> list, int from, int to, boolean twoDigits) {
        list.clear();
        for (int i = from; i <= to; i++) {
            list.add(twoDigits ? twoDigits(i) : String.valueOf(i));
        }
    }

    @Override
    protected View makeCenterView() {
        clampSelection();
        LinearLayout row = makeWheelRow();
        fill(years, startYear, endYear, false);
        fill(months, firstMonth(selectedYear), lastMonth(selectedYear), true);
        fill(days, firstDay(selectedYear, selectedMonth), lastDay(selectedYear, selectedMonth), true);
        // Each wheel index is the value minus the list's first value: with startYear 1900, the
        // year 2018 is index 118, and with a range starting in March 2018, May 2018 is month index
        // 2.
        yearView = addWheel(row, years, selectedYear - startYear, "年");
        monthView = addWheel(row, months, selectedMonth - firstMonth(selectedYear), "月");
        dayView = addWheel(row, days, selectedDay - firstDay(selectedYear, selectedMonth), "日");
        yearView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The year list runs without gaps from startYear, so the position maps back by
                // adding startYear.
                selectedYear = startYear + newValue;
                refreshMonths();
            }
        });
        monthView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // In the start year the month list may begin after January, so the position is an
                // offset from firstMonth.
                selectedMonth = firstMonth(selectedYear) + newValue;
                refreshDays();
            }
        });
        dayView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedDay = firstDay(selectedYear, selectedMonth) + newValue;
            }
        });
        return row;
    }

    private void refreshMonths() {
        // Clamps first because the new year may not offer the old month or day; the months are
        // rebuilt before the days, which depend on the month.
        clampSelection();
        fill(months, firstMonth(selectedYear), lastMonth(selectedYear), true);
        setWheelItems(monthView, months, selectedMonth - firstMonth(selectedYear));
        refreshDays();
    }

    private void refreshDays() {
        clampSelection();
        fill(days, firstDay(selectedYear, selectedMonth), lastDay(selectedYear, selectedMonth), true);
        setWheelItems(dayView, days, selectedDay - firstDay(selectedYear, selectedMonth));
    }

    @Override
    protected void onSubmit() {
        // Clamps once more so the reported values stay inside the range and inside the selected
        // month.
        clampSelection();
        if (onYearMonthDayPickListener != null) {
            onYearMonthDayPickListener.onDatePicked(String.valueOf(selectedYear),
                    twoDigits(selectedMonth), twoDigits(selectedDay));
        }
    }
}
