/*
 * Lists the user's delivery addresses and lets them add, edit, delete or mark one as default. The
 * list is loaded by a POST whose successful result (code 10000) replaces mDatas and rebuilds the
 * adapter. The adapter calls back into editAddress, deleteAddress and setDefaultAddress with a row
 * position. A confirmed delete removes the row locally, while set-default reloads the whole list.
 * Add and edit first register for EventBus and then open the editor screen, so the editor's
 * "SaveOrUpdateAddressSuccess" message triggers a reload here.
 */
package com.galdaro.client.user.address;

import android.view.View;
import android.widget.ImageView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.user.model.MessageEvent;
import com.galdaro.client.user.model.MyAddressAdapter;
import com.galdaro.client.user.model.MyAddressListResult;
import com.galdaro.client.user.model.UserConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的地址列表页面
 */
public class MyAddressListActivity extends BaseActivity implements MyAddressAdapter.HandlerAddressListener {
    private XListView lv_address;
    private List<MyAddressListResult.MyAddressInfo> mDatas = new ArrayList<>();
    private MyAddressAdapter mAdapter;
    private ImageView iv_no_address;
    /**
     * Row index of the last confirmed delete or set-default request, kept so handlerDeleteResult
     * knows which entry to remove.
     */
    private int position;


    @Override
    public void initView() {
        setContentView(R.layout.activity_my_address);
        setTitle("收货地址管理");
        lv_address = (XListView) findViewById(R.id.lv_address);
        iv_no_address = (ImageView) findViewById(R.id.iv_no_address);
        // Pull-to-refresh and load-more are both off; the list changes only through getAddressList
        // or a delete.
        lv_address.setPullRefreshEnable(false);
        lv_address.setPullLoadEnable(false);
    }

    @Override
    public void initData() {
        getAddressList();
    }

    //获取地址列表信息
    private void getAddressList() {
        // The dialog is closed on both paths: by handlerResult on success and directly in
        // onFailed.
        loadingDialog.showDialog();
        HttpClient.post(UserConfig.FIND_DELIVERY_ADDRESS_LIST_URL, new SimpleHttpListener<MyAddressListResult>() {
            @Override
            public void onSucceed(MyAddressListResult result) {
                handlerResult(result);
            }

            @Override
            public void onFailed(MyAddressListResult model) {
                loadingDialog.closeDialog();
                showToast(model.getDesc(), model.getCode());
            }
        });
    }

    private void handlerResult(MyAddressListResult result){
        loadingDialog.closeDialog();
        // 10000 is the code this screen treats as success; any other code shows the server's
        // description and code.
        if (result != null && result.getCode() == 10000) {
            List<MyAddressListResult.MyAddressInfo> addressInfos = result.getResult();
            if (addressInfos != null && addressInfos.size() > 0) {
                lv_address.setVisibility(View.VISIBLE);
                iv_no_address.setVisibility(View.GONE);
                mDatas.clear();
                mDatas.addAll(addressInfos);
                // A new adapter is built on each successful load and the listener is attached
                // again, so row callbacks come from the adapter holding the current data.
                mAdapter = new MyAddressAdapter(this, mDatas);
                lv_address.setAdapter(mAdapter);
                mAdapter.setHandlerAddressListener(this);
            }else {
                showNoDataView();
            }
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    //增加收货地址
    public void addNewAddressClick(View view){
        // Registers just before opening the editor so the success event it posts reaches
        // messsageEventBus; the isRegistered check keeps a second add or edit from registering
        // twice.
        registerEventBus();
        SaveOrUpdateAddressActivity.actionStart(this,null);
    }

    @Override
    public void editAddress(int position) {
        registerEventBus();
        // Passes the tapped row's model so the editor opens in edit mode; addNewAddressClick
        // passes null for add mode.
        SaveOrUpdateAddressActivity.actionStart(this,mDatas.get(position));
    }

    public void registerEventBus(){
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void deleteAddress(int position) {
        showAlertDialog(position);
    }

    private void showAlertDialog(final int position) {
        new SweetAlertDialog(this).setContentText("是否删除该地址吗？").setConfirmText("确认").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // The position is stored only once the user confirms, so cancelling leaves the
                // field unchanged.
                MyAddressListActivity.this.position = position;
                sweetAlertDialog.dismiss();
                loadingDialog.showDialog();
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("addressId", mDatas.get(position).getAddressId());
                params.put("userId", String.valueOf(MyApplication.Instance().getUserInfo().getUserId()));
                HttpClient.post(UserConfig.DELETE_DELIVERY_ADDRESS_URL, params, new SimpleHttpListener<BaseResultModel>() {
                    @Override
                    public void onSucceed(BaseResultModel result) {
                        handlerDeleteResult(result);
                    }

                    @Override
                    public void onFailed(BaseResultModel model) {
                        loadingDialog.closeDialog();
                        showToast(model.getDesc(), model.getCode());
                    }
                });
            }
        }).setCancelText("取消").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        }).show();
    }

    private void handlerDeleteResult(BaseResultModel result) {
        loadingDialog.closeDialog();
        if (result != null && result.getCode() == 10000) {
            // Removes the stored row; with rows [A, B, C] and position 1, B is removed and the
            // list redraws A and C. showNoDataView then swaps to the empty image only if that was
            // the last row.
            mDatas.remove(position);
            mAdapter.notifyDataSetChanged();
            showNoDataView();
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    @Override
    public void setDefaultAddress(int position) {
        // On success the whole list is fetched again rather than patched, so the default flag
        // shown comes from the server.
        this.position = position;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("addressId", mDatas.get(position).getAddressId());
        params.put("userId", String.valueOf(MyApplication.Instance().getUserInfo().getUserId()));
        HttpClient.post(UserConfig.SET_DEFAULT_DELIVERY_ADDRESS_URL, params, new SimpleHttpListener<BaseResultModel>() {
            @Override
            public void onSucceed(BaseResultModel result) {
                handlerSetDefaultAddressResult(result);
            }

            @Override
            public void onFailed(BaseResultModel model) {
                loadingDialog.closeDialog();
                showToast(model.getDesc(), model.getCode());
            }
        });
    }

    private void handlerSetDefaultAddressResult(BaseResultModel result) {
        if (result != null && result.getCode() == 10000) {
            getAddressList();
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    //无数据时显示空视图
    private void showNoDataView(){
        // Runs after a delete or an empty load and swaps views only when mDatas holds no rows.
        if (mDatas.size() <= 0){
            lv_address.setVisibility(View.GONE);
            iv_no_address.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messsageEventBus(MessageEvent event){
        // Only this exact message string triggers a reload; other MessageEvents are ignored.
        // ThreadMode.MAIN delivers it on the UI thread, where getAddressList shows the loading
        // dialog.
        if ("SaveOrUpdateAddressSuccess".equals(event.getMessage())){
            getAddressList();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before destruction leaves the default bus with no reference to this
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
