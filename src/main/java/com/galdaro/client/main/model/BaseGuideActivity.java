/*
 * Base for the app's activities. onCreate registers the activity with the application, reloads the
 * login identifiers from cache when the static HTTP session or user ID is empty, and builds a
 * shared loading dialog. It then calls the subclass's initView, sets up the status bar and calls
 * initData, in that order. The dialog's canShow flag follows the lifecycle: on in onResume, off in
 * onPause and onStop. Helpers cover toasts with special error codes, a profile check that opens a
 * verify dialog, device info for requests and the soft keyboard, and onDestroy undoes the setup
 * from onCreate.
 */
package com.galdaro.client.main.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelreren.lib.http.rsa.HttpUtil;
import com.pelreren.lib.util.CacheUtil;
import com.pelreren.lib.util.SystemBarTintManager;
import com.pelreren.lib.view.dialog.LoadingDialog;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.user.model.UserInfo;
import com.galdaro.client.user.model.UserVerifyUtil;

/**
 * Activity的基类
 */

public abstract class BaseGuideActivity extends FragmentActivity {

    /**
     * Shared with subclasses; setLoadingDialogState toggles its canShow flag so it may only show
     * while the activity is resumed.
     */
    public LoadingDialog loadingDialog;
    SystemBarTintManager tintManager;
    public static final int PAGE_SIZE = 20;
    /**
     * Assigned in initImmersionBar during onCreate; onDestroy only tears the bar down when this is
     * non-null.
     */
    protected ImmersionBar mImmersionBar;
    /**
     * Created on the first showVerifyInfoDialog call and reused after that.
     */
    private UserVerifyUtil userVerifyUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the application's list holds the activity
        // for its whole life.
        MyApplication.Instance().addActivity(this);

