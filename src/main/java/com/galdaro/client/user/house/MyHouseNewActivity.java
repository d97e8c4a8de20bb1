/*
 * Shows the user's houses split into two groups: approved ones as the main list rows and all
 * others in a list inside the header. It also shows browsed communities in a footer list, and lets
 * the user switch the app's main house or main community. Loading chains two posts: the house
 * request, then on its success the history request. Both lists are filled only when both requests
 * succeed, and a failure in either closes the loader and stops the pull-refresh. Choosing an item
 * writes the chosen house or community into the user info held by MyApplication and then calls
 * closeStartMain. Pull-to-refresh and a "VerifyResultActivity" HouseEvent reload everything.
 */
package com.galdaro.client.user.house;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.view.NoScrollListView;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.user.certification.SelectCommunityActivity;
import com.galdaro.client.user.certification.VerifyResultActivity;
import com.galdaro.client.user.model.GetHistoryListResult;
import com.galdaro.client.user.model.GetUserHousesResult;
import com.galdaro.client.user.model.UserConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的房屋。
 */
public class MyHouseNewActivity extends BaseActivity implements XListView.IXListViewListener, MyHouseAuditSuccessAdapter.ClickItemOnRefresh, MyHouseAuditAdapter.AuditClickItemOnRefresh {

