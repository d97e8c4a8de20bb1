/*
 * A wheel adapter listing consecutive days, starting from today plus an optional offset. Today is
 * left out when the caller marks it as over. initData builds one Day record per day, holding a
 * short MM-dd label, a full yyyy-MM-dd date, the Calendar weekday number and its Chinese name.
 * getItem fills the day-item layout from these records and highlights the entry at currentIndex,
 * which setCurrentItem updates before notifying observers. getItemText hands out the full date.
 */
package com.pelreren.lib.view.report_date.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelreren.lib.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DayArrayAdapter extends AbstractWheelTextAdapter {
    private int currentIndex = 0;
    private boolean isTimeOut;
    private int daysCount;
    private List<Day> data;
    private int addDays = 0;

    public DayArrayAdapter(Context context, Calendar calendar, boolean isTimeOut, int daysCount) {
        super(context, R.layout.common_multi_layout_wheel_day_item, NO_RESOURCE);
        this.isTimeOut = isTimeOut;
        this.daysCount = daysCount;
        setItemTextResource(R.id.tv_monthday);
        initData(calendar);
    }

    /**
     * A positive addDays forces isTimeOut off, so the list starts exactly addDays ahead and keeps
     * all daysCount entries.
     */
    public DayArrayAdapter(Context context, Calendar calendar, boolean isTimeOut, int daysCount, int addDays) {
        super(context, R.layout.common_multi_layout_wheel_day_item, NO_RESOURCE);
        this.isTimeOut = isTimeOut;
        this.daysCount = daysCount;
        this.addDays = addDays;
        if (addDays > 0) {
            this.isTimeOut = false;
        }
        setItemTextResource(R.id.tv_monthday);
        initData(calendar);
    }

    @SuppressLint("SimpleDateFormat")
    private void initData(Calendar calendar) {
        data = new ArrayList<>();
        // When today is over, the loop starts at 1. With daysCount 7 this gives six days starting
        // tomorrow, which matches getItemsCount.
        for (int i = isTimeOut ? 1 : 0; i < daysCount; i++) {
            Calendar clone = (Calendar) calendar.clone();//中国日期
            // The clone keeps the passed calendar's settings, but its instant is reset to now, so
            // each day is counted from the current moment and not from the calendar's own time.
            clone.setTime(new Date());
            clone.add(Calendar.DAY_OF_MONTH, addDays + i);
            Day day = new Day();
            day.setDate(new SimpleDateFormat("MM-dd").format(clone.getTime()));
            day.setFullDate(new SimpleDateFormat("yyyy-MM-dd").format(clone.getTime()));
            // Calendar numbers weekdays from 1 for Sunday to 7 for Saturday, which is the range
            // getWeekStr maps.
            day.setWeekIndex(clone.get(Calendar.DAY_OF_WEEK));
            day.setWeek(getWeekStr(day.getWeekIndex()));
            data.add(day);
        }
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View item = super.getItem(index, cachedView, parent);
        // Both text views are looked up inside the item view returned by the base adapter, so that
        // view must come from the day-item layout that contains them.
        TextView tv_week = (TextView) item.findViewById(R.id.tv_weekday);
        TextView tv_date = (TextView) item.findViewById(R.id.tv_monthday);
        Day day = data.get(index);
        tv_week.setText("(" + day.getWeek() + ")");
        // The first entry reads "今天" only when it really is today, meaning today is not skipped
        // and there is no offset; otherwise it shows its MM-dd date.
        if(index==0){
            tv_date.setText(isTimeOut||addDays>0?day.getDate():"今天");
        }else{
            tv_date.setText(day.getDate());
        }
        // The selected day is drawn at 22sp and the others at 14sp, in step with the slot wheel's
        // ArrayWheelAdapter.
        if (currentIndex == index) {
            tv_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            tv_week.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            tv_date.setTextColor(context.getResources().getColor(R.color.view_lib_dark_gray));
            tv_date.setTextColor(context.getResources().getColor(R.color.view_lib_dark_gray));
        } else {
            tv_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv_week.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv_week.setTextColor(context.getResources().getColor(R.color.view_lib_light_gray));
            tv_week.setTextColor(context.getResources().getColor(R.color.view_lib_dark_gray));
        }
        return item;
    }

    @Override
    public int getItemsCount() {
        // Mirrors the loop start in initData: one fewer entry when today is skipped.
        return isTimeOut ? daysCount - 1 : daysCount;
    }

    @Override
    public CharSequence getItemText(int index) {
        // WheelActivity joins this yyyy-MM-dd string with the slot times, so its format is part of
        // the submitted result.
        return data.get(index).getFullDate();
    }
    public int getWeekIndex(int index){
        return data.get(index).getWeekIndex();
    }

    /**
     * Storing the index and notifying observers makes the wheel redraw its items, moving the
     * highlight applied in getItem.
     */
    @Override
    public void setCurrentItem(int index) {
        currentIndex = index;
        notifyDataChangedEvent();
    }

    /**
     * Any number outside 1 to 7 yields an empty string.
     */
    public String getWeekStr(int weekIndex) {
        String weekStr="";
        switch (weekIndex) {
            case 1:
                weekStr = "星期天";
                break;
            case 2:
                weekStr = "星期一";
                break;
            case 3:
                weekStr = "星期二";
                break;
            case 4:
                weekStr = "星期三";
                break;
            case 5:
                weekStr = "星期四";
                break;
            case 6:
                weekStr = "星期五";
                break;
            case 7:
                weekStr = "星期六";
                break;
        }
        return weekStr;
    }

    class Day {
        private String date;//日期
        private String week;
        private String fullDate;
        private int weekIndex;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getFullDate() {
            return fullDate;
        }

        public void setFullDate(String fullDate) {
            this.fullDate = fullDate;
        }

        public int getWeekIndex() {
            return weekIndex;
        }

        public void setWeekIndex(int weekIndex) {
            this.weekIndex = weekIndex;
        }
    }
}
