/*
 * Shows one tab of the recharge history as a paged pull-to-refresh list. It is built through
 * newInstance with a type of CHARGE, PAY or FROZEN, and that type picks the endpoint. The account
 * code comes from the host activity's intent. initData and onRefresh reset to page 1, and
 * onLoadMore moves to the next page. setHistoryRecordListData then replaces or extends mDatas and
 * toggles the empty view.
 */
package com.galdaro.client.property.sip;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseFragment;
import com.galdaro.client.property.adapter.SipRechargeHistoryAdapter;
import com.galdaro.client.property.model.sip.RechargeHistoryRecordInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值管理 - 历史记录
 */
public class SipRechargeHistoryFragment extends BaseFragment implements XListView.IXListViewListener{

    private String type; //CHARGE 充值记录 PAY 缴费记录 FROZEN 冻结记录
    private XListView xl_list;
    private SipRechargeHistoryAdapter mAdapter;
    private RelativeLayout rl_empty_view;
    /**
     * 1-based page number sent as pageNum, moved by refresh, load-more and failure rollback.
     */
    private int pageNo = 1;
    private List<RechargeHistoryRecordInfo.ResultBean> mDatas = new ArrayList<>();

    public static SipRechargeHistoryFragment newInstance(String type){
        SipRechargeHistoryFragment fragment = new SipRechargeHistoryFragment();
        Bundle args = new Bundle();
        args.putString("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView() {
        // The root view is inflated once and reused, and it is detached from any old parent first
        // so it can be returned again without a "child already has a parent" error.
        if (mRootView == null) {
            mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_sip_recharge_history, null);
        }
        type = getArguments().getString("type");
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        onFirstUserVisible();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads only while loaded is false, whatever innerJump holds.
        if (innerJump && !loaded || !loaded) {
            initData();
            innerJump = false;
        }
    }

    public void onFirstUserVisible() {
        xl_list = (XListView)mRootView.findViewById(R.id.xl_list);
        xl_list.setXListViewListener(this);
        rl_empty_view = (RelativeLayout)mRootView.findViewById(R.id.rl_empty_view);
    }

    @Override
    public void initData() {
        pageNo = 1;
        getHistoryRecordList();
    }

    private void getHistoryRecordList(){
        Map<String, Object> param = new HashMap<>();
        // The account code is read from the host activity's intent, where
        // SipRechargeHistoryRecordActivity.actionStart puts it.
        param.put("accountCode",getActivity().getIntent().getStringExtra("accountCode"));
        param.put("pageSize",PAGE_SIZE);
        param.put("pageNum",pageNo);
        String url = "house/sip/bookChargeRecords.do";
        // Any type other than PAY or FROZEN falls back to the charge-records endpoint.
        if("CHARGE".equals(type)){
            url = "house/sip/bookChargeRecords.do";
        } else if ("PAY".equals(type)){
            url = "house/sip/bookPayRecords.do";
        } else if ("FROZEN".equals(type)){
            url = "house/sip/frozenRecords.do";
        }
        HttpClient.post(url, param, new SimpleHttpListener<RechargeHistoryRecordInfo>() {
            @Override
            public void onSucceed(RechargeHistoryRecordInfo result) {
                setHistoryRecordListData(result);
            }

            @Override
            public void onFailed(RechargeHistoryRecordInfo result) {
                xl_list.stopRefresh();
                xl_list.stopLoadMore();
                // A failed load-more undoes its page increment so the next pull asks for the same
                // page again, and page 1 is never decremented.
                if (pageNo > 1) {
                    pageNo--;
                }
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    private void setHistoryRecordListData(RechargeHistoryRecordInfo result){
        xl_list.stopRefresh();
        xl_list.stopLoadMore();
        if(result.getCode() == 10000){
            initAapter(result.getResult());
            initEmptyView();
        } else {
            showToast(result.getDesc(),result.getCode());
        }
    }

    private void initAapter(List<RechargeHistoryRecordInfo.ResultBean> result){
        // An empty page disables further loading and keeps the rows already shown.
        if(result == null || result.size() == 0){
            xl_list.setPullLoadEnable(false);
            return ;
        }
        if (pageNo == 1) {
            // Page 1 builds a new adapter over the returned list, and later pages append to that
            // same list.
            mDatas = result;
            mAdapter = new SipRechargeHistoryAdapter(mContext, mDatas, type);
            xl_list.setAdapter(mAdapter);
        } else {
            mDatas.addAll(result);
            mAdapter.setResult(mDatas, type);
        }
        // Loading more stays on only when the row count is a whole number of pages. With a
        // PAGE_SIZE of 10, 20 rows keep it on and 23 rows turn it off.
        xl_list.setPullLoadEnable(mDatas.size() % PAGE_SIZE == 0);
    }

    private void initEmptyView() {
        if (mDatas == null || mDatas.size() == 0) {
            xl_list.setVisibility(View.GONE);
            rl_empty_view.setVisibility(View.VISIBLE);
        } else {
            xl_list.setVisibility(View.VISIBLE);
            rl_empty_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        getHistoryRecordList();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        getHistoryRecordList();
    }
}
