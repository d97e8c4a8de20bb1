/*
 * Loads one payment record by the payId in the launching intent and fills the detail views.
 * initData posts that id. On success the dialog is dismissed and setData fills the views, but only
 * when the code is 10000 and the result is not null. setData formats the parked duration, a
 * leave-by hint, the two amounts and the payment channel through the helper methods below. The
 * Handler can also feed a result into setData through a message whose what is 1.
 */
package com.galdaro.client.parking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.DateTimeUtil;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.parking.model.ChargePaymentDetail;
import com.galdaro.client.parking.model.ChargePaymentDetailResult;
import com.galdaro.client.parking.model.ParkConfig;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class PaymentDetailActivity extends BaseActivity {

    private View layoutTopbar;
    private TextView tvCarNum;
    private TextView tvPark;
    private TextView tvStopDuration;
    private TextView tvEnterTime;
    private TextView tvChargeTime;
    private TextView tvLeaveTime;
    private TextView tvMoney1;
    private TextView tvMoney2;
    private TextView tvPayMethod;
    private TextView tvPayDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_payment_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("充值缴费详情");
        findViews();
    }

    private void findViews() {
        layoutTopbar = findViewById(R.id.layout_topbar);
        tvCarNum = (TextView) findViewById(R.id.tv_car_num);
        tvPark = (TextView) findViewById(R.id.tv_park);
        tvStopDuration = (TextView) findViewById(R.id.tv_stop_duration);
        tvEnterTime = (TextView) findViewById(R.id.tv_enter_time);
        tvChargeTime = (TextView) findViewById(R.id.tv_charge_time);
        tvLeaveTime = (TextView) findViewById(R.id.tv_leave_time);
        tvMoney1 = (TextView) findViewById(R.id.tv_money1);
        tvMoney2 = (TextView) findViewById(R.id.tv_money2);
        tvPayMethod = (TextView) findViewById(R.id.tv_pay_method);
        tvPayDate = (TextView) findViewById(R.id.tv_pay_date);
    }

    @Override
    public void initData() {
        loadingDialog.showDialog();
        Intent data = getIntent();
        // Set by PayHistoryActivity. A missing or empty id is sent as "".
        String payId = data.getStringExtra(PayHistoryActivity.EXTRA_DATA_PAY_ID);
        // Returns before any request when there is no user info.
        if (MyApplication.Instance().getUserInfo() == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", TextUtils.isEmpty(payId) ? "" : payId);

        HttpClient.post(ParkConfig.PARKING_CHARGE_PAYMENT_DETAIL, params, new SimpleHttpListener<ChargePaymentDetailResult>() {

            @Override
            public void onSucceed(ChargePaymentDetailResult result) {
                loadingDialog.dismiss();
                setData(result);
            }

            @Override
            public void onFailed(ChargePaymentDetailResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    /**
     * A message with what == 1 and a ChargePaymentDetailResult in obj is handled like onSucceed.
     * Other messages are ignored.
     */
    Handler handler=new Handler(){//在handler中更新信息
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                loadingDialog.dismiss();
                setData((ChargePaymentDetailResult) msg.obj);
            }
        }
    };

    private void setData(ChargePaymentDetailResult result) {

        if (result.getCode() == 10000) {
            ChargePaymentDetail data = result.getResult();
            if (data != null) {
                tvCarNum.setText(data.getPlateNo());
                tvPark.setText(data.getParkName());
                // Elapsed time is in minutes. See formatElapsedTime.
                tvStopDuration.setText(formatElapsedTime(data.getElapsedTime()));
                tvEnterTime.setText(data.getEntryTime());
                tvChargeTime.setText(data.getPayTime());
                // The hint is hidden when DateTimeUtil.compareNowAndGiveTime returns true for the
                // leave time, and shown otherwise.
                if (DateTimeUtil.compareNowAndGiveTime(data.getLeaveTime())) { // 根据离场时间决定是否显示离场提示
                    tvLeaveTime.setVisibility(View.GONE);
                } else {
                    tvLeaveTime.setVisibility(View.VISIBLE);
                }
                // Drops the first five characters when the string is longer than five. For a
                // "yyyy-MM-dd HH:mm" value this leaves "MM-dd HH:mm".
                String substr = data.getLeaveTime().length() > 5 ? data.getLeaveTime().substring(5) : data.getLeaveTime();
                tvLeaveTime.setText("请在 " + substr + " 前离场，超时将重新计费");
                // Amounts arrive as strings and are parsed as floats. "#0.00" always prints two
                // decimals, so "5" becomes "5.00" and "0.5" becomes "0.50".
                float originalAmount = Float.parseFloat(data.getOriginalAmount());
                float paidAmount = Float.parseFloat(data.getAmount());
                tvMoney1.setText(new DecimalFormat("#0.00").format(originalAmount));
                tvMoney2.setText(new DecimalFormat("#0.00").format(paidAmount));
                tvPayMethod.setText(getChannel(data.getChannel()));
                tvPayDate.setText(data.getPayTime());
            }
        }
    }

    /**
     * Splits minutes into days, hours and minutes, padding each below 10 to two digits. For
     * example, 1500 gives 25 hours, so 1 day, 1 hour and 0 minutes, printed as "01天01小时00分钟". Zero
     * or negative input gives all zeros, and 100 or more days print three digits.
     */
    private String formatElapsedTime(int elapsedTime) {
        String result = "";
        if (elapsedTime <= 0) {
            result = "00天00小时00分钟";
        } else {
            int hours = elapsedTime / 60;
            int days = hours / 24;
            int nowHours = hours % 24;
            int nowMin = elapsedTime % 60;
            result = (days < 10 ? "0" + days : days + "") + "天" +
                    (nowHours < 10 ? "0" + nowHours : nowHours + "") + "小时" +
                    (nowMin < 10 ? "0" + nowMin : nowMin + "") + "分钟";
        }
        return result;
    }

    /**
     * Codes "01", "02" and "03" map to named channels. Any other value, including null, falls back
     * to the default label.
     */
    private String getChannel(String channel) {
        String result = "其他";
        if ("01".equals(channel)) {
            result = "支付宝";
        } else if ("02".equals(channel)) {
            result = "微信";
        } else if ("03".equals(channel)) {
            result = "银联支付";
        }
        return result;
    }
}
