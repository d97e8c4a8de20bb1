/*
 * Shows the province prefixes of licence plates in a grid and returns the tapped one to the
 * caller. onCreate must compute the cell width and build the list before initView, because
 * initView creates the adapter from both. The adapter also receives the position of the prefix
 * named in the "name" extra as the current one. A tap returns result code 3 with the prefix in
 * "Date" and its index in "Key". Both a tap and the back key close the screen with the same slide
 * animation.
 */
package com.galdaro.client.parking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelreren.lib.util.DensityUtil;
import com.galdaro.client.R;
import com.galdaro.client.parking.adapter.BelongSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class BelongSelectActivity extends Activity implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private List<String> listitem;
    private int belong_Id;
    private BelongSelectAdapter adapter;
    /**
     * Cell width in pixels, set once by countImageWidth and handed to BelongSelectAdapter.
     */
    private int imageWidth;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_belong_select);
        countImageWidth();
        initData();
        initView();
        overridePendingTransition(R.anim.picselect_slide_in, R.anim.picselect_slide_out);
    }

    public void initView() {
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);
        Intent intent = getIntent();
        belong_Id = intent.getIntExtra("Key", 0);
        adapter = new BelongSelectAdapter(this, listitem, imageWidth, getCurrentPosition(getIntent().getStringExtra("name")));
        gridView.setAdapter(adapter);
    }

    //设置数据
    public void initData() {
        // Order matters: the index returned in "Key" and found by getCurrentPosition is the
        // position in this array, so "粤" is 0 and "沪" is 2.
        String[] belongs = {"粤", "京", "沪", "鄂", "陕", "苏", "浙", "津", "辽", "渝", "川", "鲁", "湘", "桂", "赣", "吉", "云", "皖", "黑", "晋", "冀", "豫", "闽", "贵", "甘", "蒙", "新", "青", "藏", "琼", "宁"};

        listitem = new ArrayList<String>();
        for (int i = 0; i < belongs.length; i++) {
            listitem.add( belongs[i]);
        }
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public void countImageWidth() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth;
        // getSize is used from API 13 on; older devices fall back to the deprecated getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            screenWidth = size.x;
        } else {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
        }
        // Subtracts two 40dp, four 10dp and two 15dp spans from the screen width and splits the
        // rest five ways. On a 1080 px screen where 1dp is 3 px, that is (1080 - 240 - 120 - 90) /
        // 5 = 126.
        imageWidth = (screenWidth - DensityUtil.dip2px(this, 40) * 2 - DensityUtil.dip2px(this,10) * 4 - DensityUtil.dip2px(this, 15) * 2) / 5;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        adapter.setItem(position);
        intent.putExtra("Date", listitem.get(position));
        intent.putExtra("Key", position);
        // The caller must check for result code 3; the back-key path sets no result at all.
        setResult(3, intent);
        finish();
        overridePendingTransition(R.anim.picselect_slide_in, R.anim.picselect_slide_out);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.picselect_slide_in, R.anim.picselect_slide_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取当前选择的车牌前缀位置
     */
    private int getCurrentPosition(String name) {
        for (int i = 0; i < listitem.size(); i++) {
            // Any name not found in the list falls back to position 0, the first prefix.
            if (name.equals(listitem.get(i))) {
                return i;
            }
        }
        return 0;
    }
}
