/*
 * Shows the property-fee screen for the user's main house: a header with the unpaid total and a
 * pull-to-refresh list of fee bills fetched page by page. initData and onRefresh each send two
 * separate posts. One fetches the prepay summary, which sets mUnpayAmount and mPrepayBillInfo, and
 * the other fetches a page of bills into mDatas. The bill list pages with lastBillDate as its
 * cursor: an empty cursor means a first page that replaces the adapter, and a non-empty one
 * appends. When the header is mostly scrolled away, a floating bar replaces the header's pay
 * button, and both open the pay-now screen with the cached summary.
 */
package com.galdaro.client.property.syswin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.http.rsa.Des3_g;
import com.pelreren.lib.http.rsa.HttpUtil;
import com.pelreren.lib.util.NumberUtils;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.property.PaymentRecordActivity;
import com.galdaro.client.property.PopupWindowUtils;
import com.galdaro.client.property.adapter.SyswinPropertyListAdapter;
import com.galdaro.client.property.model.PropertyConfig;
import com.galdaro.client.property.model.syswin.PropertyPaymentPrepayBillInfoResult;
import com.galdaro.client.property.model.syswin.SyswinPropertyBean;
import com.galdaro.client.property.model.syswin.SyswinPropertyListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物业缴费
 */
public class PropertyPaymentListActivity extends BaseActivity implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener, View.OnClickListener {

    @BindView(R.id.rl_root)
    RelativeLayout rl_root;
    /**
     * This field is not bound by ButterKnife; initHeaderView looks it up inside the header, so it
     * stays null until that runs.
     */
    RelativeLayout rl_empty_view;
    @BindView(R.id.btn_right)
    ImageButton btn_right;
    @BindView(R.id.xl_list)
    XListView xl_list;
    @BindView(R.id.ll_float_button)
    LinearLayout ll_float_button;
    @BindView(R.id.tv_float_topay_sum)
    TextView tv_float_topay_sum;
    @BindView(R.id.tv_pay_at_now)
    TextView tv_pay_at_now;

    /**
     * The header is inflated with no parent and added to the list as its header row, so the list
     * position of each bill is shifted by the header count.
     */
    private View headerView;
    private TextView tv_name, tv_topay_sum, tv_pay_no_data;
    TextView tv_tip_content;
    private TextView tv_immediate_payment;
    private RelativeLayout rl_content;

    /**
     * Holds the total from the last summary that returned a result. A failed request or a null
     * result keeps the previous value, and both the header text and the floating bar's visibility
     * depend on it.
     */
    private double mUnpayAmount = 0.00;
    /**
     * Measured once, after the header's first layout; it is 0 until then.
     */
    private int mHeaderViewHeight;
    private int mHeaderViewMarginTop;
    private SyswinPropertyListAdapter mAdapter;
    private List<SyswinPropertyBean> mDatas = new ArrayList<SyswinPropertyBean>();
    private PropertyPaymentPrepayBillInfoResult.PrepayBillInfo mPrepayBillInfo;

