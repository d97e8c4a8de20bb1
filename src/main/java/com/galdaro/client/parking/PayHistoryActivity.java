/*
 * Shows the user's parking payment history page by page in a pull-to-refresh XListView. initData
 * posts the project code and lastId. lastId is "0" for the first page, and afterwards it holds the
 * payId of the last loaded record, which serves as the cursor. onRefresh resets the cursor, while
 * onLoadMore reuses it. setData either replaces or appends to mDatas, moves the cursor and toggles
 * the empty view. Tapping a row opens a detail screen chosen by the record's car type, passing its
 * payId.
 */
package com.galdaro.client.parking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.CommonEmptyView;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.parking.adapter.PayHistoryAdapter;
import com.galdaro.client.parking.model.ParkConfig;
import com.galdaro.client.parking.model.PayHistory;
import com.galdaro.client.parking.model.PayHistoryResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayHistoryActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Intent extra key for the payment id. PaymentDetailActivity reads it with this same constant.
     */
    public static final String EXTRA_DATA_PAY_ID = "PAY_ID";

    private View common_top;
    private TextView btnRight;
    private CommonEmptyView emptyView;
    private XListView lv_history;
    private PayHistoryAdapter mAdapter;
    /**
     * Replaced by the server list on a first page or refresh, and appended to on later pages.
     */
    private List<PayHistory> mDatas = new ArrayList<>();
    /**
     * Paging cursor. "0" asks for the first page.
     */
    private String lastId = "0"; // 上一次获取到的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_history);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("历史记录");
        common_top = findViewById(R.id.common_top);
        btnRight = (TextView) common_top.findViewById(R.id.btn_right_1);
        // The invoice button is hidden, so its click handler below only runs if something makes it
        // visible.
        btnRight.setVisibility(View.GONE);
        btnRight.setText("开发票");
        btnRight.setTextColor(getResources().getColor(R.color.sigorange));
        emptyView = (CommonEmptyView) findViewById(R.id.emptyview_one);
        lv_history = (XListView) findViewById(R.id.lv_history);
        lv_history.setXListViewListener(this);
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PayHistory ph = null;
                // Row positions count header views, so they are shifted to list indexes. With one
                // header, position 1 maps to mDatas index 0.
                int p = position - lv_history.getHeaderViewsCount();

                ph = mDatas.get(p);
                // Car type "1" opens ChargeDetailActivity. "4" or a null type opens
                // PaymentDetailActivity, and any other value shows an error toast.
                if (ph != null && "1".equals(ph.getCarType())) {
                    Intent intent = new Intent(PayHistoryActivity.this, ChargeDetailActivity.class);
                    intent.putExtra(EXTRA_DATA_PAY_ID, ph.getPayId());
                    PayHistoryActivity.this.startActivity(intent);
                } else if (ph != null && ("4".equals(ph.getCarType()) || ph.getCarType() == null)) {
                    Intent intent = new Intent(PayHistoryActivity.this, PaymentDetailActivity.class);
                    intent.putExtra(EXTRA_DATA_PAY_ID, ph.getPayId());
                    PayHistoryActivity.this.startActivity(intent);
                } else {
                    showToast("缴费信息异常");
                }

            }
        });
        // Tapping the empty view retries with the current lastId.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setVisibility(View.GONE);
                initData();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayHistoryActivity.this, OpenInvoiceActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        loadingDialog.showDialog();
        // No request is sent without user info.
        if (MyApplication.Instance().getUserInfo() == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        params.put("id", lastId);

        HttpClient.post(ParkConfig.PARKING_HISTORY_ORDER, params, new SimpleHttpListener<PayHistoryResult>() {

            @Override
            public void onSucceed(PayHistoryResult result) {
                // setData closes the dialog and stops both list indicators itself.
                setData(result);
            }

            @Override
            public void onFailed(PayHistoryResult result) {
                loadingDialog.closeDialog();
                lv_history.stopRefresh();
                lv_history.stopLoadMore();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    private void setData(PayHistoryResult result) {
        loadingDialog.closeDialog();
        // Both indicators are stopped because either a refresh or a load-more may have triggered
        // this request.
        lv_history.stopRefresh();
        lv_history.stopLoadMore();

        // 10000 is the success code. Any other code only shows the server message and leaves the
        // list and cursor unchanged.
        if (result.getCode() == 10000) {
            // Append only when an adapter already exists and this was not a first-page request.
            // Otherwise the list and adapter are rebuilt, which resets the rows after a refresh.
            if (mAdapter != null && !"0".equals(lastId)) {
                mDatas.addAll(result.getResult());
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas = result.getResult();
                mAdapter = new PayHistoryAdapter(this, mDatas);
                lv_history.setAdapter(mAdapter);
            }
            // Load-more stays on while the total count is a multiple of 20. For example, 40 keeps
            // it on, 37 turns it off, and 0 also counts as a multiple.
            lv_history.setPullLoadEnable(mDatas.size() % 20 == 0 ? true : false);
            if (mDatas == null || mDatas.isEmpty()) {
                initEmptyView();
                lv_history.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                lv_history.setVisibility(View.VISIBLE);
                // The next onLoadMore sends this payId as "id".
                lastId = mDatas.get(mDatas.size() - 1).getPayId();
            }

        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    @Override
    public void onLoadMore() {
        initData();
    }

    @Override
    public void onRefresh() {
        // Resetting to "0" makes setData replace the list instead of appending to it.
        lastId = "0";
        initData();
    }

    private void initEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setContent("暂无数据");
        emptyView.showSlow();
    }
}
