/*
 * Builds the account settings screen: initView binds the mobile, certification and house-count
 * views, masks the stored mobile number, reads the version name locally and fires separate HTTP
 * posts for the user's certification status and house list. Server code 10000 marks success
 * throughout, and the status string "02" decides how the mobile and certification rows are
 * coloured and whether the change-phone and certification clicks proceed. The certification status
 * is written back into the shared user info from MyApplication, which the click handlers read
 * later. Version checks either report the latest version or show an optional or forced update
 * dialog that reuses a cached APK or starts UpdateService.
 */
package com.galdaro.client.user.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelreren.lib.config.SystemConfig;
import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.util.DateTimeUtil;
import com.pelreren.lib.util.DeviceUtils;
import com.pelreren.lib.util.FileUtils;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.user.address.MyAddressListActivity;
import com.galdaro.client.user.certification.CertificationActivity;
import com.galdaro.client.user.house.HouseEvent;
import com.galdaro.client.user.house.MyHouseNewActivity;
import com.galdaro.client.user.model.CheckVersionResult;
import com.galdaro.client.user.model.GetUserHousesResult;
import com.galdaro.client.user.model.GetUserInfoResult;
import com.galdaro.client.user.model.UserConfig;
import com.galdaro.client.user.update.FileUtil;
import com.galdaro.client.user.update.UpdateService;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置
 */
public class SetToolActivity extends BaseActivity {

    /**
     * Holds the masked mobile number; rewritten in initView and again when a phone-change result
     * comes back.
     */
    private TextView tv_mobile;
    private TextView mTv_is_certification;
    /**
     * Keeps its layout text unless at least one house with status "02" is counted.
     */
    private TextView tv_house_count;

    /**
     * 进入此界面
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, SetToolActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Also called from messsageEventBus, so every step must tolerate repeating: setContentView
     * replaces the views, the fields are rebound to the new ones, and registerEventBus skips
     * registration when already registered.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_set_tool);
        setTitle("设置");
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        mTv_is_certification = (TextView) findViewById(R.id.tv_is_certification);
        tv_house_count = (TextView) findViewById(R.id.tv_house_count);
        // Requires MyApplication to already hold user info; the masked number is set before any
        // network call so it appears at once.
        tv_mobile.setText(StringUtil.getPhoneEncryption(MyApplication.Instance().getUserInfo().getMobile()));
        // The lookups below are independent; their responses may arrive in any order because each
        // updates only its own views.
        getUserInfo();
        registerEventBus();
        getVersion();
        getHouseCount();
    }

    /**
     * A failure is ignored, so the certification label keeps its layout text and the stored status
     * stays unchanged.
     */
    private void getUserInfo() {
        HttpClient.post(UserConfig.GET_USER_INFO_URL, new SimpleHttpListener<GetUserInfoResult>() {
            @Override
            public void onSucceed(GetUserInfoResult result) {
                initGetUserInfoResult(result);
            }

            @Override
            public void onFailed(GetUserInfoResult code) {

            }

        });
    }

    /**
     * Only code 10000 changes anything. Status "02" paints both rows black, and any other status
     * paints them light grey. The status is stored in the shared user info before the label is
     * set, and that stored value is what onModifyMobileClick and onCertificationClick check.
     */
    private void initGetUserInfoResult(GetUserInfoResult result) {
        if (result.getCode() == 10000) {
            if ("02".equals(result.getResult().getStatus())) {
                tv_mobile.setTextColor(getResources().getColor(R.color.color_black));
                mTv_is_certification.setTextColor(getResources().getColor(R.color.color_black));
            } else {
                tv_mobile.setTextColor(getResources().getColor(R.color.color_light_gray));
                mTv_is_certification.setTextColor(getResources().getColor(R.color.color_light_gray));
            }
            MyApplication.Instance().getUserInfo().setStatus(result.getResult().getStatus());
            mTv_is_certification.setText(getStatus(result.getResult().getStatus()));
        }
    }

    /**
     * Maps status codes to labels: "00", "03" and "99" give the not-certified label, "01" the
     * in-progress label and "02" the certified label; null, empty or any other code returns an
     * empty string.
     */
    private String getStatus(String status) {
        String message = "";
        if (status == null || TextUtils.isEmpty(status)) {
            return message;
        }
        switch (status) {
            case "00":
                message = "未认证";
                break;
            case "01":
                message = "认证中";
                break;
            case "02":
                message = "已认证";
                break;
            case "03":
                message = "未认证";
                break;
            // Falls through into default, which only breaks, so the not-certified label set here
            // is kept.
            case "99":
                message = "未认证";
            default:
                break;
        }
        return message;
    }