        // Either ID being null or "" triggers a restore; when both are set, the cache is not read.
        if (TextUtils.isEmpty(HttpUtil.SESSION_ID) || TextUtils.isEmpty(HttpUtil.USER_ID)) {
            recoverUserInfo();
        }
        // Built before initView and initData, so both can already use it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setImages(new int[]{R.drawable.icon_loading1, R.drawable.icon_loading2,
                R.drawable.icon_loading3, R.drawable.icon_loading4, R.drawable.icon_loading5,
                R.drawable.icon_loading6, R.drawable.icon_loading7, R.drawable.icon_loading8});
        loadingDialog.setCancelable(true);

        // initView runs first so that whatever layout it sets is in place when the immersion bar
        // is configured, and initData runs last with both done.
        initView();
        initImmersionBar();
        initData();
    }

    private void recoverUserInfo() {
        //从缓存重新获取User ID等，防止进程被回收
        UserInfo userInfo = (UserInfo) CacheUtil.get(this)
                .getAsObject("USER_INFO_CACHE_KEY");
        // With nothing cached, nothing is restored and the static IDs stay empty.
        if (userInfo != null) {
            MyApplication.Instance().setUserInfo(userInfo);
            // The numeric user ID is turned into text by appending "", so 42 becomes "42".
            HttpUtil.USER_ID = userInfo.getUserId() + "";
            HttpUtil.SESSION_ID = userInfo.getSessionId();
            SharedPreferences preferences = this.getSharedPreferences("USER_INFO", Activity.MODE_PRIVATE);
            // apply() writes the preferences in the background, so this method does not wait for
            // the disk.
            preferences.edit()
                    .putString("SessionID", HttpUtil.SESSION_ID)
                    .putString("UserID", userInfo.getUserId() + "")
                    .putString("Mobile", userInfo.getMobile())
                    .apply();
        }
    }

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 设置监听和数据获取
     */
    public abstract void initData();

    /**
     * Toast提示
     *
     * @param s 提示文字
     */
    public void showToast(String s) {
        Toast toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * toast 提示
     *
     * @param message
     * @param errorCode 如有错误码要单独处理，需要重写该方法
     */
    public void showToast(String message, int errorCode) {
        //-10001: 在别处登录，退出；-6: 重启应用
        if (errorCode == -10001) {
            // For both special codes the message argument is ignored; only the two codes get
            // special handling, and every other code shows message.
            showToast(getString(R.string.base_elsewhere_login));
            MyApplication.Instance().logOut();
        } else if (errorCode == -6) {
            MyApplication.Instance().restart();
        } else {
            Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * 验证信息是否完整
     */
    protected boolean checkVerifyInfo() {
        // Returns true only when the user can add reports and has a nickname. Otherwise it opens
        // the dialog, with true if only the nickname is missing and false if reporting is not
        // allowed, and returns false. Assumes getUserInfo() is non-null.
        if (MyApplication.Instance().getUserInfo().canAddReport()) {
            if (TextUtils.isEmpty(MyApplication.Instance().getUserInfo().getNickName())) {
                showVerifyInfoDialog(true);
                return false;
            }
        } else {
            showVerifyInfoDialog(false);
            return false;
        }
        return true;
    }

    /**
     * 显示认证框
     */
    public void showVerifyInfoDialog(boolean nickNameIsNull) {
        if (userVerifyUtil == null) {
            userVerifyUtil = new UserVerifyUtil();
        }
        userVerifyUtil.showVerifyInfoDialog(this, nickNameIsNull);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    protected void setTitle(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title + "");
    }

    /**
     * 隐藏右边按钮
     */
    protected void setRightButtonGone() {
        ((ImageView) findViewById(R.id.btn_right)).setVisibility(View.GONE);
    }


    /**
     * 返回事件
     */
    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 右边按钮图标点击事件
     */
    public void onRightClick(View view) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Showing is allowed again once the activity is back in the foreground.
        setLoadingDialogState(true);

    }

    @Override
    protected void onPause() {
        super.onPause();
        setLoadingDialogState(false);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Also cleared on stop, in case a stop is reached without the flag already being off.
        setLoadingDialogState(false);
    }

    /**
     * 设置 loadingDialog 是否展示
     */
    private void setLoadingDialogState(boolean canShow) {
        if (loadingDialog != null) {
            loadingDialog.setCanShow(canShow);
        }
    }

    /**
     * 测量设备信息
     */
    protected String[] initDeviceInfo() {
        // A slot stays null if the package lookup throws before it is filled.
        String[] deviceInfo = new String[3];//版本名, "home", 机型|系统版本
        PackageManager pm = getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            deviceInfo[0] = info.versionName;
            pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            deviceInfo[1] = "home";
            deviceInfo[2] = Build.MODEL + "|" + Build.VERSION.RELEASE;
            // Example: model "X1", release "9" and version "2.3" give "X1|9[2.3]home".
            HttpUtil.DEVICE_INFO = deviceInfo[2] + "[" + deviceInfo[0] + "]" + deviceInfo[1];
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }


    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard(View v) {
        // Does nothing for a null view or a view with no window token, which is the case when it
        // is not attached to a window.
        if (v == null) return;
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            IBinder windowToken = v.getWindowToken();
            if (windowToken != null) {
                inputManager.hideSoftInputFromWindow(windowToken, 0);
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Acts on whichever view has focus; with no focused view, nothing is hidden.
            View currentFocus = getCurrentFocus();
            if (currentFocus != null && currentFocus.getWindowToken() != null) {
                inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    /**
     * 显示软键盘
     */
    public void showSoftKeyboard(View view) {
        if (view == null) return;
        InputMethodManager inputMthodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMthodManager != null) {
            IBinder token = view.getWindowToken();
            if (token != null) {
                // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
                inputMthodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back always hides the keyboard and then finishes this activity; it does not call the
        // superclass.
        hideSoftKeyboard();
        finish();
    }


    private void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        // If a subclass returns true, the status bar lies over the content with dark icons and the
        // hide flag from getFlagHideStatusBar. If it returns false, the bar is white and
        // fitsSystemWindows keeps the content below it.
        if (setStatusBarColorViaTitleBar()) {
            mImmersionBar.statusBarDarkFont(true, 0.3f)
                    .hideBar(getFlagHideStatusBar())
                    .init();
        } else {
            mImmersionBar.statusBarColor(R.color.white)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true, 0.3f)
                    .init();
        }
    }

    /**
     * @return 状态栏隐藏的标志
     */
    @NonNull
    protected BarHide getFlagHideStatusBar() {
        // The default keeps the bar visible; override it to hide the bar when drawing through the
        // title bar.
        return BarHide.FLAG_SHOW_BAR;
    }


    /**
     * 是否通过 title Bar 设置状态栏，默认不设置
     */
    protected boolean setStatusBarColorViaTitleBar() {
        // A subclass that returns true should pass its title bar to
        // setStatusBarColorViaTitleBar(View) so that the title bar is pushed below the status bar.
        return false;
    }

    /**
     * 设置 titleBar
     */
    protected void setStatusBarColorViaTitleBar(View titleBar) {
        ImmersionBar.setTitleBar(this, titleBar);
    }


    @Override
    protected void onDestroy() {

        // Dismissed so that no dialog window outlives the activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (mImmersionBar != null) {
            ImmersionBar.with(this).destroy();
        }
        // Removed before super.onDestroy as the last step of the teardown.
        MyApplication.Instance().removeActivity(this);
        super.onDestroy();
    }

}
