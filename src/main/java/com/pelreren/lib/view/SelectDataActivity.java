/*
 * A full-width picker window anchored to the bottom of the screen that shows the caller's strings
 * on a wheel of five visible rows, starting at the first. Cancel just finishes. Confirm puts the
 * string under the wheel into the result, but only when the list has entries; otherwise the caller
 * gets the activity's default cancelled result.
 */
package com.pelreren.lib.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelreren.lib.R;
import com.pelreren.lib.view.report_date.WheelView;
import com.pelreren.lib.view.report_date.adapter.ArrayWheelAdapter;

import java.util.ArrayList;

/**
 * One wheel of the strings in the "DataList" extra, under the "Title" extra. Returns result code
 * {@link #RESULT_DATA} with the picked string in "Data"; closing without a pick, or with an empty
 * list, returns no data.
 */
public class SelectDataActivity extends Activity {
    /**
     * Value 2 is the result code for a confirmed pick, apart from the platform's RESULT_OK (-1)
     * and RESULT_CANCELED (0).
     */
    public static final int RESULT_DATA = 2;

    private WheelView dataWv;
    private ArrayList<String> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheel_select_date);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("Title"));
        dataList = getIntent().getStringArrayListExtra("DataList");
        // A missing extra becomes an empty list, so the adapter and the confirm check below never
        // see null.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(this, dataList.toArray(new String[0]));
        adapter.setItemResource(R.layout.common_multi_layout_wheel_text_item);
        adapter.setItemTextResource(R.id.tv_text);
        dataWv = (WheelView) findViewById(R.id.wv_days);
        dataWv.setVisibleItems(5);
        dataWv.setViewAdapter(adapter);
        dataWv.setCurrentItem(0);

        findViewById(R.id.view_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.view_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list there is no row for getCurrentItem to point at, so the guard
                // sets no result instead of calling get on an empty list.
                if (!dataList.isEmpty()) {
                    Intent data = new Intent();
                    data.putExtra("Data", dataList.get(dataWv.getCurrentItem()));
                    setResult(RESULT_DATA, data);
                }
                finish();
            }
        });
    }
}
