/*
 * Abstract base for the app's screens. onCreate locks portrait when allowed, forces a font scale
 * of 1, registers the activity with MyApplication, and restores the session from cache when
 * HttpUtil has no session or user id. If MyApplication.checkInfo fails, onCreate stops there.
 * Otherwise it creates the loading dialog, then calls the subclass initView, sets up the status
 * bar and calls initData, in that order. Lifecycle callbacks turn the dialog's show permission on
 * and off, and onDestroy unregisters the activity. Helpers cover server-coded toasts, opening an
 * H5 page, the keyboard and user verification.
 */
package com.galdaro.client.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

import java.lang.reflect.Method;

public abstract class BaseActivity extends AppCompatActivity {
    protected ImmersionBar mImmersionBar;
    public static final int PAGE_SIZE = 20;
    public LoadingDialog loadingDialog;
    public TextView tv_title;
    private UserVerifyUtil userVerifyUtil;

    /**
     * A non-default font scale is undone by calling the overridden getResources, which resets the
     * configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {//非默认值、
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Called for every resource lookup. Whenever fontScale is not 1, for example 1.3, it applies a
     * configuration with every field at its default, so text ignores the system font size.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {//非默认值、
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android 8.0 (API 26) rejects fixed orientation requests from translucent or floating
        // activities, so on that version the lock is skipped for such windows. On every other
        // version, shouldLockPortrait alone decides.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || !isTranslucentOrFloating()) {
            if (shouldLockPortrait()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//锁定竖屏
            }
        }
        // Sets only fontScale to 1 on the current configuration and leaves its other fields as
        // they are.
        Resources res = getResources();
        if (res != null && res.getConfiguration().fontScale != 1) {
            //非默认值、
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1;//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        // Paired with removeActivity in onDestroy. startH5Page walks this registry.
        MyApplication.Instance().addActivity(this);
        // The session is restored only when either static id is empty.
        if (TextUtils.isEmpty(HttpUtil.SESSION_ID) || TextUtils.isEmpty(HttpUtil.USER_ID)) {
            recoverUserInfo();
        }
        // Returning early leaves loadingDialog and mImmersionBar null and skips initView and
        // initData. The null checks in the lifecycle methods below rely on this.
        if (!MyApplication.Instance().checkInfo()) {
            return;
        }

        // Created before initView and initData, so subclasses can use it in both.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);
        initView();
        initImmersionBar();
        initData();
    }

    /**
     * 8.0 适配
     */
    private boolean isTranslucentOrFloating() {
        // Reads the hidden Window styleable and the hidden ActivityInfo method through reflection.
        // Any failure is caught and gives false, which lets the portrait lock go ahead. The
        // TypedArray is recycled in finally, even if invoke throws.
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            try {
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                isTranslucentOrFloating = (boolean) m.invoke(null, ta);
                m.setAccessible(false);
            } finally {
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    private void recoverUserInfo() {
        // Nothing is restored when the cache has no entry under this key. Otherwise the statics
        // are filled and the ids and mobile number are also written to the USER_INFO preferences.
        UserInfo userInfo = (UserInfo) CacheUtil.get(this).getAsObject("USER_INFO_CACHE_KEY");
        if (userInfo != null) {
            MyApplication.Instance().setUserInfo(userInfo);
            HttpUtil.USER_ID = userInfo.getUserId() + "";
            HttpUtil.SESSION_ID = userInfo.getSessionId();
            getSharedPreferences("USER_INFO", MODE_PRIVATE).edit()
                    .putString("SessionID", HttpUtil.SESSION_ID)
                    .putString("UserID", userInfo.getUserId() + "")
                    .putString("Mobile", userInfo.getMobile())
                    .apply();
        }
    }

    /**
     * The current layout must contain btn_right, or this throws.
     */
    protected void setRightButtonGone() {
        ((ImageView) findViewById(R.id.btn_right)).setVisibility(View.GONE);
    }

    public void showToast(String message) {
        // The application context is used, so the toast does not hold on to this activity.
        Toast.makeText(MyApplication.Instance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * -10001 shows the logged-elsewhere text and logs out, and -6 restarts the app. In both cases
     * the message argument is ignored, and any other code just shows it.
     */
    public void showToast(String message, int code) {
        if (code == -10001) {
            showToast(getString(R.string.base_elsewhere_login));
            MyApplication.Instance().logOut();//退出
        } else if (code == -6) {
            MyApplication.Instance().restart();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public abstract void initData();

    public abstract void initView();

    /**
     * tv_title is looked up on every call. The "" + prefix means a null title is shown as "null".
     */
    protected void setTitle(String title) {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("" + title);
    }

    public void onRightClick(View view) {
    }

    /**
     * Lets an XML onClick attribute reach the no-argument onClose hook, which does nothing unless
     * a subclass overrides it.
     */
    public void onClose(View view) {
        onClose();
    }

    public void onClose() {

    }

    /**
     * The dialog may show only while the activity is resumed. onPause and onStop clear the flag
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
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

    /**
     * mImmersionBar is null when onCreate returned early, so ImmersionBar is released only if it
     * was set up.
     */
    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (mImmersionBar != null) {
            ImmersionBar.with(this).destroy();
        }
        MyApplication.Instance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Does nothing until loadingDialog exists, which covers callbacks after an early return from
     * onCreate.
     */
    public void setLoadingDialogState(boolean canShow) {
        if (loadingDialog != null) {
            loadingDialog.setCanShow(canShow);
        }
    }

    /**
     * tarGetUrl is read when the message is handled, not when it is sent, so a later startH5Page
     * call before that point replaces the URL.
     */
    private String tarGetUrl = null;
    /**
     * Message 1 opens PelreRenH5Activity with tarGetUrl as the "url" extra. Both launch paths in
     * startH5Page post this message.
     */
    private Handler baseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Intent intent = new Intent();
                intent.putExtra("url", tarGetUrl);
                intent.setClass(BaseActivity.this, PelreRenH5Activity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * If a registered activity with the simple class name checked below is still live, the first
     * one found is finished and the new page opens 200 ms later. Otherwise the page opens through
     * the handler right away.
     */
    public void startH5Page(String url) {
        tarGetUrl = url;
        for (Activity activity : MyApplication.Instance().getAllActivity()) {
            LogUtil.d("startH5Page:" + activity.getClass().getSimpleName());
            if (activity.getClass().getSimpleName().equals("EnjoyLinkH5Activity")) {
                if (activity.isFinishing()) {
                    continue;
                } else {
                    activity.finish();
                    baseHandler.sendEmptyMessageDelayed(1, 200);
                    return;
                }
            }
        }
        baseHandler.sendEmptyMessage(1);
        return;
    }

    /**
     * Fills three entries: the version name, "home" and "MODEL|RELEASE". If the package lookup
     * throws, all three stay null.
     */
    protected String[] initDeviceInfo() {
        String[] device = new String[3];
        // 获取版本信息
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            device[0] = info.versionName;
            manager.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            device[1] = "home";
            device[2] = android.os.Build.MODEL + "|" + android.os.Build.VERSION.RELEASE;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return device;
    }

    /**
     * Tourists get the verify dialog without the nickname requirement, and the method returns
     * false.
     */
    protected boolean checkTourist() {
        if (MyApplication.Instance().getUserInfo().isTourist()) {
            showVerifyInfoDialog(false);
            return false;
        }
        return true;
    }

    /**
     * Returns true only when canAddReport is true and a nickname is set. A missing nickname shows
     * the dialog asking for it, and any other case shows the dialog without that requirement.
     */
    protected boolean checkVerifyInfo() {
        if (MyApplication.Instance().getUserInfo().canAddReport()) {
            if (!TextUtils.isEmpty(MyApplication.Instance().getUserInfo().getNickName())) {
                return true;
            } else {
                showVerifyInfoDialog(true);
                return false;
            }
        }
        showVerifyInfoDialog(false);
        return false;
    }

    /**
     * The helper is created on first use and reused afterwards.
     */
    public void showVerifyInfoDialog(boolean needNickName) {
        if (userVerifyUtil == null) {
            userVerifyUtil = new UserVerifyUtil();
        }
        userVerifyUtil.showVerifyInfoDialog(this, needNickName);
    }

    /**
     * Does nothing for a null view or one without a window token, meaning it is not attached.
     */
    public void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            IBinder iBinder = view.getWindowToken();
            if (iBinder != null) {
                im.hideSoftInputFromWindow(iBinder, 0);
            }
        }

    }

    /**
     * Acts on the focused view. If nothing has focus, the keyboard is left as it is.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View currentView = this.getCurrentFocus();
            if (currentView != null && currentView.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
            }
        }
    }


    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Only sets the MainUserInfo flag in the REFRESH_INFO preferences. Nothing here reads or
     * clears it.
     */
    public void setUserInfoRefresh() {
        getSharedPreferences("REFRESH_INFO", MODE_PRIVATE).edit()
                .putBoolean("MainUserInfo", true).apply();
    }

    /**
     * SHOW_FORCED is requested only when the view is attached to a window.
     */
    public void showSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view.getWindowToken() != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * super is not called, so back always hides the keyboard and then finishes this activity
     * instead of running the default back handling.
     */
    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * A subclass returning true from setStatusBarColorViaTitleBar() gets only dark status bar
     * text. Otherwise the bar is white, the content fits the system windows, and the text is dark.
     */
    private void initImmersionBar() {

        mImmersionBar = ImmersionBar.with(this);
        if (setStatusBarColorViaTitleBar()) {
            mImmersionBar.statusBarDarkFont(true, 0.3f).init();
        } else {
            mImmersionBar.statusBarColor(R.color.white)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true, 0.3f)
                    .init();
        }
    }

    /**
     * Passes titleBar to ImmersionBar.setTitleBar. The no-argument overload is separate and is
     * what initImmersionBar checks.
     */
    protected void setStatusBarColorViaTitleBar(View titleBar) {
        ImmersionBar.setTitleBar(this, titleBar);
    }


    /**
     * Defaults to false, which selects the white-bar branch in initImmersionBar.
     */
    protected boolean setStatusBarColorViaTitleBar() {
        return false;
    }

    /**
     * Defaults to true. A subclass returns false to let the screen rotate.
     */
    protected boolean shouldLockPortrait() {
        return true;
    }

    //初始化recycler默认线性布局
    protected void initRecycler(Activity context, RecyclerView recycler) {
        // Sets up a vertical, non-reversed list using the passed context rather than this
        // activity.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
    }

}
