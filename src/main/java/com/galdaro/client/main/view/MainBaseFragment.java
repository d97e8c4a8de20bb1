/*
 * Base for the main tab fragments. onCreate keeps the host activity as mContext and builds a
 * loading dialog, and onCreateView asks the subclass's initView for the root view. Data is loaded
 * at most once per view lifetime: a visibility hint from the pager calls loadData, and the loaded
 * flag blocks repeat loads until onDestroyView clears it. It also provides toasts with special
 * error codes, tourist and profile checks that open a verify dialog, and a cache-key helper.
 */
package com.galdaro.client.main.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.view.dialog.LoadingDialog;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.user.model.UserVerifyUtil;

/**
 * Fragment 的基类
 */

public abstract class MainBaseFragment extends Fragment {

    protected Context mContext;
    protected View mRootView;
    private UserVerifyUtil userVerifyUtil;
    public LoadingDialog loadingDialog;
    public static int PAGE_SIZE = 20;

    /**
     * True once initData has run for the current view; cleared in onDestroyView.
     */
    protected boolean loaded;

    /** A page's cache key: its prefix and the current main project code. */
    protected static String cacheKey(String prefix) {
        // Example: prefix "home_" with project code "P01" gives "home_P01", so each project gets
        // its own cache entry. Needs non-null user info.
        return prefix + MyApplication.Instance().getUserInfo().getMainProjectCode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setImages(new int[]{R.drawable.icon_loading1, R.drawable.icon_loading2,
                R.drawable.icon_loading3, R.drawable.icon_loading4, R.drawable.icon_loading5,
                R.drawable.icon_loading6, R.drawable.icon_loading7, R.drawable.icon_loading8});
        loadingDialog.setCancelable(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can arrive before the view exists. In that case loadData returns early because mRootView
        // is still null.
        if (getUserVisibleHint()) {
            loadData();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by initView is not stored here, so loadData can only proceed if
        // initView assigns mRootView itself.
        if (mRootView == null) {
            return initView();
        }
        return mRootView;
    }

    /**
     * 在 onActivityCreated 中调用，默认不做处理
     */
    public void initFirstFragmentData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs before super.onActivityCreated. The default does nothing; it is a hook for a page
        // whose visibility hint came before its root view existed and so loaded nothing.
        initFirstFragmentData();
        super.onActivityCreated(savedInstanceState);
    }


    private void loadData() {
        if (mRootView == null) {
            LogUtil.d("MainFragment loadData false:mRootView is null");
            return;
        }
        // Later visible hints for the same view are ignored.
        if (loaded) {
            LogUtil.d("MainFragment loadData false:loaded is true");
            return;
        }
        initData();
        // Set only after initData returns, so an exception from it leaves loaded false and the
        // next visible hint tries again.
        loaded = true;
    }


    /**
     * 初始化布局，findView等
     */
    public abstract View initView();

    /**
     * 加载数据
     */
    public abstract void initData();

    @Override
    public void onDestroyView() {
        // The kept root is detached from its old parent so that onCreateView can return it again;
        // adding a view that still has a parent throws.
        if(mRootView != null){
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        // Cleared so that initData runs again when the view is rebuilt and shown.
        loaded = false;
        super.onDestroyView();
    }

    public void showToast(String s) {
        Toast toast = Toast.makeText(mContext, s, Toast.LENGTH_SHORT);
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
            showToast(getString(R.string.base_elsewhere_login));
            MyApplication.Instance().logOut();
        } else if (errorCode == -6) {
            MyApplication.Instance().restart();

        } else {
            Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
            toast.show();
        }
    }


    /**
     * 验证是否为游客
     */
    protected boolean checkTourist() {
        // A tourist gets the dialog with false and the method returns false; anyone else passes.
        if (MyApplication.Instance().getUserInfo().isTourist()) {
            showVerifyInfoDialog(false);
            return false;
        }
        return true;
    }

    /**
     * 验证信息是否完整
     */
    protected boolean checkVerifyInfo() {
        // Same rule as the activity's version: passes only with report rights and a non-empty
        // nickname.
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
     *
     * @param nickNameIsNull
     */
    public void showVerifyInfoDialog(boolean nickNameIsNull) {
        if (userVerifyUtil == null) {
            userVerifyUtil = new UserVerifyUtil();
        }
        userVerifyUtil.showVerifyInfoDialog(mContext, nickNameIsNull);
    }


}