    private XListView xl_homeList;
    private View header;
    private View footer;
    private NoScrollListView lv_audit_house;//审核房屋
    private NoScrollListView lv_my_stroll_house;//浏览房屋
    private TextView text_success_house;//审核通过的房屋
    private TextView tv_top_one;//文字
    private MyHouseAuditSuccessAdapter SuccessAdapter;
    private MyHouseAuditAdapter AuditAdapter;
    /**
     * Starts empty and is replaced on each successful load. onRightClick reads it to choose the
     * intent flag.
     */
    private List<GetUserHousesResult.UserHousesResult> houseList = new ArrayList<>();
    /**
     * Null until the first load. The adapters are built with these nulls and get real lists later
     * through setData.
     */
    private List<GetUserHousesResult.UserHousesResult> auditHouseList = null;//待审核的
    private List<GetUserHousesResult.UserHousesResult> successHouseList = null;//已审核通过的
    /**
     * Holds the house picked in the confirm dialog, so dealChangeHouse can copy its fields into
     * the user info once the change request succeeds.
     */
    private GetUserHousesResult.UserHousesResult userHouseResult;
    /**
     * Written on a history click, then read by initSaveUserDetailResult to choose the community to
     * store.
     */
    private int positionId = 0;//浏览的房屋返回的position
    /**
     * Null until the history request returns code 10000. Clicks on the footer list index into it.
     */
    private List<GetHistoryListResult.GetHistoryList> historyList;//浏览社区的返回结果

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_house_new);

        xl_homeList = (XListView) findViewById(R.id.xl_homeList);
        header = LayoutInflater.from(this).inflate(R.layout.activity_myhouse_header, null);//加上顶部
        tv_top_one = (TextView) header.findViewById(R.id.tv_top_one);
        lv_audit_house = (NoScrollListView) header.findViewById(R.id.lv_audit_house);
        text_success_house = (TextView) header.findViewById(R.id.text_success_house);
        footer = LayoutInflater.from(this).inflate(R.layout.activity_myhouse_footer, null); //加上底部
        lv_my_stroll_house = (NoScrollListView) footer.findViewById(R.id.lv_my_stroll_house);
        xl_homeList.setXListViewListener(this);
        // Only pull-to-refresh is enabled; onLoadMore is left empty.
        xl_homeList.setPullLoadEnable(false);
        // Header and footer views count toward list positions, which is why the click handlers
        // subtract getHeaderViewsCount before indexing an adapter.
        xl_homeList.addHeaderView(header);
        xl_homeList.addFooterView(footer);

        AuditAdapter = new MyHouseAuditAdapter(this, auditHouseList);
        SuccessAdapter = new MyHouseAuditSuccessAdapter(this, successHouseList);
        // The outer list shows approved houses, while pending houses go to the nested list inside
        // the header.
        xl_homeList.setAdapter(SuccessAdapter);
        lv_audit_house.setAdapter(AuditAdapter);
    }

    @Override
    public void initData() {


        setTitle("我的房屋");
        // The loader shown here is closed by whichever callback ends the two-step load, whether it
        // succeeds or fails.
        loadingDialog.showDialog();
        loadHouseData();
        showAddHouseButton();
        setHouseClickItem();
        registerEventBus();
    }

    @Override
    public void onRightClick(View v) {
        Intent mIntent;
        // A user status of "01" opens VerifyResultActivity with verifyResult 10002; any other
        // status opens community selection.
        if (MyApplication.Instance().getUserInfo().getStatus().equals("01")) {
            //待审核
            mIntent = new Intent(this, VerifyResultActivity.class);
            mIntent.putExtra("verifyResult", 10002);
        } else {
            mIntent = new Intent(this, SelectCommunityActivity.class);
        }
        // intent_flag is 1 when at least one house was loaded, and 3 otherwise.
        if (houseList != null && houseList.size() > 0) {
            mIntent.putExtra("intent_flag", 1);
        } else {
            mIntent.putExtra("intent_flag", 3);
        }
        startActivity(mIntent);
    }

    /**
     * 加载我的房屋
     */
    private void loadHouseData() {
        HttpClient.post(UserConfig.GET_USER_HOUSES_URL, new SimpleHttpListener<GetUserHousesResult>() {
            @Override
            public void onSucceed(GetUserHousesResult getUserHousesResult) {
                // The house result is not applied yet. It is carried into loadWalkHouse so both
                // lists update together once the history also returns.
                loadWalkHouse(getUserHousesResult);
            }

            @Override
            public void onFailed(GetUserHousesResult getUserHousesResult) {
                loadingDialog.closeDialog();
                // A failure here never reaches loadWalkHouse, so the loader and the refresh
                // spinner have to be stopped in this callback.
                xl_homeList.stopRefresh();
                showToast(getUserHousesResult.getDesc(), getUserHousesResult.getCode());
            }
        });

    }

    /**
     * 加载我的浏览的房屋
     */
    private void loadWalkHouse(final GetUserHousesResult getUserHousesResult) {
        HttpClient.post(UserConfig.GET_HISTORY_LIST_URL, new SimpleHttpListener<GetHistoryListResult>() {
            @Override
            public void onSucceed(GetHistoryListResult getHistoryListResult) {
                loadingDialog.closeDialog();
                xl_homeList.stopRefresh();
                dealMyHouse(getUserHousesResult);
                initCommunityHistoryList(getHistoryListResult);
            }

            @Override
            public void onFailed(GetHistoryListResult getHistoryListResult) {
                // If history fails, the house result already fetched is dropped and the lists keep
                // their previous contents.
                loadingDialog.closeDialog();
                xl_homeList.stopRefresh();
                showToast(getHistoryListResult.getDesc(), getHistoryListResult.getCode());
            }
        });


    }

    /**
     * 处理已绑定和未绑定的申请的房屋
     */
    private void dealMyHouse(GetUserHousesResult getUserHousesResult) {
        // All three lists are rebuilt on every load, so a refresh replaces rows instead of
        // appending to them.
        successHouseList = new ArrayList<>();
        auditHouseList = new ArrayList<>();
        houseList = new ArrayList<>();
        if (10000 == getUserHousesResult.getCode()) {
            // houseList becomes null when the result is null; the null checks below cover that
            // case.
            houseList = getUserHousesResult.getResult();
            if (getUserHousesResult.getResult() != null) {
                for (int i = 0; i < getUserHousesResult.getResult().size(); i++) {
                    // Status "02" goes to the approved list, and any other status, including null,
                    // goes to the pending list. For example, statuses 02, 01 and 03 give one
                    // approved row and two pending rows.
                    if (("02").equals(houseList.get(i).getStatus())) {//审核通过的houseList
                        successHouseList.add(houseList.get(i));
                    } else {//待审核的 houseList
                        auditHouseList.add(houseList.get(i));
                    }
                }
            }
            // The checks after this one set each heading's final visibility: tv_top_one shows only
            // when there are pending rows, and text_success_house only when there are approved
            // rows.
            if (houseList != null && houseList.size() > 0) {
                tv_top_one.setVisibility(View.VISIBLE);//待审核
                text_success_house.setVisibility(View.VISIBLE);//审核通过的

            } else {
                tv_top_one.setVisibility(View.GONE);//待审核
                text_success_house.setVisibility(View.GONE);//审核通过的

            }
            if (auditHouseList != null && auditHouseList.size() > 0) {
                tv_top_one.setVisibility(View.VISIBLE);//待审核

            } else {
                tv_top_one.setVisibility(View.GONE);//待审核

            }
            if (successHouseList != null && successHouseList.size() > 0) {
                text_success_house.setVisibility(View.VISIBLE);//审核通过的

            } else {
                text_success_house.setVisibility(View.GONE);//审核通过的

            }
            // The refresh callbacks are set here, so removals in either adapter report back to
            // auditDeleteItem or deleteItem.
            AuditAdapter.setData(auditHouseList);
            AuditAdapter.setAuditClickItemOnRefresh(this);
            SuccessAdapter.setData(successHouseList);
            SuccessAdapter.setClickItemOnRefresh(this);
            xl_homeList.setVisibility(View.VISIBLE);
        } else {
            showToast(getUserHousesResult.getDesc(), getUserHousesResult.getCode());

        }
    }

    /**
     * 已审核通过的，正在审核的 房屋，点击更换主页信息
     */
    public void setHouseClickItem() {
        /**
         * 已审核通过的房屋点击切换
         */
        xl_homeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting the header count maps the click to a SuccessAdapter index. A
                // negative result means a header view was tapped.
                position = position - xl_homeList.getHeaderViewsCount();
                if (position < 0) {
                    return;
                }
                changeMainHouse(position, SuccessAdapter.getItem(position));

            }
        });
        lv_audit_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position = position - lv_audit_house.getHeaderViewsCount();
                if (position < 0) {
                    return;
                }
                changeMainHouse(position, AuditAdapter.getItem(position));
            }
        });
        lv_my_stroll_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - lv_audit_house.getHeaderViewsCount();
                if (index < 0) {
                    return;
                }
                // Two separate posts follow. One saves the community as the user's project and the
                // other adds it to browsing history. Only the first one's success changes the
                // stored user info, through initSaveUserDetailResult.
                HashMap<String, Object> map = new HashMap<>();
                map.put("projectCode", historyList.get(index).getCommunityCode());
                map.put("projectName", historyList.get(index).getCommunityName());
                HttpClient.post(UserConfig.SAVE_USER_DETAIL_URL, map, new SimpleHttpListener<BaseResultModel>() {
                    @Override
                    public void onSucceed(BaseResultModel baseResultModel) {
                        initSaveUserDetailResult(baseResultModel);
                    }

                    @Override
                    public void onFailed(BaseResultModel baseResultModel) {
                        loadingDialog.closeDialog();
                        showToast(baseResultModel.getDesc(), baseResultModel.getCode());
                    }
                });
                // Stored for initSaveUserDetailResult, which reads the community at this position
                // when the save request succeeds.
                positionId = position;


                HashMap<String, Object> history_map = new HashMap<>();
                history_map.put("communityCode", historyList.get(position).getCommunityCode());
                history_map.put("communityName", historyList.get(position).getCommunityName());
                // Success needs no action here; only failures are reported.
                HttpClient.post(UserConfig.GET_ADD_HISTORY_URL, history_map, new SimpleHttpListener<BaseResultModel>() {
                    @Override
                    public void onSucceed(BaseResultModel baseResultModel) {

                    }

                    @Override
                    public void onFailed(BaseResultModel baseResultModel) {
                        loadingDialog.closeDialog();
                        showToast(baseResultModel.getDesc(), baseResultModel.getCode());

                    }
                });
            }
        });

    }

    /**
     * 存储浏览的值之后
     **/
    private void initSaveUserDetailResult(BaseResultModel baseResultModel) {
        loadingDialog.closeDialog();
        // On code 10000 the chosen community becomes both the main and the browsed project, and
        // the browsed flag is set. The main check status is cleared before closeStartMain is
        // called.
        if (baseResultModel.getCode() == 10000) {
            MyApplication.Instance().getUserInfo().setMainProjectCode(historyList.get(positionId).getCommunityCode());
            MyApplication.Instance().getUserInfo().setMainProjectName(historyList.get(positionId).getCommunityName());
            MyApplication.Instance().getUserInfo().setBrowsedCommunityCode(historyList.get(positionId).getCommunityCode());
            MyApplication.Instance().getUserInfo().setBrowsedCommunityName(historyList.get(positionId).getCommunityName());
            MyApplication.Instance().getUserInfo().setBrowsed(true);
            MyApplication.Instance().getUserInfo().setMainCheckStatus("");
            //清空咨询中的标记
            MyApplication.Instance().getUserInfo().setLastAnnoId(null);
            MyApplication.Instance().closeStartMain();

        } else {
            showToast(baseResultModel.getDesc());
        }
    }

    /**
     * 切换房屋
     *
     * @param position 当前房屋的位置
     */
    private void changeMainHouse(int position, final GetUserHousesResult.UserHousesResult item) {
        // The dialog appears when there is no main house yet, when the item's house code differs
        // from the current main house, or when the user is in browsing mode. Tapping the current
        // main house while not browsing does nothing.
        if (MyApplication.Instance().getUserInfo().getMainHouseCode() == null || (!(MyApplication.Instance().getUserInfo().getMainHouseCode().equals(item.getHouseCode())) || MyApplication.Instance().getUserInfo().isBrowsed())) {

            new SweetAlertDialog(MyHouseNewActivity.this)
                    .setContentText(getResources().getString(R.string.userhouse_change_msg))
                    .setConfirmText("确定")
                    .setCancelText("取消")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            loadingDialog.showDialog();
                            // Saved before the request so dealChangeHouse can read the picked
                            // house when the reply arrives.
                            userHouseResult = item;
                            switchingHouse(userHouseResult);
                        }
                    }).show();


        }


    }

    /**
     * 切换主页选的房屋
     *
     * @param item 选择的房屋信息
     */
    private void switchingHouse(GetUserHousesResult.UserHousesResult item) {
        HashMap<String, Object> map = new HashMap<>();
        // Sends the house's building, house and project codes plus its relation type. The same
        // house's fields are copied locally only if the server answers 10000.
        map.put("buildingCode", item.getBuildingCode());
        map.put("houseCode", item.getHouseCode());
        map.put("projectCode", item.getProjectCode());
        map.put("relationType", item.getRelationType());
        HttpClient.post(UserConfig.CHANGE_HOUSE_URL, map, new SimpleHttpListener<BaseResultModel>() {
            @Override
            public void onSucceed(BaseResultModel baseResultModel) {
                dealChangeHouse(baseResultModel);
            }

            @Override
            public void onFailed(BaseResultModel baseResultModel) {
                loadingDialog.closeDialog();
                showToast(baseResultModel.getDesc(), baseResultModel.getCode());
            }
        });

    }

    /**
     * 处理切换房屋的返回结果
     *
     * @param baseResultModel 切换房屋接口的返回结果
     */
    protected void dealChangeHouse(BaseResultModel baseResultModel) {
        // The loader closes before the code check because both outcomes end the switch.
        loadingDialog.closeDialog();
        if (baseResultModel.getCode() == 10000) {
            // Every main-house field is taken from userHouseResult, which changeMainHouse set
            // before the request was sent.
            MyApplication.Instance().getUserInfo().setMainCheckStatus(userHouseResult.getStatus());
            MyApplication.Instance().getUserInfo().setMainHouseCode(userHouseResult.getHouseCode());
            MyApplication.Instance().getUserInfo().setMainHouseName(userHouseResult.getHouseName());
            MyApplication.Instance().getUserInfo().setMainProjectCode(userHouseResult.getProjectCode());
            MyApplication.Instance().getUserInfo().setMainProjectName(userHouseResult.getProjectName());
            MyApplication.Instance().getUserInfo().setMainRelationType(userHouseResult.getRelationType());
            MyApplication.Instance().getUserInfo().setMainBuildingCode(userHouseResult.getBuildingCode());
            MyApplication.Instance().getUserInfo().setMainBuildingName(userHouseResult.getBuildingName());
            //清空咨询中的标记
            MyApplication.Instance().getUserInfo().setLastAnnoId(null);
            //切换房屋后，清空浏览房屋的缓存
            MyApplication.Instance().getUserInfo().setBrowsedCommunityCode(null);
            MyApplication.Instance().getUserInfo().setBrowsedCommunityName(null);
            MyApplication.Instance().getUserInfo().setBrowsed(false);
            MyApplication.Instance().closeStartMain();
        } else {
            showToast(baseResultModel.getDesc(), baseResultModel.getCode());

        }

    }

    /**
     * 加载浏览历史的小区列表
     */
    private void initCommunityHistoryList(GetHistoryListResult getHistoryListResult) {
        if (10000 == getHistoryListResult.getCode()) {
            // historyList is taken from the same result the adapter shows, so a footer click
            // indexes the data behind the rows.
            historyList = getHistoryListResult.getResult();
            CommunityAdapter adapter = new CommunityAdapter(this, getHistoryListResult.getResult());
            lv_my_stroll_house.setAdapter(adapter);
            // A null or empty history hides the whole footer.
            if (historyList == null || historyList.size() <= 0) {
                footer.setVisibility(View.GONE);
            }


        } else {
            showToast(getHistoryListResult.getDesc(), getHistoryListResult.getCode());
        }

    }

    /**
     * 右侧显示“添加房屋”按钮
     */
    private void showAddHouseButton() {
        findViewById(R.id.btn_right_1).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.btn_right_1)).setText("添加房屋");
        ((TextView) findViewById(R.id.btn_right_1)).setTextColor(getResources().getColor(R.color.color_105483));
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        loadHouseData();
        // Running setHouseClickItem again replaces the three item click listeners with new ones
        // that behave the same way.
        setHouseClickItem();
    }


    @Override
    public void auditDeleteItem(List<GetUserHousesResult.UserHousesResult> mDataList) {
        // Called by MyHouseAuditAdapter with its remaining items. An empty list hides the pending
        // heading, and a HouseEvent tagged with this activity's name is then posted.
        if (mDataList == null || mDataList.size() < 1) {
            tv_top_one.setVisibility(View.GONE);
        }
        EventBus.getDefault().post(new HouseEvent("MyHouseNewActivity"));
    }

    @Override
    public void deleteItem(List<GetUserHousesResult.UserHousesResult> mDataList) {
        // Same as auditDeleteItem, but for the approved list and its heading.
        if (mDataList == null || mDataList.size() < 1) {
            text_success_house.setVisibility(View.GONE);

        }
        EventBus.getDefault().post(new HouseEvent("MyHouseNewActivity"));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void registerEventBus() {
        //注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerEventBus so the bus stops delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 房屋事件通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messsageEventBus(HouseEvent event) {
        // Only events tagged "VerifyResultActivity" trigger a reload; the HouseEvents this
        // activity posts carry its own name and are ignored here.
        if ("VerifyResultActivity".equals(event.getMsg())) {
            onRefresh();
        }

    }


}
