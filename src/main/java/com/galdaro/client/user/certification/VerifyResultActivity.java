/*
 * Shows the outcome of an identity or house verification, chosen by the verifyResult extra. When
 * the result is a pass or pending review and the intent carries a complete house, it also asks the
 * server to make that house the user's main house. initData reads the two int extras first.
 * getAddHouseData then either calls setMainHouse directly or, for intent_flag 1 when the user
 * already has a main building, shows a dialog first. A successful change request sets
 * mainHouseChanged and refreshes the shared user info, and onSubmitClick copies the house fields
 * into that user info only when the flag is set.
 */
package com.galdaro.client.user.certification;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.user.house.HouseEvent;
import com.galdaro.client.user.login.LoginByVerificationCodeActivity;
import com.galdaro.client.user.model.GetUserInfoResult;
import com.galdaro.client.user.model.UserConfig;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 认证结果Activity
 */
public class VerifyResultActivity extends BaseActivity {
    private TextView tv_result;
    private TextView tv_tips;
    private ImageView iv_icon;
    private TextView btn_submit;
    /**
     * Read from the roleType extra and sent to the server as relationType; setMainHouse and
     * onSubmitClick both require it to be non-empty.
     */
    private String roleType;//角色类型
    /**
     * The three codes plus roleType form the required set checked in getAddHouseData, setMainHouse
     * and onSubmitClick.
     */
    private String houseCode;
    private String projectCode;
    private String buildingCode;
    /**
     * The three names are never checked for emptiness; onSubmitClick copies them into the user
     * info exactly as read from the intent, null included.
     */
    private String houseName;
    private String projectName;
    private String buildingName;
    /**
     * Set to true once the change-house request succeeds. onSubmitClick
     * reads it to decide whether to copy the new house into the local user info.
     */
    private boolean mainHouseChanged;//是否已发起设置主房屋
    /** Set when the dialog confirms the switch: the submit then runs once the server answers. */
    private boolean submitAfterChange;

    /**
     * 启动来源标记，1 或 3 时点击底部按钮走设置主房屋逻辑
     */
    private int intentFlag = 0;

    /**
     * 认证结果码
     */
    private int verifyResult = -1;

