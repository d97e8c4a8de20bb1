/*
 * Base fragment that builds its view through initView() and runs initData() at most once per view
 * lifetime, when the fragment becomes visible to the user. It also offers shared helpers for
 * toasts, device info and profile-completion checks. setUserVisibleHint drives loadData, which
 * needs mRootView set and the loaded flag clear; onDestroyView resets that flag so a rebuilt view
 * loads again. A LoadingDialog is created in onCreate and dismissed in onDestroyView.
 */
package com.galdaro.client.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelreren.lib.view.dialog.LoadingDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.user.model.UserVerifyUtil;

/**
 * FRAGMENT基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Static and not final, so one assignment changes it for every fragment.
     */
    public static int PAGE_SIZE = 20;		//设置显示多少条
    protected boolean firstFragment;	//是否是主界面中的第一个FRAGMENT
    protected boolean loaded;			//判断FRAGMENT是否已经被加载
    protected Context mContext;			//当前上下文
    public LoadingDialog loadingDialog;	//等待对话框
    protected View mRootView;			//标准视图
    public boolean outterJump;	//是否是其他activity跳转
    protected boolean innerJump;	//是否是界面内跳转

    /**
     * Only stores the flag; nothing in this class reads innerJump.
     */
    public void setInnerJump(boolean state){
        innerJump = state;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this.getActivity();
        this.loadingDialog = new LoadingDialog(this.mContext);
        this.loadingDialog.setCancelable(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-reads the hint after super has stored it. A true hint calls loadData, which ignores
        // the call if the view is missing or the data is already loaded.
        if(getUserVisibleHint()){
            loadData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When mRootView is already set, the cached view is returned again. Nothing in this class
        // assigns mRootView, so a subclass must set it both for this cache and for loadData to
        // run.
        if(this.mRootView == null) {
            return this.initView();
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initEvent runs before super.onActivityCreated, so subclass event wiring happens ahead of
        // the framework's own handling of this step.
        initEvent();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 设置标题栏适配状态栏
     * @param titleView
     */
    protected void setStatusBarColorViaTitleBar(View titleView){
        ImmersionBar.setTitleBar(getActivity(), titleView);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        if(mRootView == null) {
            return;
        }

        // 已经被加载， 则不重新加载
        if(loaded) {
            return;
        }

        initData();
        loaded = true;
    }

    /**
     * 设置等待对话框状态
     */
    public void setLoadingDialogState(boolean state) {
        if (loadingDialog != null) {
            this.loadingDialog.setCanShow(state);
        }
    }
    @Override
    public void onDestroyView() {
        if(mRootView != null) {
            // Detaches the cached root so onCreateView can return it again without it still having
            // a parent.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            parent.removeView(mRootView);
        }
        if(loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        // Clearing loaded lets the next visible hint reload data into the rebuilt view.
        this.loaded = false;
        super.onDestroyView();
    }

    /**
     * 返回当前设备的信息
     * @return 版本、渠道、设备型号
     */
    protected String[] initDeviceInfo() {
        // Always length 3: version name, the fixed channel "home", and "MODEL|RELEASE". If
        // getPackageInfo throws NameNotFoundException all three stay null; if getApplicationInfo
        // throws, only index 0 is filled.
        String[] deviceInfo = new String[3];

        PackageManager packageMgr = mContext.getPackageManager();
        try {
            PackageInfo packInfo = packageMgr.getPackageInfo(mContext.getPackageName(), 0);
            deviceInfo[0] = packInfo.versionName;		//版本
            packageMgr.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA );
            deviceInfo[1] = "home";	//渠道
            // Example: a Build.MODEL of "Pixel 3" with release "10" gives "Pixel 3|10".
            deviceInfo[2] = "" + android.os.Build.MODEL + "|" + android.os.Build.VERSION.RELEASE;	//设备型号
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return deviceInfo;
    }

    /**
     * 显示TOAST
     * @param showMsg
     */
    public void showToast(String showMsg) {
        Toast.makeText(this.mContext, showMsg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String showMsg,int errorCode) {
        // -10001 shows the base_elsewhere_login text and logs out; -6 restarts the app with no
        // toast; any other code shows showMsg.
        if(errorCode == -10001){
            showToast(getString(R.string.base_elsewhere_login));
            MyApplication.Instance().logOut();
        }else if(errorCode == -6){
            MyApplication.Instance().restart();
        }else{
            Toast.makeText(this.mContext, showMsg, Toast.LENGTH_SHORT).show();
        }
    }

    private UserVerifyUtil userVerifyUtil;

    /**
     * 检验用户是否完善过用户信息
     * @return 是否已完善
     */
    protected boolean checkVerifyInfo() {
        // Returns true only when canAddReport() is true and the nickname is non-empty. A missing
        // nickname opens the dialog with nickNameNeeded true; a false canAddReport() opens it with
        // false.
        boolean hasVerifyed = MyApplication.Instance().getUserInfo().canAddReport();
        if(hasVerifyed){
            //判断是否填写昵称
            if(TextUtils.isEmpty(MyApplication.Instance().getUserInfo().getNickName())){
                showVerifyInfoDialog(true);
                return false;
            }else{
                return true;
            }
        }else{
            showVerifyInfoDialog(false);
            return false;
        }
    }

    public void showVerifyInfoDialog(boolean nickNameNeeded){
        // Created on first use and reused for later dialogs from this fragment.
        if(userVerifyUtil == null){
            userVerifyUtil = new UserVerifyUtil();
        }
        userVerifyUtil.showVerifyInfoDialog(mContext,nickNameNeeded);
    }

    /**
     * 初始化事件
     */
    public void initEvent(){}

    /**
     * 初始化页面数据
     */
    public void initData(){}

    /**
     * 初始化布局
     *
     * @return 根视图
     */
    public abstract View initView();
}
