/*
 * Screen showing one past online payment. Callers start it through actionStart, which puts the
 * payment record into the intent as a Serializable extra. initData reads that record back and
 * fills the bill date, the formatted amount and a list of bill detail lines. initData uses views
 * bound in initView, so initView must run first.
 */
package com.galdaro.client.property.online;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.util.NumberUtils;
import com.pelreren.lib.view.NoScrollListView;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.property.adapter.OnlinePaymentListAdapter;
import com.galdaro.client.property.model.online.OnlinePaymentListResult;

public class OnlinePaymentHistoryDetailActivity extends BaseActivity {

    @BindView(R.id.tv_bill_date) TextView tv_bill_date;
    @BindView(R.id.tv_pay_money) TextView tv_pay_money;
    @BindView(R.id.tv_time_period) TextView tv_time_period;
    @BindView(R.id.lv_bill_detail) NoScrollListView lv_bill_detail;
    @BindView(R.id.iv_watermark) ImageView iv_watermark;

    private OnlinePaymentListResult.OnlinePaymentInfo mOnlinePaymentInfo;

    /**
     * The extra key "onlinePaymentInfo" must match the key read back in initData, or the screen
     * opens with its views left empty.
     */
    public static void actionStart(Activity activity, OnlinePaymentListResult.OnlinePaymentInfo onlinePaymentInfo) {
        Intent intent = new Intent(activity,OnlinePaymentHistoryDetailActivity.class);
        intent.putExtra("onlinePaymentInfo",onlinePaymentInfo);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_online_payment_history_detail);
        ButterKnife.bind(this);
        setTitle("缴费详情");
    }

    @Override
    public void initData() {
        // When the extra is missing or null, nothing is set and the layout's default content stays
        // on screen.
        mOnlinePaymentInfo = (OnlinePaymentListResult.OnlinePaymentInfo)getIntent().getSerializableExtra("onlinePaymentInfo");
        if (mOnlinePaymentInfo != null){
            tv_bill_date.setText(mOnlinePaymentInfo.getAppBillDate());
            // A null amount would throw here. Otherwise the amount is formatted with the pattern
            // "0.00" and suffixed with 元.
            tv_pay_money.setText(NumberUtils.decimalFormat(mOnlinePaymentInfo.getAmount().doubleValue(),"0.00")+"元");
            lv_bill_detail.setAdapter(new OnlinePaymentListAdapter(this,mOnlinePaymentInfo.getBillDetailList()));
        }
    }

}
