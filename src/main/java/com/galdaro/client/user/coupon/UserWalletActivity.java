/*
 * Shows the user's coupons in a paged list loaded from the coupon endpoint, and lets the user
 * redeem a coupon code. initData shows the loading dialog and calls loadData. A successful
 * response goes through dealCoupon to initAdapter, which either replaces the list (page 1) or
 * appends to it (later pages). pageNo is the shared paging state: onRefresh resets it to 1,
 * initAdapter advances it after each accepted page, and onLoadMore reuses whatever value it holds.
 * A successful redemption calls onRefresh, so the list reloads from page 1, and the right title
 * button opens the coupon agreement in a web view.
 */
package com.galdaro.client.user.coupon;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.CommonEmptyView;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.user.base.CommonWebViewActivity;
import com.galdaro.client.user.model.CouponExchangeResult;
import com.galdaro.client.user.model.GetUserCouponResult;
import com.galdaro.client.user.model.UserConfig;
import com.galdaro.client.user.model.UserNewCouponAdapter;
import com.galdaro.client.user.view.EditTextDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserWalletActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView pinnedHeaderListView;

    private CommonEmptyView emptyView;

    /**
     * Next page to request. Only initAdapter increments it, and only after a response with code
     * 10000, so a failed request leaves it unchanged and the same page is requested again.
     */
    private int pageNo = 1;

    /**
     * Page 1 replaces this list with the response's list, which can be null, and the adapter is
     * built on that list; later pages are appended to it.
     */
    private List<GetUserCouponResult.UserCouponResult> mDatas = new ArrayList<GetUserCouponResult.UserCouponResult>();

    private UserNewCouponAdapter userNewCouponAdapter;

    @SuppressLint("InflateParams")
    @Override
    public void initView() {
        setContentView(R.layout.activity_my_wallet);

        pinnedHeaderListView = (XListView) findViewById(R.id.pinnedHeaderListView);
        emptyView = (CommonEmptyView) findViewById(R.id.emptyview);

        pinnedHeaderListView.setXListViewListener(this);
        // Pull-to-refresh starts off and is switched on by initAdapter once there is at least one
        // coupon; load-more starts on so the first page can be followed by more.
        pinnedHeaderListView.setPullRefreshEnable(false);
        pinnedHeaderListView.setPullLoadEnable(true);

    }

    @Override
    public void initData() {
        setTitle(getString(R.string.userwallet_title));
        findViewById(R.id.btn_right_1).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.btn_right_1)).setTextColor(getResources().getColor(R.color.btn_text_yellow));
        ((TextView) findViewById(R.id.btn_right_1)).setText(R.string.usercoupon_agreement);
        loadingDialog.showDialog();
        loadData();
    }

    private void loadData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("status", "");
        map.put("id", "");
        map.put("pageNo", pageNo);
        // PAGE_SIZE is inherited and also serves as initAdapter's threshold for deciding whether
        // another page may exist.
        map.put("pageSize", PAGE_SIZE);
        HttpClient.post(UserConfig.GET_USER_COUPON_URL, map, new SimpleHttpListener<GetUserCouponResult>() {

            @Override
            public void onSucceed(GetUserCouponResult model) {
                dealCoupon(model);
            }

            @Override
            public void onFailed(GetUserCouponResult model) {
                // The dialog and both list indicators are stopped here as well as in dealCoupon,
                // so the list never stays in its loading state after a failure.
                loadingDialog.closeDialog();
                pinnedHeaderListView.stopRefresh();
                pinnedHeaderListView.stopLoadMore();
                showToast(model.getDesc(), model.getCode());
            }
        });
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // pageNo is not changed here because initAdapter already advanced it after the previous
        // page.
        loadData();
    }

    @Override
    public String[] initDeviceInfo() {
        // The three slots hold the version name, the channel read from the application meta-data,
        // and the device model and OS release joined with "|".
        String[] deviceInfo = new String[3];
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);

            /** 获取软件版本号 **/
            deviceInfo[0] = pi.versionName;
            /** 获取渠道号 **/
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String channelNum = info.metaData.getString("UMENG_CHANNEL");
            deviceInfo[1] = channelNum;
            /** 获取机型 **/
            deviceInfo[2] = Build.MODEL + "|" + Build.VERSION.RELEASE;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup throws, every slot that was not yet filled is returned as null.
        return deviceInfo;
    }

    private void dealCoupon(GetUserCouponResult result) {
        loadingDialog.closeDialog();
        pinnedHeaderListView.stopRefresh();
        pinnedHeaderListView.stopLoadMore();
        // Only code 10000 is treated as success and reaches initAdapter; any other code is shown
        // to the user with its description.
        if (result.getCode() == 10000) {
            initAdapter(result);
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    private void initAdapter(GetUserCouponResult result) {
        // With pageNo 1 a new adapter is created over the fresh list, which discards any coupons
        // loaded earlier, so a refresh never duplicates entries.
        if (pageNo == 1) {
            mDatas = result.getResult();
            userNewCouponAdapter = new UserNewCouponAdapter(this, mDatas);
            pinnedHeaderListView.setAdapter(userNewCouponAdapter);
        } else if (result.getResult() != null) {
            mDatas.addAll(result.getResult());
        }
        // mDatas is null when page 1 came back with a null result list; that case also shows the
        // empty view.
        if (mDatas == null || mDatas.size() == 0) {
            showEmptyView();
        } else {
            closeEmptyView();
            pinnedHeaderListView.setPullRefreshEnable(true);
        }
        userNewCouponAdapter.notifyDataSetChanged();
        // Load-more stays on only when a full page arrived. For example, if PAGE_SIZE were 10, a
        // page of 10 keeps it on, while a page of 7 or a null list turns it off.
        pinnedHeaderListView.setPullLoadEnable(result.getResult() != null && result.getResult().size() >= PAGE_SIZE);
        // After page 1 loads, pageNo becomes 2, so the next onLoadMore requests the second page.
        pageNo++;
    }

    @Override
    public void onRightClick(View v) {
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra("title", getString(R.string.usercoupon_agreement));
        intent.putExtra("url", UserConfig.AGREEMENT_COUPON);
        this.startActivity(intent);
    }

    /**
     * 优惠券兑换
     * 
     * @param v
     */
    public void onExchangeSumbit(View v) {
        // The builder is final so that the confirm listener can read the entered text from it.
        final EditTextDialog.Builder builder = new EditTextDialog.Builder(UserWalletActivity.this);
        builder.setCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setSureListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface interfaces, int which) {
                // The text is read from the builder before the dialog is dismissed.
                String text = builder.getContext_text();
                onDoCouponPayClick(text);
                interfaces.dismiss();
            }
        });
        builder.createDialog().show();
    }

    /**
     * 提交优惠券兑换
     * 
     * @param code
     */
    public void onDoCouponPayClick(String code) {
        // A null or empty code only shows a message; no request is sent.
        if (TextUtils.isEmpty(code)) {
            showToast(getResources().getString(R.string.usercoupon_coupon_empty_msg));
        } else {
            loadingDialog.showDialog();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("code", code);
            HttpClient.post(UserConfig.COUPON_EXCHANGE_URL, map, new SimpleHttpListener<CouponExchangeResult>() {

                @Override
                public void onSucceed(CouponExchangeResult model) {
                    dealCouponExchange(model);
                }

                @Override
                public void onFailed(CouponExchangeResult model) {
                    loadingDialog.closeDialog();
                    showToast(model.getDesc(), model.getCode());
                }
            });
        }
    }

    protected void dealCouponExchange(CouponExchangeResult result) {
        loadingDialog.closeDialog();
        if (result.getCode() == 10000) {
            // onRefresh resets paging to page 1, so the redeemed coupon appears in a freshly built
            // list.
            onRefresh();
            showToast(getResources().getString(R.string.usercoupon_coupon_exchange_success));
        } else {
            showToast(result.getDesc(), result.getCode());
        }

    }

    private void showEmptyView() {
        ((ImageView) emptyView.findViewById(R.id.empty_img)).setImageResource(R.drawable.default_coupon);
        ((TextView)emptyView.findViewById(R.id.empty_content)).setText("没有任何优惠券哦");
        ((TextView)emptyView.findViewById(R.id.empty_content)).setTextSize(16);
        // Tapping the empty view shows the loading dialog and reloads from page 1.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loadingDialog.showDialog();
                onRefresh();
            }
        });
        emptyView.setVisibility(View.VISIBLE);
        // The list and the empty view are always toggled together; closeEmptyView reverses both.
        pinnedHeaderListView.setVisibility(View.GONE);
    }

    private void closeEmptyView() {
        pinnedHeaderListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

}
