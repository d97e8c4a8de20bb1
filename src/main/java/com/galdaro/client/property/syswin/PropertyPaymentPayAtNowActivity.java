/*
 * Shows the unpaid bill summary passed in by the list screen and hands its total to the payment
 * screen. actionStart puts the summary in the intent as a serializable extra, and initData reads
 * it back to fill the total and the adapter. toPay starts the payment screen for a result. Any
 * returned data with this request code reopens the list screen and closes this one.
 */
package com.galdaro.client.property.syswin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.pay.PayActivity;
import com.galdaro.client.property.adapter.PropertyPaymentPayAtNowAdapter;
import com.galdaro.client.property.model.syswin.PropertyPaymentPrepayBillInfoResult;

/**
 * 立即缴费
 */
public class PropertyPaymentPayAtNowActivity extends BaseActivity {
    @BindView(R.id.xl_list)
    XListView xl_list;
    @BindView(R.id.tv_pay_sum)
    TextView tv_pay_sum;

    private PropertyPaymentPrepayBillInfoResult.PrepayBillInfo mPrepayBillInfo;
    private PropertyPaymentPayAtNowAdapter mAdapter;

    public static void actionStart(Activity activity, PropertyPaymentPrepayBillInfoResult.PrepayBillInfo prepayBillInfo) {
        Intent intent = new Intent(activity, PropertyPaymentPayAtNowActivity.class);
        intent.putExtra("mPrepayBillInfo", prepayBillInfo);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_property_payment_pay_at_now);
        ButterKnife.bind(this);
        // The list here is a fixed summary, so both pull gestures are turned off.
        xl_list.setPullLoadEnable(false);
        xl_list.setPullRefreshEnable(false);
    }

    @Override
    public void initData() {
        setTitle("立即缴费");
        mPrepayBillInfo = (PropertyPaymentPrepayBillInfoResult.PrepayBillInfo) getIntent().getSerializableExtra("mPrepayBillInfo");
        // With no summary, the total and list stay empty and toPay returns without doing anything.
        if (mPrepayBillInfo != null) {
            // The amount is joined as a plain double, so 120.5 shows as 120.5 rather than with two
            // fixed decimals.
            tv_pay_sum.setText(getResources().getString(R.string.symbol) + " " + mPrepayBillInfo.getUnpayAmount());
            mAdapter = new PropertyPaymentPayAtNowAdapter(this, mPrepayBillInfo);
            xl_list.setAdapter(mAdapter);
        }
    }

    @OnClick(R.id.tv_to_pay)
    public void toPay(View v) {
        if (mPrepayBillInfo == null) return;
        Intent intent = new Intent();
        intent.setClass(this, PayActivity.class);
        intent.putExtra("tradeType", 6);
        // The amount is passed as a string built by concatenation, for example "120.5".
        intent.putExtra("payCount", "" + mPrepayBillInfo.getUnpayAmount());
        intent.putExtra("serviceCode", "PF001");
        intent.putExtra("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        // The result comes back to onActivityResult under the same request code.
        startActivityForResult(intent, PAY_REQUEST_CODE);
    }

    public static final int PAY_REQUEST_CODE = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked. Any non-null data returns to the list screen, while a
        // finish with no result data leaves this screen open.
        if (data != null) {
            switch (requestCode) {
                case PAY_REQUEST_CODE:
                    PropertyPaymentListActivity.actionStart(this);
                    finish();
                    break;
            }
        }
    }
}
