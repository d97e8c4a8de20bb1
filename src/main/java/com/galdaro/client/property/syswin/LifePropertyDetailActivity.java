/*
 * Shows one property bill's totals and fee items, and lets the user pay the unpaid part. initData
 * reads the SyswinPropertyBean extra, fills the header and amount views, and hides the pay bar
 * when nothing is unpaid. Each onResume re-queries payment/house/checkFeeItems.do for the main
 * house and bill date when the bill is unpaid and payable. setStatusResult then shows or hides the
 * pay bar and hint according to the returned pay status. onPayClick opens PayActivity for a
 * result; any returned data reopens the bill list and closes this screen.
 */
package com.galdaro.client.property.syswin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.util.NumberUtils;
import com.pelreren.lib.view.NoScrollListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.pay.PayActivity;
import com.galdaro.client.property.adapter.LifePropertyDetailAdapter;
import com.galdaro.client.property.model.syswin.GetPropertyPayStatusResult;
import com.galdaro.client.property.model.syswin.SyswinPropertyBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 费用详情
 *
 */

public class LifePropertyDetailActivity extends BaseActivity {

    /**
     * Sent with startActivityForResult in onPayClick and matched in onActivityResult.
     */
    public static final int PAY_REQUEST_CODE = 101;
    @BindView(R.id.tv_bill_title)
    TextView tv_bill_title;
    @BindView(R.id.tv_bill_room_num)
    TextView tv_bill_room_num;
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

    @BindView(R.id.ll_bottom_pay)
    LinearLayout ll_bottom_pay;
    @BindView(R.id.tv_fee)
    TextView tv_fee;
    @BindView(R.id.tv_hint)
    TextView tv_hint;

    /**
     * Set once in initData, then read by the status refresh in onResume and by the pay click.
     * initStatus dereferences it, so initData must have set it before the first onResume.
     */
    private SyswinPropertyBean mSyswinPropertyBean;

    public static void actionStart(Activity activity, SyswinPropertyBean bean) {
        Intent intent = new Intent(activity, LifePropertyDetailActivity.class);
        // The bean travels as a Serializable extra and is read back with getSerializableExtra.
        intent.putExtra("syswinPropertyBean", bean);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_life_property_detail);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        setTitle("账单详情");
        mSyswinPropertyBean = (SyswinPropertyBean) getIntent().getSerializableExtra("syswinPropertyBean");
        if (mSyswinPropertyBean != null) {
            tv_bill_title.setText(mSyswinPropertyBean.getAppBillDate() + "账单");
            // The room label concatenates the project, building and house names of the user's main
            // house.
            String project = MyApplication.Instance().getUserInfo().getMainProjectName() + MyApplication.Instance().getUserInfo().getMainBuildingName()
                    + MyApplication.Instance().getUserInfo().getMainHouseName();
            tv_bill_room_num.setText(project);

            tv_total_count.setText(NumberUtils.decimalFormat(mSyswinPropertyBean.getBillAmount(), "0.00") + "元");
            // Paid equals bill minus unpaid. For example, a bill of 300 with 120.5 unpaid shows
            // "179.50元".
            tv_paid_count.setText(NumberUtils.decimalFormat(mSyswinPropertyBean.getBillAmount() - mSyswinPropertyBean.getUnpayAmount(), "0.00") + "元");

            if (mSyswinPropertyBean.getUnpayAmount() > 0) {
                tv_unpaid_count_desc.setVisibility(View.VISIBLE);
                tv_unpaid_count.setVisibility(View.VISIBLE);
                tv_unpaid_count.setText(NumberUtils.decimalFormat(mSyswinPropertyBean.getUnpayAmount(), "0.00") + "元");
                tv_fee.setText("共计" + "   " + NumberUtils.decimalFormat(mSyswinPropertyBean.getUnpayAmount(), "0.00") + "元");
            } else {
                tv_unpaid_count_desc.setVisibility(View.GONE);
                tv_unpaid_count.setVisibility(View.GONE);
                ll_bottom_pay.setVisibility(View.GONE);
            }

            // The fee-item list is built from the same bean.
            lv_list.setAdapter(new LifePropertyDetailAdapter(this, mSyswinPropertyBean));
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the return from PayActivity, so the pay status is
        // re-checked each time.
        initStatus();
        super.onResume();
    }

