/*
 * Lists the bills for the user's main house, requesting period type "02" and, if valid, the chosen
 * relation type. initData reads the relation type from the intent, shows the loading dialog and
 * posts the request. The response fills mDatas and the adapter, and the empty view is then chosen
 * from mDatas. Tapping a row opens SipPaymentBillDetailActivity with that bill and the same
 * relation type.
 */
package com.galdaro.client.property.sip;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.property.adapter.SipPaymentBillListAdapter;
import com.galdaro.client.property.model.sip.ColligateBillInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * function: 账单列表
 */
public class SipPaymentBillListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private XListView xl_list;
    private RelativeLayout rl_empty_view;
    private TextView tv_tip_content, tv_tip;
    private SipPaymentBillListAdapter mAdapter;
    private List<ColligateBillInfo.ResultBean> mDatas = new ArrayList<>();
    /**
     * initData overwrites this default with the intent extra, which is null when the caller passed
     * none.
     */
    private String relationType = "01";

    public static void actionStart(Activity activity, String relationType) {
        Intent intent = new Intent(activity, SipPaymentBillListActivity.class);

        intent.putExtra("relationType", relationType);

        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_sip_payment_bill_list);
        setTitle("账单查询");
        xl_list = (XListView) findViewById(R.id.xl_list);
        rl_empty_view = (RelativeLayout) findViewById(R.id.rl_empty_view);
        tv_tip_content = (TextView) rl_empty_view.findViewById(R.id.tv_tip_content);
        tv_tip_content.setText("当前没有账单哦");
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        xl_list.setPullLoadEnable(false);
        xl_list.setPullRefreshEnable(false);
        xl_list.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        relationType = getIntent().getStringExtra("relationType");
        loadingDialog.showDialog();
        getBillList();
    }

    private void getBillList() {
        Map<String, Object> map = new HashMap<>();
        map.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
        map.put("accountPeriodType", "02");
        // The relation type is forwarded only when it is "01", "02" or "03". An empty or null
        // value sends no relationType.
        if (!TextUtils.isEmpty(relationType) && ("01".equals(relationType) || "02".equals(relationType) || "03".equals(relationType))) {
            map.put("relationType", relationType);
        }
        HttpClient.post("house/sip/colligateBill.do", map, new SimpleHttpListener<ColligateBillInfo>() {
            @Override
            public void onSucceed(ColligateBillInfo result) {
                loadingDialog.dismiss();
                setData(result);
            }

            @Override
            public void onFailed(ColligateBillInfo result) {
                loadingDialog.dismiss();
                // The failure path does not call initEmptyView, so the list and empty view keep
                // their layout defaults.
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    private void setData(ColligateBillInfo result) {
        if (result.getCode() == 10000) {
            initAdapter(result.getResult());
        } else {
            showToast(result.getDesc(), result.getCode());
        }
        // This runs for both success and error codes. An error code leaves mDatas empty, so the
        // empty view is shown.
        initEmptyView();
    }

    private void initAdapter(List<ColligateBillInfo.ResultBean> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        mDatas.addAll(dataList);
        mAdapter = new SipPaymentBillListAdapter(this, mDatas);
        xl_list.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code treats position 0 as a row ahead of the data, the list's header. So position 1
        // maps to mDatas index 0.
        int listPosition = position - 1;
        SipPaymentBillDetailActivity.actionStart(this, mDatas.get(listPosition), relationType);
    }

    private void initEmptyView() {
        if (mDatas != null && mDatas.size() > 0) {
            rl_empty_view.setVisibility(View.GONE);
            xl_list.setVisibility(View.VISIBLE);
            tv_tip.setVisibility(View.VISIBLE);
        } else {
            rl_empty_view.setVisibility(View.VISIBLE);
            xl_list.setVisibility(View.GONE);
            tv_tip.setVisibility(View.GONE);
        }
    }
}
