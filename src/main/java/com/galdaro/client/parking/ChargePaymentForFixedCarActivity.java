/*
 * Lets the owner of a monthly fixed car pick a recharge rule and pay for it. initData reads the
 * park and plate from the launching Intent and posts a charge-rule request. On code 10000, setData
 * keeps every rule in mDatasAll and shows at most four in mDatas, and ivMore switches between four
 * and all. Tapping a grid cell calls onCheckedChangedCallBack, which stores chargeRuleInfo and
 * fills in the validity dates and amounts. The pay button needs that selection and starts
 * PayActivity for a result; a returned Intent opens the success page and closes this screen.
 */
package com.galdaro.client.parking;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.parking.adapter.ChargeTypeAdapter;
import com.galdaro.client.parking.model.ChargeRuleInfo;
import com.galdaro.client.parking.model.GetChargeRuleResult;
import com.galdaro.client.parking.model.ParkConfig;
import com.galdaro.client.pay.PayActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 月固车缴费
 *
 */
public class ChargePaymentForFixedCarActivity extends BaseActivity implements ChargeTypeAdapter.OnCheckedChangedCallBack {

    private View layoutTopbar;
    private TextView btnRight;

    private TextView tvCarNum;//车牌号
    private TextView tvPark;//停车场name
    private GridView gvChargeSum;
    private ImageView ivMore;//更多
    private TextView tvOldValidDate;//原有效期
    private TextView tvNewValidDate;//新有效期
    private TextView tvMoney1;//金额1
    private TextView tvMoney2;//金额2
    private TextView tvToPay;//去支付

    /**
     * Holds every rule from the response. mDatas is the same list as this one when there are four
     * rules or fewer, and a separate list holding a subset when there are more.
     */
    private List<ChargeRuleInfo> mDatasAll = new ArrayList<>();//全部数据
    private List<ChargeRuleInfo> mDatas = new ArrayList<>();//当前展示数据
    private ChargeTypeAdapter chargeTypeAdapter;
    /**
     * The rule last picked in the grid. It stays null until the first pick, and the pay button
     * does nothing while it is null.
     */
    private ChargeRuleInfo chargeRuleInfo;
    //停车场id
    private String parkId = "";
    //车牌号
    private String plateNo = "";
    private String parkName = "";
    /**
     * False means collapsed to four rules. It starts false, which matches the first display that
     * setData builds.
     */
    private boolean isExpand;//是否展开

