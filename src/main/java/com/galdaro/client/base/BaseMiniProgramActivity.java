/*
 * Base activity for the app's screens. onCreate locks portrait, registers the activity with the
 * application, and restores the session from cache when the HTTP session or user id is empty. Only
 * if the application's checkInfo passes does it run, in order, the layout, view binding, loading
 * dialog, initView, status bar, initListener and initData. onDestroy undoes that setup and
 * unregisters the activity. Shared helpers cover toasts that react to server result codes, opening
 * an H5 page through a handler, guest and verification checks, and showing or hiding the soft
 * keyboard.
 */
package com.galdaro.client.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelreren.lib.http.rsa.HttpUtil;
import com.pelreren.lib.util.CacheUtil;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.view.dialog.LoadingDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.user.model.UserInfo;
import com.galdaro.client.user.model.UserVerifyUtil;

public abstract class BaseMiniProgramActivity extends AppCompatActivity {

    public static final int PAGE_SIZE = 20;

    /**
     * Message 1 starts PelreRenH5Activity with the URL held in tarGetUrl. The message carries no
     * data of its own, so startH5Page must set that field before posting.
     */
    private Handler baseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent();
                    intent.putExtra("url", tarGetUrl);
                    intent.setClass(BaseMiniProgramActivity.this, PelreRenH5Activity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    private UserVerifyUtil userVerifyUtil;

    public TextView tv_title;

    protected ImmersionBar mImmersionBar; //状态栏

    /**
     * Written by startH5Page and read when baseHandler handles message 1.
     */
    private String tarGetUrl = null;

     public LoadingDialog loadingDialog;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        MyApplication.Instance().addActivity(this);

        // Recovery runs only when either session value is empty, and always before the checkInfo
        // gate below.
        if (TextUtils.isEmpty(HttpUtil.SESSION_ID) || TextUtils.isEmpty(HttpUtil.USER_ID)) {
            recoverUserInfo();
        }

        // If checkInfo fails, onCreate stops here. No layout, bindings or loadingDialog are
        // created and none of the init hooks run, so those fields stay null.
        if (!MyApplication.Instance().checkInfo()) {
            return;
        }
        // Returning 0 from getLayoutResID skips setContentView, and the bindings then search
        // whatever content view already exists.
        if (getLayoutResID() != 0) {
            setContentView(getLayoutResID());
        }

        mUnbinder = ButterKnife.bind(this);


        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);

        initView();

        initImmersionBar();

        initListener();

