/*
 * Shows the user's loan orders in a pull-to-refresh list that pages by cursor. A resume, a
 * pull-down or a tap on the empty view clears the cursor and posts to LOAN_LIST_URL, while pull-up
 * posts with the cursor kept. A successful page either replaces the list with a new adapter or
 * appends to the shared list, and its last order id becomes the next cursor. Tapping a row opens
 * LoanProgressActivity for that order.
 */
package com.galdaro.client.loan;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.loan.model.LoanConfig;
import com.galdaro.client.loan.model.QueryGhomeOrderListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 刷卡租贷款列表
 */

public class BrushLoanListActivity extends BaseActivity implements
        XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * Paging cursor: "" means the first page, otherwise it holds the order id of the last loaded
     * row; initAdapter reads it to choose between replacing and appending.
     */
    private String id = "";

    private XListView lv_loan_list;

    private ArrayList<QueryGhomeOrderListResult.LoanInfo> mDatas;
    private BrushLoanListAdapter mAdapter;

    private LinearLayout emptyView; // 空界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_brush_loan_list);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    public void initView() {
        lv_loan_list = (XListView) findViewById(R.id.lv_loan_list);
        lv_loan_list.setXListViewListener(this);
        lv_loan_list.setOnItemClickListener(this);

        emptyView = (LinearLayout) findViewById(R.id.emptyview);
        // 空界面点击刷新
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The response handlers close the dialog, and initEmptyView shows this view again
                // if the list is still empty.
                emptyView.setVisibility(View.GONE);
                loadingDialog.showDialog();
                onRefresh();
            }
        });

    }

    @Override
    public void initData() {
        setTitle("我的贷款");
        loadingDialog.showDialog();

    }

    /**
     * 刷卡租贷款列表
     */
    private void getLoanListInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        // Only the cursor and the page size are sent, so a page is chosen by the last order id
        // rather than by a page number.
        params.put("pageSize", PAGE_SIZE);

        HttpClient.post(LoanConfig.LOAN_LIST_URL, params, new SimpleHttpListener<QueryGhomeOrderListResult>() {
            @Override
            public void onSucceed(QueryGhomeOrderListResult data) {
                initLoanListResult(data);
            }

            @Override
            public void onFailed(QueryGhomeOrderListResult data) {
                lv_loan_list.stopLoadMore();
                lv_loan_list.stopRefresh();
                loadingDialog.closeDialog();
                showToast(data.getDesc(), data.getCode());
            }
        });
    }

    /**
     * 刷卡租贷款列表数据
     */
    private void initLoanListResult(QueryGhomeOrderListResult result) {
        lv_loan_list.stopLoadMore();
        lv_loan_list.stopRefresh();
        loadingDialog.closeDialog();

        // Only code 10000 updates the list; any other code toasts the server's description
        // instead.
        if (result.getCode() == 10000) {
            initAdapter(result.getResult());
            initEmptyView();
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }


    /**
     * 展示刷卡租贷款列表
     */
    private void initAdapter(ArrayList<QueryGhomeOrderListResult.LoanInfo> datas) {

        if (null == datas || datas.size() < 1) {
            // An empty page on refresh clears the rows shown before; on load more it changes
            // nothing. If nothing was loaded before, mDatas stays null and no adapter is made,
            // which initEmptyView then treats as empty.
            if ("".equals(id) && mDatas != null) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
            }
            return;
        }

        lv_loan_list.setVisibility(View.VISIBLE);

        // With the cursor at "", mDatas becomes the response list itself and a new adapter is
        // bound; otherwise the rows are appended to that same list. Pull-up is then enabled only
        // for a full page, e.g. with a page size of 20 a page of 13 rows turns it off, and the
        // last row's order id becomes the cursor for onLoadMore.
        if ("".equals(id)) {
            mDatas = new ArrayList<>();
            mDatas = datas;
            mAdapter = new BrushLoanListAdapter(this, mDatas);
            lv_loan_list.setAdapter(mAdapter);
        } else {
            mDatas.addAll(datas);
            mAdapter.notifyDataSetChanged();
        }

        // 每页20条，返回个数小于20说明没有下一页了，不能进行上拉加载
        lv_loan_list.setPullLoadEnable(datas.size() >= PAGE_SIZE);

        // 保存最后一条的id，用于加载下一页
        id = mDatas.get(mDatas.size() - 1).getOrderId();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        getLoanListInfo();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Resetting the cursor makes initAdapter replace the list instead of appending to it.
        id = "";
        getLoanListInfo();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions are one ahead of mDatas indexes, so position 1 opens mDatas.get(0); the
        // order number and the order id are passed on as intent extras.
        LoanProgressActivity.actionStart(this, mDatas.get(position - 1).getOrderNo(), mDatas.get(position - 1).getOrderId());
    }

    /**
     * 如果无数据则显示空界面
     */
    private void initEmptyView() {
        // Runs after initAdapter; both a null list (nothing ever loaded) and an emptied list show
        // the empty view and hide the list.
        if (mDatas == null || mDatas.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            lv_loan_list.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
