package com.pelreren.lib.view.dateselect;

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
import com.pelreren.lib.view.report_date.OnWheelChangedListener;
import com.pelreren.lib.view.report_date.WheelView;
import com.pelreren.lib.view.report_date.adapter.ArrayWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time picker for the H5 pages. The "template" extra is the format of the answer, a
 * SimpleDateFormat pattern such as "yyyy-MM-dd" or "yyyy-MM-dd HH:mm" (yyyy-MM-dd when empty or
 * unreadable); it also decides which wheels show: year (y), month (M), day (d), hour (H or h) and
 * minute (m). Returns RESULT_OK with the picked time in that format in "time"; closing without a
 * pick returns no data. The wheels start at now, and years run from 1900 to ten years ahead.
 */
public class TimePickerActivity extends Activity {
    static final String DEFAULT_TEMPLATE = "yyyy-MM-dd";
    private static final int FIRST_YEAR = 1900;

    private String template;
    private final Calendar selected = Calendar.getInstance(Locale.CHINA);
    private int lastYear;
    private WheelView yearWv, monthWv, dayWv, hourWv, minuteWv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_picker);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        template = usableTemplate(getIntent().getStringExtra("template"));
        ((TextView) findViewById(R.id.tv_title)).setText("选择时间");
        selected.set(Calendar.SECOND, 0);
        selected.set(Calendar.MILLISECOND, 0);
        lastYear = selected.get(Calendar.YEAR) + 10;

        yearWv = initWheel(R.id.wv_year, "y", numbers(FIRST_YEAR, lastYear, false),
                selected.get(Calendar.YEAR) - FIRST_YEAR);
        monthWv = initWheel(R.id.wv_month, "M", numbers(1, 12, true), selected.get(Calendar.MONTH));
        dayWv = initWheel(R.id.wv_day, "d", numbers(1, selected.getActualMaximum(Calendar.DAY_OF_MONTH), true),
                selected.get(Calendar.DAY_OF_MONTH) - 1);
        hourWv = initWheel(R.id.wv_hour, "Hh", numbers(0, 23, true), selected.get(Calendar.HOUR_OF_DAY));
        minuteWv = initWheel(R.id.wv_minute, "m", numbers(0, 59, true), selected.get(Calendar.MINUTE));

        yearWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                setYearMonth(FIRST_YEAR + newValue, selected.get(Calendar.MONTH));
            }
        });
        monthWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                setYearMonth(selected.get(Calendar.YEAR), newValue);
            }
        });
        dayWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selected.set(Calendar.DAY_OF_MONTH, newValue + 1);
            }
        });
        hourWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selected.set(Calendar.HOUR_OF_DAY, newValue);
            }
        });
        minuteWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selected.set(Calendar.MINUTE, newValue);
            }
        });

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
                data.putExtra("time", new SimpleDateFormat(template, Locale.CHINA).format(selected.getTime()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * template when it is a readable pattern naming a date or time field, else yyyy-MM-dd.
     */
    static String usableTemplate(String template) {
        if (TextUtils.isEmpty(template) || !hasField(template, "yMdHhm")) {
            return DEFAULT_TEMPLATE;
        }
        try {
            new SimpleDateFormat(template, Locale.CHINA);
            return template;
        } catch (IllegalArgumentException e) {
            return DEFAULT_TEMPLATE;
        }
    }

    /**
     * Whether the pattern uses one of letters outside its quoted text.
     */
    static boolean hasField(String pattern, String letters) {
        boolean quoted = false;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && letters.indexOf(c) >= 0) {
                return true;
            }
        }
        return false;
    }

    private WheelView initWheel(int id, String letters, String[] items, int index) {
        WheelView wheel = (WheelView) findViewById(id);
        wheel.setVisibility(hasField(template, letters) ? View.VISIBLE : View.GONE);
        wheel.setVisibleItems(5);
        setItems(wheel, items, index);
        return wheel;
    }

    private void setItems(WheelView wheel, String[] items, int index) {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(this, items);
        adapter.setItemResource(R.layout.common_multi_layout_wheel_text_item);
        adapter.setItemTextResource(R.id.tv_text);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(index);
    }

    /**
     * Moves to month (0-11) of year, keeping the day where the month has it (31 January to
     * February gives its last day), and refills the day wheel.
     */
    private void setYearMonth(int year, int month) {
        int day = selected.get(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(Calendar.YEAR, year);
        selected.set(Calendar.MONTH, month);
        int maxDay = selected.getActualMaximum(Calendar.DAY_OF_MONTH);
        day = Math.min(day, maxDay);
        selected.set(Calendar.DAY_OF_MONTH, day);
        setItems(dayWv, numbers(1, maxDay, true), day - 1);
    }

    private static String[] numbers(int from, int to, boolean twoDigits) {
        String[] items = new String[to - from + 1];
        for (int i = from; i <= to; i++) {
            items[i - from] = twoDigits ? String.format(Locale.US, "%02d", i) : String.valueOf(i);
        }
        return items;
    }
}
