/*
 * Shows one paged list of shop orders, filtered by a type argument, and lets the user delete, pay
 * for, confirm receipt of or cancel an order. Refresh resets pageNo to 1 and the old rows are
 * cleared only when the reply arrives; load-more raises pageNo and appends the next page. Row
 * actions come back from the adapter's listener callbacks, which record mCurrentConfirmPos and
 * currentOrderNo so the matching result handler knows which row or order to update. Status changes
 * are passed to the host UserOrderActivity through changeStatus. Tapping a row opens an H5 detail
 * page whose query carries encoded order data.
 */
package com.galdaro.client.user.order;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.http.rsa.Des3_g;
import com.pelreren.lib.http.rsa.HttpUtil;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.view.CommonEmptyView;
import com.pelreren.lib.view.dialog.LoadingDialog;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseFragment;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.pay.PayActivity;
import com.galdaro.client.user.model.CommonFragmentViewPagerAdapter;
import com.galdaro.client.user.model.PayForResult;
import com.galdaro.client.user.model.ReportSearchResult;
import com.galdaro.client.user.model.ShopOrderInfo;
import com.galdaro.client.user.model.UserConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/***
 * 全部
 * **/
public class UserOrderFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener, UserOrderAdater.DistributionOnClickListener {

    private XListView xListView;
    private UserOrderAdater adapter;
    private CommonEmptyView emptyView;
    LoadingDialog loadingDialog;
    /**
     * One-based page index sent with each search; a failed load-more steps it back.
     */
    private int pageNo = 1;
    /**
     * Backing list handed to the adapter; positions from adapter callbacks index into this same
     * list.
     */
    private List<ShopOrderInfo> reportInfoList = new ArrayList<ShopOrderInfo>();
    /**
     * Set by onRefresh so the next successful search reply clears the list before adding rows;
     * reset once cleared.
     */
    private boolean isRefresh;
    /**
     * Order filter read from the fragment arguments and sent with every search request.
     */
    private String type = "";
    /**
     * Row of the pending delete, confirm or cancel action; -1 when none is pending.
     */
    private int mCurrentConfirmPos = -1;
    /**
     * Order number being acted on; passed to changeStatus and then emptied.
     */
    private String currentOrderNo;
    private CommonFragmentViewPagerAdapter fragment;

