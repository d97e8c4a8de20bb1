/*
 * Base activity that locks the screen to portrait, registers itself with MyApplication until
 * onDestroy, and owns a non-cancelable LoadingDialog whose can-show flag is on from onResume to
 * onPause. It drives subclasses through initView and initData, calling them from onCreate and
 * again from the setContentView overrides. It also keeps a tag-to-fragment map over one pending
 * FragmentTransaction, so tabs can be added, committed and switched by tag. Further helpers cover
 * the title bar, the soft keyboard, status and navigation bar tint, and error-code toasts.
 */
package com.galdaro.client.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelreren.lib.util.SystemBarTintManager;
import com.pelreren.lib.util.Util;
import com.pelreren.lib.view.dialog.LoadingDialog;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;

import java.util.HashMap;
import java.util.Map;

/**
 *FragmentActivity基类
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public  abstract class BaseFragmentActivity extends FragmentActivity {
    public static final int PAGE_SIZE = 20;
    public LoadingDialog loadingDialog;

    private FragmentManager fragmentMgr;
    private FragmentTransaction fragmentTrans;
    /**
     * Maps each tag passed to addFragment to its fragment. A repeated tag replaces the earlier map
     * entry, although both fragments stay in the transaction.
     */
    private Map<String, Fragment> tabMap = new HashMap<String, Fragment>();

    public TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //配置屏幕为竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Paired with removeActivity in onDestroy.
        MyApplication.Instance().addActivity( this );
        loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
        loadingDialog.setCancelable(false);
        // onCreate calls both hooks directly, and the setContentView overrides below call them
        // again, so subclass hooks can run more than once.
        initView();
        initData();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // setContentView(int) opens a fresh transaction and reruns initView but, unlike the View
        // overloads, does not call initData.
        this.initFragment();
        initView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initFragment();
        initView();
        initData();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initFragment();
        initView();
        initData();
    }

    /**
     * 初始化FRAGMENT布局
     */
    private void initFragment() {
        // Must run before addFragment, which writes into fragmentTrans. Each call replaces the
        // pending transaction with a new one, so adds queued on the old one that were never
        // committed are never applied.
        fragmentMgr = this.getSupportFragmentManager();
        fragmentTrans = fragmentMgr.beginTransaction();
    }

    /**
     * 添加FRAGMENT
     * @param id
     * @param fragment
     * @param tag
     */
    public void addFragment(int id, Fragment fragment, String tag) {
        fragmentTrans.add(id, fragment, tag);
        tabMap.put(tag, fragment);
    }

    /**
     * 提交FRAGMENT事务
     */
    public void commit() {
        // Commits the transaction opened by initFragment. A FragmentTransaction can be committed
        // only once, so later adds need a new transaction.
        fragmentTrans.commit();
    }

    /**
     * 设置当前显示那个FRAGMENT页面
     * @param tag
     */
    public void setCurrentFramentByTag(String tag) {
        // A null or empty tag does nothing. Otherwise a new transaction hides every mapped
        // fragment whose key differs and shows the tagged one; with tags "home" and "me",
        // selecting "me" hides "home" and shows "me". commitAllowingStateLoss lets this run even
        // after the state has been saved.
        if (!TextUtils.isEmpty(tag)) {
            this.fragmentTrans = this.fragmentMgr.beginTransaction();
            for (String key : tabMap.keySet()) {
                if (!key.equals(tag)) {
                    fragmentTrans.hide(tabMap.get(key));
                }
            }
            fragmentTrans.show(tabMap.get(tag)).commitAllowingStateLoss();
        }
    }

    /**
     * 初始化布局
     */
    public abstract void initView();

    /**
     * 初始化界面数据
     */
    public abstract void initData();

    /**
     * 显示TOAST
     * @param showMsg
     */
    public void showToast(String showMsg) {
        Toast.makeText(this, showMsg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String showMsg,int errorCode) {
        if(errorCode == -10001){
            showToast(getString(R.string.base_elsewhere_login));
            MyApplication.Instance().logOut();
        }else if(errorCode == -6){
            MyApplication.Instance().restart();
        }else{
            Toast.makeText(this, showMsg, Toast.LENGTH_SHORT).show();
        }

    }

    protected void setTitle(String title){
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Appending "" turns a null title into the text "null".
        tv_title.setText(title+"");
    }
    protected void setTitleColors(int color) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setTextColor(color);
    }
    protected void setRightButtonGone(){
        ImageView btnRight = (ImageView) findViewById(R.id.btn_right);
        btnRight.setVisibility(View.GONE);
    }

    public void onBackClick(View v){
        onBackPressed();
    }
    public void onRightClick(View v){

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume turns the loading dialog's can-show flag on and onPause turns it off, both
        // through setLoadingDialogState.
        setLoadingDialogState(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setLoadingDialogState(false);
    }


    @Override
    protected void onDestroy() {
        // Dismisses the dialog before unregistering from MyApplication and calling super.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        MyApplication.Instance().removeActivity( this );
        super.onDestroy();
    }

    /**
     * 设置加载对话框打开状态
     * @param show
     */
    private void setLoadingDialogState(boolean show) {
        if (loadingDialog != null) {
            loadingDialog.setCanShow(show);
        }
    }

    public void hideSoftKeyboard(View v) {
        // Nothing happens when the view is null, the input service is missing, or the view has no
        // window token, as when it is not attached.
        if (v == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            IBinder token = v.getWindowToken();
            if (token != null) {
                imm.hideSoftInputFromWindow(token, 0);
            }
        }
    }

    public void hideSoftKeyboard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses whichever view currently has focus; with no focused view the keyboard is left
            // as it is.
            View v = getCurrentFocus();
            if (v != null) {
                IBinder token = v.getWindowToken();
                if (token != null) {
                    imm.hideSoftInputFromWindow(token, 0);
                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Hides the keyboard, then finishes this activity directly instead of running the default
        // back handling.
        hideSoftKeyboard();
        finish();
    }

    SystemBarTintManager tintManager;
    /**
     * 设置状态栏的颜色
     * @param isTranslucent 是否为透明
     * @param color
     */
    public void setTranslucentStatusColor(boolean isTranslucent, int color,boolean isNeedSetPadding) {
        // Runs only on API levels above KITKAT, so API 19 itself is skipped. It applies the
        // translucent flags, creates the tint manager once, tints the status bar with the color
        // resource, turns on navigation bar tint, and pads the content view if asked.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            setTranslucentStatus(isTranslucent);
            if(tintManager == null) {
                tintManager = new SystemBarTintManager(this);
            }
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);//通知栏所需颜色
            // 有导航栏的状态下,将导航栏的颜色设置为透明
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setNavigationBarTintResource(Color.alpha(0));
            if(isNeedSetPadding){
                View parent = findViewById(android.R.id.content);
                setViewPadding(parent);
            }
        }

    }
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            // Sets or clears both translucent flags together using bitwise OR and AND-NOT, leaving
            // the other window flags untouched.
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        win.setAttributes(winParams);
    }
    protected boolean isOnTranslucentStatus(){
        return true;
    }
    public void setViewPadding(View view){
        if(view == null)
            return ;
        // Replaces the top and bottom padding with the status bar and navigation bar heights and
        // keeps left and right; status 72 and navigation 0 give top 72, bottom 0. When both
        // heights are 0 the padding is left as it is.
        int statusHeight = Util.getStatusHeight(this);
        int navigationBarHeight = Util.getNavigationBarHeight(this);
        if(statusHeight == 0 && navigationBarHeight == 0)
            return ;
        view.setPadding(view.getPaddingLeft(), statusHeight, view.getPaddingRight(),navigationBarHeight);
    }

    protected boolean padding(){
        return true;
    }

    protected int getStateColor(){
        return R.color.white;
    }
}
