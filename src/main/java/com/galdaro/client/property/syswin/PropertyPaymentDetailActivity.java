/*
 * Shows one bill passed in through the intent: its title, the house address, total, paid and
 * unpaid amounts, a paid stamp when nothing is owed, and its item list. initData renders
 * everything from the serialized bean. On each resume, for an unpaid bill that can be paid, the
 * activity asks the server for the payment status. setStatusResult then redraws and marks the bill
 * paid when the status says so. The bean is read from the intent again on every initData, so the
 * redraw starts from the bean as passed in.
 */
package com.galdaro.client.property.syswin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.util.NumberUtils;
import com.pelreren.lib.view.NoScrollListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.property.adapter.PropertyPaymentDetailAdapter;
import com.galdaro.client.property.model.syswin.GetPropertyPayStatusResult;
import com.galdaro.client.property.model.syswin.SyswinPropertyBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 生活缴费详情
 *
 */
public class PropertyPaymentDetailActivity extends BaseActivity {

    @BindView(R.id.tv_bill_title)
    TextView tv_bill_title;
    @BindView(R.id.tv_bill_room_num)
    TextView tv_bill_room_num;
    @BindView(R.id.iv_watermark)
    ImageView iv_watermark;
    @BindView(R.id.lv_list)
    NoScrollListView lv_list;
    @BindView(R.id.tv_total_count)
    TextView tv_total_count;
    @BindView(R.id.tv_paid_count)
    TextView tv_paid_count;
    @BindView(R.id.tv_unpaid_count_desc)
    TextView tv_unpaid_count_desc;
    @BindView(R.id.tv_unpaid_count)
    TextView tv_unpaid_count;


    /**
     * Set from the intent in initData and read by initStatus and setStatusResult.
     */
    private SyswinPropertyBean mSyswinPropertyBean;

    /**
     * The bean travels as a Serializable extra under the same key that initData reads back.
     */
    public static void actionStart(Activity activity, SyswinPropertyBean syswinPropertyBean) {
        Intent intent = new Intent(activity, PropertyPaymentDetailActivity.class);
        intent.putExtra("syswinPropertyBean", syswinPropertyBean);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_property_payment_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        setTitle("账单详情");

        mSyswinPropertyBean = (SyswinPropertyBean) getIntent().getSerializableExtra("syswinPropertyBean");

        // Without the extra nothing is filled in, and the views keep their layout defaults.
        if (mSyswinPropertyBean != null) {
            tv_bill_title.setText(mSyswinPropertyBean.getAppBillDate() + "账单");
            tv_bill_room_num.setText(MyApplication.Instance().getUserInfo().getMainProjectName() + MyApplication.Instance().getUserInfo().getMainBuildingName() + MyApplication.Instance().getUserInfo().getMainHouseName());
            tv_total_count.setText(NumberUtils.decimalFormat(mSyswinPropertyBean.getBillAmount(), "0.00") + "元");
            // Paid is total minus unpaid: a bill of 120.50 with 20.50 unpaid shows 120.50元,
            // 100.00元 and 20.50元.
            tv_paid_count.setText(NumberUtils.decimalFormat( mSyswinPropertyBean.getBillAmount() - mSyswinPropertyBean.getUnpayAmount(),"0.00") + "元");
            // Any positive unpaid amount shows the unpaid row and hides the stamp; zero or less
            // hides the row and shows the paid stamp.
            if (mSyswinPropertyBean.getUnpayAmount() > 0) {
                tv_unpaid_count_desc.setVisibility(View.VISIBLE);
                tv_unpaid_count.setVisibility(View.VISIBLE);
                iv_watermark.setVisibility(View.GONE);
                tv_unpaid_count.setText(NumberUtils.decimalFormat(mSyswinPropertyBean.getUnpayAmount(),"0.00") + "元");
            } else {
                tv_unpaid_count_desc.setVisibility(View.GONE);
                tv_unpaid_count.setVisibility(View.GONE);
                iv_watermark.setVisibility(View.VISIBLE);
                iv_watermark.setImageResource(R.drawable.icon_new_payment_paid);
            }

            lv_list.setAdapter(new PropertyPaymentDetailAdapter(this, mSyswinPropertyBean));
        }

    }

    @Override
    protected void onResume() {
        // Runs on every resume, so coming back to this screen checks the payment status again.
        initStatus();

        super.onResume();
    }

    /**
     * 查询支付状态
     */
    private void initStatus() {
        LogUtil.e("开始刷新支付状态：" + (mSyswinPropertyBean.getUnpayAmount() > 0 && mSyswinPropertyBean.isCanPay()));
        // The server is asked only when something is still owed and the bean allows paying;
        // otherwise no dialog is shown and no request is sent.
        if (mSyswinPropertyBean.getUnpayAmount() > 0 && mSyswinPropertyBean.isCanPay()) {
            loadingDialog.showDialog();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
            map.put("billDate", mSyswinPropertyBean.getBillDate());
            HttpClient.post("payment/house/checkFeeItems.do", map, new SimpleHttpListener<GetPropertyPayStatusResult>() {
                @Override
                public void onSucceed(GetPropertyPayStatusResult result) {
                    setStatusResult(result);
                }

                @Override
                public void onFailed(GetPropertyPayStatusResult result) {
                    // A failed check only closes the dialog, and the bill stays as initData drew
                    // it.
                    loadingDialog.closeDialog();
                }

            });
        }
    }

    private void setStatusResult(GetPropertyPayStatusResult result) {
        loadingDialog.closeDialog();
        // Any code other than 10000 ends in a toast with the server's description.
        if (result != null && result.getCode() == 10000) {
            if (mSyswinPropertyBean.isCanPay() && mSyswinPropertyBean.getUnpayAmount() > 0) {
                if (result.getResult() != null) {
                    result.getResult().getPayInfo();
                }

                if (result.getResult() != null && result.getResult().getPayInfo() != null && result.getResult().getPayInfo().getStatus().equals("03")) {
                    result.getResult().getPayInfo().getAppStatus().equals("02");
                }

                // 已支付时重新加载账单
                if (result.getResult() != null && result.getResult().getPayInfo() != null) {
                    // Status 02 or appStatus 02 re-runs initData, which redraws from the bean as
                    // passed in. Only status 02 then overrides the view to fully paid: the paid
                    // amount becomes the whole bill, the unpaid row is hidden and the paid stamp
                    // is shown.
                    if (result.getResult().getPayInfo().getStatus().equals("02") || result.getResult().getPayInfo().getAppStatus().equals("02")) {
                        initData();
                        if (result.getResult().getPayInfo().getStatus().equals("02")) {
                            tv_paid_count.setText(NumberUtils.decimalFormat(mSyswinPropertyBean.getBillAmount(), "0.00") + "元");
                            tv_unpaid_count_desc.setVisibility(View.GONE);
                            tv_unpaid_count.setVisibility(View.GONE);
                            iv_watermark.setVisibility(View.VISIBLE);
                            iv_watermark.setImageResource(R.drawable.icon_new_payment_paid);
                        }
                    }
                }


            }
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }



}
