/*
 * Loads one decoration filing by the "decorateId" intent extra and shows it as a pull-to-refresh
 * list of progress entries, with the filing's details in a footer below them. initData posts the
 * request, and initDataResult fills the footer. It then sets the bottom buttons from the first
 * progress entry's status and hands the entries to the adapter, collapsed to two when there are
 * more. The two button handlers choose their action from the button's current text, so
 * initButton's labels decide what a tap does. Cancelling posts a status update, reloads the page
 * and broadcasts a DecorationEvent; incoming DecorationEvents either close the page or reload it.
 */
package com.galdaro.client.decoration;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.NoScrollGridView;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.pelreren.lib.view.picselect.PicShowActivity;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.decoration.adapter.DecorationDatilImageAdapter;
import com.galdaro.client.decoration.adapter.DecorationProgressAdapter;
import com.galdaro.client.decoration.mode.DecorationCaseDetailResult;
import com.galdaro.client.decoration.mode.DecorationConfig;
import com.galdaro.client.decoration.mode.DecorationEvent;
import com.galdaro.client.decoration.mode.DecorationUpdateStatusResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述: 装修备案详情页面
 */
public class DecorationDetailActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Only pull-down refresh is used; the filing details live in the footer view, not in list
     * rows.
     */
    private XListView lv_xlist_view;
    /**
     * The backing list handed to the adapter; it is cleared and refilled on each load rather than
     * replaced, so the show-more click can pass the same instance again.
     */
    private ArrayList<DecorationCaseDetailResult.statusListData> statusListData = new ArrayList<DecorationCaseDetailResult.statusListData>();
    private DecorationProgressAdapter decorationProgressAdapter;
    private int xlid = 0;
    /**
     * Holds the most recently loaded filing and stays null until a successful load; the footer,
     * the buttons and both click handlers read it.
     */
    private DecorationCaseDetailResult.DecorationCase decorationCase;
    /**
     * Looked up in initButton, so these are null until a load returns at least one progress entry.
     */
    private TextView tv_button_left;
    private TextView tv_button_right;
    /**
     * Inflated without a parent and attached as the list footer, so the details scroll below the
     * progress entries.
     */
    private View footer;
    private TextView tvConscientiousPeople;
    private TextView tvConscientiousContactWay;

    @Override
    public void initView() {
        // Must run before any findViewById call below.
        setContentView(R.layout.activity_decoration_deatil);
        footer = LayoutInflater.from(this).inflate(R.layout.activity_decoration_footer, null);
        lv_xlist_view = (XListView) findViewById(R.id.lv_xlist_views_top);
        // Refresh pulls call onRefresh; load-more is switched off and onLoadMore is left empty.
        lv_xlist_view.setXListViewListener(this);
        lv_xlist_view.setPullLoadEnable(false);
        lv_xlist_view.setPullRefreshEnable(true);
        // The footer is attached here, before initAdatpter sets any adapter.
        lv_xlist_view.addFooterView(footer);
        // Registers so that messsageEventBus receives DecorationEvents; onDestroy undoes this.
        registerEventBus();
        tvConscientiousPeople = (TextView) footer.findViewById(R.id.tv_conscientious_people);
        tvConscientiousContactWay = (TextView) footer.findViewById(R.id.tv_conscientious_contact_way);

        // The show-more row hides itself and re-sends the full list with limit 0, which is the
        // same call initAdatpter makes when nothing needs collapsing.
        footer.findViewById(R.id.rl_show_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footer.findViewById(R.id.rl_show_more).setVisibility(View.GONE);
                decorationProgressAdapter.setData(statusListData, 0);
            }
        });


    }


    @Override
    public void initData() {
        setTitle("装修备案详情");
        // The dialog is shown before the user check, so the no-user branch has to close it and
        // stop the refresh itself before it returns without a request.
        loadingDialog.showDialog();
        if (MyApplication.Instance().getUserInfo() == null) {
            lv_xlist_view.stopRefresh();
            loadingDialog.closeDialog();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // doCancel reuses this same intent extra as its "decorateId".
        map.put("id", getIntent().getStringExtra("decorateId"));
        HttpClient.post(DecorationConfig.GET_DECORTATION_DETAIL_URL, map, new SimpleHttpListener<DecorationCaseDetailResult>() {
            @Override
            public void onSucceed(DecorationCaseDetailResult s) {
                // initDataResult stops the refresh indicator and closes the dialog on this path.
                initDataResult(s);
            }

            @Override
            public void onFailed(DecorationCaseDetailResult s) {
                // The failure path must stop the refresh and close the dialog itself, because
                // initDataResult is not reached.
                lv_xlist_view.stopRefresh();
                loadingDialog.closeDialog();
                showToast(s.getDesc(), s.getCode());
            }
        });

    }

    /**
     * Gets result.
     *
     * @param result the result
     */
    private void initDataResult(DecorationCaseDetailResult result) {
        // These are cleared first, whatever the result code, so every outcome below ends the
        // loading state.
        lv_xlist_view.stopRefresh();
        loadingDialog.closeDialog();
        // Only code 10000 takes the data path; any other code shows the server's description.
        if (result.getCode() == 10000) {
            decorationCase = result.getResult();
            if (decorationCase == null) {
                showToast("查询失败");
                return;
            }

            // The footer is filled before the status list is checked, so the details still show
            // when the progress list is empty.
            initFooterView();
            if (decorationCase.getStatusList() == null || decorationCase.getStatusList().size() < 1) {
                showToast("进度查询失败");
                return;
            }
            // The first entry's status is treated as the current one and drives which buttons
            // appear.
            initButton(decorationCase.getStatusList().get(0).getStatus());
            initAdatpter(decorationCase.getStatusList());
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    /**
     * Init adatper.
     *
     * @param statusList the status list
     */
    private void initAdatpter(List<DecorationCaseDetailResult.statusListData> statusList) {
        if (decorationCase == null || decorationCase.getStatusList() == null)
            return;
        // The list is refilled in place, so the adapter and the show-more click keep seeing the
        // same object.
        if (statusListData != null) {
            statusListData.clear();
        }
        statusListData.addAll(statusList);

        // The adapter is created and attached once; later refreshes only call setData on it.
        if (decorationProgressAdapter == null) {
            decorationProgressAdapter = new DecorationProgressAdapter(this);
            lv_xlist_view.setAdapter(decorationProgressAdapter);
        }
        // With two or fewer entries, all are shown and show-more is hidden (limit 0). For example,
        // five entries call setData with limit 2 and show the row; tapping it calls setData with
        // 0.
        if (decorationCase.getStatusList().size() <= 2) {
            footer.findViewById(R.id.rl_show_more).setVisibility(View.GONE);
            decorationProgressAdapter.setData(statusListData, 0);
        } else {
            footer.findViewById(R.id.rl_show_more).setVisibility(View.VISIBLE);
            decorationProgressAdapter.setData(statusListData, 2);
        }
        LogUtil.e("size:" + decorationProgressAdapter.getCount());

    }


    /**
     * Init button.
     *
     * @param status the status
     */
    private void initButton(String status) {
        // Re-fetched on every call, and kept in fields for the click handlers.
        tv_button_left = (TextView) findViewById(R.id.tv_button_left);
        tv_button_right = (TextView) findViewById(R.id.tv_button_right);
        // The bar and divider are first made visible, so a refresh that moves away from 01, 06 or
        // 08 brings them back.
        findViewById(R.id.ly_button).setVisibility(View.VISIBLE);
        findViewById(R.id.v_line).setVisibility(View.VISIBLE);
        // None of the checks below set button text for these statuses, so the whole bar is hidden
        // instead.
        if ("01".equals(status) || "06".equals(status) || "08".equals(status)) {
            findViewById(R.id.ly_button).setVisibility(View.GONE);
            findViewById(R.id.v_line).setVisibility(View.GONE);
        }

        // Each matched status sets both buttons' visibility. A status that no check matches leaves
        // the bar visible, with whatever text and visibility the buttons already had.
        if ("00".equals(status)) {
            tv_button_left.setVisibility(View.GONE);
            tv_button_right.setVisibility(View.VISIBLE);
            tv_button_right.setText("重新编辑");
        }
        if ("07".equals(status)) {
            // A delay count above 1 leaves only the acceptance button. For example, "2" hides the
            // left button, while "1" or an empty count also offers the delay button on the left.
            if (!TextUtils.isEmpty(decorationCase.getDelayCount()) && Integer.parseInt(decorationCase.getDelayCount()) > 1) {
                tv_button_left.setVisibility(View.GONE);
                tv_button_right.setVisibility(View.VISIBLE);
                tv_button_right.setText("装修验收");
            } else {
                tv_button_left.setVisibility(View.VISIBLE);
                tv_button_right.setVisibility(View.VISIBLE);
                tv_button_right.setText("装修验收");
                tv_button_left.setText("延期装修");
            }

        }

        // The labels set here are the exact strings that onLeftButtonClick and onRightButtonClick
        // compare against.
        if ("02".equals(status) || "04".equals(status)) {
            tv_button_left.setVisibility(View.VISIBLE);
            tv_button_right.setVisibility(View.GONE);
            tv_button_left.setText("取消申请");
        }

        // Same rule as the "07" branch: once the delay count passes 1, the delay option is
        // removed.
        if ("05".equals(status) || "09".equals(status) || "10".equals(status)) {
            if (!TextUtils.isEmpty(decorationCase.getDelayCount()) && Integer.parseInt(decorationCase.getDelayCount()) > 1) {
                tv_button_left.setVisibility(View.GONE);
                tv_button_right.setVisibility(View.VISIBLE);
                tv_button_right.setText("装修验收");
            } else {
                tv_button_left.setVisibility(View.VISIBLE);
                tv_button_right.setVisibility(View.VISIBLE);
                tv_button_right.setText("装修验收");
                tv_button_left.setText("延期装修");
            }

        }
        if ("03".equals(status)) {
            tv_button_left.setVisibility(View.VISIBLE);
            tv_button_right.setVisibility(View.VISIBLE);
            tv_button_right.setText("重新编辑");
            tv_button_left.setText("取消申请");

        }

    }


    @Override
    public void onRefresh() {
        // Reloads the whole page; the cancel flow and incoming events also call this.
        initData();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Init foot view.
     */
    private void initFooterView() {
        ((TextView) footer.findViewById(R.id.tv_house_name)).setText(decorationCase.getHouseName());
        ((TextView) footer.findViewById(R.id.tv_apply_name)).setText(decorationCase.getUserName());
        ((TextView) footer.findViewById(R.id.tv_apply_number)).setText(decorationCase.getMobile());
        // Only "01" shows the agent block; any other value, including null, shows "否" and hides
        // it.
        if ("01".equals(decorationCase.getIsAgent())) {
            ((TextView) footer.findViewById(R.id.tv_agent_show)).setText("是");
            footer.findViewById(R.id.include_decoration_show_one).setVisibility(View.VISIBLE);
            ((TextView) footer.findViewById(R.id.tv_agent_name)).setText(decorationCase.getAgentName());
            ((TextView) footer.findViewById(R.id.tv_agent_number)).setText(decorationCase.getAgentMobile());
            ((TextView) footer.findViewById(R.id.tv_agent_id_card)).setText(decorationCase.getIdentityNumber());
        } else {
            ((TextView) footer.findViewById(R.id.tv_agent_show)).setText("否");
            footer.findViewById(R.id.include_decoration_show_one).setVisibility(View.GONE);
        }
        ((TextView) footer.findViewById(R.id.tv_start_tim)).setText(TimeUtil.getSimpleDate(decorationCase.getBeginDate()));
        // When a delay date exists it replaces the end date in the end field and also fills the
        // separate delay row; otherwise the delay row is hidden.
        if (TextUtils.isEmpty(decorationCase.getDelayDate())) {
            footer.findViewById(R.id.rl_delay_time).setVisibility(View.GONE);
            ((TextView) footer.findViewById(R.id.tv_end_tim)).setText(TimeUtil.getSimpleDate(decorationCase.getEndDate()));
        } else {
            footer.findViewById(R.id.rl_delay_time).setVisibility(View.VISIBLE);
            ((TextView) footer.findViewById(R.id.tv_end_tim)).setText(TimeUtil.getSimpleDate(decorationCase.getDelayDate()));
            ((TextView) footer.findViewById(R.id.tv_delay_time)).setText(TimeUtil.getSimpleDate(decorationCase.getDelayDate()));
        }


        // Only "00" shows the company block with its ID card, licence and certificate images; any
        // other value is shown as self-decorated.
        if ("00".equals(decorationCase.getIsSelfDecorated())) {
            ((TextView) footer.findViewById(R.id.tv_decoration_show)).setText("否");
            footer.findViewById(R.id.include_decoration_show_tow).setVisibility(View.VISIBLE);
            ((TextView) footer.findViewById(R.id.tv_company_name_)).setText(decorationCase.getDecorateCompany());
            ((TextView) footer.findViewById(R.id.tv_company_apply_name)).setText(decorationCase.getDecoratePrincipal());
            ((TextView) footer.findViewById(R.id.tv_company_phone)).setText(decorationCase.getPrincipalMobile());
            // The comma-separated string is split into a list. The first URL goes to the front
            // image and the second to the back, and any further URLs are not shown.
            ArrayList<String> imageIdCardImgUrls = StringUtil.stringToHttpImgsArrayList(decorationCase.getIdCardImgUrl(), ",");
            if (imageIdCardImgUrls != null) {
                if (imageIdCardImgUrls.size() > 0)
                    setImageView((ImageView) footer.findViewById(R.id.iv_add_card_positive), imageIdCardImgUrls.get(0));
                if (imageIdCardImgUrls.size() > 1)
                    setImageView((ImageView) footer.findViewById(R.id.iv_add_card_negative), imageIdCardImgUrls.get(1));
            }
            // setImageView ignores empty URLs, so a missing licence or certificate leaves its view
            // as it was.
            setImageView((ImageView) footer.findViewById(R.id.iv_add_license), decorationCase.getLicenseImgUrl());
            setImageView((ImageView) footer.findViewById(R.id.iv_add_certificate), decorationCase.getCertificationsImgUrl());
        } else {
            footer.findViewById(R.id.include_decoration_show_tow).setVisibility(View.GONE);
            ((TextView) footer.findViewById(R.id.tv_decoration_show)).setText("是");
        }
        // Both image grids get a new adapter on every load, built from comma-separated URL
        // strings.
        ArrayList<String> drawingsImgUrls = StringUtil.stringToHttpImgsArrayList(decorationCase.getDrawingsImgUrl(), ",");
        ((NoScrollGridView) footer.findViewById(R.id.gv_add_report_img)).setAdapter(new DecorationDatilImageAdapter(this, drawingsImgUrls));
        ArrayList<String> entrustUrl = StringUtil.stringToHttpImgsArrayList(decorationCase.getEntrustUrl(), ",");
        ((NoScrollGridView) footer.findViewById(R.id.gv_report_entrust)).setAdapter(new DecorationDatilImageAdapter(this, entrustUrl));
        ((TextView) footer.findViewById(R.id.decoration_content_show)).setText(decorationCase.getContent());
        ((TextView) footer.findViewById(R.id.tv_decoration_way)).setText("01".equals(decorationCase.getGarbageRemovalMode()) ? "物业公司清理(收费)" : "自行清理");
        // These two views were captured once in initView, not looked up again here.
        tvConscientiousPeople.setText(decorationCase.getPersonInCharge());
        tvConscientiousContactWay.setText(decorationCase.getPersonInChargeMobile());
        // The modify time takes precedence; the create time is shown only when the modify time is
        // empty.
        if (TextUtils.isEmpty(decorationCase.getModifyTime()))
            ((TextView) footer.findViewById(R.id.tv_create_time)).setText(decorationCase.getCreateTime());
        else
            ((TextView) footer.findViewById(R.id.tv_create_time)).setText(decorationCase.getModifyTime());
    }

    /**
     * Loads the image into the view and opens it full screen on click.
     *
     * @param imageView the image view
     * @param imageUrl     the image url
     */
    private void setImageView(ImageView imageView, final String imageUrl) {
        // An empty URL returns before any load or click listener is set, so the view keeps
        // whatever image and listener it had.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        // The loader uses the prefixed URL from checkUrlProfix, while the full-screen viewer below
        // receives imageUrl as passed in.
        ImageLoader.with(this).url(StringUtil.checkUrlProfix(imageUrl)).scale(2).dontAnimate().into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets a one-item list opened at index 0.
                ArrayList<String> strings = new ArrayList<>();
                strings.add(0, imageUrl);
                Intent mIntent2 = new Intent(DecorationDetailActivity.this, PicShowActivity.class);
                mIntent2.putExtra("picList", strings);
                mIntent2.putExtra("index", 0);
                startActivity(mIntent2);
            }
        });
    }

    /**
     * 撤销或延期
     *
     * @param v
     */
    public void onLeftButtonClick(View v) {
        // The action depends on the label initButton last set; cancelling asks for confirmation
        // first and calls doCancel only from the confirm button.
        if ("取消申请".equals(tv_button_left.getText().toString())) {
            SweetAlertDialog cancelDialog = new SweetAlertDialog(this);
            cancelDialog.setContentText("请确认是否要取消此申请？");
            cancelDialog.setConfirmText("是");
            cancelDialog.setCancelText("否");
            cancelDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                }
            });
            cancelDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    doCancel();
                }
            });
            cancelDialog.show();
        } else if ("延期装修".equals(tv_button_left.getText().toString())) {
            // The delay screen receives the current deadline: the delay date if one is set,
            // otherwise the original end date.
            DecorationDelayActivity.startActivity(this, TextUtils.isEmpty(decorationCase.getDelayDate()) ? decorationCase.getEndDate() : decorationCase.getDelayDate(), decorationCase.getDecorateId());
        }
    }


    /**
     * Do cancel.
     */
    private void doCancel() {
        // Without a user this returns silently, before any dialog is shown.
        if (MyApplication.Instance().getUserInfo() == null) {
            return;
        }
        loadingDialog.showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("decorateId", getIntent().getStringExtra("decorateId"));
        // Sends status "00", the same value that initButton handles by showing only the re-edit
        // button.
        map.put("status", "00");
        map.put("type", "01");
        HttpClient.post(DecorationConfig.GET_DECORTATION_UPDATE_STATUS_URL, map, new SimpleHttpListener<DecorationUpdateStatusResult>() {
            @Override
            public void onSucceed(DecorationUpdateStatusResult s) {
                loadingDialog.closeDialog();
                if (s.getCode() == 10000) {
                    showToast("取消成功");
                    // This activity is also a subscriber, so the event it posts next reaches
                    // messsageEventBus and triggers a second onRefresh as well as notifying other
                    // subscribers.
                    onRefresh();
                    EventBus.getDefault().post(new DecorationEvent(""));

                } else
                    showToast(s.getDesc(), s.getCode());
            }

            @Override
            public void onFailed(DecorationUpdateStatusResult s) {
                loadingDialog.closeDialog();
                showToast(s.getDesc(), s.getCode());
            }
        });

    }


    /**
     * 事件方法
     *
     * @param v
     */
    public void onRightButtonClick(View v) {
        // Like the left button, the action is chosen from the label that initButton set.
        if ("装修验收".equals(tv_button_right.getText().toString())) {
            DecorationCheckActivity.startActivity(this,decorationCase.getDecorateId() );
        } else if ("重新编辑".equals(tv_button_right.getText().toString())) {
            DecorationOnFileActivity.startActivity(this, decorationCase);
        }
    }

    /************************************
     * EventBus
     *****************************************/
    public void registerEventBus() {
        // The check avoids the exception EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // EventBus注销
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Messsage event bus.
     *
     * @param event the event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messsageEventBus(DecorationEvent event) {
        // "finish" closes the page; every other event triggers a reload.
        if ("finish".equals(event.getMsg())) {
            // The return skips the reload, because the page is closing.
            finish();
            return;
        }
        // Any other message, including the empty one posted after a cancel, reloads the filing.
        onRefresh();
    }
}