        initData();
    }

    /**
     * Reads the cached UserInfo and pushes it into the application and HttpUtil's static session
     * fields. It also copies the session id, user id and mobile into the USER_INFO preferences.
     * With no cached object, nothing changes.
     */
    private void recoverUserInfo() {
        CacheUtil cache = CacheUtil.get(this);
        Object userInfoObj = cache.getAsObject("USER_INFO_CACHE_KEY");
        if (userInfoObj != null) {
            UserInfo userInfo = (UserInfo) userInfoObj;
            MyApplication.Instance().setUserInfo(userInfo);
            HttpUtil.USER_ID = "" +userInfo.getUserId();
            HttpUtil.SESSION_ID = userInfo.getSessionId();

            SharedPreferences userinfoSP = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
            userinfoSP.edit()
                    .putString("SessionID",HttpUtil.SESSION_ID)
                    .putString("UserID",""+userInfo.getUserId())
                    .putString("Mobile",userInfo.getMobile()).apply();
        }
    }


    protected void setRightButtonGone() {
        findViewById(R.id.btn_right).setVisibility(View.GONE);
    }

    public void showToast(String message) {
        Toast.makeText(MyApplication.Instance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Code -10001 shows the elsewhere-login string instead of message, then logs out. -6 restarts
     * the application with no toast. Any other code shows message.
     */
    public void showToast(String message, int code) {
        if (code == -10001) {
            showToast(getString(R.string.base_elsewhere_login));
            MyApplication.Instance().logOut();
        } else if (code == -6) {
            MyApplication.Instance().restart();
        } else {
            Toast.makeText(MyApplication.Instance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void onClose(View v) {
        onClose();
    }

    public void onClose() {
    }

    public void onRightClick(View v) {
    }

    public  abstract int getLayoutResID();

    public abstract void initView();

    public abstract void initData();

    public void initListener() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is allowed to show only while the activity is resumed; onPause and onStop
        // switch that permission off.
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
        setLoadingDialogState(false);
    }

    @Override
    protected void onDestroy() {
        // Each teardown step checks for null, because onCreate may have returned before these
        // objects were created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        MyApplication.Instance().removeActivity(this);

        super.onDestroy();
    }

    /**
     * Does nothing when loadingDialog is null, for example after onCreate returned early.
     */
    public void setLoadingDialogState(boolean isShow) {
        if (loadingDialog != null) {
            loadingDialog.setCanShow(isShow);
        }
    }

    protected void setTitle(String title) {
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Appending "" turns a null title into the text "null" instead of passing null.
        tv_title.setText(title + "");
    }

    /**
     * If an EnjoyLinkH5Activity is open and not already finishing, it is finished and the new page
     * starts 200 ms later; otherwise the page starts at once. Only the first such activity found
     * is finished.
     */
    public void startH5Page(String url) {
        this.tarGetUrl = url;
        for (Activity activity : MyApplication.Instance().getAllActivity()) {
            LogUtil.d("startH5Page:" + activity.getClass().getSimpleName());
            if (activity.getClass().getSimpleName().equals("EnjoyLinkH5Activity")) {
                if (!activity.isFinishing()) {
                    activity.finish();
                    baseHandler.sendEmptyMessageDelayed(1, 200);
                    return;
                }
            }
        }
        baseHandler.sendEmptyMessage(1);
    }


    /**
     * 初始化设备信息
     */
    protected String[] initDeviceInfo() {
        // Slots: 0 is the version name, 1 is the fixed "home", and 2 is the device model and
        // Android release joined by "|". If a lookup throws, the slots not yet filled stay null.
        String[] deviceInfo = new String[3];
        PackageManager pm = this.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(this.getPackageName(), 0);
            deviceInfo[0] = pi.versionName;
            pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            deviceInfo[1] = "home";
            deviceInfo[2] = Build.MODEL + "|" + Build.VERSION.RELEASE;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * 检查是否是游客（游客模式下有部分功能不允许使用）
     */
    protected boolean checkTourist() {
        // A guest gets the verification dialog without the nickname requirement, and the check
        // returns false.
        if (MyApplication.Instance().getUserInfo().isTourist()) {
            showVerifyInfoDialog(false);
            return false;
        }
        return true;
    }

    /**
     * 检查用户信息
     */
    protected boolean checkVerifyInfo() {
        // Returns true only when the user may add reports and has a nickname. A missing nickname
        // opens the dialog asking for one; otherwise the plain verification dialog is shown.
        if (MyApplication.Instance().getUserInfo().canAddReport()) {
            if (TextUtils.isEmpty(MyApplication.Instance().getUserInfo().getNickName())) {
                showVerifyInfoDialog(true);
                return false;
            } else {
                return true;
            }
        } else {
            showVerifyInfoDialog(false);
            return false;
        }
    }

    public void showVerifyInfoDialog(boolean needNickName) {
        // Created lazily on the first dialog and reused after that.
        if (userVerifyUtil == null) {
            userVerifyUtil = new UserVerifyUtil();
        }
        userVerifyUtil.showVerifyInfoDialog(this, needNickName);
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            IBinder windowToken = view.getWindowToken();
            if (windowToken != null) {
                imm.hideSoftInputFromWindow(windowToken, 0);
            }
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = getCurrentFocus();
            if (view != null) {
                IBinder windowToken = view.getWindowToken();
                if (windowToken != null) {
                    imm.hideSoftInputFromWindow(windowToken, 0);
                }
            }
        }
    }


    public void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * 告诉主界面刷新用户信息
     */
    public void setUserInfoRefresh() {
        // Only sets the MainUserInfo flag in REFRESH_INFO; nothing in this class clears it.
        SharedPreferences sp = getSharedPreferences("REFRESH_INFO", Context.MODE_PRIVATE);
        sp.edit().putBoolean("MainUserInfo", true).apply();
    }

    /**
     * 显示键盘
     */
    public void showSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            IBinder windowToken = view.getWindowToken();
            // The keyboard is requested only when the view is attached to a window and so has a
            // token.
            if (windowToken != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard of the focused view before finishing, instead of the default back
        // behaviour.
        hideSoftKeyboard();
        finish();
    }

    /**
     * 初始化沉浸式状态栏
     */
    private void initImmersionBar() {
        //设置共同沉浸式样式
        mImmersionBar = ImmersionBar.with(this);
        // A subclass returning true here gets only dark status-bar text; otherwise the bar is
        // white and the layout fits system windows.
        if (setStatusBarColorViaTitleBar()) {
            mImmersionBar.statusBarDarkFont(true, 0.3f).init();
        } else {
            mImmersionBar.statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true, 0.3f).init();
        }
    }

    /**
     * 以标题栏适配沉浸式状态栏
     */
    protected void setStatusBarColorViaTitleBar(View titleBar) {
        ImmersionBar.setTitleBar(this, titleBar);
    }

    protected boolean setStatusBarColorViaTitleBar() {
        return false;
    }
}
