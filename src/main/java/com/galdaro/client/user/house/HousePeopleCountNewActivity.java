/*
 * Loads every user who is bound to or applying for one house and splits them by status into two
 * lists. Approving or refusing an applicant, or removing a member, posts a request and, on
 * success, reloads everything. The loading dialog is opened before each request and closed on
 * every reply path. The same houseCode is used for all requests. After each load, the section
 * titles, lists and empty view are shown or hidden according to the sizes of the two lists.
 */
package com.galdaro.client.user.house;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.view.CommonEmptyView;
import com.pelreren.lib.view.NoScrollListView;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.user.model.MyHouseUserResult;
import com.galdaro.client.user.model.UserConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 房屋人员管理：一套房屋（extra houseCode，可带 housename）下待审核的申请人（通过 / 拒绝）和已绑定的成员（呼叫 / 移除）。
 * 从我的房屋的“人员管理”和消息、推送类型 55 进入。
 */
public class HousePeopleCountNewActivity extends BaseActivity implements
        MyHouseAuditUserAdapter.HouseUserOnClickListener,
        MyHouseAuditSuccessUserAdapter.HouseSuccessUserOnClickListener {

    private TextView tv_house_name;
    private TextView tv_audit_title;
    private TextView tv_success_title;
    private NoScrollListView lv_audit_user;
    private NoScrollListView lv_success_user;
    private CommonEmptyView emptyView;
    /**
     * Read from the intent in initData and used again by every reload and every action.
     */
    private String houseCode;

    @Override
    public void initView() {
        setContentView(R.layout.activity_house_people_count_new);
        tv_house_name = (TextView) findViewById(R.id.tv_house_name);
        tv_audit_title = (TextView) findViewById(R.id.tv_audit_title);
        tv_success_title = (TextView) findViewById(R.id.tv_success_title);
        lv_audit_user = (NoScrollListView) findViewById(R.id.lv_audit_user);
        lv_success_user = (NoScrollListView) findViewById(R.id.lv_success_user);
        emptyView = (CommonEmptyView) findViewById(R.id.emptyview);
        emptyView.setEmptyInfo("这套房屋还没有其他成员");
        // Tapping the empty view reloads the list. Unlike initData, it does not open the loading
        // dialog first.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHouseUser();
            }
        });
    }

    @Override
    public void initData() {
        setTitle("人员管理");
        houseCode = getIntent().getStringExtra("houseCode");
        String houseName = getIntent().getStringExtra("housename");
        // With no house name, the label is hidden rather than showing empty text.
        if (TextUtils.isEmpty(houseName)) {
            tv_house_name.setVisibility(View.GONE);
        } else {
            tv_house_name.setText(houseName);
        }
        // The dialog opened here is closed in dealHouseUser or in onFailed, whichever runs.
        loadingDialog.showDialog();
        loadHouseUser();
    }

    private void loadHouseUser() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("houseCode", houseCode);
        HttpClient.post(UserConfig.GET_ALLHOUSE_USER, params, new SimpleHttpListener<MyHouseUserResult>() {
            @Override
            public void onSucceed(MyHouseUserResult result) {
                // Reaching onSucceed means only that a reply arrived, and dealHouseUser still
                // checks its code.
                dealHouseUser(result);
            }

            @Override
            public void onFailed(MyHouseUserResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    /**
     * 审核中（01）的人放上面的待审核列表，审核通过（02）的放下面的成员列表
     */
    private void dealHouseUser(MyHouseUserResult result) {
        // The dialog is closed first, so every branch below, including an error code, leaves no
        // dialog open.
        loadingDialog.closeDialog();
        if (result.getCode() != 10000) {
            showToast(result.getDesc(), result.getCode());
            return;
        }
        List<MyHouseUserResult.UserHouseResult> auditList = new ArrayList<>();
        List<MyHouseUserResult.UserHouseResult> successList = new ArrayList<>();
        // A null result is treated as having no users, which leads to the empty view being shown.
        if (result.getResult() != null) {
            for (MyHouseUserResult.UserHouseResult user : result.getResult()) {
                // A status other than 01 or 02, such as the 03 sent when an applicant is refused,
                // falls into neither list and is not shown.
                if ("01".equals(user.getStatus())) {
                    auditList.add(user);
                } else if ("02".equals(user.getStatus())) {
                    successList.add(user);
                }
            }
        }
        // The adapters are rebuilt on every load with this activity as their click listener, so
        // each reload replaces both lists completely.
        lv_audit_user.setAdapter(new MyHouseAuditUserAdapter(this, auditList, this));
        lv_success_user.setAdapter(new MyHouseAuditSuccessUserAdapter(this, successList, this));
        tv_audit_title.setVisibility(auditList.isEmpty() ? View.GONE : View.VISIBLE);
        lv_audit_user.setVisibility(auditList.isEmpty() ? View.GONE : View.VISIBLE);
        tv_success_title.setVisibility(successList.isEmpty() ? View.GONE : View.VISIBLE);
        lv_success_user.setVisibility(successList.isEmpty() ? View.GONE : View.VISIBLE);
        // Example: one applicant and no members shows the audit title and list, hides the member
        // title and list, and hides the empty view.
        emptyView.setVisibility(auditList.isEmpty() && successList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** 通过审核 */
    @Override
    public void setSureOnClick(int position, int userHouseId) {
        checkHouseUser(userHouseId, "02");
    }

    /** 拒绝审核 */
    @Override
    public void setRefuseAuditUserOnClick(int position, int userHouseId) {
        checkHouseUser(userHouseId, "03");
    }

    /**
     * Approving sends status 02 and refusing sends 03 to the same endpoint. After the reload, an
     * approved user appears in the member list.
     */
    private void checkHouseUser(int userHouseId, String status) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userHouseId", userHouseId);
        params.put("status", status);
        postAndReload(UserConfig.CHECK_HOUSE_USER, params);
    }

    /** 移除已绑定的成员 */
    @Override
    public void setDeleteSuccessUserOnClick(int position, int userHouseId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userHouseId", userHouseId);
        postAndReload(UserConfig.REMOVE_HOUSE_USER, params);
    }

    /**
     * Used by approve, refuse and remove. The dialog stays open on success because loadHouseUser
     * runs next and its reply closes the dialog.
     */
    private void postAndReload(String url, HashMap<String, Object> params) {
        loadingDialog.showDialog();
        HttpClient.post(url, params, new SimpleHttpListener<BaseResultModel>() {
            @Override
            public void onSucceed(BaseResultModel result) {
                // Only code 10000 triggers a reload. Any other code closes the dialog and shows
                // the reply's desc.
                if (result.getCode() == 10000) {
                    loadHouseUser();
                } else {
                    loadingDialog.closeDialog();
                    showToast(result.getDesc(), result.getCode());
                }
            }

            @Override
            public void onFailed(BaseResultModel result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }
}
