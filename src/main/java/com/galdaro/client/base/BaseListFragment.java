/*
 * Base for paged list screens. The subclass fetches a page in getData, fills mCode and
 * getPageData, then calls setData, which merges that page into mDatas and the adapter.
 * Pull-to-refresh resets the paging cursor (pageIndex and lastID) and reloads the first page,
 * while load-more advances pageIndex and fetches again. The first successful setData builds the
 * adapter, layout manager and optional header; later calls append rows, or clear and refill them
 * on a first-page request. setData and setError both end any running refresh or load-more
 * animation.
 */
package com.galdaro.client.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.view.baserecyclerview.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galdaro.client.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseListFragment<T> extends LazyLoadFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.rl_no_data)
    protected RelativeLayout rl_no_data;
    @BindView(R.id.tv_no_data_des)
    protected TextView tv_no_data_des;
    /**
     * Result code of the last request, set by the subclass before setData; only 10000 counts as
     * success.
     */
    protected int mCode;
    public List<T> mDatas;
    protected BaseQuickAdapter mAdapter;
    protected View headerView;

    /**
     * Paging cursor: "0" together with pageIndex 1 marks a first-page request, which makes setData
     * clear the old rows before adding.
     */
    protected String lastID = "0";
    protected int pageIndex = 1;

    @Override
    public void initView() {
        headerView = initHeaderView();

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void initData() {
        lastID = "0";
        pageIndex = 1;
        getData();
    }

    /**
     * 设置数据
     */
    public void setData() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (mCode == 10000) {
            // mDatas is null only before the first successful load, so the adapter, layout manager
            // and header are set up once here.
            if (mDatas == null) {
                mDatas = new ArrayList();
                if (getPageData() != null) {
                    mDatas.addAll(getPageData());
                }
                mAdapter = getAdapter();
                // Clearing existing headers first keeps an adapter returned again by getAdapter
                // from showing the header twice.
                if (mAdapter.getHeaderLayoutCount() > 0) {
                    mAdapter.removeAllHeaderView();
                }
                LinearLayoutManager mlayoutManager = new LinearLayoutManager(mContext);
                recyclerView.setLayoutManager(mlayoutManager);
                if (headerView != null) {
                    mAdapter.addHeaderView(headerView);
                }
                recyclerView.setAdapter(mAdapter);
                mAdapter.openLoadAnimation();
            } else {
                // After a refresh, initData has set pageIndex to 1 and lastID to "0", so the old
                // rows are dropped before the new first page is added.
                if (pageIndex == 1 && "0".equals(lastID)) {
                    if (mDatas != null) {
                        mDatas.removeAll(mDatas);
                    }
                }
                if (getPageData() != null) {
                    mDatas.addAll(getPageData());
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Load-more stays on only while the last page had items and the total is a whole
            // number of pages. With PAGE_SIZE 20, 40 rows allow another load, but 35 rows mean the
            // last page was short and load-more is turned off.
            refreshLayout.setEnableLoadMore((getPageData() != null) && (getPageData().size() > 0) && ((mDatas.size() % PAGE_SIZE) == 0));

            // lastID is refreshed from the subclass only when more than one row is loaded; with
            // zero or one row it keeps its current value.
            if (mDatas != null && mDatas.size() > 1) {
                lastID = getLastId();
            }
        } else {
            showErrorToast();
        }
        // The click listener is attached again on every call, failed ones included, whenever an
        // adapter exists.
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    BaseListFragment.this.onItemClick(view,position);
                }
            });
        }

        setEmptyView();
    }

    private void setEmptyView() {
        // With no rows, pull-to-refresh is turned off and the no-data panel is shown; once rows
        // exist, refresh is turned back on and the panel hidden.
        if (mDatas == null || mDatas.isEmpty()) {
            refreshLayout.setEnableRefresh(false);
            rl_no_data.setVisibility(View.VISIBLE);
        }else{
            refreshLayout.setEnableRefresh(true);
            rl_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_common_list;
    }

    protected abstract BaseQuickAdapter getAdapter();

    protected View initHeaderView() {
        return null;
    }


    protected abstract String getLastId();

    protected abstract Collection<? extends T> getPageData();

    /**
     * 点击事件
     */
    protected abstract void onItemClick(View view, int position);


    protected abstract void showErrorToast();


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // initData sets pageIndex to 1 again as well, and also resets lastID before calling
        // getData.
        pageIndex = 1;
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // pageIndex is raised before getData, so the subclass reads the page number it should
        // fetch.
        ++pageIndex;
        getData();
    }

    /**
     * 获取数据，初始化时调用
     */
    public abstract void getData();

    /**
     * Ends both animations so the spinner stops after a failed request, then passes the code on so
     * showToast can handle its special codes.
     */
    public void setError(BaseResultModel baseResultModel) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        showToast(baseResultModel.getDesc(),baseResultModel.getCode());
    }

}
