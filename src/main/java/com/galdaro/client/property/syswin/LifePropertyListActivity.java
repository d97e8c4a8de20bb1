/*
 * Shows the current house's bills as a paged pull-to-refresh list and opens a bill's detail on
 * tap. initData fills the address header, may add an invoice button, and fires the first request.
 * Every request posts the house code, the page size and the bill date of the last loaded item. The
 * reply flows through setLifePropertyList into initAdapter, which either replaces or extends
 * mDatas. lastBillDate is the paging cursor shared by these steps: onRefresh clears it and sets
 * isRefresh, while onLoadMore leaves it, so the next page starts after the last bill shown.
 */
package com.galdaro.client.property.syswin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.http.rsa.Des3_g;
import com.pelreren.lib.http.rsa.HttpUtil;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.property.adapter.SyswinPropertyListAdapter;
import com.galdaro.client.property.model.PropertyConfig;
import com.galdaro.client.property.model.syswin.SyswinPropertyBean;
import com.galdaro.client.property.model.syswin.SyswinPropertyListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生活缴费列表
 *
 */
public class LifePropertyListActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    @BindView(R.id.rl_root)
    RelativeLayout rl_root;
    @BindView(R.id.tv_building)
    TextView tv_building;
    @BindView(R.id.xl_list)
    XListView xl_list;
    @BindView(R.id.rl_empty_view)
    RelativeLayout rl_empty_view;
    @BindView(R.id.tv_tip_content)
    TextView tv_tip_content;

    private List<SyswinPropertyBean> mDatas = new ArrayList<>();
    private SyswinPropertyListAdapter mAdapter;
    /**
     * Set only by onRefresh and cleared when a successful reply arrives, so that reply's rows
     * replace the list instead of extending it.
     */
    private boolean isRefresh;
    /**
     * Paging cursor sent as fromDate: empty asks for the first page; after a non-empty page it
     * holds the bill date of the last item in mDatas.
     */
    private String lastBillDate = "";

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, LifePropertyListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_life_property_list);
        ButterKnife.bind(this);

        xl_list.setXListViewListener(this);
        xl_list.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        setTitle("生活缴费");

        tv_building.setText(MyApplication.Instance().getUserInfo().getMainProjectName() + MyApplication.Instance().getUserInfo().getMainBuildingName() + MyApplication.Instance().getUserInfo().getMainHouseName());
        String controlFlag = MyApplication.Instance().getUserInfo().getMainControlFlag();
        // 第8位控制是否显示电子发票入口
        if (!TextUtils.isEmpty(controlFlag) && controlFlag.length() >= 8) {
            // Index 7 is the eighth character, so a flag such as "00000001" yields "1" and the
            // invoice button appears. A flag shorter than 8 characters skips the check instead of
            // throwing.
            String invoiceFlag = controlFlag.substring(7, 8);
            if ("1".equals(invoiceFlag)) {
                setRightbtn();
            }
        }


        // The dialog is closed in both callbacks of the request that follows.
        loadingDialog.showDialog();

        getLifePropertyList();

    }

    /**
     * Reveals and labels the title bar's right button; its clicks arrive through onRightClick.
     */
    public void setRightbtn() {

        TextView btn_right_1 = (TextView) findViewById(R.id.btn_right_1);
        btn_right_1.setVisibility(View.VISIBLE);
        btn_right_1.setText("电子发票");
    }

    @Override
    public void onRightClick(View v) {

        // Only the first element of the returned array is used, as the last segment of the v
        // parameter.
        String[] deviceInfo = initDeviceInfo();
        Intent intent = new Intent();
        intent.setClass(this, PelreRenH5Activity.class);
        String houseCode = MyApplication.Instance().getUserInfo().getMainHouseCode();
        String shareEnt = "enjoy_link";
        String shareFrom = "ghome";
        String appVersionName = deviceInfo[0];
        String httpUrl = null;
        // If encoding throws, the H5 page is not started.
        try {
            // Result shape: ?p=<encoded
            // {houseCode:"..."}>&v=enjoy_link|ghome|<deviceInfo[0]>&shareType=pelreren_share.
            httpUrl = PropertyConfig.ELECTRONIC_INVOICES + "?p=" + Des3_g.encode("{houseCode:\"" + houseCode + "\"}", HttpUtil.DES_KEY) + "&v="
                    + shareEnt + "|" + shareFrom + "|" + appVersionName + "&shareType=" + "pelreren_share";
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // These extras are read by the H5 activity; url is set here because a failed encode has
        // already returned.
        intent.putExtra("url", httpUrl);
        intent.putExtra("electronictype", true);
        intent.putExtra("isSupportScanImage", false);
        startActivity(intent);

    }

    /**
     * 获取缴费列表
     */
    private void getLifePropertyList() {
        // Because fromDate carries lastBillDate, a call after onLoadMore fetches the page after
        // the last loaded bill, and a call after onRefresh fetches the first page again.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
        map.put("pageSize", PAGE_SIZE);
        map.put("fromDate", lastBillDate);
        HttpClient.post("house/fee/findHouseFee.do", map, new SimpleHttpListener<SyswinPropertyListResult>() {
            @Override
            public void onSucceed(SyswinPropertyListResult result) {
                loadingDialog.closeDialog();
                setLifePropertyList(result);
            }

            @Override
            public void onFailed(final SyswinPropertyListResult result) {
                loadingDialog.closeDialog();
                // setLifePropertyList, which normally stops the spinners, is not reached on
                // failure, so they are stopped here; mDatas is left unchanged.
                xl_list.stopRefresh();
                xl_list.stopLoadMore();
                showToast(result.getDesc(), result.getCode());
            }

        });
    }

    private void setLifePropertyList(SyswinPropertyListResult result) {
        xl_list.stopRefresh();
        xl_list.stopLoadMore();

        // 10000 is the success code. Any other code shows a toast, and shows the empty state only
        // if nothing is loaded yet.
        if (result.getCode() == 10000) {
            // Clearing only on a refresh means a load-more reply keeps the rows already shown.
            if (mDatas != null && isRefresh) {
                isRefresh = false;
                mDatas.clear();
            }
            initAdapter(result.getResult());
        } else {
            initEmptyView();
            showToast(result.getDesc(), result.getCode());
        }
    }

    private void initAdapter(final List<SyswinPropertyBean> modelList) {

        // Load-more is switched off first, so an empty page leaves it off and ends paging; a
        // non-empty page turns it back on below.
        xl_list.setPullLoadEnable(false);
        if (modelList != null && modelList.size() != 0) {
            // A later page appends, which needs both a cursor and an adapter. The first load or a
            // refresh, where onRefresh emptied the cursor, makes the returned list itself mDatas
            // and sets a new adapter. Example: a first page of 10 bills builds the adapter; a next
            // page of 5 is appended for 15 rows, and the cursor moves to the 15th bill's date.
            if (!lastBillDate.equals("") && mAdapter != null) {
                mDatas.addAll(modelList);
                mAdapter.notifyDataSetChanged();
            } else {
                mDatas = modelList;
                mAdapter = new SyswinPropertyListAdapter(LifePropertyListActivity.this, mDatas);
                xl_list.setAdapter(mAdapter);
            }

            // Moves the cursor to the last bill now shown, which the next onLoadMore sends as
            // fromDate.
            lastBillDate = mDatas.get(mDatas.size() - 1).getBillDate();

            xl_list.setPullLoadEnable(modelList.size() >= 1 ? true : false);
        } else {
            initEmptyView();
        }
    }

    private void initEmptyView() {
        // If rows are already loaded, as after an empty later page, the list stays visible. Only
        // an empty mDatas switches to the white empty-state screen.
        if (mDatas == null || mDatas.size() < 1) {
            rl_root.setBackgroundColor(Color.parseColor("#FFFFFF"));
            rl_empty_view.setVisibility(View.VISIBLE);
            tv_tip_content.setText("您还没有账单哦");
            xl_list.setVisibility(View.GONE);
        } else {
            rl_root.setBackgroundColor(Color.parseColor("#F8F8F8"));
            rl_empty_view.setVisibility(View.GONE);
            xl_list.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        getLifePropertyList();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        lastBillDate = "";
        getLifePropertyList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // XListView counts header rows in position, so with one header a tap at position 1 becomes
        // index 0. Taps on a header give a negative index and are ignored.
        position = position - xl_list.getHeaderViewsCount();
        if (position < 0) {
            return;
        }

        LifePropertyDetailActivity.actionStart(this, mDatas.get(position));
    }

}
