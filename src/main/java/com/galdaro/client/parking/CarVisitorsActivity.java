/*
 * Lists the user's visitor parking reservations and opens a detail screen for a tapped row.
 * initData shows a list passed in the "FindReserveInfo" extra without any request; otherwise it
 * fetches the list for the user's project. Each fetch sends lastID, which onRefresh resets to "0",
 * and paging is off, so only that first page is requested. Result codes link it to the screens it
 * starts. A child returning 5 closes this screen with result 2, and a child of request 5 returning
 * 3 triggers a reload.
 */
package com.galdaro.client.parking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.CommonEmptyView;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.parking.adapter.CarVisitorsAdapter;
import com.galdaro.client.parking.model.FindReserveResult;
import com.galdaro.client.parking.model.ParkConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆访客
 */

public class CarVisitorsActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private XListView lv_car_list;
    private CommonEmptyView emptyView;
    private CarVisitorsAdapter mAdapter;
    /**
     * Sent as "id" with each request; since load-more is disabled and onLoadMore is empty, it
     * stays "0".
     */
    private String lastID = "0";     // 上拉下一页截取的id
    private List<FindReserveResult.FindReserveInfo> info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_car_visitors);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        lv_car_list = (XListView) findViewById(R.id.lv_car_list);
        lv_car_list.setXListViewListener(this);
        lv_car_list.setOnItemClickListener(this);
        // Pull-to-load-more is off; only pull-to-refresh drives onRefresh.
        lv_car_list.setPullLoadEnable(false);
        emptyView = (CommonEmptyView) findViewById(R.id.car_emptyview);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view hides it and retries the request.
                emptyView.setVisibility(View.GONE);
                onRefresh();
            }
        });
    }

    @Override
    public void initData() {
        setTitle("我的访客");
        // A list supplied by the launching screen skips the network; when the extra is absent, the
        // loading dialog is shown and the list is fetched.
        info = (List<FindReserveResult.FindReserveInfo>) getIntent().getSerializableExtra("FindReserveInfo");
        if (info != null) {
            initAdapter(info);
        } else {
            loadingDialog.showDialog();
            initReserveList();
        }
    }

    private void initReserveList() {
        // No request is sent without a logged-in user.
        if (MyApplication.Instance().getUserInfo() == null)
            return;

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", lastID);
        map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        HttpClient.post(ParkConfig.PARKING_GET_CAR_VISITOR_LIST, map, new SimpleHttpListener<FindReserveResult>() {
            @Override
            public void onSucceed(FindReserveResult result) {
                initCarVisitorsListResult(result);
            }

            @Override
            public void onFailed(FindReserveResult result) {
                loadingDialog.closeDialog();
                lv_car_list.stopRefresh();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    private void initCarVisitorsListResult(FindReserveResult result) {
        // The refresh and load-more indicators are both stopped before the code is checked, so
        // they stop whatever the outcome.
        loadingDialog.closeDialog();
        lv_car_list.stopRefresh();
        lv_car_list.stopLoadMore();
        // On 10000 the rows are rebuilt and the empty view toggled from the same result; other
        // codes leave the old rows in place.
        if (result.getCode() == 10000) {
            initAdapter(result.getResult());
            initEmptyView(result.getResult());
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }


    // 控制无数据时 显示空控件视图
    private void initEmptyView(List<FindReserveResult.FindReserveInfo> list) {
        if (list == null || list.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initAdapter(List<FindReserveResult.FindReserveInfo> info) {
        // A null or empty list removes the current rows from the list. initEmptyView handles
        // showing the empty state.
        if (info == null || info.size() < 1) {
            lv_car_list.setAdapter(null);
            return;
        }
        // A new adapter is created for each load rather than updating the previous one.
        mAdapter = new CarVisitorsAdapter(CarVisitorsActivity.this, info, R.layout.adapter_car_visitors_item);
        lv_car_list.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // XListView positions include header views, so the header count is subtracted and a tap on
        // a header gives a negative index that is ignored. With one header, position 1 is item 0.
        int index = position - lv_car_list.getHeaderViewsCount();
        if (index < 0)
            return;
        // 获取当前点击项 然后跳转到详情页面
        Intent intent = new Intent(this, CarVisitorsDetailActivity.class);
        intent.putExtra("ParkingCarInfo", mAdapter.getItem(index));
        // Request code 5 lets onActivityResult reload the list when the detail screen returns 3.
        startActivityForResult(intent, 5);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        lastID = "0";
        initReserveList();
        // Sets result 5 on this screen, for whoever launched it, each time it refreshes.
        setResult(5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked for any request code: a child returning 5 makes this screen finish with result
        // 2.
        if (resultCode == 5) {  // 关闭当前界面
            setResult(2);
            finish();
        }
        // Only children started with request 5 that return 3 cause a reload, which shows the
        // loading dialog.
        if (requestCode == 5 && resultCode == 3) {
            loadingDialog.showDialog();
            onRefresh();
        }
    }

    /*
    * 预约停车
    * */
    public void onAppointmentCar(View view) {
        // Uses the same request code 5 as the detail screen, so adding a reservation follows the
        // same close-or-reload rules.
        startActivityForResult(new Intent(this, AddCarVisitorsActivity.class), 5);
    }
}
