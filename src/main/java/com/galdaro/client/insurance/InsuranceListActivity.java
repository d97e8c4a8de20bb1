/*
 * Shows the user's car-insurance orders in a pull-to-refresh list, paged by the ID of the last
 * loaded order. onRefresh resets that cursor and onLoadMore keeps it. Both call
 * getInsuranceListInfo, whose result passes through initCarInsuranceListResult to initAdapter and
 * initEmptyView. initAdapter builds a new list and adapter for a first page, appends on later
 * pages, and then moves orderId to the last item. The list reloads on every onResume, and tapping
 * an order opens an H5 detail page whose parameter is 3DES-encrypted with HttpUtil's key.
 */
package com.galdaro.client.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.http.rsa.Des3_g;
import com.pelreren.lib.http.rsa.HttpUtil;
import com.pelreren.lib.view.CommonEmptyView;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.insurance.model.FindCarOrderByInfosResult;
import com.galdaro.client.insurance.model.InsuranceConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的车险列表
 */

public class InsuranceListActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener{
    private XListView lv_insurance_list;//汽车保险列表
    private CommonEmptyView emptyView; //无数据界面
    private ArrayList<FindCarOrderByInfosResult.InsuranceInfo> mDatas;
    /**
     * Paging cursor: "" asks for the first page; otherwise it holds the ID of the last order
     * already shown.
     */
    private String orderId = "";
    private InsuranceListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {//创建界面
        setContentView(R.layout.activity_insurance_list);
        super.onCreate(savedInstanceState);//activity切换（初始化UI）
    }
    @Override
    public void initView() {
        lv_insurance_list=(XListView) findViewById(R.id.lv_insurance_list);//汽车保险列表
        lv_insurance_list.setXListViewListener(this);////回调接口,加载更多数据
        lv_insurance_list.setOnItemClickListener(this);////回调接口
        emptyView=(CommonEmptyView)findViewById(R.id.emptyview);
        emptyView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Tapping the empty view hides it, shows the loading dialog and reloads from the
                // first page.
                emptyView.setVisibility(View.GONE);
                loadingDialog.showDialog();
                onRefresh();
            }
        });
    }

    @Override
    public void initData() {
        setTitle("我的订单");
    }

    /**
     * 获取车险订单信息，
     * 上拉加载有效
     */
    private void getInsuranceListInfo() {
        // Each call asks for up to PAGE_SIZE orders following the orderId cursor.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id",orderId);
        params.put("pageSize",PAGE_SIZE);
        params.put("type", "01"); //01 车险订单

        HttpClient.post(InsuranceConfig.INSURANCE_LIST_URL, params,new SimpleHttpListener<FindCarOrderByInfosResult>() {
            @Override
            public void onSucceed(FindCarOrderByInfosResult result) {
                initCarInsuranceListResult(result);
            }
            @Override
            public void onFailed(FindCarOrderByInfosResult result) {
                // Both stop calls end whichever gesture started the request.
                lv_insurance_list.stopLoadMore();
                lv_insurance_list.stopRefresh();
                loadingDialog.dismiss();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }
    /*处理返回的参数*/
    private void initCarInsuranceListResult(FindCarOrderByInfosResult result) {
        lv_insurance_list.stopLoadMore();
        lv_insurance_list.stopRefresh();
        loadingDialog.closeDialog();
        // Only code 10000 updates the list; any other code keeps the current items and shows a
        // toast.
        if (result.getCode() == 10000) {
            initAdapter(result.getResult());
            initEmptyView();
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }
/*创建适配器*/
    private void initAdapter(ArrayList<FindCarOrderByInfosResult.InsuranceInfo> result) {
        // An empty page clears the list only on a refresh. On load-more it leaves the items, the
        // cursor and the load-more setting unchanged.
        if (result == null || result.size() < 1) {
            if (orderId == "" && mDatas != null) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
            }
            return;
        }
        // On a first page a new list and adapter replace the old ones; later pages append to the
        // same list.
        if (orderId == "") {
            mDatas = new ArrayList<FindCarOrderByInfosResult.InsuranceInfo>();
            mAdapter = new InsuranceListAdapter(this, mDatas);
            lv_insurance_list.setAdapter(mAdapter);
        }
        mDatas.addAll(result);
        // A full page keeps load-more on. For example, with a PAGE_SIZE of 10, 10 results enable
        // it and 7 disable it.
        lv_insurance_list.setPullLoadEnable(result.size() >= PAGE_SIZE);
        // The next load-more starts after the last order now shown.
        orderId = mDatas.get(mDatas.size() - 1).getOrderId();
        mAdapter.notifyDataSetChanged();
    }

    private void initEmptyView() {
        if (mDatas == null || mDatas.size() == 0) {
            emptyView.setContent("暂无订单");
            emptyView.showSlow();
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() { //下方拖出
        getInsuranceListInfo();
    }

    @Override
    public void onRefresh() {//上方拖出
        orderId = "";
        getInsuranceListInfo();
    }
/*点击列表中的某一项*/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views shift the positions, so they are subtracted; a tap on a header gives a
        // negative index and is ignored.
        position = position - lv_insurance_list.getHeaderViewsCount();//列表项计数
        if(position<0) return;//再次过滤点击
        Intent intent = new Intent();
        intent.setClass(this, PelreRenH5Activity.class);
        String url=null;
        try {
            // The detail page gets the orderId and an isList flag as JSON, 3DES-encoded with
            // HttpUtil.DES_KEY and passed as p. If encoding throws, nothing opens.
            url=InsuranceConfig.SERVER_INSURANCE_DETAIL+"?shareType=pelreren_share&v=enjoy_link|ghome|2.4.0&p="+
                    Des3_g.encode("{\"orderId\":\""+ mDatas.get(position).getOrderId() +"\",\"isList\":1}", HttpUtil.DES_KEY);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        intent.putExtra("title","订单详情");
        intent.putExtra("url", url);
        startActivity(intent);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page every time the screen becomes visible, including the first
        // time after creation.
        onRefresh();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
}
