/*
 * Paged list screen built on SmartRefreshLayout and a RecyclerView with a BaseQuickAdapter.
 * initData and pull-to-refresh reset paging to page 1 with lastID "0", load-more advances
 * pageIndex, and each path calls the subclass's getData. getData must leave mCode and
 * getPageData() describing the latest response before setData runs. setData builds the adapter on
 * the first success, then appends or replaces rows, decides whether load-more stays on, and
 * toggles the empty view.
 */
package com.galdaro.client.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelreren.lib.view.baserecyclerview.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galdaro.client.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseListActivity<T> extends BaseMiniProgramActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.rl_no_data)
    protected RelativeLayout rl_no_data;
    @BindView(R.id.tv_no_data_des)
    protected TextView tv_no_data_des;

    /**
     * Paging cursor: reset to "0" on refresh, and set from getLastId after a successful setData
     * that leaves more than one row.
     */
    protected String lastID = "0";
    protected int pageIndex = 1;
    protected BaseQuickAdapter mAdapter;
    protected int mCode;
    /**
     * Stays null until the first successful setData, which is how setData tells the first load
     * from later ones.
     */
    public List<T> mDatas;
    protected View headerView, footerView;

    @Override
    public void initView() {

        headerView = initHeaderView();
        footerView = initFooterView();

        // refreshLayout must already be bound when initView runs, since both listeners are set on
        // it here.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void initData() {

        // Unlike onRefresh, the initial load shows the loading dialog, which setData closes.
        loadingDialog.showDialog();
        lastID = "0";
        pageIndex = 1;
        getData();
    }

    protected View initHeaderView() {

        return null;
    }

    protected View initFooterView() {

        return null;
    }

    /**
     * 获取数据
     */
    public abstract void getData();

    /**
     * 设置下一页所需获取数据的ID
     *
     * @return 最后一条数据的ID
     */
    protected abstract String getLastId();

    /**
     * 展示页面
     */
    public void setData() {

        // Both spinners and the loading dialog are closed first, whatever mCode holds.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        loadingDialog.closeDialog();

        if (mCode == 10000) {	//刷新的时候，获取返回的数据，来刷新界面

            if (this.mDatas == null) {//第一次获取到数据的时候

                this.mDatas = new ArrayList<>();
                if(getPageData() != null) {
                    mDatas.addAll(getPageData());
                }

                this.mAdapter = getAdapter();

                // Any header or footer that getAdapter already attached is removed before the
                // views from initHeaderView and initFooterView are added.
                if (mAdapter.getHeaderLayoutCount() > 0) {
                    mAdapter.removeAllHeaderView();
                }

                if (mAdapter.getFooterLayoutCount() > 0) {
                    mAdapter.removeAllFooterView();
                }

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(mLayoutManager);

                if (headerView != null) {
                    mAdapter.addHeaderView(headerView);
                }
                if (footerView != null) {
                    mAdapter.addFooterView(footerView);
                }
                recyclerView.setAdapter(mAdapter);
                mAdapter.openLoadAnimation();

            } else  {
                //已经获取过数据
                if(pageIndex == 1 && "0".equals(lastID)) {
                    // Page 1 with lastID "0" marks a refresh, so the old rows are cleared before
                    // the new page is appended to the same list.
                    if(mDatas != null){
                        this.mDatas.removeAll(mDatas);
                    }
                }

                if(getPageData() != null) {
                    // getPageData is called several times in this method, so it must return the
                    // same collection each time.
                    mDatas.addAll(getPageData());
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Load-more stays on only if this page had rows and the total is a multiple of
            // PAGE_SIZE; with PAGE_SIZE 20, 40 rows keep it on and 35 turn it off.
            refreshLayout.setEnableLoadMore(getPageData() != null && getPageData().size() > 0 && mDatas.size() % PAGE_SIZE == 0);
            if(mDatas != null && mDatas.size() > 1) {
                lastID = getLastId();
            }
        } else {
            //错误提示
            showErrorToast();
        }
        if(mAdapter != null){
            // Set on every setData call, replacing the previous listener, and forwards clicks to
            // the subclass's onItemClick.
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    BaseListActivity.this.onItemClick(view, position);
                }
            });
        }
        setEmptyView();
    }

    protected abstract void showErrorToast();

    protected abstract Collection<? extends T> getPageData();

    /**
     * 获取适配器 , 初始化数据的时候会调用,由子类实现
     * @return 列表适配器
     */
    protected abstract BaseQuickAdapter getAdapter();

    /**
     * 设置无数据视图
     */
    private void setEmptyView() {
        // An empty or null list shows rl_no_data and disables pull-to-refresh; any rows hide it
        // and enable refresh again.
        if(mDatas == null || mDatas.isEmpty()){
            refreshLayout.setEnableRefresh(false);
            rl_no_data.setVisibility(View.VISIBLE);
        }else{
            refreshLayout.setEnableRefresh(true);
            rl_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        pageIndex = 1;
        lastID = "0";
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        // lastID keeps its value from the previous setData, so getData sees the next page number
        // together with the last row's id.
        pageIndex++;
        getData();
    }

    /**
     * 点击跳转
     */
    protected abstract void onItemClick(View view, int position);

    @Override
    public int getLayoutResID() {

        return R.layout.activity_common_list;
    }
}
