/*
 * Confirmation screen shown after a payment. initData reads a fixed-car flag and a leave time from
 * the intent. For a fixed car the leave hint is hidden. Otherwise the hint shows the leave time
 * highlighted through HTML. Its button opens PayHistoryActivity.
 */
package com.galdaro.client.parking;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;

public class PaymentSuccessActivity extends BaseActivity {

    /**
     * Callers must put the flag and leave time under these exact keys, which initData reads.
     */
    public static final String EXTRA_DATA_IS_FIXED = "EXTRA_DATA_IS_FIXED";
    public static final String EXTRA_DATA_LEAVE_TIEM = "EXTRA_DATA_LEAVE_TIEM";

    private View layoutTopbar;
    private TextView tvLeaveTime;
    private Button btnViewHistory;
    private boolean isFixed; // 是否固定车
    private String leaveTime; // 离场时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_payment_success);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("充值缴费");
        findViews();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing flag defaults to false, so the leave hint is shown.
        isFixed = intent.getBooleanExtra(EXTRA_DATA_IS_FIXED, false);
        leaveTime = intent.getStringExtra(EXTRA_DATA_LEAVE_TIEM);
        // Uses tvLeaveTime, which findViews assigns during initView.
        if (isFixed) {
            tvLeaveTime.setVisibility(View.GONE);
        } else {
            tvLeaveTime.setVisibility(View.VISIBLE);
            // Html.fromHtml applies the font color and turns <br/> into a line break. leaveTime is
            // inserted as-is.
            tvLeaveTime.setText(Html.fromHtml("请在 <font color=\"#FF7200\"> " + leaveTime + "</font> 前离场<br/>超时将重新计费"));
        }
    }

    private void findViews() {
        layoutTopbar = findViewById(R.id.layout_topbar);
        tvLeaveTime = (TextView) findViewById(R.id.tv_leave_time);
        btnViewHistory = (Button) findViewById(R.id.btn_view_history);
        btnViewHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentSuccessActivity.this, PayHistoryActivity.class);
                PaymentSuccessActivity.this.startActivity(intent);
            }
        });
    }
}
