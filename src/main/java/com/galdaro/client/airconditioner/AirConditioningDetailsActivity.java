/*
 * Shows one air conditioning overtime application, fetched by the integer id passed in the
 * launching intent, and lets the user cancel it or go to payment. setData runs from initData and
 * onNewIntent: it reads the id, hides the scroll view and calls refreshData, which posts the id to
 * the detail endpoint. On success, setDatas fills the status header from the first detail record,
 * and the body, cost area and action button from the report. The button either opens PayActivity
 * or, through withDraw, asks for confirmation and then posts a cancel request. Any
 * AirCancelApplyEvent received while registered reloads the data, and the activity posts that
 * event itself after cancelling or after returning from payment.
 */
package com.galdaro.client.airconditioner;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.DateTimeUtil;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.dialog.SweetAlertDialog_air;
import com.galdaro.client.R;
import com.galdaro.client.airconditioner.model.AirCancelApplyEvent;
import com.galdaro.client.airconditioner.model.AirConditionerDetaileBean;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.pay.PayActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 加时申请详情
 */
public class AirConditioningDetailsActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.air_details_status)
    TextView airDetailsStatus;
    @BindView(R.id.air_details_dealnotes)
    TextView airDetailsDealnotes;
    @BindView(R.id.air_details_status_createdate)
    TextView airDetailsStatusCreatedate;
    @BindView(R.id.air_details_price)
    TextView airDetailsPrice;
    @BindView(R.id.air_details_pricedesc)
    TextView airDetailsPricedesc;
    @BindView(R.id.air_details_ly_cost)
    LinearLayout airDetailsLyCost;
    @BindView(R.id.air_details_remark)
    TextView airDetailsRemark;
    @BindView(R.id.air_details_timer)
    TextView airDetailsTimer;
    @BindView(R.id.air_details_createdate)
    TextView airDetailsCreatedate;
    @BindView(R.id.air_details_housename)
    TextView airDetailsHousename;
    @BindView(R.id.air_details_area)
    TextView airDetailsArea;
    @BindView(R.id.air_details_contactname)
    TextView airDetailsContactname;
    @BindView(R.id.air_details_contactnobile)
    TextView airDetailsContactnobile;
    @BindView(R.id.air_details_btn)
    TextView airDetailsBtn;
    /**
     * Application id from the intent extra "id", or 0 when the extra is absent. It is sent in both
     * the detail request and the cancel request.
     */
    int id;
    /**
     * First detail record of the last successful response; it drives only the status header.
     */
    AirConditionerDetaileBean.ResultBean.DetailonsBean detailonsBean;
    /**
     * Report from the last successful response, and null until one arrives. airDetailsBtn
     * dereferences it, so a click assumes a report has been loaded.
     */
    AirConditionerDetaileBean.ResultBean.ReportBean reportBean;
    @BindView(R.id.air_conditioning_sv)
    ScrollView airConditioningSv;

    @OnClick(R.id.air_details_btn)
    void airDetailsBtn() {
        // The report status picks the action; the button only shows for report status
        // "01" (cancel text) or "03" (pay text), per setBtnState calls in setDatas.
        if (reportBean.getStatus().equals("03")) {//去支付
            // Request code 101 ties the payment result back to onActivityResult. Every extra
            // except tradeType is turned into text by string concatenation.
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("projectCode", reportBean.getProjectCode());
            intent.putExtra("serviceCode", reportBean.getServiceCode());
            intent.putExtra("businessType", reportBean.getServiceCode());
            intent.putExtra("objectID", reportBean.getId() + "");
            intent.putExtra("tradeType", 10);
            intent.putExtra("payCount", reportBean.getPrice() + "");
            startActivityForResult(intent, 101);

        } else {//取消申请
            withDraw();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a returned intent with request code 101 counts as a payment result. Leaving
        // PayActivity without a result intent leaves data null and is ignored.
        if (data != null && requestCode == 101) {
            // This activity's own subscriber also receives the event while it is registered, so
            // the reload runs both through the event and through the direct call below.
            EventBus.getDefault().post(new AirCancelApplyEvent());
            refreshData();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_air_conditioning_details);
        // Binding must follow setContentView, because the binder looks up views in the inflated
        // layout and fails on any missing id.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        setData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so setData reads the new id. Without
        // it, the old application would be reloaded.
        setIntent(intent);
        setData();
    }

    /**
     * 设置查询数据
     */
    public void setData() {
        // setData can run again from onNewIntent. The check keeps the activity from registering
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // The scroll view stays hidden until setDatas shows it, so a half-filled screen is not
        // visible while loading.
        airConditioningSv.setVisibility(View.GONE);
        id = getIntent().getIntExtra("id", 0);
        tvTitle.setText("加时申请详情");
        refreshData();
    }

    /**
     * 刷新详情界面
     */
    public void refreshData() {
        // The loading dialog is closed on every callback path: by setDatas on success, or directly
        // on an error code or a failure.
        loadingDialog.showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        //查详情
        HttpClient.post(AirConditioningConfig.AIRCONDITIONDETAIL, map, new SimpleHttpListener<AirConditionerDetaileBean>() {
            @Override
            public void onSucceed(AirConditionerDetaileBean t) {
                // 10000 is the success code. Only then are views filled; otherwise the loading
                // dialog is closed and the message shown.
                if (t.getCode() == 10000) {
                    setDatas(t);
                } else {
                    loadingDialog.closeDialog();
                    showToast(t.getDesc(), t.getCode());
                }
            }

            @Override
            public void onFailed(AirConditionerDetaileBean t) {
                loadingDialog.closeDialog();
                showToast(t.getDesc(), t.getCode());
            }
        });
    }

    /**
     * 设置界面数据
     */
    public void setDatas(AirConditionerDetaileBean t) {
        airConditioningSv.setVisibility(View.VISIBLE);
        loadingDialog.closeDialog();
        List<AirConditionerDetaileBean.ResultBean.DetailonsBean> detailonsBeans = t.getResult().getDetailons();
        // A null or empty list leaves the header as it was. Only the first record is used, even
        // when more arrive, and a status missing from the switch also leaves the header text
        // unchanged.
        if (detailonsBeans != null && t.getResult().getDetailons().size() != 0) {
            detailonsBean = t.getResult().getDetailons().get(0);// 取第一条数据
            //设置状态栏数据
            switch (detailonsBean.getStatus()) {
                case "00":
                    setState("已取消", R.drawable.bg_state_garden_989aa0, R.color.color_989AA0);
                    break;
                case "01":
                    setState("待确认", R.drawable.bg_state_garden_ff8900, R.color.color_FF8900);
                    break;
                case "03":
                    setState("已确认", R.drawable.bg_state_garden_ff8900, R.color.color_FF8900);
                    break;
                case "04":
                    setState("待支付", R.drawable.bg_state_garden_ff8900, R.color.color_FF8900);
                    break;
                case "05":
                    setState("已支付", R.drawable.bg_state_garden_ff8900, R.color.color_FF8900);

                    break;
                case "06":
                    setState("已完成", R.drawable.bg_state_garden_989aa0, R.color.color_989AA0);
                    break;
                case "07":
                    setState("已取消", R.drawable.bg_state_garden_989aa0, R.color.color_989AA0);

                    break;

            }
            airDetailsDealnotes.setText(detailonsBean.getDealNotes());
            airDetailsStatusCreatedate.setText(DateTimeUtil.longToDateStr(detailonsBean.getCreateDate(), "yyyy-MM-dd HH:mm"));
        }
        if (t.getResult().getReport() != null) {
            reportBean = t.getResult().getReport();
            // The report status sets both the cost area and the button. For example, "03" shows
            // the cost area and a "去支付" button, and "01" hides the cost area and shows "取消申请".
            // Statuses not listed keep the previous visibility.
            switch (reportBean.getStatus()) {
                case "00":// 取消
                    setBtnState(View.GONE, View.GONE, null);
                    break;
                case "01":// 提交
                    setBtnState(View.GONE, View.VISIBLE, "取消申请");
                    break;
                case "02":// 派工
                    setBtnState(View.GONE, View.GONE, null);
                    break;
                case "03":// 确认
                    setBtnState(View.VISIBLE, View.VISIBLE, "去支付");
                    break;
                case "04":// 支付成功
                    setBtnState(View.VISIBLE, View.GONE, null);
                    break;
                case "05":// 管家确认完成
                    setBtnState(View.VISIBLE, View.GONE, null);
                    break;
                case "06":// 业主确认完成
                    setBtnState(View.GONE, View.GONE, null);
                    break;
            }

            // This check depends on setBtnState having just run. Prices are written only when the
            // cost area is visible, which the switch above does for statuses 03, 04 and 05.
            if (airDetailsLyCost.getVisibility() == View.VISIBLE) {
                airDetailsPrice.setText("【加班费用】" + reportBean.getPrice() + "元");
                airDetailsPricedesc.setText("【费用说明】" + reportBean.getPriceDesc());
            }
            airDetailsRemark.setText("【空调加时】" + reportBean.getRemark());
            String Start = DateTimeUtil.longToDateStr(reportBean.getStartDate(), "yyyy-MM-dd HH:mm");
            // Unlike Start, End is built from both timestamps with two patterns, so its form
            // depends on how DateTimeUtil combines them.
            String End = DateTimeUtil.longToDateStr(reportBean.getStartDate(), reportBean.getEndDate(), "dd", "yyyy-MM-dd HH:mm");
            airDetailsTimer.setText("【加时时间】" + Start + " - " + End);
            airDetailsCreatedate.setText("创建于" + DateTimeUtil.longToDateStr(reportBean.getCreateDate(), "yyyy-MM-dd HH:mm"));
            airDetailsHousename.setText(reportBean.getHouseName());
            airDetailsArea.setText(reportBean.getArea());
            airDetailsContactname.setText(reportBean.getContactName());
            // The mobile number is passed through StringUtil.replacePhone before display rather
            // than shown as received.
            airDetailsContactnobile.setText(StringUtil.replacePhone(reportBean.getContactMobile()));

        }

    }

    /**
     * 设置状态数据
     */
    public void setState(String state, int iconRes, int color) {
        airDetailsStatus.setText(state);
        // color and iconRes are resource ids, not color or image values; they are resolved here.
        airDetailsStatus.setTextColor(getResources().getColor(color));
        Drawable statusimage = getResources().getDrawable(iconRes);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first. With empty bounds the icon would not appear.
        statusimage.setBounds(0, 0, statusimage.getMinimumWidth(), statusimage.getMinimumHeight());
        airDetailsStatus.setCompoundDrawables(statusimage, null, null, null);
    }

    /**
     * 设置详情界面按钮状态
     *
     * @param costVisibility 费用区域的可见性
     * @param buttonVisibility 按钮的可见性
     * @param btnstate 按钮文字
     */
    public void setBtnState(int costVisibility, int buttonVisibility, String btnstate) {
        airDetailsLyCost.setVisibility(costVisibility);
        airDetailsBtn.setVisibility(buttonVisibility);
        // Callers pass null text whenever the button is hidden, which clears the label.
        airDetailsBtn.setText(btnstate);
    }

    /**
     * 取消加时申请提交
     **/
    public void withDraw() {
        // Nothing is sent to the server until the user confirms in this dialog.
        new SweetAlertDialog_air(this)
                .setContentText(getString(R.string.air_dialog_text))
                .setConfirmClickListener(new SweetAlertDialog_air.OnSweetClickListener() {

                    @Override
                    public void onClick(final SweetAlertDialog_air sweetAlertDialog) {
                        loadingDialog.showDialog();
                        Map<String, Object> map = new HashMap<>();
                        map.put("id", id);
                        HttpClient.post(AirConditioningConfig.CANCEL, map, new SimpleHttpListener<AirConditionerDetaileBean>() {
                            @Override
                            public void onSucceed(AirConditionerDetaileBean t) {
                                // On success, the event lets subscribers refresh and the activity
                                // closes. On an error code, the dialog is dismissed and the
                                // message shown, and the screen stays open.
                                if (t.getCode() == 10000) {
                                    EventBus.getDefault().post(new AirCancelApplyEvent());
                                    sweetAlertDialog.dismissWithAnimation();
                                    finish();
                                } else {
                                    loadingDialog.closeDialog();
                                    sweetAlertDialog.dismissWithAnimation();
                                    showToast(t.getDesc(), t.getCode());
                                }

                            }


                            @Override
                            public void onFailed(AirConditionerDetaileBean t) {
                                // Handled the same way as a failure of the detail request.
                                loadingDialog.closeDialog();
                                showToast(t.getDesc(), t.getCode());
                            }
                        });
                    }
                })
                .setCancelText(getString(R.string.usersetting_cancel))
                .setTitleText("取消申请")
                .setConfirmText(getString(R.string.usersetting_ok))
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in setData.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messsageEventBus(AirCancelApplyEvent message) {
        refreshData();
    }
}