    @Override
    public void initView() {
        setContentView(R.layout.activity_verify_result);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.verify_info_result);
        View btn_right = findViewById(R.id.btn_right);
        btn_right.setVisibility(View.GONE);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        btn_submit = (TextView) findViewById(R.id.btn_submit_id);

    }

    @Override
    public void initData() {
        // Both extras must be read before getAddHouseData runs, because it branches on
        // verifyResult and intentFlag. A missing verifyResult defaults to 0, which falls into the
        // final generic failure branch.
        intentFlag = getIntent().getIntExtra("intent_flag", 0);
        verifyResult = getIntent().getIntExtra("verifyResult", 0);
        //发布事件
        EventBus.getDefault().post(new HouseEvent("VerifyResultActivity"));
        getAddHouseData();//新增房屋时得到的数据
        // Each known code picks the title, tip, icon and button text. For example, 10002 shows the
        // pending-review state, while -10001 sends the user to code login instead of filling the
        // views.
        if (verifyResult == 10001) {
            TextView tv_title = (TextView) findViewById(R.id.tv_title);
            tv_title.setText("身份认证");
            tv_result.setText(getString(R.string.verify_info_result_success_title));
            tv_tips.setText(getString(R.string.verify_info_result_success_content));
            iv_icon.setImageResource(R.drawable.icon_common_success);
            btn_submit.setText(getString(R.string.go_main));
        } else if (verifyResult == -10002) {
            tv_result.setText(getString(R.string.verify_info_result_fail_title));
            tv_tips.setText(getString(R.string.verify_info_result_fail));
            iv_icon.setImageResource(R.drawable.icon_common_fail);
            btn_submit.setText(getString(R.string.restart_cheak));
        } else if (verifyResult == 10002) {
            TextView tv_title = (TextView) findViewById(R.id.tv_title);
            tv_title.setText(R.string.wait_cheak);
            tv_result.setText(getString(R.string.verify_info_result_in_progress));
            tv_tips.setText(getString(R.string.verify_info_result_in_progress_content));
            iv_icon.setImageResource(R.drawable.icon_big_verify);
            btn_submit.setText(getString(R.string.go_main_activity));
        } else if (verifyResult == -10005) {
            tv_result.setText(getString(R.string.verify_info_result_fail_title));
            tv_tips.setText(getString(R.string.verify_info_result_repeat));
            iv_icon.setImageResource(R.drawable.icon_common_fail);
            btn_submit.setText(getString(R.string.restart_cheak));
        } else if (verifyResult == -10006) {
            tv_result.setText(getString(R.string.verify_info_result_fail_title));
            tv_tips.setText(getString(R.string.verify_info_result_id_exist));
            iv_icon.setImageResource(R.drawable.icon_common_fail);
            btn_submit.setText(getString(R.string.restart_cheak));
        } else if (verifyResult == -10007) {
            tv_result.setText(getString(R.string.verify_info_result_fail_title));
            tv_tips.setText(getString(R.string.verify_info_result_name_fail));
            iv_icon.setImageResource(R.drawable.icon_common_fail);
            btn_submit.setText(getString(R.string.restart_cheak));
        } else if (verifyResult == -10001) {
            showToast(getString(R.string.verifyresult_login_err));
            // Execution continues after finish(), so the intentFlag block below still runs for
            // this code too.
            Intent intent = new Intent(VerifyResultActivity.this, LoginByVerificationCodeActivity.class);
            startActivity(intent);
            finish();
        } else {  //得其它错误数字默认为认证失败
            tv_result.setText(getString(R.string.verify_info_result_fail_title));
            iv_icon.setImageResource(R.drawable.icon_common_fail);
            tv_tips.setText(getString(R.string.verify_info_result_fail));
            btn_submit.setText(getString(R.string.restart_cheak));
        }
        // Flag 1 turns the button into "close" and sets REFRESH_INFO/MainUserInfo; each result
        // branch above keeps its own tip.
        if (intentFlag == 1) {
            //按钮：关闭
            btn_submit.setText(getResources().getString(R.string.verify_result_btn_close));
            // apply() writes the flag without blocking; nothing in this class reads it back.
            getSharedPreferences("REFRESH_INFO", MODE_PRIVATE).edit().putBoolean("MainUserInfo", true).apply();
        }

    }

    /**
     * 新增房屋时得到的数据
     */
    private void getAddHouseData() {
        // Any of the seven extras may be absent, leaving its field null. TextUtils.isEmpty treats
        // null as empty, so the checks below reject such intents.
        roleType = getIntent().getStringExtra("roleType");
        houseCode = getIntent().getStringExtra("houseCode");
        projectCode = getIntent().getStringExtra("projectCode");
        buildingCode = getIntent().getStringExtra("buildingCode");

        houseName = getIntent().getStringExtra("houseName");
        projectName = getIntent().getStringExtra("projectName");
        buildingName = getIntent().getStringExtra("buildingName");

        if ((verifyResult == 10001 || verifyResult == 10002) && !TextUtils.isEmpty(buildingCode) && !TextUtils.isEmpty(houseCode) && !TextUtils.isEmpty(projectCode) && !TextUtils.isEmpty(roleType)) {
            // With intent_flag 1 and an existing main building, the user is asked before
            // switching. Otherwise, including flag 0 or a user with no main building yet, the
            // switch is requested at once without a prompt.
            if (intentFlag == 1 && MyApplication.Instance().getUserInfo().getMainBuildingCode() != null) {
                dialog();
            } else {
                setMainHouse();
            }
        }

    }

    /**
     * Called from the button and also, with a null view, from setMainHouse's success callback. The
     * view is never read, so null is accepted.
     */
    public void onSubmitClick(View view) {
        //intentFlag 为 1 或 3 时，若已设置主房屋则同步本地主房屋信息
        if (intentFlag == 1 || intentFlag == 3) {
            // The local main-house fields change only once the server has accepted the
            // change-house request.
            if (mainHouseChanged && !TextUtils.isEmpty(buildingCode) && !TextUtils.isEmpty(houseCode) && !TextUtils.isEmpty(projectCode)
                    && !TextUtils.isEmpty(roleType)) {
                MyApplication.Instance().getUserInfo().setMainHouseCode(houseCode);
                MyApplication.Instance().getUserInfo().setMainProjectCode(projectCode);
                MyApplication.Instance().getUserInfo().setMainBuildingCode(buildingCode);
                MyApplication.Instance().getUserInfo().setMainHouseName(houseName);
                MyApplication.Instance().getUserInfo().setMainProjectName(projectName);
                MyApplication.Instance().getUserInfo().setMainBuildingName(buildingName);
                MyApplication.Instance().getUserInfo().setMainRelationType(roleType);
                // On this path closeStartMain runs only when the change took effect; with flags 1
                // or 3 and no accepted change, the screen just finishes.
                MyApplication.Instance().closeStartMain();
            }
            finish();
        } else {
            // For every other flag, including 0, closeStartMain runs regardless of the
            // verification result or mainHouseChanged.
            MyApplication.Instance().closeStartMain();
            finish();
        }


    }

    /**
     * 显示是否切换房屋的对话框
     */
    public void dialog() {
        // The confirm slot carries the cancel label and the cancel slot carries the confirm label.
        // As a result, the listener set through setConfirmClickListener is the decline path, and
        // the one set through setCancelClickListener performs the switch.
        final SweetAlertDialog dialog = new SweetAlertDialog(this);
        //取消
        dialog.setConfirmText(getString(R.string.base_cancel));
        //是否要切换房屋？
        dialog.setContentText(getResources().getString(R.string.userhouse_change_msg));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(final SweetAlertDialog sweetAlertDialog) {
                // Declining leaves the main house unchanged and only refreshes the cached user
                // info. mainHouseChanged stays false, so a later submit copies nothing.
                HttpClient.post(UserConfig.GET_USER_INFO_URL, new SimpleHttpListener<GetUserInfoResult>() {
                    @Override
                    public void onSucceed(GetUserInfoResult response) {
                        initGetUserInfoResult(response);
                    }

                    @Override
                    public void onFailed(GetUserInfoResult response) {

                    }
                });
                // The dialog closes as soon as the request is queued, without waiting for the
                // response.
                sweetAlertDialog.dismiss();
            }
        });
        dialog.setCancelText(getString(R.string.base_confirm));
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(final SweetAlertDialog sweetAlertDialog) {
                // setMainHouse sends the change; once the server answers, onSubmitClick copies the
                // new house if the change was accepted, and finishes.
                submitAfterChange = true;
                setMainHouse();
                sweetAlertDialog.dismiss();

            }

        });
        dialog.show();
    }

    /**
     * 设置主房屋
     */
    public void setMainHouse() {
        if (!TextUtils.isEmpty(buildingCode) && !TextUtils.isEmpty(houseCode) && !TextUtils.isEmpty(projectCode)
                && !TextUtils.isEmpty(roleType)) {
            HashMap<String, Object> postParams = new HashMap<>();
            postParams.put("buildingCode", buildingCode);
            postParams.put("houseCode", houseCode);
            postParams.put("projectCode", projectCode);
            postParams.put("relationType", roleType);
            HttpClient.post(UserConfig.CHANGE_HOUSE_URL, postParams, new SimpleHttpListener<BaseResultModel>() {
                @Override
                public void onSucceed(BaseResultModel response) {
                    // mainHouseChanged is true only for server code 10000; any other code leaves
                    // it false, and the user info is refreshed either way.
                    mainHouseChanged = response.getCode() == 10000;
                    getUserInfo();
                    // Only the dialog's switch path sets submitAfterChange. The direct call from
                    // getAddHouseData therefore leaves the screen open until the user taps the
                    // button.
                    if (submitAfterChange) {
                        onSubmitClick(null);
                    }
                }

                @Override
                public void onFailed(BaseResultModel response) {

                }
            });
            // This runs right after the request is queued, not after the server answers, so the
            // browsed flag is cleared whatever the response turns out to be.
            MyApplication.Instance().getUserInfo().setBrowsed(false);
        } else {
            //设置主房屋失败
            showToast("设置主房屋失败");
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        HttpClient.post(UserConfig.GET_USER_INFO_URL, new SimpleHttpListener<GetUserInfoResult>() {
            @Override
            public void onSucceed(GetUserInfoResult response) {
                initGetUserInfoResult(response);
            }

            @Override
            public void onFailed(GetUserInfoResult response) {

            }
        });
    }

    private void initGetUserInfoResult(GetUserInfoResult response) {
        // Only code 10000 replaces the cached info with the result; other codes, and the empty
        // onFailed, leave the cached copy as it was.
        if (response.getCode() == 10000) {
            MyApplication.Instance().getUserInfo().setInfo(response.getResult());
        }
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