    private void initStatus() {
        LogUtil.e("开始刷新支付状态：" + (mSyswinPropertyBean.getUnpayAmount() > 0 && mSyswinPropertyBean.isCanPay()));
        // The server is queried only when money is unpaid and the bean allows payment. Otherwise
        // the pay bar keeps the visibility that initData and the layout gave it.
        if (mSyswinPropertyBean.getUnpayAmount() > 0 && mSyswinPropertyBean.isCanPay()) {

            loadingDialog.showDialog();

            Map<String, Object> params = new HashMap<>();
            params.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
            params.put("billDate", mSyswinPropertyBean.getBillDate());
            HttpClient.post("payment/house/checkFeeItems.do",params,new SimpleHttpListener<GetPropertyPayStatusResult>(){

                @Override
                public void onSucceed(GetPropertyPayStatusResult result) {
                    setStatusResult(result);
                }

                @Override
                public void onFailed(GetPropertyPayStatusResult result) {
                    // onFailed may get a null result; then only the dialog is closed.
                    if (result != null) {
                        setStatusResult(result);
                    } else {
                        loadingDialog.closeDialog();
                    }
                }
            });
        }
    }

    private void setStatusResult(GetPropertyPayStatusResult result) {
        loadingDialog.closeDialog();
        // 10000 is the success code. Any other code shows the server's desc as a toast.
        if (result != null && result.getCode() == 10000) {
            if (mSyswinPropertyBean.isCanPay() && mSyswinPropertyBean.getUnpayAmount() > 0) {
                // With no pay record, the pay bar is shown.
                if (result.getResult() == null || result.getResult().getPayInfo() == null) {
                    ll_bottom_pay.setVisibility(View.VISIBLE);
                }
                if (result.getResult() != null && result.getResult().getPayInfo() != null
                        && result.getResult().getPayInfo().getStatus().equals("03")) {
                    if (!result.getResult().getPayInfo().getAppStatus().equals("02")) {
                        ll_bottom_pay.setVisibility(View.VISIBLE);
                    }
                }
                // Checked last, so it overrides the earlier steps. For example, status "03" with
                // appStatus "02" skips the previous step, then this one shows the hint and hides
                // the pay bar.
                if (result.getResult() != null && result.getResult().getPayInfo() != null
                        && (result.getResult().getPayInfo().getStatus().equals("02")
                        || result.getResult().getPayInfo().getAppStatus().equals("02"))) {
                    tv_hint.setVisibility(View.VISIBLE);
                    ll_bottom_pay.setVisibility(View.GONE);
                }
            }
        } else {
            showToast(result.getDesc(),result.getCode());
        }
    }


    @OnClick(R.id.tv_pay_at_now)
    public void onPayClick(View view) {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("tradeType", 1);
        intent.putExtra("billDate", mSyswinPropertyBean.getBillDate());
        // The unpaid amount is sent as text; for example, 120.5 becomes "120.5".
        intent.putExtra("payCount", mSyswinPropertyBean.getUnpayAmount() + "");
        intent.putExtra("serviceCode", "PF001");
        intent.putExtra("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        startActivityForResult(intent, PAY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a non-null result Intent for PAY_REQUEST_CODE acts, and resultCode is ignored.
        // Returning with no data leaves this screen open.
        if (null != data) {
            switch (requestCode) {
                case PAY_REQUEST_CODE:
                    // Opens the bill list and closes this detail screen.
                    LifePropertyListActivity.actionStart(this);
                    finish();
                    break;
            }
        }
    }
}
