/*
 * Paged list of paid bills for the user's main house. initData shows a loading dialog and requests
 * page 1. Pull-to-refresh resets pageNo to 1, and load-more increments it before the same request
 * runs. On success, page 1 replaces the list and adapter, and later pages are appended. pageNo,
 * mDatas and mAdapter are shared across these callbacks, and tapping a row opens the detail screen
 * with the record at that position.
 */
package com.galdaro.client.property.online;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.property.adapter.OnlinePaymentHistoryListAdapter;
import com.galdaro.client.property.model.online.OnlinePaymentListResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlinePaymentHistoryListActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    @BindView(R.id.lv_list) XListView lv_list;
    @BindView(R.id.rl_empty_view) RelativeLayout rl_empty_view;
    @BindView(R.id.tv_tip_content) TextView tv_tip_content;

    private OnlinePaymentHistoryListAdapter mAdapter;
    /**
     * This is the adapter's own backing list, so appending to it and then notifying the adapter
     * updates the rows without building a new adapter.
     */
    private List<OnlinePaymentListResult.OnlinePaymentInfo> mDatas;

    /**
     * One-based page index; it is also used to tell a first-page result from an appended one.
     */
    private int pageNo = 1;

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, OnlinePaymentHistoryListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_online_payment_history_list);
        ButterKnife.bind(this);
        setTitle("缴费历史");
        lv_list.setXListViewListener(this);
        lv_list.setPullRefreshEnable(true);
        // Load-more stays off until the first result shows whether a full page came back.
        lv_list.setPullLoadEnable(false);
        lv_list.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        // The dialog is shown only here, but both callbacks close it, so refreshes and load-more
        // requests also close it.
        loadingDialog.showDialog();
        getOnlinePaymentHistoryLsit();
    }

    private void getOnlinePaymentHistoryLsit(){
        Map<String,Object> paramMap = new HashMap<>();
        paramMap.put("pageNo",pageNo);
        // This page size must match the load-more check.
        paramMap.put("pageSize",PAGE_SIZE);
        paramMap.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
        // The status filter is sent unchanged on every page request.
        paramMap.put("status","03");
        HttpClient.post("payment/expand/getBillInfos.do", paramMap, new SimpleHttpListener<OnlinePaymentListResult>() {
            @Override
            public void onSucceed(OnlinePaymentListResult result) {
                loadingDialog.closeDialog();
                setOnlinePaymentHistoryList(result);
            }

            @Override
            public void onFailed(OnlinePaymentListResult result) {
                loadingDialog.closeDialog();
                // Both spinners are stopped because the failure path does not know whether a
                // refresh or a load-more started the request.
                lv_list.stopLoadMore();
                lv_list.stopRefresh();
                // The page is rolled back only above 1, so a failed first page or refresh never
                // drops pageNo below 1.
                if (pageNo > 1) {
                    --pageNo;
                }
                showToast(result.getDesc(),result.getCode());
            }
        });
    }

    private void setOnlinePaymentHistoryList(OnlinePaymentListResult result){
        lv_list.stopLoadMore();
        lv_list.stopRefresh();
        // On page 1 the data and adapter are replaced, which drops every row that was loaded
        // before the refresh.
        if (pageNo == 1 || mAdapter == null){
            mDatas = result.getResult();
            mAdapter = new OnlinePaymentHistoryListAdapter(this,mDatas);
            lv_list.setAdapter(mAdapter);
        } else {
            mDatas.addAll(result.getResult());
            mAdapter.notifyDataSetChanged();
        }

        // mDatas can be null here when the first page's result list is null, and that case shows
        // the empty view.
        if (mDatas == null || mDatas.isEmpty()){
            rl_empty_view.setVisibility(View.VISIBLE);
            lv_list.setVisibility(View.GONE);
            tv_tip_content.setText("您还没有已缴账单哦");
        } else {
            rl_empty_view.setVisibility(View.GONE);
            lv_list.setVisibility(View.VISIBLE);
            // Load-more stays on only while the total is a whole number of pages. With a page size
            // of 10, 20 rows keep it on and 23 rows switch it off; a final page that happens to be
            // exactly full also leaves it on.
            lv_list.setPullLoadEnable((mDatas.size() % PAGE_SIZE)==0);
        }

    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; a failed request rolls it back.
        ++pageNo;
        getOnlinePaymentHistoryLsit();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 sends the next success down the replace branch instead of the append
        // branch.
        pageNo = 1;
        getOnlinePaymentHistoryLsit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is offset by the list header
        OnlinePaymentHistoryDetailActivity.actionStart(this,mDatas.get(position - 1));
    }
}
