/*
 * Entry page for recharge and payment: one click handler opens SipRechargeActivity to top up an
 * account, and the other opens SipPaymentActivity to pay bills.
 */
package com.galdaro.client.property.sip;

import android.content.Intent;
import android.view.View;

import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;

/**
 * 充值缴费 - 首页
 */
public class SipRechargePaymentHomePageActivity extends BaseActivity{

    @Override
    public void initView() {
        setContentView(R.layout.activity_sip_recharge_payment_home_page);
    }

    @Override
    public void initData() {
        setTitle("充值缴费");
    }

    /**
     * 充值点击事件
     * @param view
     */
    public void onInputClick(View view){
        startActivity(new Intent(this,SipRechargeActivity.class));
    }

    /**
     * 缴费点击
     * @param view
     */
    public void onCostClick(View view){
        startActivity(new Intent(this,SipPaymentActivity.class));
    }

}