    /**
     * Stores the filter under the "type" key, which initView reads back through getArguments, so a
     * fragment made without this argument has no Bundle to read at that point.
     */
    public static UserOrderFragment newInstance(String type) {
        UserOrderFragment fragment = new UserOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The condition holds exactly when loaded is false, so initData runs only before loading
        // and innerJump is then cleared.
        if (innerJump && !loaded || !loaded) {
            initData();
            innerJump = false;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public View initView() {

        // The root view is inflated once and reused when the fragment's view is rebuilt.
        if (mRootView == null) {
            mRootView = View.inflate(mContext, R.layout.fragment_all, null);
        }
        type = getArguments().getString("type");
        // A reused root may still be attached to its old container; Android refuses to add a view
        // that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        // Must run before setAdapter below, because it is what looks up xListView.
        onFirstUserVisible();
        loadingDialog = new LoadingDialog(mContext, R.style.loading_dialog);   //dialog
        loadingDialog.setCancelable(false);
        // The fragment is passed as the row-action listener, so button taps in rows land in the
        // set...OnClick methods here.
        adapter = new UserOrderAdater(mContext, reportInfoList, this);
        xListView.setAdapter(adapter);
        return mRootView;
    }


    /**
     * 加载页面
     */
    public void onFirstUserVisible() {
        xListView = (XListView) mRootView.findViewById(R.id.wait_all_list);
        xListView.setXListViewListener(this);
        xListView.setOnItemClickListener(this);
        // Kept hidden until updateEmptyView decides between the list and the empty view.
        xListView.setVisibility(View.GONE);
        emptyView = (CommonEmptyView) mRootView.findViewById(R.id.main_all_emptyview);
        // Tapping the empty view hides it and reloads from page 1.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyView.setVisibility(View.GONE);
                onRefresh();
            }
        });
    }


    @Override
    public void onLoadMore() {
        isRefresh = false;
        // The page is advanced before the request; onFailed rolls it back if the request fails.
        pageNo++;
        initDataByPageIndex();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        pageNo = 1;
        initDataByPageIndex();
    }

    @Override
    public void onResume() {
        // Reloads page 1 every time the fragment resumes, e.g. after returning from the detail
        // page.
        onRefresh();
        super.onResume();
    }

    private void initDataByPageIndex() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("pageNo", pageNo);
        // PAGE_SIZE is shared with initReportListResult, which uses it to decide whether more
        // pages may exist.
        map.put("pageSize", PAGE_SIZE);
        map.put("type", type);
        HttpClient.post(UserConfig.DISTRIBUTION_SEARCH_URL, map, new SimpleHttpListener<ReportSearchResult>() {

            @Override
            public void onSucceed(ReportSearchResult result) {
                initReportListResult(result);
            }

            @Override
            public void onFailed(ReportSearchResult result) {
                loadingDialog.closeDialog();
                xListView.stopRefresh();
                xListView.stopLoadMore();
                // Rolls back the increment from onLoadMore: a failed request for page 3 puts
                // pageNo back to 2, so the next load-more asks for page 3 again. A refresh is
                // already at page 1 and is left alone.
                if (!isRefresh && pageNo > 1) {
                    pageNo--;
                }
                showToast(result.getDesc(), result.getCode());
            }
        });

    }

    private void initReportListResult(ReportSearchResult result) {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        // 10000 is the success code every result handler in this class checks.
        if (result.getCode() == 10000) {
            // Clearing here rather than in onRefresh keeps the old rows on screen while the reload
            // is in flight.
            if (reportInfoList != null && isRefresh) {
                isRefresh = false;
                reportInfoList.clear();
            }
            if (result.getResult() != null) {
                reportInfoList.addAll(result.getResult());
                adapter.setResult(reportInfoList);
            }
            // Runs even when the reply has no rows, so an emptied list switches to the empty view.
            updateEmptyView(reportInfoList);
            // Load-more stays enabled only while a full page comes back: with a PAGE_SIZE of 10,
            // 10 rows keep it on and 7 rows turn it off.
            xListView.setPullLoadEnable(result.getResult() != null && result.getResult().size() >= PAGE_SIZE);
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    /**
     * Shows the list when it has rows; otherwise fills the empty view with the shopping-cart image
     * and a no-orders message, then shows it instead of the list.
     */
    public void updateEmptyView(List<ShopOrderInfo> list) {
        if (list != null && list.size() > 0) {
            xListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            ((ImageView) emptyView.findViewById(R.id.empty_img)).setImageResource(R.drawable.default_shoppingcart);
            ((TextView) emptyView.findViewById(R.id.empty_content)).setText("没有任何订单哦");
            ((TextView) emptyView.findViewById(R.id.empty_content)).setTextSize(16);
            emptyView.setVisibility(View.VISIBLE);
            xListView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions from the list count header rows, so they are shifted to adapter indices.
        int index = position - xListView.getHeaderViewsCount();
        // Ignores taps on header rows and on the row just past the last item, such as a footer.
        if (index < 0 || index == adapter.getCount()) {
            return;
        }
        ShopOrderInfo shopInfo = (ShopOrderInfo) adapter.getItem(index);
        onItemDetailClick(shopInfo.getOrderNo());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The code is compared against the result code, which happens to equal the request code
        // used in initGoPay; on a match the list reloads and the paid order is moved from "01" to
        // "02" in the host activity.
        if (resultCode == 1001) {                                                               //刷新全部订单列表
            onRefresh();
            ((UserOrderActivity) mContext).changeStatus(currentOrderNo, "01", "02");
            currentOrderNo = "";
        }
    }

    /**
     * 打开详情
     */
    public void onItemDetailClick(String orderNo) {
        // The detail URL is the base address, a "p" value holding the 3DES-encoded JSON of userId
        // (unquoted) and orderNo (quoted) under HttpUtil.DES_KEY, a "v" value ending in the app
        // version name, and a shareType value.
        String url = null;
        String[] deviceinfo = initDeviceInfo();
        Intent intent = new Intent(getActivity(), PelreRenH5Activity.class);
        try {
            url = UserConfig.DISTRIBUTION_DETILE + "?p=" +
                    Des3_g.encode("{\"userId\":" + MyApplication.Instance().getUserInfo().getUserId() + ",\"orderNo\":\"" + orderNo + "\"}", HttpUtil.DES_KEY)
                    + "&v=enjoy_link|ghome|" +
                    deviceinfo[0]+"&shareType=pelreren_share";
        } catch (Exception e) {
            // If encoding fails the page is not opened at all.
            e.printStackTrace();
            return;
        }
        intent.putExtra("url", url);
        intent.putExtra("isSupportScanImage", false);
        startActivity(intent);
    }

    /**
     * 获取设备信息
     */
    @Override
    protected String[] initDeviceInfo() {
        // Slot 0 holds the version name, slot 1 the channel value from the app's manifest
        // metadata, and slot 2 "MODEL|RELEASE". If the package lookup fails, every slot not yet
        // filled stays null.
        String[] deviceinfo = new String[3];
        PackageManager pm = getActivity().getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
            deviceinfo[0] = pi.versionName;
            StringBuilder sb;
            ApplicationInfo app = pm.getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
            deviceinfo[1] = (app.metaData.getString("UMENG_CHANNEL"));

            sb = new StringBuilder();
            sb.append(Build.MODEL);
            sb.append("|").append(Build.VERSION.RELEASE);
            deviceinfo[2] = sb.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return deviceinfo;
    }

    @Override
    public void setDeleteOnClick(final int pos, final ShopOrderInfo shopOrderInfo) {
        // The position is stored before the dialog opens so initDeleteResult knows which row to
        // drop.
        mCurrentConfirmPos = pos;
        // Parameters are built from the tapped order now and captured by the confirm listener.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", shopOrderInfo.getOrderNo());
        params.put("userId", MyApplication.Instance().getUserInfo().getUserId());
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity()).setContentText("是否确认删除订单")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The loading dialog shown here is closed on both the success and failure
                        // paths.
                        sweetAlertDialog.dismiss();
                        loadingDialog.showDialog();
                        HttpClient.post(UserConfig.DISTRIBUTION_DELETE_ORDER, params, new SimpleHttpListener<BaseResultModel>() {
                            @Override
                            public void onSucceed(BaseResultModel result) {
                                initDeleteResult(result);
                            }

                            @Override
                            public void onFailed(BaseResultModel result) {
                                loadingDialog.closeDialog();
                                showToast(result.getDesc(), result.getCode());
                            }
                        });
                    }
                });
        dialog.setCancelText("取消");
        dialog.setConfirmText("确认");
        dialog.show();
    }

    @Override
    public void setPayForOnClick(ShopOrderInfo shopOrderInfo) {
        // Remembered so onActivityResult can report this order's status change after payment.
        currentOrderNo = shopOrderInfo.getOrderNo();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("orderNo", shopOrderInfo.getOrderNo());
        map.put("userId", MyApplication.Instance().getUserInfo().getUserId());
        // Unlike the other actions, payment is requested at once, with no confirmation dialog.
        HttpClient.post(UserConfig.DISTRIBUTION_PAY_FOR, map, new SimpleHttpListener<PayForResult>() {

            @Override
            public void onSucceed(PayForResult result) {
                initPayForResult(result);
            }

            @Override
            public void onFailed(PayForResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    @Override
    public void setEnSureInPutOnClick(final int pos, final ShopOrderInfo shopOrderInfo) {
        mCurrentConfirmPos = pos;
        currentOrderNo = shopOrderInfo.getOrderNo();
        final HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", shopOrderInfo.getOrderNo());
        // The order's current status is sent along with the confirmation.
        params.put("status", shopOrderInfo.getStatus());                  //状态
        params.put("userId", MyApplication.Instance().getUserInfo().getUserId());
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity()).setContentText("是否确认收到货品")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        loadingDialog.showDialog();
                        HttpClient.post(UserConfig.DISTRIBUTION_ENSURE_INPUT, params, new SimpleHttpListener<BaseResultModel>() {
                            @Override
                            public void onSucceed(BaseResultModel result) {
                                initEnSureResult(result);
                            }

                            @Override
                            public void onFailed(BaseResultModel result) {
                                loadingDialog.closeDialog();
                                showToast(result.getDesc(), result.getCode());
                            }
                        });
                    }
                });
        dialog.setCancelText("取消");
        dialog.setConfirmText("确认");
        dialog.show();
    }

    @Override
    public void setOrderCancelOnClick(final int pos, final ShopOrderInfo shopOrderInfo) {
        mCurrentConfirmPos = pos;
        currentOrderNo = shopOrderInfo.getOrderNo();
        final HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", shopOrderInfo.getOrderNo());
        // Cancellation also sends the user's main project code.
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());            //项目Code
        params.put("userId", MyApplication.Instance().getUserInfo().getUserId());                           //userId
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity()).setContentText("是否确认取消订单")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        loadingDialog.showDialog();
                        HttpClient.post(UserConfig.DISTRIBUTION_ORDER_CANCEL_URL, params, new SimpleHttpListener<BaseResultModel>() {
                            @Override
                            public void onSucceed(BaseResultModel result) {
                                initCancelOrderResult(result);
                            }

                            @Override
                            public void onFailed(BaseResultModel result) {
                                loadingDialog.closeDialog();
                                showToast(result.getDesc(), result.getCode());
                            }
                        });
                    }
                });
        dialog.setCancelText("取消");
        dialog.setConfirmText("确认");
        dialog.show();
    }

    private void initDeleteResult(BaseResultModel result) {
        loadingDialog.closeDialog();
        if (result.getCode() == 10000) {
            loadingDialog.closeDialog();
            // Removes the row at the position stored by setDeleteOnClick from the shared list,
            // then tells the adapter to redraw.
            reportInfoList.remove(mCurrentConfirmPos);
            adapter.notifyDataSetChanged();
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    private void initPayForResult(PayForResult result) {
        loadingDialog.closeDialog();
        if (result.getCode() == 10000) {
            // The signed payment data is handed to initGoPay, which opens the payment screen.
            initGoPay(result.getResult());
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    private void initEnSureResult(BaseResultModel result) {
        loadingDialog.closeDialog();
        if (result.getCode() == 10000) {
            ((UserOrderActivity) mContext).changeStatus(currentOrderNo, "03", "04");
            currentOrderNo = "";               //处理完后清空
        } else {
            showToast(result.getDesc(), result.getCode());
        }
        // Cleared on both outcomes so a stale row is never reused.
        mCurrentConfirmPos = -1;
    }

    private void initCancelOrderResult(BaseResultModel result) {
        loadingDialog.closeDialog();
        if (result.getCode() == 10000) {
            ((UserOrderActivity) mContext).changeStatus(currentOrderNo, "01", "05");
            currentOrderNo = "";
        } else {
            showToast(result.getDesc(), result.getCode());
        }
        mCurrentConfirmPos = -1;
    }

    /**
     * 付款**
     */
    private void initGoPay(PayForResult.PayForModel payForModel) {

        // PayActivity receives the signature, the raw payment data, the amount taken from that
        // data, and trade type 4.
        Intent intent = new Intent(getActivity(), PayActivity.class);
        intent.putExtra("sign", payForModel.getSign());
        intent.putExtra("thirdPayData", payForModel.getDataContent());
        intent.putExtra("payCount", getThirdPayAmount(payForModel.getDataContent()));
        intent.putExtra("tradeType", 4);
        // Started for a result so onActivityResult can refresh the list when payment finishes.
        startActivityForResult(intent, 1001);
    }

    /**
     * 获取支付金额**
     */
    private String getThirdPayAmount(String dataContent) {
        // Parses the payment data as JSON and returns its "amount" entry as a string:
        // {"amount":"12.50"} gives "12.50", while a missing key or unparseable text gives "".
        try {
            JSONObject jsonObject = new JSONObject(dataContent);
            if (jsonObject.has("amount")) {
                return jsonObject.getString("amount");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the live backing list, not a copy, so a caller's changes show up in the adapter once
     * it is notified.
     */
    public List<ShopOrderInfo> getCurrentData() {
        return reportInfoList;
    }

    public UserOrderAdater getAdapter() {
        return adapter;
    }
}
