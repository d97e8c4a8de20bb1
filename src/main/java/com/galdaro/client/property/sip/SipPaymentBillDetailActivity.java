/*
 * Shows one account period's bill. The header totals come from the summary object passed in the
 * intent, and the itemized lines come from a post to the detail endpoint. actionStart packs that
 * summary and the relation type, initView binds the views, and initData reads the extras, fires
 * the request and fills the header at once. initData uses the views bound in initView, so initView
 * must run first. A successful response lands in setData, which fills mDatas and builds the
 * adapter. The detail row then toggles the adapter's expand flag, the row's bottom margin and the
 * arrow icon.
 */
package com.galdaro.client.property.sip;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.DensityUtil;
import com.pelreren.lib.util.NumberUtils;
import com.pelreren.lib.view.NoScrollListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.property.adapter.SipPaymentBillDetailAdapter;
import com.galdaro.client.property.model.sip.ColligateBillDetail;
import com.galdaro.client.property.model.sip.ColligateBillInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * function: 账单详情
 */
public class SipPaymentBillDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_bill_title;
    private TextView tv_bill_room_num;
    private TextView tv_bill_date;
    private ImageView iv_watermark;
    private NoScrollListView lv_list;
    private RelativeLayout rl_view_detail;
    private ImageView iv_view_detail_arrow;
    private TextView tv_total_count, tv_paid_count, tv_unpaid_count, tv_unpaid_count_desc;
    private SipPaymentBillDetailAdapter mAdapter;
    /**
     * Filled once per successful response. The adapter is built over this same list, so the list
     * is never replaced.
     */
    private List<ColligateBillDetail.ResultBean.DataBean> mDatas = new ArrayList<>();

    /**
     * The extra keys here must match those read in initData. The summary object travels as a
     * Serializable extra.
     */
    public static void actionStart(Activity activity, ColligateBillInfo.ResultBean resultBean, String relationType) {
        Intent intent = new Intent(activity, SipPaymentBillDetailActivity.class);

        intent.putExtra("billResultBean", resultBean);
        intent.putExtra("relationType", relationType);

        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_sip_payment_bill_detail);
        setTitle("账单详情");

        tv_bill_title = (TextView) findViewById(R.id.tv_bill_title);
        tv_bill_room_num = (TextView) findViewById(R.id.tv_bill_room_num);
        tv_bill_date = (TextView) findViewById(R.id.tv_bill_date);
        iv_watermark = (ImageView) findViewById(R.id.iv_watermark);
        lv_list = (NoScrollListView) findViewById(R.id.lv_list);
        rl_view_detail = (RelativeLayout) findViewById(R.id.rl_view_detail);
        rl_view_detail.setOnClickListener(this);
        iv_view_detail_arrow = (ImageView) findViewById(R.id.iv_view_detail_arrow);
        tv_total_count = (TextView) findViewById(R.id.tv_total_count);
        tv_paid_count = (TextView) findViewById(R.id.tv_paid_count);
        tv_unpaid_count = (TextView) findViewById(R.id.tv_unpaid_count);
        tv_unpaid_count_desc = (TextView) findViewById(R.id.tv_unpaid_count_desc);
    }

    @Override
    public void initData() {
        // This is null when the activity is started without the extra. In that case no request is
        // made, and only an error toast is shown.
        ColligateBillInfo.ResultBean resultBean = (ColligateBillInfo.ResultBean) getIntent().getSerializableExtra("billResultBean");
        String relationType = getIntent().getStringExtra("relationType");
        if (resultBean != null) {
            loadingDialog.showDialog();
            Map<String, Object> map = new HashMap<>();
            map.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
            map.put("accountPeriod", resultBean.getAccountPeriod());
            // The relation type is sent only when it is "01", "02" or "03". An empty "全部" choice,
            // null or any other value leaves the parameter out.
            if (!TextUtils.isEmpty(relationType) && ("01".equals(relationType) || "02".equals(relationType) || "03".equals(relationType))) {
                map.put("relationType", relationType);
            }
            // The callback runs later. The header fields below are filled from the intent's
            // summary right after this call returns, without waiting for the response.
            HttpClient.post("house/sip/colligateBillDtail.do", map, new SimpleHttpListener<ColligateBillDetail>() {
                @Override
                public void onSucceed(ColligateBillDetail result) {
                    loadingDialog.dismiss();
                    setData(result);
                }

                @Override
                public void onFailed(ColligateBillDetail result) {
                    // On failure the list stays empty and mAdapter stays null, so tapping the
                    // detail row does nothing.
                    loadingDialog.dismiss();
                }
            });
            tv_bill_title.setText(resultBean.getAccountPeriod());
            tv_bill_room_num.setText(MyApplication.Instance().getUserInfo().getMainProjectName() + MyApplication.Instance().getUserInfo().getMainBuildingName() + MyApplication.Instance().getUserInfo().getMainHouseName());
            // The amount is formatted with two decimals, e.g. 1234.5 becomes "1234.50元".
            tv_total_count.setText(NumberUtils.decimalFormat(resultBean.getAllPayAmt(), "0.00") + "元");
            tv_paid_count.setText(NumberUtils.decimalFormat(resultBean.getAllPaidAmt(), "0.00") + "元");
            // Zero or negative unpaid amounts hide both unpaid views and show the paid watermark.
            // For a positive amount the watermark's visibility is not touched here.
            if (resultBean.getAllUnpaidAmt() <= 0d) {
                tv_unpaid_count.setVisibility(View.GONE);
                tv_unpaid_count_desc.setVisibility(View.GONE);
                iv_watermark.setVisibility(View.VISIBLE);
                iv_watermark.setImageResource(R.drawable.icon_new_payment_paid);
            } else {
                tv_unpaid_count.setVisibility(View.VISIBLE);
                tv_unpaid_count_desc.setVisibility(View.VISIBLE);
                tv_unpaid_count.setText(NumberUtils.decimalFormat(resultBean.getAllUnpaidAmt(), "0.00") + "元");
            }
        } else {
            showToast("参数错误");
        }
    }

    private void setData(ColligateBillDetail result) {
        // Only code 10000 is treated as success; any other code shows the server's description.
        if (result.getCode() == 10000) {
            // Status "02" makes the watermark visible without setting an image, so it shows
            // whatever drawable it already holds.
            if ("02".equals(result.getResult().getStatus())) {
                iv_watermark.setVisibility(View.VISIBLE);
            }
            initAdapter(result.getResult().getData());
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    private void initAdapter(List<ColligateBillDetail.ResultBean.DataBean> dataList) {
        // A null or empty list leaves mAdapter null, which turns the expand toggle in onClick into
        // a no-op.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        mDatas.addAll(dataList);
        mAdapter = new SipPaymentBillDetailAdapter(this, mDatas);
        lv_list.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_view_detail:
                if (mAdapter != null) {
                    // The cast requires the row's parent to supply MarginLayoutParams; otherwise
                    // it throws ClassCastException. The params are changed in place.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rl_view_detail.getLayoutParams();
                    if (mAdapter.isExpand()) {
                        mAdapter.setExpand(false);
                        // The collapsed state uses a 13dp bottom margin, and the expanded state
                        // uses 25dp.
                        layoutParams.bottomMargin = DensityUtil.dip2px(this, 13);
                        iv_view_detail_arrow.setImageResource(R.drawable.icon_view_detail_arrow_down);
                    } else {
                        mAdapter.setExpand(true);
                        layoutParams.bottomMargin = DensityUtil.dip2px(this, 25);
                        iv_view_detail_arrow.setImageResource(R.drawable.icon_view_detail_arrow_up);
                    }
                    // Redraws the rows so the adapter renders them with the new expand state.
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
