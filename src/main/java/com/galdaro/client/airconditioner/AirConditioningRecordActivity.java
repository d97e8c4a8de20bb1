/*
 * Shows the user's air-conditioning requests as a paged list with pull-to-refresh and load-more.
 * initData wires the list to recordsBeanList through the adapter, shows the loading dialog and
 * requests page 1. onRefresh resets pageNo to 1 and onLoadMore increments it before calling
 * initXviewData, whose success path passes the page to initAdapter. An AirCancelApplyEvent
 * received over EventBus reloads from page 1, and tapping a row opens that record's details by id.
 */
package com.galdaro.client.airconditioner;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.R;
import com.galdaro.client.airconditioner.adapter.AirConditionerAdapter;
import com.galdaro.client.airconditioner.model.AirCancelApplyEvent;
import com.galdaro.client.airconditioner.model.AirConditionerListBean;
import com.galdaro.client.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请记录
 */

public class AirConditioningRecordActivity extends BaseActivity implements XListView.IXListViewListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.air_conditioner_xlv)
    XListView airConditionerRv;
    /**
     * Backing list shared with the adapter; it is changed in place and the adapter notified, so it
     * must not be reassigned after initListView.
     */
    private List<AirConditionerListBean.ResultBean.RecordsBean> recordsBeanList;
    private AirConditionerAdapter airConditionerAdapter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_air_conditioning_record);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        tvTitle.setText("申请记录");
        registerEventBus();
        initListView();
        loadingDialog.setCancelable(true);
        loadingDialog.showDialog();
        initXviewData();
    }

    /**
     * EventBus rejects a second registration of the same subscriber, hence the check.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops EventBus from holding or calling into the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messsageEventBus(AirCancelApplyEvent airCancelApplyEvent) {
        // A cancelled request changes the records, so the list is reloaded from page 1, which
        // initAdapter replaces rather than appends to.
        pageNo = 1;
        loadingDialog.showDialog();
        initXviewData();
    }

    private void initListView() {
        airConditionerRv.setXListViewListener(this);
        airConditionerRv.setPullLoadEnable(true);
        recordsBeanList = new ArrayList<>();
        airConditionerAdapter = new AirConditionerAdapter(this, recordsBeanList);
        airConditionerRv.setAdapter(airConditionerAdapter);
        airConditionerRv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position is offset by the list header
                Intent intent = new Intent(AirConditioningRecordActivity.this, AirConditioningDetailsActivity.class);
                intent.putExtra("id", recordsBeanList.get(i - 1).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Page currently requested; set before each request and rolled back when a load-more fails.
     */
    int pageNo = 1;

    public void initXviewData() {
        Map<String, Object> map = new HashMap<>();
        // PAGE_SIZE is also what initAdapter uses to decide whether more pages may exist.
        map.put("pageSize", PAGE_SIZE);
        map.put("pageNo", pageNo);
        HttpClient.post(AirConditioningConfig.AIRCONDITIONLIST, map, new SimpleHttpListener<AirConditionerListBean>() {
            @Override
            public void onSucceed(AirConditionerListBean data) {
                if (data.getCode() == 10000) {
                    initAdapter(data.getResult().getRecords());
                } else {
                    loadingDialog.closeDialog();
                    airConditionerRv.stopRefresh();
                    airConditionerRv.stopLoadMore();
                    // Undoes onLoadMore's increment so the next load-more asks for the same page
                    // again; for example, a failed load of page 3 returns pageNo to 2. Page 1 is
                    // never decremented.
                    if (pageNo > 1) pageNo--;
                    showToast(data.getDesc(), data.getCode());
                }
            }

            @Override
            public void onFailed(AirConditionerListBean data) {
                loadingDialog.closeDialog();
                airConditionerRv.stopRefresh();
                airConditionerRv.stopLoadMore();
                if (pageNo > 1) pageNo--;
                showToast(data.getDesc(), data.getCode());
            }
        });
    }

    private void initAdapter(List<AirConditionerListBean.ResultBean.RecordsBean> recordsBeans) {
        airConditionerRv.stopRefresh();
        airConditionerRv.stopLoadMore();
        loadingDialog.closeDialog();
        // A null or empty first page clears the list. Any null or empty page turns load-more off.
        if (recordsBeans != null && recordsBeans.size() != 0) {
            if (pageNo == 1) {
                recordsBeanList.clear();
            }
            recordsBeanList.addAll(recordsBeans);
            airConditionerAdapter.notifyDataSetChanged();
            // Load-more stays on only when the total is a whole number of pages: if PAGE_SIZE is
            // 10, 20 records keep it on and 23 turn it off. A full last page leaves it on until a
            // later empty page turns it off.
            airConditionerRv.setPullLoadEnable(recordsBeanList.size() % PAGE_SIZE == 0);
        } else {
            if (pageNo == 1) {
                recordsBeanList.clear();
                airConditionerAdapter.notifyDataSetChanged();
            }
            airConditionerRv.setPullLoadEnable(false);
        }
    }

    @Override
    public void onLoadMore() {
        pageNo = pageNo + 1;
        initXviewData();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes initAdapter clear the list before adding the fresh page.
        pageNo = 1;
        initXviewData();
    }
}
