/*
 * Runs the app's main screen: a pager that can't be swiped, with pages switched by a radio group
 * that maps each button to a page index and back. On startup initData sends three separate HTTP
 * posts. The version check may show an update dialog and then either install a cached APK or start
 * a download service. The user info refresh updates the shared user info unless it is in browsed
 * mode, and the bluetooth key fetch stores the keys and starts a lock SDK. A page index passed as
 * an intent extra picks the page on start and resume, and closing needs two back presses within
 * two seconds.
 */
package com.galdaro.client.main;

import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.pelreren.lib.config.SystemConfig;
import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.DateTimeUtil;
import com.pelreren.lib.util.DeviceUtils;
import com.pelreren.lib.util.FileUtils;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.view.NoScrollViewPager;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.door.bluetooth.InitLopeSdk;
import com.galdaro.client.door.model.MySharePreferencesForBluetooth;
import com.galdaro.client.door.model.VistorNewGetBlueToothResult;
import com.galdaro.client.loan.model.LoanConfig;
import com.galdaro.client.main.model.MainConfig;
import com.galdaro.client.main.view.MainFragmentPagerAdapter;
import com.galdaro.client.push.GetuiIntentService;
import com.galdaro.client.user.model.CheckVersionResult;
import com.galdaro.client.user.model.GetUserInfoResult;
import com.galdaro.client.user.model.UserConfig;
import com.galdaro.client.user.update.FileUtil;
import com.galdaro.client.user.update.UpdateService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {


    private static final String TAG = MainActivity.class.getName();
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always show the toast, because the current time is far more than 2000 past
     * it.
     */
    private long exitTime = 0;
    private RadioGroup mRadioGroup;
    /**
     * Intent extra key that carries the page index to open. Indexes 0, 1 and 2 have radio buttons,
     * and a missing extra reads as -1, which leaves the page unchanged.
     */
    public static final String checkId = "checkId";
    private NoScrollViewPager vp_no_scroll;
    private MediaPlayer mMediaPlayer;
    /**
     * Page index last read from the intent in onStart or onResume, or -1 when the extra is absent.
     */
    private int mCheckId ;
    @Override
    public void initView() {
        setContentView(R.layout.activity_main);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_group);
        vp_no_scroll = (NoScrollViewPager) findViewById(R.id.vp_no_scroll);
        vp_no_scroll.setOffscreenPageLimit(4);//不需要销毁Fragment
        vp_no_scroll.setAdapter(new MainFragmentPagerAdapter(getSupportFragmentManager()));
        // The listener is registered after the adapter is set, so any later check change can
        // already move the pager.
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected boolean setStatusBarColorViaTitleBar() {
        return true;
    }


    @Override
    public void initData() {
        //检查更新
        onCheckVersionClick();

        initUserInfo();
        LoadBuleOpenKey();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GetuiIntentService.checkBindClientID();


        // onNewIntent replaces the stored intent before this runs, so a page request in a new
        // launch is seen here as well.
        mCheckId = getIntent().getIntExtra(checkId,-1);
        Log.i(TAG, "onResume: " +mCheckId);
        if (mCheckId!=-1){
            Log.i(TAG, "onResume: "+mCheckId);
            vp_no_scroll.setCurrentItem(mCheckId,false);
            // Removing the extra once it is applied stops later resumes, such as returning from
            // another screen, from forcing the pager back to this page.
            getIntent().removeExtra(checkId);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the first launch intent, and the page
        // request in the new one would be ignored.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Same lookup as in onResume. Here the matching radio button is also checked.
        mCheckId = getIntent().getIntExtra(checkId,-1);
        Log.i(TAG, "onStart: "+mCheckId);
        if (mCheckId!=-1){
            Log.i(TAG, "onStart: "+mCheckId);
            vp_no_scroll.setCurrentItem(mCheckId,false);
            // For an index with no button, radioIdForPage gives -1, and RadioGroup.check(-1)
            // clears the selection instead of checking a button.
            mRadioGroup.check(radioIdForPage(mCheckId));
        }

    }

    /**
     * Inverse of the mapping in onCheckedChanged, so the two must change together if pages are
     * reordered.
     */
    private int radioIdForPage(int page) {
        switch (page) {
            case 0:
                return R.id.rb_home;
            case 1:
                return R.id.rb_service;
            case 2:
                return R.id.rb_mine;
            default:
                return -1;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_home:
                // Passing false switches pages at once, without the scroll animation.
                vp_no_scroll.setCurrentItem(0, false);
                break;
            case R.id.rb_service:
                vp_no_scroll.setCurrentItem(1, false);
                break;

            case R.id.rb_mine:
                vp_no_scroll.setCurrentItem(2, false);
                break;

        }
    }

    public void initUserInfo(){
        HttpClient.post(MainConfig.GET_USER_INFO_URL, new SimpleHttpListener<GetUserInfoResult>() {

            @Override
            public void onSucceed(GetUserInfoResult result) {
                initGetUserInfoResult(result);
            }

            @Override
            public void onFailed(GetUserInfoResult result) {
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    private void initGetUserInfoResult(GetUserInfoResult result) {
        if(result.getCode() == 10000) {// 10000 成功code
            // In browsed mode the stored user info is left as it is, so this refresh does not
            // overwrite it.
            if(!MyApplication.Instance().getUserInfo().isBrowsed()) {
                MyApplication.Instance().getUserInfo().setInfo(result.getResult());
            }

        } else {
            LogUtil.e("刷新个人信息失败:" + result.getDesc());
        }
    }




    // 重写返回键的方法
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of a press counts, so holding the key or its up event does not
        // run the exit logic twice.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // When page 1 is the mall (ShopFragment), the exit prompt runs only when
            // isWebViewGoBack returns true; otherwise this press does nothing here.
            if(vp_no_scroll.getCurrentItem() == 1 && ((MainFragmentPagerAdapter)vp_no_scroll.getAdapter()).getFragementByIndex(1) instanceof ShopFragment) {
                if(((ShopFragment)((MainFragmentPagerAdapter)vp_no_scroll.getAdapter()).getFragementByIndex(1)).isWebViewGoBack()){
                    exitAPP();
                }
            } else {
                exitAPP();
            }
            // Returning true consumes the press in every branch here, so the default back handling
            // never finishes this activity directly.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void exitAPP(){
        // 判断2次点击事件时间
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(MainActivity.this, "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            MyApplication.Instance().closeAllActivity();

        }
    }
    /**
     * 加载蓝牙钥匙
     */
    private void LoadBuleOpenKey(){
        Map<String, Object> param = new HashMap<String, Object>();
        // The key request uses the main house code from the shared user info.
        param.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());

        HttpClient.post(LoanConfig.VISITOR_BULETOOTH_URL, param, new SimpleHttpListener<VistorNewGetBlueToothResult>(){

            @Override
            public void onSucceed(VistorNewGetBlueToothResult result) {
                initKeys(result);
            }

            @Override
            public void onFailed(VistorNewGetBlueToothResult result) {
                // On failure only a toast is shown, and no keys are saved or SDK started.
                showToast(result.getDesc(), result.getCode());
            }

        });
    }


    /**
     * 写钥匙到本地
     * @param result
     */
    private void initKeys(VistorNewGetBlueToothResult result) {
        if(result.getCode() == 10000) {// 10000 成功code
            // The whole result is stored under KEYSLIST before SDK setup runs. The screen on/off
            // opener starts only when the permission check passes and its stored switch is on.
            MySharePreferencesForBluetooth.saveObject("KEYSLIST",result);
            InitBlueToothSDK();
            if (InitLopeSdk.cheackBulePromiss() && MySharePreferencesForBluetooth.GetSwichForOnOffScreen()){
                MyApplication.Instance().StartOnoffOpen();
            }
        }
    }
    private void InitBlueToothSDK(){

        // When the permission check fails, both stored switches, bluetooth and screen on/off, are
        // set to off and no SDK starts.
        if (InitLopeSdk.cheackBulePromiss()){
            MySharePreferencesForBluetooth.setUsedId(MyApplication.Instance().getUserInfo().getUserId()+"");
            // At most one SDK starts, and the first check that passes wins. If neither passes, the
            // user id is still stored but nothing starts.
            if (MySharePreferencesForBluetooth.cheackNuoPuDunPromiss()){
                MyApplication.Instance().StartLopeLockSdk();
            }else if (MySharePreferencesForBluetooth.cheackLiFangPromiss()){
                MyApplication.Instance().StartLiFangSdk();
            }
        }else {
            MySharePreferencesForBluetooth.writeBuleToothStatus(false);
            MySharePreferencesForBluetooth.writeOnOffScreenStatus(false);
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int item = vp_no_scroll.getCurrentItem();

    }
    /**
     * 点击版本检查更新
     */
    public void onCheckVersionClick() {
        // Without user info there is no project code to send, so no request is made.
        if (MyApplication.Instance().getUserInfo() == null) {
            return;
        }
        if (MyApplication.Instance().getUserInfo() == null) {
            return;
        }

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        // 设备操作系统(01 安卓 IOS)
        param.put("mobileOs", "01");
        HttpClient.post(UserConfig.CHECK_VERSION_URL, param, new SimpleHttpListener<CheckVersionResult>() {

            @Override
            public void onSucceed(CheckVersionResult result) {
                initCheckVersionResult(result);
            }

            @Override
            public void onFailed(CheckVersionResult result) {
                showToast(result.getDesc(), result.getCode());
            }

        });
    }
    /**
     * 检查版本更新
     */
    public void initCheckVersionResult(CheckVersionResult result) {

        // A 10000 reply means no update is needed, and it is only logged.
        if (result.getCode() == 10000) {// 10000 成功code
            LogUtil.i(getString(R.string.usersetting_isnewest_version));
        } else if(result.getCode() == 10003) {// 10003 提示更新

            // A 10003 reply with no result body shows nothing.
            if(result.getResult() != null) {
                final String downloadURL = result.getResult().getVersionUrl();
                // 更新类型(01 普通升级 02 强制升级)
                if(result.getResult().getUpdateType().equals("01")) {
                    SweetAlertDialog dialog = new SweetAlertDialog(this);
                    dialog.setContentText(result.getResult().getDescreption());
                    dialog.setConfirmText(getString(R.string.usersetting_update));
                    dialog.setCancelText(getString(R.string.usersetting_cancel));
                    dialog.setContentCanterText(true);
                    dialog.setTitleText(result.getResult().getTitle());
                    dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            toInstallApk(downloadURL);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if(result.getResult().getUpdateType().equals("02")) {
                    SweetAlertDialog dialog = new SweetAlertDialog(this);
                    dialog.setContentText(result.getResult().getDescreption());
                    dialog.setConfirmText(getString(R.string.usersetting_update));
                    dialog.setCancelText(getString(R.string.usersetting_cancel));
                    // For a forced update both buttons end in closeAllActivity. Confirming first
                    // starts the install or the download.
                    dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog){
                            dialog.dismiss();
                            MyApplication.Instance().closeAllActivity();
                        }
                    });
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            toInstallApk(downloadURL);
                            dialog.dismiss();
                            MyApplication.Instance().closeAllActivity();
                        }
                    });
                    dialog.show();
                }
            }
        } else {

            LogUtil.i(result.getDesc());
        }

    }


    private void toInstallApk(String apkUrl) {
        // Cache folder that is checked for an APK downloaded earlier.
        String apkPath = SystemConfig.BASE_CACHE_DIR +File.separator+"APK"+File.separator;
        String apkName = FileUtil.getFileNameFromDirectory(apkPath);
        if(TextUtils.isEmpty(apkName) || !apkName.contains(".")) {
            updateVersion(apkUrl);
        }else {
            // The file name without its extension is treated as a time value. For example, X.apk
            // gives X, and compareTimeLessThan24 must accept it before the cached file is reused.
            String tempTime = apkName.substring(0, apkName.lastIndexOf("."));
            if (DateTimeUtil.compareTimeLessThan24(tempTime) && FileUtils.isExistFile(apkPath+apkName)) {
                DeviceUtils.installAPK(this,new File(apkPath+apkName));
            } else {
                // A stale or missing file leads to a fresh download, and the old APK folder is
                // cleared after the service has been started.
                updateVersion(apkUrl);
                FileUtil.deleteAPKFile(apkPath);
            }
        }

    }

    private void updateVersion(String apkUrl){
        // The download is handed to UpdateService, with the app name and the URL passed as extras.
        Intent intent = new Intent(this,UpdateService.class);
        intent.putExtra("app_name",getResources().getString(R.string.main_app_name));
        intent.putExtra("apkURL",apkUrl);
        startService(intent);// apk为apk对应的下载地址

    }
}