    /**
     * The version comes from the package manager, not the server; if the lookup throws, the stack
     * trace is printed and the version view keeps its layout text.
     */
    private void getVersion() {
        try{
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            TextView tv_version =(TextView)findViewById(R.id.version_num);
            // For example, versionName 2.3.1 is displayed as V2.3.1.
            tv_version.setText("V"+info.versionName);
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * The house list is handled in dealMyHouse from the callback; the value returned here is
     * always null.
     */
    private String getHouseCount() {
        HttpClient.post(UserConfig.GET_USER_HOUSES_URL, new SimpleHttpListener<GetUserHousesResult>() {
            @Override
            public void onSucceed(GetUserHousesResult result) {
                dealMyHouse(result);
            }

            @Override
            public void onFailed(GetUserHousesResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }

        });
        return null;
    }

    /**
     * Counts entries whose status is "02", and only when the response code is 10000. A count of
     * zero leaves the view untouched, so a zero count is never written; for example, statuses 02,
     * 01, 02 give 2 and the label "2 套".
     */
    private void dealMyHouse(GetUserHousesResult result) {
        int house_num = 0;
        if (10000 == result.getCode()) {
            for (GetUserHousesResult.UserHousesResult houseResult : result.getResult()) {
                if (houseResult.getStatus().equals("02")) {
                    house_num++;
                }
            }
        }
        if (house_num != 0) {
            tv_house_count.setText(house_num + " 套");
        }
    }


    /**
     * 更改手机号
     */
    public void onModifyMobileClick(View v) {
        // Does nothing unless the stored status is "02", which this screen stores once getUserInfo
        // succeeds.
        if ("02".equals(MyApplication.Instance().getUserInfo().getStatus())) {
            ChangePhoneActivity.atcionStart(this);
        }

    }

    /**
     * 实名认证
     */
    public void onCertificationClick(View v) {
        if ("02".equals(MyApplication.Instance().getUserInfo().getStatus())) {
            CertificationActivity.actionStart(this);
        }
    }

    /**
     * 设置密码
     */
    public void onSetPasswordClick(View v) {
        SetPasswordActivity.actionStart(this);
    }

    public void onHouseClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this, MyHouseNewActivity.class);
        startActivity(intent);
    }

