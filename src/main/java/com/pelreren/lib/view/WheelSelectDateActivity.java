package com.pelreren.lib.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelreren.lib.R;
import com.pelreren.lib.view.report_date.WheelView;
import com.pelreren.lib.view.report_date.adapter.DayArrayAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One wheel of days to pick a date from. Extras: "dateNumber" (how many days are offered, 30 when
 * absent), "date" (yyyy-MM-dd: the days then start after it, though never before today) and
 * "title". Returns result code {@link #RESULT_DATE} with the picked day as yyyy-MM-dd in "Date";
 * closing without a pick returns no data.
 */
public class WheelSelectDateActivity extends Activity {
    public static final int RESULT_DATE = 2;
    private static final int DEFAULT_DATE_NUMBER = 30;

    private WheelView dayWv;
    private DayArrayAdapter dayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheel_select_date);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_title)).setText(title != null ? title : "选择时间");
        int dateNumber = getIntent().getIntExtra("dateNumber", DEFAULT_DATE_NUMBER);
        if (dateNumber <= 0) {
            dateNumber = DEFAULT_DATE_NUMBER;
        }
        Calendar today = Calendar.getInstance(Locale.CHINA);
        int addDays = firstDayOffset(getIntent().getStringExtra("date"), today);
        dayAdapter = new DayArrayAdapter(this, today, false, dateNumber, addDays);
        dayWv = (WheelView) findViewById(R.id.wv_days);
        dayWv.setVisibleItems(5);
        dayWv.setViewAdapter(dayAdapter);
        dayWv.setCurrentItem(0);

        findViewById(R.id.view_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.view_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("Date", dayAdapter.getItemText(dayWv.getCurrentItem()).toString());
                setResult(RESULT_DATE, data);
                finish();
            }
        });
    }

    /**
     * Days from today to the first day offered: the day after date (yyyy-MM-dd), or today when
     * date is empty, unreadable or not after yesterday.
     */
    static int firstDayOffset(String date, Calendar today) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setTimeZone(today.getTimeZone());
        try {
            Calendar after = Calendar.getInstance(today.getTimeZone(), Locale.CHINA);
            after.setTime(format.parse(date));
            after.add(Calendar.DAY_OF_MONTH, 1);
            Calendar start = (Calendar) today.clone();
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            int days = 0;
            while (start.before(after)) {
                start.add(Calendar.DAY_OF_MONTH, 1);
                days++;
            }
            return days;
        } catch (ParseException e) {
            return 0;
        }
    }
}