    private static final int PAY_REQUEST_CODE = 1001;//支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place for any view lookup
        // that the base class's onCreate starts.
        setContentView(R.layout.activity_charge_payment_for_fixed_car);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("充值缴费");
        findViews();
    }

    private void findViews() {
        layoutTopbar = findViewById(R.id.layout_topbar);
        btnRight = (TextView) layoutTopbar.findViewById(R.id.btn_right_1);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("历史记录");

        tvCarNum = (TextView) findViewById(R.id.tv_car_num);
        tvPark = (TextView) findViewById(R.id.tv_park);
        gvChargeSum = (GridView) findViewById(R.id.gv_charge_sum);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        tvOldValidDate = (TextView) findViewById(R.id.tv_old_valid_date);
        tvNewValidDate = (TextView) findViewById(R.id.tv_new_valid_date);
        tvMoney1 = (TextView) findViewById(R.id.tv_money1);
        tvMoney2 = (TextView) findViewById(R.id.tv_money2);
        tvToPay = (TextView) findViewById(R.id.tv_to_pay);

        setListener();
    }

    private void setListener() {
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With four rules or fewer, mDatas is the same object as mDatasAll, so clearing it
                // here would empty both lists. The size check keeps that branch from running in
                // that case.
                if (mDatasAll.size() > 4) {
                    if (isExpand) {
                        getFourDatas();
                        isExpand = false;
                        ivMore.setImageResource(R.drawable.icon_arraw_down);
                    } else {
                        // Expanding refills mDatas in place instead of assigning mDatasAll to it.
                        // That keeps mDatas a separate list, so it can be cut back to four later.
                        mDatas.clear();
                        mDatas.addAll(mDatasAll);
                        isExpand = true;
                        ivMore.setImageResource(R.drawable.icon_arraw_up);
                    }
                    chargeTypeAdapter.setChoiceState(mDatas);
                    chargeTypeAdapter.notifyDataSetChanged();
                }
            }
        });


        tvToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chargeRuleInfo == null) {
                    return;
                }
                Intent intent = new Intent(ChargePaymentForFixedCarActivity.this, PayActivity.class);
                // tradeType 5 and serviceCode PF002 match what the temporary-car screen sends;
                // orderType is what tells the two orders apart.
                intent.putExtra("tradeType", 5);
                intent.putExtra("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
                intent.putExtra("serviceCode", "PF002");
                //订单类型：01月固车订单，02临时车订单
                intent.putExtra("orderType", "01");
                //停车场id
                intent.putExtra("parkId", parkId);
                //车牌号
                intent.putExtra("plateNo", plateNo);
                //支付金额(单位:元)
                intent.putExtra("payCount", new DecimalFormat("#0.00").format(chargeRuleInfo.getRechargeAmount() / 100.0f) + "");
                //充值规则编码
                intent.putExtra("rechargeId", chargeRuleInfo.getRechargeId());
                // Started for a result so that onActivityResult can move on to the success page
                // once PayActivity returns.
                startActivityForResult(intent, PAY_REQUEST_CODE);
            }
        });


        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChargePaymentForFixedCarActivity.this, PayHistoryActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void initData() {
        loadingDialog.showDialog();
        parkId = getIntent().getStringExtra("parkId");
        plateNo = getIntent().getStringExtra("plateNo");
        parkName = getIntent().getStringExtra("parkName");

        if (MyApplication.Instance().getUserInfo() == null) {
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        params.put("plateNo", TextUtils.isEmpty(plateNo) ? "" : plateNo);

        // Both callbacks close the loading dialog. The success path still goes through setData,
        // which checks the result code itself.
        HttpClient.post(ParkConfig.PARKING_GET_CHARGE_RULE, params, new SimpleHttpListener<GetChargeRuleResult>() {
            @Override
            public void onSucceed(GetChargeRuleResult response) {
                loadingDialog.closeDialog();
                setData(response);
            }

            @Override
            public void onFailed(GetChargeRuleResult response) {
                loadingDialog.closeDialog();
                showToast(response.getDesc(), response.getCode());
            }
        });
    }


    private void setData(GetChargeRuleResult response) {

        // Only code 10000 counts as success, and any other code is shown as a toast with the
        // response's description. A null result list on success leaves the screen unchanged.
        if (response.getCode() == 10000) {
            List<ChargeRuleInfo> data = response.getResult();
            if (data != null) {
                tvCarNum.setText(TextUtils.isEmpty(plateNo) ? "" : plateNo);
                tvPark.setText(TextUtils.isEmpty(parkName) ? "" : parkName);
                // Rules are appended rather than replaced, so this depends on setData running only
                // once for this screen.
                mDatasAll.addAll(data);
                if (mDatasAll != null && mDatasAll.size() > 4) {
                    ivMore.setVisibility(View.VISIBLE);
                    // getFourDatas fills and returns the existing mDatas list, so this assignment
                    // keeps the same object.
                    mDatas = getFourDatas();
                } else {
                    ivMore.setVisibility(View.GONE);
                    // From here on, mDatas is an alias of mDatasAll, and the ivMore toggle never
                    // runs.
                    mDatas = mDatasAll;
                }

                // The activity is passed in as the check callback, so a tap on a cell comes back
                // to onCheckedChangedCallBack.
                chargeTypeAdapter = new ChargeTypeAdapter(this, mDatas, this);
                chargeTypeAdapter.setChoiceState(mDatas);
                gvChargeSum.setAdapter(chargeTypeAdapter);

            }
        } else {
            showToast(response.getDesc(), response.getCode());
        }

    }


    //取出展示数据
    private List<ChargeRuleInfo> getFourDatas() {
        // Copies up to the first four rules into mDatas in place. With six rules, indexes 0 to 3
        // are kept and 4 and 5 are skipped. Returning the same list lets setData assign it without
        // creating a new one.
        mDatas.clear();
        for (int i = 0; i < mDatasAll.size(); i++) {
            if (i < 4) {
                mDatas.add(mDatasAll.get(i));
            }
        }
        return mDatas;
    }

    @Override
    public void onCheckedChangedCallBack(int position) {
        // position counts within the list as currently shown, so the rule is read from mDatas and
        // not from mDatasAll.
        chargeTypeAdapter.changeState(position);
        chargeRuleInfo = mDatas.get(position);
        if (chargeRuleInfo != null) {
            // An empty start or end time shows as "-". For example, a rule with only an end time
            // reads "- 至 " followed by that end time.
            tvOldValidDate.setText((TextUtils.isEmpty(chargeRuleInfo.getOldStartTime()) ? "-" : chargeRuleInfo.getOldStartTime()) + " 至 " + (TextUtils.isEmpty(chargeRuleInfo.getOldEndTime()) ? "-" : chargeRuleInfo.getOldEndTime()));
            tvNewValidDate.setText((TextUtils.isEmpty(chargeRuleInfo.getNewStartTime()) ? "-" : chargeRuleInfo.getNewStartTime()) + " 至 " + (TextUtils.isEmpty(chargeRuleInfo.getNewEndTime()) ? "-" : chargeRuleInfo.getNewEndTime()));
            // rechargeAmount is in cents and is shown in yuan with two decimals: 12345 becomes
            // 123.45 and 500 becomes 5.00. The pay button formats payCount the same way.
            tvMoney1.setText(String.valueOf(new DecimalFormat("#0.00").format(chargeRuleInfo.getRechargeAmount() / 100.0f)));
            tvMoney2.setText(String.valueOf(new DecimalFormat("#0.00").format(chargeRuleInfo.getRechargeAmount() / 100.0f)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent ends here, and the success page is not opened.
        if (data == null)
            return;
        switch (requestCode) {
            case PAY_REQUEST_CODE://支付结果页面回调
                Intent intent = new Intent(this, PaymentSuccessActivity.class);
                // true marks the success page as the fixed-car case. finish then removes this
                // screen from the back stack.
                intent.putExtra("EXTRA_DATA_IS_FIXED", true);
                startActivity(intent);
                finish();
                break;
        }
    }


}
