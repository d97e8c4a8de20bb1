/*
 * Hosts three history tabs for one account: charge, pay and frozen records. actionStart passes the
 * account code as an intent extra, and each SipRechargeHistoryFragment reads it from there.
 * initData builds the fragments, the pager and the indicator titles.
 */
package com.galdaro.client.property.sip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.pelreren.lib.view.indicator.ViewPagerIndicator;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.user.model.CommonFragmentViewPagerAdapter;

import java.util.ArrayList;

/**
 * 充值管理 - 历史记录
 */
public class SipRechargeHistoryRecordActivity extends BaseActivity{

    private ViewPagerIndicator vp_indicator;
    private ViewPager vp_content;
    private ArrayList<Fragment> mFragments;

    public static void actionStart(Activity context, String accountCode){
        Intent intent = new Intent(context,SipRechargeHistoryRecordActivity.class);
        intent.putExtra("accountCode",accountCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is in place when the base class's
        // creation logic runs.
        setContentView(R.layout.activity_sip_recharge_history_record);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        vp_indicator = (ViewPagerIndicator)findViewById(R.id.vp_indicator);
        vp_content = (ViewPager)findViewById(R.id.vp_content);
    }

    @Override
    public void initData() {
        setTitle("历史记录");
        mFragments = new ArrayList<>();
        // Titles are matched to tabs by position, so the array's order must follow the fragment
        // order below.
        String[] array = getResources().getStringArray(R.array.array_sip_recharge_history_title);
        mFragments.add(SipRechargeHistoryFragment.newInstance("CHARGE"));
        mFragments.add(SipRechargeHistoryFragment.newInstance("PAY"));
        mFragments.add(SipRechargeHistoryFragment.newInstance("FROZEN"));

        vp_content.setAdapter(new CommonFragmentViewPagerAdapter(getSupportFragmentManager(), mFragments));
        // A limit of 3 keeps all three tabs alive, so each list loads once and is not rebuilt when
        // swiping.
        vp_content.setOffscreenPageLimit(3);
        vp_indicator.setTabItemTitles(array);
        vp_indicator.setViewPager(vp_content,0);
    }
}