    private PopupWindowUtils mPopupWindowUtils;
    /**
     * onRefresh sets this flag. A successful list response and onLoadMore clear it, so only the
     * first response after a refresh empties mDatas.
     */
    private boolean isRefresh;
    /**
     * Holds the bill date of the last loaded item; the empty string marks the next request as a
     * first page.
     */
    private String lastBillDate = "";

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, PropertyPaymentListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_property_payment_list);
        // The views must be bound here, before btn_right or xl_list are touched below.
        ButterKnife.bind(this);
        btn_right.setImageResource(R.drawable.icon_btn_right_more);
        initHeaderView();
        // The header is added here, before initAdapter sets any adapter on the list.
        xl_list.addHeaderView(headerView);
        initListener();
    }

    /**
     * 初始化头部View
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.header_view_property_payment, null);
        tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        rl_content = (RelativeLayout) headerView.findViewById(R.id.rl_content);
        tv_topay_sum = (TextView) headerView.findViewById(R.id.tv_topay_sum);
        tv_immediate_payment = (TextView) headerView.findViewById(R.id.tv_immediate_payment);
        tv_pay_no_data = (TextView) headerView.findViewById(R.id.tv_pay_no_data);
        rl_empty_view = (RelativeLayout) headerView.findViewById(R.id.rl_empty_view);
        tv_tip_content = (TextView) headerView.findViewById(R.id.tv_tip_content);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        xl_list.setXListViewListener(this);
        xl_list.setOnItemClickListener(this);
        // The floating button and the header's pay button share this activity's onClick, which
        // treats both the same way.
        tv_pay_at_now.setOnClickListener(this);
        tv_immediate_payment.setOnClickListener(this);

        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the height and top are captured only once; later
                // changes to the header's size are not measured again.
                headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mHeaderViewHeight = headerView.getHeight();
                mHeaderViewMarginTop = headerView.getTop();
            }
        });
        xl_list.setiXSmoothListViewScollorListener(new XListView.IXSmoothListViewScollorListener() {

            @Override
            public void onSmoothScrolling(int scrollY) {
                // The header's top offset is subtracted. For example, with a top of -20, a scrollY
                // of 180 gives 200.
                int viewScrollY = scrollY + -mHeaderViewMarginTop;
                // Both conditions must hold. With a header height of 400, the floating bar shows
                // only when something is still unpaid and viewScrollY is above 280; otherwise the
                // header button shows.
                if ((mUnpayAmount > 0 ? true : false) & (viewScrollY > mHeaderViewHeight * 0.7 ? true : false)) {
                    ll_float_button.setVisibility(View.VISIBLE);
                    tv_immediate_payment.setVisibility(View.GONE);
                } else {
                    ll_float_button.setVisibility(View.GONE);
                    tv_immediate_payment.setVisibility(View.VISIBLE);
                }
                // The alpha is updated only for positive offsets, so scrolling back above the
                // header leaves the last alpha in place.
                if (viewScrollY > 0) {
                    // The alpha is the fraction of the header scrolled past, clamped to 0..1. For
                    // example, 200 / 400 gives 0.5, and 600 / 400 is capped at 1.
                    float alpha = viewScrollY * 1.0f / mHeaderViewHeight;
                    if (alpha < 0) {
                        alpha = 0.0f;
                    }
                    if (alpha > 1) {
                        alpha = 1f;
                    }
                    ll_float_button.setAlpha(alpha);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an intent arrives at the existing instance, the screen reloads from the first page
        // with the loading dialog shown.
        loadingDialog.showDialog();
        onRefresh();
    }


    @Override
    public void initData() {
        setTitle("物业缴费");
        // The three names are joined with no separator.
        tv_name.setText(MyApplication.Instance().getUserInfo().getMainProjectName()
                + MyApplication.Instance().getUserInfo().getMainBuildingName()
                + MyApplication.Instance().getUserInfo().getMainHouseName());
        // Both requests close the dialog, so it goes away when the first response arrives,
        // whichever that is.
        loadingDialog.showDialog();
        getPrepayBillInfo();
        getPropertyPaymentList();
        // The popup helper is used only by paymentHistory and is created after the requests are
        // sent.
        mPopupWindowUtils = new PopupWindowUtils();
    }


    /**
     * 应缴金额待缴费账单
     */
    private void getPrepayBillInfo() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
        HttpClient.post("house/fee/findPrepayBillInfo.do", map,
                new SimpleHttpListener<PropertyPaymentPrepayBillInfoResult>() {
                    @Override
                    public void onSucceed(PropertyPaymentPrepayBillInfoResult result) {
                        loadingDialog.closeDialog();
                        setPrepayBillInfo(result);
                    }

                    @Override
                    public void onFailed(PropertyPaymentPrepayBillInfoResult result) {
                        loadingDialog.closeDialog();
                        showToast(result.getDesc(), result.getCode());
                    }
                });
    }

    /**
     * 设置待缴费的账单信息
     */
    private void setPrepayBillInfo(PropertyPaymentPrepayBillInfoResult result) {
        // Even inside onSucceed, only code 10000 takes the result; any other code just shows its
        // message.
        if (result.getCode() == 10000) {
            mPrepayBillInfo = result.getResult();
            if (mPrepayBillInfo != null) {
                mUnpayAmount = mPrepayBillInfo.getUnpayAmount();
            }
        } else {
            showToast(result.getDesc(), result.getCode());
        }
        // This runs on both branches, so on an error code the previous mUnpayAmount stays on
        // screen.
        if (mUnpayAmount > 0) {
            rl_content.setVisibility(View.VISIBLE);
            tv_pay_no_data.setVisibility(View.GONE);
            // The amount is formatted with two decimals; for example, 123.4 shows as 123.40.
            tv_float_topay_sum.setText("共计   " + NumberUtils.decimalFormat(mUnpayAmount, "0.00") + "元");
            tv_topay_sum.setText(NumberUtils.decimalFormat(mUnpayAmount, "0.00") + "元");
        } else {
            rl_content.setVisibility(View.GONE);
            tv_pay_no_data.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 获取物业缴费列表
     */
    private void getPropertyPaymentList() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
        // Page cursor; see lastBillDate.
        map.put("fromDate", lastBillDate);
        HttpClient.post("house/fee/findHousePrepayFee.do", map, new SimpleHttpListener<SyswinPropertyListResult>() {
            @Override
            public void onSucceed(SyswinPropertyListResult result) {
                loadingDialog.closeDialog();
                setPropertyPaymentList(result);
            }

            @Override
            public void onFailed(SyswinPropertyListResult result) {
                loadingDialog.closeDialog();
                // Both are stopped, so whichever of the pull header or the footer was active
                // returns to rest on failure.
                xl_list.stopRefresh();
                xl_list.stopLoadMore();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    /**
     * 设置物业缴费列表
     *
     * @param result
     */
    private void setPropertyPaymentList(SyswinPropertyListResult result) {
        loadingDialog.closeDialog();
        xl_list.stopRefresh();
        xl_list.stopLoadMore();
        if (result.getCode() == 10000) {
            // Only a refresh empties the list. The null check is there because initAdapter can
            // assign the server's list directly to mDatas.
            if (mDatas != null && isRefresh) {
                isRefresh = false;
                mDatas.clear();
            }
            initAdapter(result.getResult());
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    /**
     * 初始化 Adapter
     *
     * @param datas
     */
    private void initAdapter(List<SyswinPropertyBean> datas) {
        // This appends only when a cursor exists and an adapter is already set. Otherwise, as on
        // the first load or after a refresh reset the cursor, the server list itself becomes
        // mDatas inside a new adapter.
        if (!lastBillDate.equals("") && mAdapter != null) {
            if (datas != null) {
                mDatas.addAll(datas);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mDatas = datas;
            mAdapter = new SyswinPropertyListAdapter(this, mDatas);
            xl_list.setAdapter(mAdapter);
        }
        if (mDatas != null && mDatas.size() > 0) {
            // The cursor moves to the last item. For example, if a page ends with a bill dated D,
            // the next onLoadMore sends fromDate D.
            lastBillDate = mDatas.get(mDatas.size() - 1).getBillDate();
        }
        //空视图
        initEmptyView();
        // Load-more stays enabled only while the latest page returned at least one item; an empty
        // or null page turns it off.
        xl_list.setPullLoadEnable(!(datas == null || datas.size() < 1));
    }

    /**
     * 空视图
     */
    private void initEmptyView() {
        // The empty view lives inside the header, so the header and summary still show when there
        // are no bills.
        if (mDatas == null || mDatas.size() < 1) {
            rl_root.setBackgroundColor(Color.parseColor("#FFFFFF"));
            rl_empty_view.setVisibility(View.VISIBLE);
            tv_tip_content.setText("您还没有账单哦");
            xl_list.setBackgroundColor(Color.parseColor("#F8F8F8"));
        } else {
            rl_root.setBackgroundColor(Color.parseColor("#F8F8F8"));
            rl_empty_view.setVisibility(View.GONE);
            xl_list.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public void onLoadMore() {
        // The cursor is kept, so the request continues after the last loaded bill.
        isRefresh = false;
        getPropertyPaymentList();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // Clearing the cursor sends the first page and makes initAdapter take its replace branch.
        lastBillDate = "";
        getPrepayBillInfo();
        getPropertyPaymentList();
    }

    @OnClick(R.id.btn_right)
    public void paymentHistory(View v) {
        int[] icons;
        String[] titles;
        String controlFlag = MyApplication.Instance().getUserInfo().getMainControlFlag();
        // The invoice entry appears only when the flag has at least 8 characters and the 8th is
        // "1". For example, "00000001" gives both entries, and "0001" gives history only.
        if (TextUtils.isEmpty(controlFlag) || controlFlag.length() < 8 || !"1".equals(controlFlag.substring(7, 8))) {
            titles = new String[]{"缴费历史"};
            icons = new int[]{R.drawable.icon_property_history};
        } else {
            titles = new String[]{"缴费历史", "电子发票"};
            icons = new int[]{R.drawable.icon_property_history, R.drawable.icon_l_invoice};
        }
        mPopupWindowUtils.showFunctionMenuList(btn_right, this, titles, icons, new PopupWindowUtils.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                // Positions follow the order of titles, so position 1 exists only when the invoice
                // entry was added.
                if (position == 0) {
                    PaymentRecordActivity.actionStart(PropertyPaymentListActivity.this);
                } else if (position == 1) {
                    openInvoices();
                }
                // The popup is dismissed after any item, including a position that matches neither
                // branch.
                mPopupWindowUtils.dismissPopupWindow();
            }
        });
    }

    /**
     * 打开电子发票
     */
    private void openInvoices() {
        String[] deviceInfo = initDeviceInfo();
        Intent intent = new Intent();
        intent.setClass(this, PelreRenH5Activity.class);
        String url = null;
        try {
            // The house code is wrapped in a brace-delimited text with an unquoted key before
            // encoding.
            String paramPayment = "{houseCode:\""
                    + MyApplication.Instance().getUserInfo().getMainHouseCode() +
                    "\"}";
            // Any exception while encoding returns early and opens no page.
            url = PropertyConfig.ELECTRONIC_INVOICES + "?p=" + Des3_g.encode(paramPayment, HttpUtil.DES_KEY)
                    + "&v=enjoy_link|ghome|" + deviceInfo[0]
                    + "&shareType=pelreren_share";
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        intent.putExtra("url", url);
        intent.putExtra("electronictype", true);
        intent.putExtra("isSupportScanImage", false);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position counts header rows. For example, with 2 header rows, position 2 maps
        // to mDatas index 0, and clicks on the headers are ignored.
        int realPos = position - xl_list.getHeaderViewsCount();
        if (realPos < 0) {
            return;
        }
        PropertyPaymentDetailActivity.actionStart(this, mDatas.get(realPos));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay_at_now:
            case R.id.tv_immediate_payment:
                // If no summary has loaded yet, mPrepayBillInfo is null and the pay-now screen
                // receives no summary.
                PropertyPaymentPayAtNowActivity.actionStart(this, mPrepayBillInfo);
                break;
        }
    }
}
