/*
 * Screen where a user enters a real name, an ID number, a house and a role for a community project
 * and submits them for verification. initView fills name and ID from the application's user info
 * and locks them for statuses "01" and "02"; initData reads the launch extras and goes straight to
 * VerifyResultActivity for status "01". House and project come back through onActivityResult and
 * the role through the SelectRoleUtil popup. onSubmitClick posts everything, and the response code
 * chooses between a toast, an alert dialog and the result screen. The stroll path skips
 * verification and only saves the project as the user's main one.
 */
package com.galdaro.client.user.certification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.ComonClearEditText;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.push.GetuiIntentService;
import com.galdaro.client.user.model.BasePropertiesResult;
import com.galdaro.client.user.model.GetUserHousesResult;
import com.galdaro.client.user.model.UserConfig;

import java.util.HashMap;
import java.util.List;

/**
 * <p/>
 * 功 能：用户认证信息界面
 */
public class VerifyInfoActivity extends BaseActivity {

    private ComonClearEditText et_real_name, et_cardid;
    private TextView tv_house_number, tv_my_role, tv_project;
    private TextView btn_stroll;
    /**
     * The building and house values are set only in onActivityResult, and submission stops while
     * houseCode is empty.
     */
    private String projectCode, buildingCode, houseCode;
    private String projectName, buildingName, houseName;
    /**
     * 0 makes submission send type "01" and store the result in user info; any other value sends
     * "02" and skips that storing.
     */
    private int intentFlag = 0;

    private String roleName;//用户角色
    private String roleType;//用户角色类型

    private String layerName;
    /**
     * Root view kept so the role popup can be anchored to it.
     */
    private View view;

    // 首页
    private boolean isHomePage;

    /**
     * Check status of the current project, taken from the user's house list in dealMyHouse; it
     * stays null while no house has matched projectCode.
     */
    private String mCheckState;//小区认证状态

