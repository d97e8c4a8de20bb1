/*
 * Shows the user's praise list and opens the detail viewer for a tapped row. Each fetch posts
 * pageSize and pageNo to the praise-list endpoint. A success with code 10000 appends the page to
 * dataList, which the adapter shares, and the page size decides whether pageNo advances and
 * load-more stays on. Refresh empties the list and resets to page 1 before fetching again.
 */
package com.galdaro.client.praise;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.CommonEmptyView;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.praise.model.PraiseListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Paged list of the user's praises with 20 items per page. Pull-to-refresh starts again from page
 * 1 and load-more fetches pageNo.
 */
public class PropertyPraiseListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private CommonEmptyView mEmptyview;
    private XListView mXListView;
    private List<PraiseListResult.ResultBean.PraiseListBean> dataList = new ArrayList<>();
    private PropertyPraiseListAdapter adapter;
    private int pageNo = 1;
    private ArrayList<String> mSelectPicList = new ArrayList<>();
    private static final String TAG = PropertyPraiseListActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_property_praise_list);
        initView();
        // The layout is set and the views are found before super.onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle(getResources().getString(R.string.praise_my_praise));
        mEmptyview = (CommonEmptyView) findViewById(R.id.emptyview);
        mEmptyview.setOnClickListener(this);
        mXListView = (XListView) findViewById(R.id.xlv_praises_list);
        mXListView.setOnItemClickListener(this);
        mXListView.setPullLoadEnable(false);
        mXListView.setXListViewListener(this);

        mXListView.setPullLoadEnable(false);
    }

    @Override
    public void initData() {
        // The request goes out before the adapter is created. A success calls adapter.setData, so
        // the adapter must be assigned before that callback runs.
        getPraiseListByPageNo();
        adapter = new PropertyPraiseListAdapter(this, dataList);
        mXListView.setAdapter(adapter);
    }

    /*获取点赞列表*/
    private void getPraiseListByPageNo() {
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        // PAGE_SIZE is inherited, not declared in this class.
        params.put("pageSize", PAGE_SIZE);
        params.put("pageNo", pageNo);
        HttpClient.post(PropertyPraiseConfig.PRAISE_LIST, params, new SimpleHttpListener<PraiseListResult>() {
            @Override
            public void onSucceed(PraiseListResult praiseListResult) {
                Log.d(TAG, "onSucceed: " + praiseListResult.toString());
                initPraiseListResult(praiseListResult);
            }

            @Override
            public void onFailed(PraiseListResult praiseListResult) {
                // Both indicators are stopped because either a refresh or a load-more may have
                // started this request.
                loadingDialog.closeDialog();
                mXListView.stopRefresh();
                mXListView.stopLoadMore();
                showToast(praiseListResult.getDesc(), praiseListResult.getCode());
            }
        });
    }

    private void initPraiseListResult(PraiseListResult praiseListResult) {
        loadingDialog.closeDialog();
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        // Only code 10000 counts as success; any other code in a delivered result is shown as a
        // toast.
        if (praiseListResult.getCode() == 10000) {
            initAdapter(praiseListResult.getResult().getPraiseList());
            initEmptyView();
        } else {
            showToast(praiseListResult.getDesc(), praiseListResult.getCode());

        }
    }

    private void initAdapter(List<PraiseListResult.ResultBean.PraiseListBean> praiseList) {
        // An empty or null page returns early with load-more off, so pageNo keeps its previous
        // value.
        if (praiseList == null || praiseList.size() == 0) {
            mXListView.setPullLoadEnable(false);
            return;
        }

        dataList.addAll(praiseList);
        adapter.setData(dataList);
        // With 20 per page, a full page of 20 advances pageNo and keeps load-more on. A page of 7
        // leaves pageNo unchanged and turns load-more off, so that short page is the last one
        // fetched.
        if (praiseList.size() >= PAGE_SIZE) {
            pageNo++;
        }
        mXListView.setPullLoadEnable(praiseList.size() % PAGE_SIZE != 0 ? false : true);
    }

    private void initEmptyView() {
        // Shown only when no rows have been loaded; nothing in this class hides it again after
        // later data arrives.
        if (dataList == null || dataList.size() == 0) {
            mEmptyview.setEmptyInfo("我们需要您的鼓励", R.drawable.icon_common_no_data);
            mEmptyview.setTextSize(16F);
            mEmptyview.showSlow();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of adapter indices: position 1 opens item 0.
        PropertyPraiseDetailActivity.actionStart(this,adapter.getData(position - 1).getLongImgUrl());
    }

    @Override
    public void onLoadMore() {
        getPraiseListByPageNo();
    }

    @Override
    public void onRefresh() {
        // The adapter holds this same list object, so clearing it here also empties what the
        // adapter reads.
        if (dataList != null) {
            dataList.clear();
        }
        pageNo = 1;
        getPraiseListByPageNo();
    }


}
