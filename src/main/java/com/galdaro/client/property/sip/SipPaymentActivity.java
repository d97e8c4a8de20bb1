/*
 * Shows the current house's outstanding fees for a chosen relation type, with a header holding the
 * type label and total above a list of arrear details. It also has a floating pay button and a
 * menu of related screens. initData sets the label and requests the total, and only a total with
 * code 10000 leads to the detail request, whose rows fill a new adapter. A type chosen on another
 * screen comes back through onActivityResult and reruns initData. Paying the whole amount opens
 * PayActivity, and an EventBus message can close the screen; registration in initView is paired
 * with unregistration in onDestroy.
 */
package com.galdaro.client.property.sip;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.http.rsa.Des3_g;
import com.pelreren.lib.http.rsa.HttpUtil;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.pay.PayActivity;
import com.galdaro.client.property.PaymentRecordActivity;
import com.galdaro.client.property.PopupWindowUtils;
import com.galdaro.client.property.adapter.SipPayMentAdapter;
import com.galdaro.client.property.model.PropertyConfig;
import com.galdaro.client.property.model.sip.SipHistoryPayMentResult;
import com.galdaro.client.property.model.sip.SipPaymentHistoryHeaderResult;
import com.galdaro.client.property.model.sip.SipRechargeEvent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SipPaymentActivity extends BaseActivity {
    private RecyclerView lv_list_home;
    private RelativeLayout rl_empty_view;//空数据提示布局
    private LinearLayout ly_cost_content;//现居人费用布局
    private TextView tv_tip_content, tv_tip_tex;
    private String type;//  1业主(01)  2租户(02) 3业主亲属(03）
    private ImageButton btn_right_1;
    private TextView tv_show_money;
    /**
     * Created in initData; showFunctionMenu uses it, so the menu depends on initData having run.
     */
    private PopupWindowUtils mPopupWindowUtils;
    private TextView tv_amount_all;
    private TextView tv_name_type;
    /**
     * Inflated once in initView and attached to each new adapter; it holds the type label, total,
     * cost block and tip.
     */
    private View mHeaderView;
    private LinearLayout ly_cost_button_layout;

    @Override
    public void initView() {
        setContentView(R.layout.activity_payment);
        lv_list_home = findViewById(R.id.lv_list_home);
        ly_cost_button_layout = findViewById(R.id.ly_cost_button_layout);
        rl_empty_view = findViewById(R.id.rl_empty_view);
        tv_tip_content = findViewById(R.id.tv_tip_content);
        tv_show_money = findViewById(R.id.tv_show_money);
        // The field named btn_right_1 holds the R.id.btn_right image button, which also anchors
        // the menu popup.
        btn_right_1 = findViewById(R.id.btn_right);

        btn_right_1.setVisibility(View.VISIBLE);
        btn_right_1.setImageDrawable(getResources().getDrawable(R.drawable.icon_dian));
        btn_right_1.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onClick(View v) {
                showFunctionMenu();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        lv_list_home.setLayoutManager(linearLayoutManager);

        // Passing the RecyclerView as parent with attach false gives correct layout params while
        // leaving placement to the adapter.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.list_view_header_layout, lv_list_home, false);
        tv_name_type = mHeaderView.findViewById(R.id.tv_name_type);
        tv_tip_tex = mHeaderView.findViewById(R.id.tv_tip_tex);
        tv_amount_all = mHeaderView.findViewById(R.id.tv_amount_all);
        ly_cost_content = mHeaderView.findViewById(R.id.ly_cost_content);
        TextView tv_tip_text = mHeaderView.findViewById(R.id.tv_tip_text);
        // Project, building and house names are joined with no separator.
        String address = MyApplication.Instance().getUserInfo().getMainProjectName() + MyApplication.Instance().getUserInfo().getMainBuildingName() + MyApplication.Instance().getUserInfo().getMainHouseName();
        tv_tip_text.setText(address);
        // Starts from the user profile; onActivityResult later replaces it with the chosen
        // identity.
        type = MyApplication.Instance().getUserInfo().getMainRelationType();
        // Registered here and unregistered in onDestroy; the isRegistered check stops a repeat
        // call from registering twice.
        registerEventBus();
    }


    @Override
    public void initData() {
        setTitle("缴费");
        loadingDialog.showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
        // The label is updated before the request, so it reflects the type even if the request
        // fails.
        selectType(type);
        // relationType is sent only for the three known codes; any other value, null included, is
        // omitted and selectType labels it as all.
        if ("01".equals(type) || "02".equals(type) || "03".equals(type)) {
            map.put("relationType", type);
        }
        HttpClient.post("house/sip/arrearAmount.do", map, new SimpleHttpListener<SipPaymentHistoryHeaderResult>() {
            @Override
            public void onSucceed(SipPaymentHistoryHeaderResult result) {
                // The loading dialog stays open here; the next step closes it on failure or after
                // the detail request.
                initResultDataAcount(result);
            }

            @Override
            public void onFailed(SipPaymentHistoryHeaderResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
        // Recreated on every initData call, including reloads after an identity change.
        mPopupWindowUtils = new PopupWindowUtils();
    }

    /**
     * Calling equals on the literal keeps a null type safe; it falls to the last branch.
     */
    public void selectType(String type) {
        if ("01".equals(type)) {
            tv_name_type.setText("业主");
        } else if ("02".equals(type)) {
            tv_name_type.setText("租户");
        } else if ("03".equals(type)) {
            tv_name_type.setText("业主亲属");
        } else {
            tv_name_type.setText("全部");
        }
    }

    private void initResultDataAcount(SipPaymentHistoryHeaderResult result) {
        // Only code 10000 counts as success; any other code in onSucceed still ends in a toast.
        if (result.getCode() == 10000) {
            DecimalFormat myformat = new DecimalFormat();
            // The pattern always prints two decimals and at least one integer digit: 12.5 becomes
            // "12.50", 0.3 becomes "0.30".
            myformat.applyPattern("0.00");//定制金额格式
            tv_amount_all.setText(myformat.format(result.getResult().getAllUnpaidAmt()) + "元");
            // Header and floating button show the same text; onPayClick and the payment result
            // screen read it back from tv_amount_all, suffix included.
            tv_show_money.setText(myformat.format(result.getResult().getAllUnpaidAmt()) + "元");
            // Same parameters as the total request, so total and details describe the same house
            // and type.
            Map<String, Object> map = new HashMap<>();
            map.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
            selectType(type);
            if ("01".equals(type) || "02".equals(type) || "03".equals(type)) {
                map.put("relationType", type);
            }
            HttpClient.post("house/sip/arrearDetail.do", map, new SimpleHttpListener<SipHistoryPayMentResult>() {
                @Override
                public void onSucceed(SipHistoryPayMentResult result) {
                    initResultData(result);
                }

                @Override
                public void onFailed(SipHistoryPayMentResult result) {
                    loadingDialog.closeDialog();
                    showToast(result.getDesc(), result.getCode());
                }
            });
        } else {
            loadingDialog.closeDialog();
            showToast(result.getDesc(), result.getCode());
        }
    }


    private void initResultData(SipHistoryPayMentResult result) {
        // Closes the dialog opened in initData on either outcome of the detail request.
        loadingDialog.closeDialog();
        if (result.getCode() == 10000) {
            addListView(result.getResult());
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    /**
     * 添加数据到列表
     */

    public void addListView(List<SipHistoryPayMentResult.HistoryPayMentInfo> result) {
        // A new adapter is built on every load, so a reload after a type change replaces the rows.
        SipPayMentAdapter mHomeAdaprer = new SipPayMentAdapter(this, result);
        //滑动时控制缴费按钮显示隐藏
        lv_list_home.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int absoluteLastPostion = linearLayoutManager.findLastVisibleItemPosition();
                    int absoluteFirstPostion = linearLayoutManager.findFirstVisibleItemPosition();
                    // Position 0 is the header; the floating pay button appears only once the
                    // header has scrolled fully off screen.
                    if (absoluteFirstPostion==0){//头部可见时隐藏按钮
                        ly_cost_button_layout.setVisibility(View.GONE);
                    }else {
                        ly_cost_button_layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The header is set before updateEmptyView so the item count it checks already reflects
        // the header.
        mHomeAdaprer.setHeaderView(mHeaderView);
        updateEmptyView(mHomeAdaprer);
        lv_list_home.setAdapter(mHomeAdaprer);
    }

    public void updateEmptyView(SipPayMentAdapter mHomeAdaprer) {
        // Counts of 0 or 1 both take the empty branch, hiding the header's cost block and tip and
        // showing the empty view.
        if (mHomeAdaprer.getItemCount() <= 1) {
            ly_cost_content.setVisibility(View.GONE);
            tv_tip_tex.setVisibility(View.GONE);
            rl_empty_view.setVisibility(View.VISIBLE);
            tv_tip_content.setText("当前没有待缴费用哦");
        } else {
            rl_empty_view.setVisibility(View.GONE);
            ly_cost_content.setVisibility(View.VISIBLE);
            tv_tip_tex.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示功能菜单
     */
    public void showFunctionMenu() {
        String[] labels = {"电子发票", "账单查询", "缴费记录"};
        int[] iconIds = {R.drawable.icon_page_one, R.drawable.icon_page_two, R.drawable.icon_page_three};
        // Labels and icons are parallel arrays, so the tapped index picks both the row and the
        // action below.
        mPopupWindowUtils.showFunctionMenuList(btn_right_1, this, labels, iconIds, new PopupWindowUtils.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                    if (position == 0) {
                        //电子发票
                        onEpayForClick();
                    } else if (position == 1) {
                        //账单查询
                        onHistoryPayClick();
                    } else if (position == 2) {
                        //缴费记录
                        onHistoryCostClick();
                    }
                // The popup is dismissed after any tap, including a position outside 0 to 2.
                mPopupWindowUtils.dismissPopupWindow();


            }
        });
    }


    /**
     * H5电子发票
     **/
    public void onEpayForClick() {
        // initDeviceInfo is not defined in this class; only its first element is used, in the v
        // parameter.
        String[] deviceInfo = initDeviceInfo();
        Intent intent = new Intent();
        intent.setClass(this, PelreRenH5Activity.class);
        String url = null;
        try {
            // The house code is placed in a JSON-like string, encoded with Des3_g.encode under
            // HttpUtil.DES_KEY, and sent as the p query parameter.
            url = PropertyConfig.ELECTRONIC_INVOICES + "?"
                    + "p=" + Des3_g.encode("{houseCode:\"" + MyApplication.Instance().getUserInfo().getMainHouseCode() + "\"}", HttpUtil.DES_KEY) + "&v=enjoy_link|ghome|" + deviceInfo[0] + "&shareType=pelreren_share";
        } catch (Exception e) {
            e.printStackTrace();
            // If encoding throws, no H5 page is opened.
            return;
        }
        intent.putExtra("url", url);
        intent.putExtra("electronictype", true);
        startActivity(intent);
    }

    /*** 功能菜单账单查询**/
    public void onHistoryPayClick() {
        // Passes the current type so the bill list uses the same relation type.
        SipPaymentBillListActivity.actionStart(this, type);
    }

    /**
     * 缴费记录
     **/
    public void onHistoryCostClick() {
        // Shares request code 100 with onChoseClick; onActivityResult tells them apart by result
        // code 100 and non-null data.
        startActivityForResult(new Intent(this, PaymentRecordActivity.class), 100);
    }

    /**
     * 选择身份
     **/
    public void onChoseClick(View view) {
        // The reply must carry a "data" label and a "type" code as extras for onActivityResult to
        // apply them.
        startActivityForResult(new Intent(this, SipPaymentSelectIdentityDialogActivity.class), 100);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A chosen identity replaces the label and type, then initData reloads the total and
        // details for that type.
        if (requestCode == 100 && resultCode == 100 && data != null) {//拿到选择的身份
            tv_name_type.setText(data.getStringExtra("data"));
            type = data.getStringExtra("type");
            initData();
        } else if (requestCode == 10001 && resultCode == 1001) {//缴费成功
            // After a successful whole-amount payment the result screen receives the displayed
            // total text.
            SipRechargePaymentResultActivity.actionStart(this, false, tv_amount_all.getText().toString());
        }

    }

    /**
     * 全局缴费按钮
     */
    public void onPayClick(View view) {
        Intent payIntent = new Intent();
        payIntent.setClass(this, PayActivity.class);
        payIntent.putExtra("tradeType", 9);
        payIntent.putExtra("relationType", type);
        payIntent.putExtra("serviceCode", "PF001");
        // payCount carries the header text exactly as shown, suffix included, for example
        // "12.50元".
        payIntent.putExtra("payCount", tv_amount_all.getText().toString());
        payIntent.putExtra("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        // Request code 10001 is matched in onActivityResult.
        startActivityForResult(payIntent, 10001);
    }

    /**
     * 注册eventbus
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 接收关闭页面的eventbus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messsageEventBus(SipRechargeEvent event) {
        // Only the exact message "finsh" closes the screen; ThreadMode.MAIN delivers it on the
        // main thread, where finish is called.
        if ("finsh".equals(event.getMessage())) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters before super so no event reaches the activity while it is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