    /**
     * The extra keys here must match the ones initData reads.
     */
    public static void actionStart(Activity activity, String projectCode, String projectName, int intent_flag, boolean isHomePage) {
        Intent intent = new Intent(activity, com.galdaro.client.user.certification.VerifyInfoActivity.class);
        intent.putExtra("projectCode", projectCode);
        intent.putExtra("projectName", projectName);
        intent.putExtra("intent_flag", intent_flag);
        intent.putExtra("isHomePage", isHomePage);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        view = LayoutInflater.from(this).inflate(R.layout.activity_verify_info, null);
        setContentView(view);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.verify_info_title);
        findViewById(R.id.btn_right).setVisibility(View.GONE);
        findViewById(R.id.btn_right_1).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.btn_right_1)).setText(R.string.verifyinfo_jump_over);
        btn_stroll = (TextView) findViewById(R.id.btn_stroll);
        btn_stroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStrollClick();
            }
        });

        et_real_name = (ComonClearEditText) findViewById(R.id.et_real_name);
        et_cardid = (ComonClearEditText) findViewById(R.id.et_cardid);
        tv_house_number = (TextView) findViewById(R.id.tv_house_number);
        tv_my_role = (TextView) findViewById(R.id.tv_my_role);
        tv_project = (TextView) findViewById(R.id.tv_project);

        tv_my_role.setHint(R.string.verifyinfo_owner);

        // Needs the application's user info and its status to be set before this screen starts,
        // since both are used without null checks.
        String userStatus = MyApplication.Instance().getUserInfo().getStatus();
        String userName = MyApplication.Instance().getUserInfo().getUserName();
        String certificateId = MyApplication.Instance().getUserInfo().getCertificateId();
        if (!StringUtil.isEmpty(userName)) {
            et_real_name.setText(userName);
        }
        if (!StringUtil.isEmpty(certificateId)) {
            et_cardid.setText(StringUtil.formatCadrID(certificateId));
        }

        // 姓名和身份证在这两种状态下不可修改
        if (userStatus.equals("01") || userStatus.equals("02")) {
            // Disabling et_cardid also changes submission: onSubmitClick then sends the stored
            // certificate ID instead of the field text, which formatCadrID may have reformatted.
            et_real_name.setEnabled(false);
            et_cardid.setEnabled(false);
            et_cardid.setFocusable(false);
            et_real_name.setFocusable(false);
        }
    }


    @Override
    public void initData() {
        projectCode = getIntent().getStringExtra("projectCode");
        projectName = getIntent().getStringExtra("projectName");
        // A missing intent_flag falls back to 0, the path on which saveData stores the
        // verification result.
        intentFlag = getIntent().getIntExtra("intent_flag", 0);
        isHomePage = getIntent().getBooleanExtra("isHomePage", false);

        // On the home page the stroll button is hidden, so onStrollClick cannot be reached from
        // there.
        if (isHomePage) {
            btn_stroll.setVisibility(View.GONE);
        } else {
            btn_stroll.setVisibility(View.VISIBLE);
        }

        // Status "01" counts as already verified: the result screen opens with code 10002, the
        // code saveData maps to "01", and this screen finishes.
        if (MyApplication.Instance().getUserInfo() != null && MyApplication.Instance().getUserInfo().getStatus().equals("01")) {
            Intent intent = new Intent(this, VerifyResultActivity.class);
            intent.putExtra("intent_flag", 1);
            intent.putExtra("verifyResult", 10002);
            startActivity(intent);
            finish();
        } else {
            tv_project.setText(projectName);
        }
    }

    /**
     * 暂不认证
     */
    public void onStrollClick() {
        // Two requests run at once and each closes the same loading dialog, so the dialog may
        // close before the other request has finished.
        loadingDialog.showDialog();

        // The house list request has no parameters. Success goes to dealMyHouse, which calls
        // saveUserDetail, and failure calls saveUserDetail directly, so the save runs either way.
        HttpClient.post(UserConfig.GET_USER_HOUSES_URL, new SimpleHttpListener<GetUserHousesResult>() {

            @Override
            public void onSucceed(GetUserHousesResult result) {
                dealMyHouse(result);
            }

            @Override
            public void onFailed(GetUserHousesResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());

                saveUserDetail();
            }

        });


        // Records the current community in history; its outcome only closes the dialog or shows a
        // toast and does not affect saveUserDetail.
        HashMap<String, Object> params = new HashMap<>();
        params.put("communityCode", projectCode);
        params.put("communityName", projectName);
        HttpClient.post(UserConfig.GET_ADD_HISTORY_URL, params, new SimpleHttpListener<BaseResultModel>() {

            @Override
            public void onSucceed(BaseResultModel result) {
                loadingDialog.closeDialog();
            }

            @Override
            public void onFailed(BaseResultModel result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }

        });
    }

    /**
     * 保存用户信息
     */
    private void saveUserDetail() {
        // Sends only the project, which makes it the user's project without verifying a house.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("projectCode", projectCode);
        params.put("projectName", projectName);
        HttpClient.post(UserConfig.SAVE_USER_DETAIL_URL, params, new SimpleHttpListener<BaseResultModel>() {

            @Override
            public void onSucceed(BaseResultModel result) {
                initSaveUserDetailResult(result);
            }

            @Override
            public void onFailed(BaseResultModel result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }

        });
    }

    private void dealMyHouse(GetUserHousesResult usersHousesResult) {
        loadingDialog.closeDialog();

        // 10000 is the success code checked throughout this screen.
        if (10000 == usersHousesResult.getCode()) {
            List<GetUserHousesResult.UserHousesResult> userHousesResults = usersHousesResult.getResult();

            // When several houses share the project code the last match wins; with no match
            // mCheckState keeps its earlier value.
            for (GetUserHousesResult.UserHousesResult houseResult : userHousesResults) {
                if (houseResult.getProjectCode().equals(projectCode)) {
                    mCheckState = houseResult.getStatus();
                }
            }
            MyApplication.Instance().getUserInfo().setMainCheckStatus(mCheckState);
            saveUserDetail();
        } else {
            showToast(usersHousesResult.getDesc(), usersHousesResult.getCode());
            saveUserDetail();
        }
    }

    /**
     * 选择房间
     *
     * @param view
     */
    public void onSelectHouseClick(View view) {
        // Request code 100 returns the building, floor and house to onActivityResult.
        Intent intent = new Intent(this, SelectBuildingActivity.class);


        intent.putExtra("projectCode", projectCode);
        intent.putExtra("projectName", projectName);
        startActivityForResult(intent, 100);

    }

    /**
     * 选择角色
     *
     * @param view
     */
    public void onSelectRoleClick(View view) {
        // The role list is fetched again on every tap, but the picker keeps the options from the
        // first response.
        getRoleData();
    }

    /**
     * 选择项目
     *
     * @param view
     */
    public void onSelectProjectClick(View view) {
        // Request code 300 returns the newly chosen project to onActivityResult.
        Intent intent = new Intent(this, SelectCommunityActivity.class);
        intent.putExtra("isSelect", true);
        intent.putExtra("intent_flag", 1);
        startActivityForResult(intent, 300);

    }


    /**
     * 选择角色
     */
    private SelectRoleUtil selectRoleUtil;
    public void getRoleData() {
        // Before any role has been picked, roleType is taken from the launching intent's
        // "roleType" extra; an earlier pick is kept until a new one is confirmed.
        if (roleType == null) {
            roleType = getIntent().getStringExtra("roleType");
        }

        loadingDialog.showDialog();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The parent code "relationType" selects the options that become the picker's rows, and
        // the chosen code is later sent as relationType.
        params.put("parentCode", "relationType");
        HttpClient.post(UserConfig.BASE_PROPERTIES_URL, params, new SimpleHttpListener<BasePropertiesResult>() {

            @Override
            public void onSucceed(BasePropertiesResult result) {
                initBasePropertiesResult(result);
            }

            @Override
            public void onFailed(BasePropertiesResult result) {
            	loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }

        });
    }

    private void initBasePropertiesResult(BasePropertiesResult result) {
        loadingDialog.closeDialog();
        if (result.getCode() == 10000) {
            showSelectRolePicker(this,result);
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    private void showSelectRolePicker(Context context,BasePropertiesResult result){
        
        // The popup helper is created once per activity and reused for every later pick.
        if (selectRoleUtil==null){
        	selectRoleUtil = new SelectRoleUtil();
        	selectRoleUtil.init(context, result);
        }
        // Anchored to the activity's root view and shown at the bottom of the screen.
        selectRoleUtil.show(context,view, result);
        
        // The listener is replaced on each pick; a confirmed row sets roleType to its code and
        // shows its name in tv_my_role.
        selectRoleUtil.setOnRoleSelectListener(new SelectRoleUtil.OnTimeSelectListener() {
            @Override
            public void onRoleSelected(String config,String code) {
            	roleType = code;
                tv_my_role.setText(config);

            }
        });
    }
    /**
     * 提交认证
     *
     * @param view
     */
    public void onSubmitClick(View view) {
        // 真实姓名
        String user_name = et_real_name.getText().toString();
        if (StringUtil.isEmpty(user_name)) {
            showToast(getString(R.string.verifyinfo_input_name));
            return;
        }

        // 身份证
        String certificate_id;
        if (et_cardid.isEnabled()) {// 提交
            certificate_id = et_cardid.getText().toString();
        } else {// 展示
            certificate_id = MyApplication.Instance().getUserInfo().getCertificateId();
        }
        if (StringUtil.isEmpty(certificate_id)) {
            showToast(getString(R.string.verifyinfo_input_idcard));
            return;
        }
        // Only the length is checked: a 5-character ID is rejected, and a 6-character one goes on
        // to the name checks.
        if (certificate_id.length() < 6) {
            showToast(getString(R.string.verifyinfo_input_idcard_tooshort));
            return;
        }

        // 真实姓名
        if (StringUtil.isEmpty(user_name)) {
            showToast(getString(R.string.verifyinfo_input_name));
            return;
        }

        // A name that StringUtil.isNumeric accepts, such as all digits, gets the same message as
        // an empty name.
        if (StringUtil.isNumeric(user_name)) {
            showToast(getString(R.string.verifyinfo_input_name));
            return;
        }

        // 房间
        if (StringUtil.isEmpty(houseCode)) {
            showToast(getString(R.string.verifyinfo_input_roomcode));
            return;
        }

        // 角色
        if (StringUtil.isEmpty(roleType)) {
            showToast(getString(R.string.verifyinfo_input_role));
            return;
        }

        loadingDialog.showDialog();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("buildingCode", buildingCode);
        params.put("houseCode", houseCode);
        // The certificate type is fixed at "01" for every submission.
        params.put("certificateType", "01");
        params.put("userName", user_name);
        params.put("certificateId", certificate_id);
        params.put("relationType", roleType);
        params.put("projectCode", projectCode);
        params.put("houseName", houseName);
        params.put("buildingName", buildingName);
        params.put("projectName", projectName);
        // Example: intentFlag 0 sends "01"; intentFlag 1 sends "02".
        params.put("type", intentFlag == 0 ? "01" : "02");
        HttpClient.post(UserConfig.VERIFY_INFO_URL, params, new SimpleHttpListener<BaseResultModel>() {

            @Override
            public void onSucceed(BaseResultModel result) {
                initVerifyInfoResult(result);
            }

            @Override
            public void onFailed(BaseResultModel result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }

        });
    }

    private void initVerifyInfoResult(BaseResultModel result) {
        loadingDialog.closeDialog();

        // Codes -98 to -1 only show a toast and stay here; other negative codes such as -99 or
        // -120 show a modal dialog; zero and positive codes open the result screen.
        if (result.getCode() < 0 && result.getCode() > -99) {
            showToast(result.getDesc());
        } else {

            if (intentFlag == 0) {
                if (result.getCode() < 0) {
                    dialog(result.getDesc());
                    return;
                }
            } else {
                if (result.getCode() < 0) {
                    dialog(result.getDesc());
                    return;
                }
            }

            // Only intentFlag 0 updates user info; the result screen gets the raw code either way.
            if (intentFlag == 0) {// 认证才保存信息
                saveData(result);
            }

            // Carries every selection and the response code so the result screen can show or
            // resubmit them.
            Intent intent = new Intent(this, VerifyResultActivity.class);
            intent.putExtra("intent_flag", intentFlag);
            intent.putExtra("verifyResult", result.getCode());
            intent.putExtra("houseCode", houseCode);
            intent.putExtra("projectCode", projectCode);
            intent.putExtra("buildingCode", buildingCode);
            intent.putExtra("houseName", houseName);
            intent.putExtra("projectName", projectName);
            intent.putExtra("buildingName", buildingName);
            intent.putExtra("roleType", roleType);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 保存个人信息 逻辑
     */
    private void saveData(BaseResultModel result) {
        // The project is saved for any code that gets here. 10001 sets status "02" and also stores
        // house, building and role; 10002 sets "01"; any other code, such as 0 or 10000, sets
        // "03".
        MyApplication.Instance().getUserInfo().setMainProjectCode(projectCode);
        MyApplication.Instance().getUserInfo().setMainProjectName(projectName);
        if (10001 == result.getCode()) {// 待审核
            MyApplication.Instance().getUserInfo().setMainHouseCode(houseCode);
            MyApplication.Instance().getUserInfo().setMainHouseName(houseName);
            MyApplication.Instance().getUserInfo().setMainBuildingCode(buildingCode);
            MyApplication.Instance().getUserInfo().setMainBuildingName(buildingName);
            MyApplication.Instance().getUserInfo().setMainRelationType(roleType);
            MyApplication.Instance().getUserInfo().setMainCheckStatus("02");
        } else if (10002 == result.getCode()) {// 已审核完成
            MyApplication.Instance().getUserInfo().setMainCheckStatus("01");
        } else {// 审核失败
            MyApplication.Instance().getUserInfo().setMainCheckStatus("03");
        }
    }

    /**
     * 保存用户信息结果
     */
    private void initSaveUserDetailResult(BaseResultModel result) {
        loadingDialog.closeDialog();
        // On success the user is marked as browsed with this project as main, and closeStartMain
        // runs before this screen finishes; on failure a toast is shown and the screen finishes
        // without changing user info.
        if (10000 == result.getCode()) {
            MyApplication.Instance().getUserInfo().setBrowsed(true);
            MyApplication.Instance().getUserInfo().setMainProjectCode(projectCode);
            MyApplication.Instance().getUserInfo().setMainProjectName(projectName);
            result.getCode();
            MyApplication.Instance().closeStartMain();
            finish();
        } else {
            showToast(result.getDesc());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker that returns no data, for example when cancelled, leaves every field unchanged.
        if (data == null) {
            return;
        }
        
        if (requestCode == 100) {
            buildingCode = data.getStringExtra("buildingCode");
            buildingName = data.getStringExtra("buildingName");
            layerName = data.getStringExtra("layerName");
            houseCode = data.getStringExtra("houseCode");
            houseName = data.getStringExtra("houseName");
            
            // Example: building "A", floor "3" and house "301" display as "A3层301".
            tv_house_number.setText(buildingName+layerName+"层"+houseName);
        } else if (requestCode == 200) {
            roleType = data.getStringExtra("roleType");
            roleName = data.getStringExtra("roleName");
            tv_my_role.setText(roleName);
        } else if (requestCode == 300) {
            // projectCode must be non-null here. Picking the same project keeps the house. A
            // different project clears the house and the role text, but roleType keeps its value.
            if (!projectCode.equals(data.getStringExtra("projectCode"))) {
                buildingCode = "";
                buildingName = "";
                houseCode = "";
                houseName = "";
                tv_house_number.setText("");
                tv_my_role.setText("");
            }
            projectName = data.getStringExtra("projectName");
            projectCode = data.getStringExtra("projectCode");
            tv_project.setText(projectName);

        }
    }

    /**
     * Modal alert whose only button dismisses it; touching outside does not close it.
     */
    public void dialog(String message) {
        SweetAlertDialog dialog = new SweetAlertDialog(this);
        dialog.setConfirmText(getString(R.string.base_confirm));
        dialog.setContentText(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including coming back from the house and project
        // pickers.
        GetuiIntentService.checkBindClientID();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


}
