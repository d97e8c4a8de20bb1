/*
 * Shows the project's services as a five-column grid grouped under headers, with a pinned header
 * bar that follows the group being scrolled. initView inflates the layout and binds the views;
 * initData shows the loading dialog and posts the main project code to the service-list endpoint.
 * On code 10000 the groups are flattened into one list of StickyHeadEntity rows, a header row
 * before each group's items, and handed to the adapter. Other codes and failures close the dialog
 * and show a toast. Each onResume fetches the user info again and stores it unless the current
 * user info is marked browsed.
 */
package com.galdaro.client.service;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.stickyitemdecoration.OnStickyChangeListener;
import com.pelreren.lib.view.stickyitemdecoration.StickyHeadContainer;
import com.pelreren.lib.view.stickyitemdecoration.StickyHeadContainer.DataCallback;
import com.pelreren.lib.view.stickyitemdecoration.StickyItemDecoration;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.service.model.ServiceConfig;
import com.galdaro.client.service.model.ServiceUtils;
import com.galdaro.client.service.stickyhead.OnItemClickListener;
import com.galdaro.client.service.stickyhead.ServiceItemAdapter;
import com.galdaro.client.service.stickyhead.ServiceItemResult;
import com.galdaro.client.service.stickyhead.ServiceItemResult.ServiceBean;
import com.galdaro.client.service.stickyhead.ServiceItemResult.ServiceBean.ServiceItem;
import com.galdaro.client.service.stickyhead.StickyHeadEntity;
import com.galdaro.client.user.model.GetUserInfoResult;
import com.galdaro.client.user.model.UserConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllServiceActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    @BindView(R.id.shc)
    StickyHeadContainer container;

    @BindView(R.id.tv_header_title)
    TextView tv_header_title;

    /**
     * Created only after a successful load; the pinned-header callback reads rows back from it by
     * adapter position.
     */
    private ServiceItemAdapter mAdapter;

    private ServiceUtils serviceUtils;

    @Override
    public void initView() {

        setContentView(R.layout.activity_all_service);
        setTitle("全部服务");
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        // Closed again in initResult on success or in onFailed, whichever the response reaches.
        loadingDialog.showDialog();
        serviceUtils = new ServiceUtils();

        initDataFromServer();
    }

    private void initDataFromServer() {

        Map<String, Object> params = new HashMap<>();

        // The request carries only the main project code of the current user.
        params.put("projectCode", MyApplication.Instance().getUserInfo()
                .getMainProjectCode());
        HttpClient.post(
                ServiceConfig.GET_PROJECT_SERVICE_LIST_URL,
                params,
                new SimpleHttpListener<ServiceItemResult>() {

                    @Override
                    public void onSucceed(ServiceItemResult result) {
                        initResult(result);
                    }

                    @Override
                    public void onFailed(ServiceItemResult result) {
                        loadingDialog.closeDialog();
                        showToast(result.getDesc(), result.getCode());
                    }
                });
    }

    private void initResult(ServiceItemResult result) {
        loadingDialog.closeDialog();
        // 10000 is the success code; any other code shows the server's description and code as a
        // toast.
        if (result.getCode() == 10000) {
            initListViewData(result);
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    private void initListViewData(ServiceItemResult result) {
        // 数据处理
        List data = new ArrayList<>();
        for (ServiceBean bean : result.getResult()) {
            // A header row is itself a ServiceItem built from the group name with TYPE_HEAD, so
            // header and item rows share one data type and the header callback can cast any row.
            ServiceItem item = new ServiceItemResult.ServiceBean.ServiceItem(
                    bean.getName(), ServiceItemAdapter.TYPE_HEAD);
            data.add(new StickyHeadEntity(item, item.getItemType(), item
                    .getName()));

            for (ServiceItem subItem : bean.getService()) {
                // Each item carries its group's name as the third argument, the same value the
                // header got, which ties items to their header. Example: group A with services s1
                // and s2 gives rows A-head, s1, s2.
                data.add(new StickyHeadEntity(subItem, ServiceItemAdapter.TYPE_ITEM, item.getName()));
            }
        }

        // The pinned container asks for a title by adapter position; the row at that position is
        // cast to ServiceItem and its name shown in tv_header_title.
        container.setDataCallback(new DataCallback() {

            @Override
            public void onDataChange(int pos) {

                ServiceItem item = (ServiceItem) ((StickyHeadEntity) mAdapter.getData().get(pos))
                        .getData();
                tv_header_title.setText(item.getName());
            }
        });

        // Five cells per grid row.
        rv_list.setLayoutManager(new GridLayoutManager(this, 5));

        // 粘性头部
        StickyItemDecoration itemDecoration = new StickyItemDecoration(
                container, ServiceItemAdapter.TYPE_HEAD);
        // The container is shown while scrollable, and reset and hidden otherwise.
        itemDecoration
                .setOnStickyChangeListener(new OnStickyChangeListener() {

                    @Override
                    public void onScrollable(int adapterPos) {
                        // Moves the pinned header to match the header row at adapterPos before
                        // making it visible.
                        container.scrollChild(adapterPos);
                        container.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onInVisible() {
                        container.reset();
                        container.setVisibility(View.INVISIBLE);
                    }
                });
        rv_list.addItemDecoration(itemDecoration);

        mAdapter = new ServiceItemAdapter(data);

        // Item点击
        mAdapter.setItemClickListener(new OnItemClickListener<ServiceItem>() {

            @Override
            public void onItemClick(View v, ServiceItem data, int position) {
                // Rows without a name do nothing on click.
                if (StringUtil.isEmpty(data.getName())) {
                    return;
                }
                // ServiceUtils opens the function page from the item's name, URL, code,
                // verification flag and minimum Android version, together with the clicked view.
                serviceUtils.startFunctionPageActivity(data.getName(),
                        data.getFunctionUrl(), data.getCode(),
                        data.getNeedVerify(), data.getAndroidMinVersion(), AllServiceActivity.this, v);
            }
        });

        rv_list.setAdapter(mAdapter);
    }

    // 重新获取用户信息
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first one included, so the user info is fetched each time the
        // screen comes back.
        getUserInfo();
    }

    private void getUserInfo() {
        HttpClient.post(UserConfig.GET_USER_INFO_URL,
                new SimpleHttpListener<GetUserInfoResult>() {

                    @Override
                    public void onSucceed(GetUserInfoResult result) {
                        if (result.getCode() == 10000) {
                            // Stored user info is replaced only when it is not marked browsed;
                            // otherwise the new data is dropped.
                            if (!MyApplication.Instance().getUserInfo()
                                    .isBrowsed()) {
                                MyApplication
                                        .Instance()
                                        .getUserInfo()
                                        .setInfo(result.getResult());
                            }
                        } else {
                            // Failed codes and request failures are only logged; nothing is shown
                            // on screen.
                            LogUtil.e(result.getDesc() + result.getCode());
                        }
                    }

                    @Override
                    public void onFailed(GetUserInfoResult result) {

                        LogUtil.e(result.getDesc() + result.getCode());

                    }
                });
    }
}
