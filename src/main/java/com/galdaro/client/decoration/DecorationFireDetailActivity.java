/*
 * Loads one application by the "decorateId" extra and shows it as a list of status entries. A
 * footer under the list repeats the submitted fields and permit images. The first status entry
 * decides which action buttons appear. Pull-to-refresh and incoming DecorationEvents reload the
 * data, except that a "finish" event closes the screen. The left button cancels the application
 * after a confirmation. The right button opens DecorationFireActivity in edit mode with the loaded
 * detailInfo, which initDataResult sets and the footer, adapter and buttons all read.
 */
package com.galdaro.client.decoration;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.NoScrollGridView;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.decoration.adapter.DecorationDatilImageAdapter;
import com.galdaro.client.decoration.adapter.DecorationFireDetailPragressAdapter;
import com.galdaro.client.decoration.mode.DecorationConfig;
import com.galdaro.client.decoration.mode.DecorationEvent;
import com.galdaro.client.decoration.mode.DecorationFireDetailResult;
import com.galdaro.client.decoration.mode.DecorationUpdateStatusResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DecorationFireDetailActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView lv_xlist_view;
    private TextView tv_button_left, tv_button_right;
    private DecorationFireDetailResult.DecorationFireInfo detailInfo;
    private View footer;

    @Override
    public void initView() {
        setContentView(R.layout.activity_decoration_fire_deatil);
        // The footer is inflated once and added to the list a single time. Every load then refills
        // it through initFooterView.
        footer = LayoutInflater.from(this).inflate(R.layout.activity_decoration_fire_footer, null);

        lv_xlist_view = (XListView) findViewById(R.id.lv_xlist_view);
        lv_xlist_view.setXListViewListener(this);
        // Loading more is turned off, which fits the empty onLoadMore.
        lv_xlist_view.setPullLoadEnable(false);
        lv_xlist_view.addFooterView(footer);

        // Registration happens here and is undone in onDestroy.
        registerEventBus();
    }

    @Override
    public void initData() {
        setTitle("动火申请详情");
        // Without user info no request is sent and the loading dialog never opens.
        if (MyApplication.Instance().getUserInfo() == null) {
            return;
        }
        loadingDialog.showDialog();
        Map<String, Object> params = new HashMap<String, Object>();
        // The same "decorateId" extra also names the application in doCancel.
        params.put("id", getIntent().getStringExtra("decorateId"));
        HttpClient.post(DecorationConfig.GET_DECORTATION_FIRE_DETAIL_URL, params, new SimpleHttpListener<DecorationFireDetailResult>() {
            @Override
            public void onSucceed(DecorationFireDetailResult result) {
                initDataResult(result);
            }

            @Override
            public void onFailed(DecorationFireDetailResult result) {
                lv_xlist_view.stopRefresh();
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    /**
     * The refresh indicator and dialog stop before any branch runs. The footer is filled before
     * the status list is checked, so the details still appear when the progress is missing. Entry
     * 0 of the status list is taken as the current status.
     */
    private void initDataResult(DecorationFireDetailResult result) {
        lv_xlist_view.stopRefresh();
        loadingDialog.closeDialog();
        if (result.getCode() == 10000) {
            detailInfo = result.getResult();
            if (detailInfo == null) {
                showToast("查询失败");
                return;
            }

            initFooterView();
            if (detailInfo.getStatusList() == null || detailInfo.getStatusList().size() < 1) {
                showToast("进度查询失败");
                return;
            }
            initButton(detailInfo.getStatusList().get(0).getStatus());
            initAdatpter(detailInfo.getStatusList());
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    /**
     * A new adapter is set on every load. With more than two entries only the first two are shown,
     * together with a "show more" row. For example, five entries show two at first, and a tap on
     * the row shows all five and hides the row.
     */
    private void initAdatpter(final List<DecorationFireDetailResult.statusListData> data) {
        if (detailInfo == null || detailInfo.getStatusList() == null) {
            return;
        }
        final DecorationFireDetailPragressAdapter adapter = new DecorationFireDetailPragressAdapter(this);
        lv_xlist_view.setAdapter(adapter);
        if (detailInfo.getStatusList().size() <= 2) {
            footer.findViewById(R.id.rl_show_more).setVisibility(View.GONE);
            adapter.setData(data);
        } else {
            footer.findViewById(R.id.rl_show_more).setVisibility(View.VISIBLE);
            adapter.setData(data.subList(0, 2));
            footer.findViewById(R.id.rl_show_more).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    footer.findViewById(R.id.rl_show_more).setVisibility(View.GONE);
                    adapter.setData(data);
                }
            });
        }
    }

    /**
     * The button bar starts out visible. Status 01, 05, 06 and 08 hide it. Status 00 shows only
     * the right button ("重新编辑"), 02 and 04 show only the left button ("取消申请"), and 03 shows both.
     * For any other value the bar stays visible and each button keeps the visibility it had
     * before.
     */
    private void initButton(String status) {
        tv_button_left = (TextView) findViewById(R.id.tv_button_left);
        tv_button_right = (TextView) findViewById(R.id.tv_button_right);
        findViewById(R.id.v_line).setVisibility(View.VISIBLE);
        findViewById(R.id.ly_button).setVisibility(View.VISIBLE);
        if ("01".equals(status) || "06".equals(status) || "05".equals(status) || "08".equals(status)) {
            findViewById(R.id.ly_button).setVisibility(View.GONE);
            findViewById(R.id.v_line).setVisibility(View.GONE);
        } else if ("00".equals(status)) {
            tv_button_left.setVisibility(View.GONE);
            tv_button_right.setVisibility(View.VISIBLE);
            tv_button_right.setText("重新编辑");
        } else if ("02".equals(status) || "04".equals(status)) {
            tv_button_left.setVisibility(View.VISIBLE);
            tv_button_right.setVisibility(View.GONE);
            tv_button_left.setText("取消申请");
        } else if ("03".equals(status)) {
            tv_button_left.setVisibility(View.VISIBLE);
            tv_button_right.setVisibility(View.VISIBLE);
            tv_button_right.setText("重新编辑");
            tv_button_left.setText("取消申请");
        }
    }

    /**
     * Requires a non-null detailInfo. initDataResult calls this only after that null check.
     */
    private void initFooterView() {
        ((TextView) footer.findViewById(R.id.tv_house_name)).setText(detailInfo.getHouseName());
        ((TextView) footer.findViewById(R.id.tv_apply_name)).setText(detailInfo.getUserName());
        ((TextView) footer.findViewById(R.id.tv_apply_number)).setText(detailInfo.getMobile());

        ((TextView) footer.findViewById(R.id.tv_start_time)).setText(TimeUtil.getSimpleDate(detailInfo.getBeginDate()));
        ((TextView) footer.findViewById(R.id.tv_end_time)).setText(TimeUtil.getSimpleDate(detailInfo.getEndDate()));

        ((TextView) footer.findViewById(R.id.tv_fire_position)).setText(detailInfo.getLocation());
        ((TextView) footer.findViewById(R.id.tv_fire_way)).setText(detailInfo.getEquipment());
        ((TextView) footer.findViewById(R.id.tv_fire_reason)).setText(detailInfo.getReason());

        ((TextView) footer.findViewById(R.id.tv_fire_config)).setText(detailInfo.getSafety());
        ((TextView) footer.findViewById(R.id.tv_worker)).setText(detailInfo.getOperator());
        ((TextView) footer.findViewById(R.id.tv_worker_number)).setText(detailInfo.getOperationNo());

        // The modify time is shown in place of the create time whenever it is non-empty.
        if (TextUtils.isEmpty(detailInfo.getModifyTime())) {
            ((TextView) footer.findViewById(R.id.tv_create_time)).setText(detailInfo.getCreateTime());
        } else {
            ((TextView) footer.findViewById(R.id.tv_create_time)).setText(detailInfo.getModifyTime());
        }

        // The comma-separated permit URL string becomes a list of image paths for the footer grid.
        ArrayList<String> imagePath = StringUtil.stringToHttpImgsArrayList(detailInfo.getPermitImgUrl(), ",");
        ((NoScrollGridView) footer.findViewById(R.id.gv_add_report_img)).setAdapter(new DecorationDatilImageAdapter(DecorationFireDetailActivity.this, imagePath));
    }

    /**
     * The isRegistered guard stops a second registration, which EventBus would reject with an
     * exception.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messsageEventBus(DecorationEvent msg) {
        // "finish" comes from a successful submit on the edit screen. No refresh follows
        // finish().
        if ("finish".equals(msg.getMsg())) {
            finish();
            return;
        }
        // Any message other than "finish" reloads the data. That includes the empty event doCancel
        // posts, so a successful cancel here reloads once directly and once more through this
        // handler.
        onRefresh();
    }

    /**
     * Pull-to-refresh reuses initData, and its callbacks stop the refresh indicator.
     */
    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Asks for confirmation first. "是" closes the dialog and runs doCancel, while "否" only closes
     * it.
     */
    public void onLeftButtonClick(View v) {
        final SweetAlertDialog dialog = new SweetAlertDialog(this);
        dialog.setContentText("请确认是否要取消此申请？");
        dialog.setConfirmText("是");
        dialog.setCancelText("否");
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dialog.dismiss();
            }
        });

        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dialog.dismiss();
                doCancel();
            }
        });
        dialog.show();
    }

    /**
     * Sends status "00" and type "02" for the application in the "decorateId" extra. On code 10000
     * it reloads this screen and posts an empty DecorationEvent so other subscribers refresh too.
     */
    private void doCancel() {
        if (MyApplication.Instance().getUserInfo() == null) {
            return;
        }
        loadingDialog.showDialog();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("decorateId", getIntent().getStringExtra("decorateId"));
        params.put("status", "00");
        params.put("type", "02");
        HttpClient.post(DecorationConfig.GET_DECORTATION_UPDATE_STATUS_URL, params, new SimpleHttpListener<DecorationUpdateStatusResult>() {
            @Override
            public void onSucceed(DecorationUpdateStatusResult result) {
                loadingDialog.closeDialog();
                if (result.getCode() == 10000) {
                    showToast("取消成功");
                    onRefresh();
                    EventBus.getDefault().post(new DecorationEvent(""));
                } else {
                    showToast(result.getDesc(), result.getCode());
                }
            }

            @Override
            public void onFailed(DecorationUpdateStatusResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    /**
     * If the detail has not loaded, detailInfo is null and the form opens in create mode instead
     * of edit mode.
     */
    public void onRightButtonClick(View v) {
        DecorationFireActivity.startActivity(this, detailInfo);
    }

}