    /**
     * 我的地址
     */
    public void onMyAddressClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this, MyAddressListActivity.class);
        startActivity(intent);
    }

    /**
     * 检查版本更新
     */
    public void onCheckVersionClick(View v) {
        // Sends the main project code and mobileOs "01" to the version endpoint; every response is
        // handled in initCheckVersionResult.
        if (MyApplication.Instance().getUserInfo() != null) {
            if (MyApplication.Instance().getUserInfo() != null) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
                map.put("mobileOs", "01");
                HttpClient.post(UserConfig.CHECK_VERSION_URL, map, new SimpleHttpListener<CheckVersionResult>() {
                    @Override
                    public void onSucceed(CheckVersionResult result) {
                        initCheckVersionResult(result);
                    }

                    @Override
                    public void onFailed(CheckVersionResult result) {
                        loadingDialog.closeDialog();
                        showToast(result.getDesc(), result.getCode());
                    }

                });
            }
        }
    }


    /**
     * Code 10000 means the app is already current. Code 10003 means an update exists, and with a
     * non-null result the updateType picks the dialog: "01" is optional and cancel only dismisses,
     * while "02" is forced and both buttons close every activity. Any other update type shows
     * nothing, and any other code toasts the server description.
     */
    public void initCheckVersionResult(CheckVersionResult result) {
        if (result.getCode() == 10000) {
            showToast(getString(R.string.usersetting_isnewest_version));
        } else if (result.getCode() == 10003) {
            if (result.getResult() != null) {
                // Final so that both confirm listeners can capture it.
                final String downloadURL = result.getResult().getVersionUrl();
                if (result.getResult().getUpdateType().equals("01")) {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
                    sweetAlertDialog.setContentText(result.getResult().getDescreption())
                            .setConfirmText(getString(R.string.usersetting_update))
                            .setCancelText(getString(R.string.usersetting_cancel))
                            .setContentCanterText(true)
                            .setTitleText(result.getResult().getTitle());
                    sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            toInstallApk(downloadURL);
                            sweetAlertDialog.dismiss();
                        }
                    });
                    sweetAlertDialog.show();
                } else if (result.getResult().getUpdateType().equals("02")) {
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
                    sweetAlertDialog.setContentText(result.getResult().getDescreption())
                            .setConfirmText(getString(R.string.usersetting_update))
                            .setCancelText(getString(R.string.usersetting_cancel));
                    sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            MyApplication.Instance().closeAllActivity();
                        }
                    });
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            toInstallApk(downloadURL);
                            sweetAlertDialog.dismiss();
                            // Runs after toInstallApk has already requested the install or the
                            // download service, so that request is made before the activities
                            // close.
                            MyApplication.Instance().closeAllActivity();
                        }
                    });
                    sweetAlertDialog.show();
                }
            }
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }


    /**
     * 安装apk
     */
    private void toInstallApk(String apkUrl) {
        String apkPath = SystemConfig.BASE_CACHE_DIR + File.separator + "APK" + File.separator;
        String apkName = FileUtil.getFileNameFromDirectory(apkPath);
        // A name without a dot cannot carry the time string, so it is treated the same as having
        // no cached file.
        if (!TextUtils.isEmpty(apkName) && apkName.contains(".")) {
            String downApkPath = apkPath + apkName;
            // For example, a cached file named <time>.apk yields the time string <time>, cut at
            // the last dot.
            String apkTimeStr = apkName.substring(0, apkName.lastIndexOf("."));
            boolean downloadedWithinDay = DateTimeUtil.compareTimeLessThan24(apkTimeStr);
            if (downloadedWithinDay && FileUtils.isExistFile(downApkPath)) {
                File file = new File(downApkPath);
                DeviceUtils.installAPK(SetToolActivity.this, file);
            } else {
                updateVersion(apkUrl);
                FileUtil.deleteAPKFile(apkPath);
            }
        } else {
            updateVersion(apkUrl);
        }
    }

    /**
     * 启动下载服务
     */
    private void updateVersion(String apkUrl) {
        // 下载最新版本的APK
        Intent updateIntent = new Intent(SetToolActivity.this, UpdateService.class);
        // The app name and the download address go under the extra keys app_name and apkURL, so
        // UpdateService must read these exact keys.
        updateIntent.putExtra("app_name", getResources().getString(R.string.main_app_name));
        updateIntent.putExtra("apkURL", apkUrl);
        startService(updateIntent);
    }


    /**
     * 退出当前用户
     */
    public void onExitClick(View v) {
        // Logout takes two steps. Confirm dismisses the dialog, shows the loading dialog and posts
        // to LOGOUT_URL, and only a successful response clears the local session through logout.
        // On failure the loading dialog is closed and the server description is toasted, leaving
        // the user logged in.
        final SweetAlertDialog exitDialog = new SweetAlertDialog(this);
        exitDialog.setContentText(getString(R.string.usersetting_exit_msg))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        loadingDialog.showDialog();
                        HttpClient.post(UserConfig.LOGOUT_URL, new SimpleHttpListener<BaseResultModel>() {
                            @Override
                            public void onSucceed(BaseResultModel result) {
                                logout();
                            }

                            @Override
                            public void onFailed(BaseResultModel result) {
                                loadingDialog.closeDialog();
                                showToast(result.getDesc(), result.getCode());
                            }
                        });
                    }
                }).setCancelText(getString(R.string.usersetting_cancel))
                .setConfirmText(getString(R.string.usersetting_ok))
                .show();
    }

    /**
     * 注销当前用户
     */
    private void logout() {
        // Closes the loading dialog before MyApplication.logOut runs.
        loadingDialog.closeDialog();
        MyApplication.Instance().logOut();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is ignored whatever the request code.
        if (data == null) return;
        // With request code 1001 and IS_UPDATE_PHONE_NUMBER true, the masked number is refreshed
        // from the shared user info; a missing extra counts as false.
        if (requestCode == 1001) {
            boolean result = data.getBooleanExtra("IS_UPDATE_PHONE_NUMBER", false);
            if (result) {
                tv_mobile.setText(StringUtil.getPhoneEncryption(MyApplication.Instance().getUserInfo().getMobile()));
            }
        }
    }

    @Override
    public void initData() {

    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerEventBus and unregisters before the superclass tears the activity
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, which the view work in initView needs. Only the message
     * "MyHouseNewActivity" triggers a full reload, which fetches the user info, version and house
     * count again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messsageEventBus(HouseEvent event) {
        if ("MyHouseNewActivity".equals(event.getMsg())) {
            initView();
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
