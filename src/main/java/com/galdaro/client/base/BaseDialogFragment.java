/*
 * Hosts a subclass's layout in a full-width dialog that also owns a LoadingDialog and ButterKnife
 * bindings. onCreate builds the loading dialog; onCreateView removes the title, inflates
 * getLayoutResID() and runs initView then initListener; onActivityCreated then runs initData.
 * onStart sizes and styles the window through the setGravity and setWindowAnimations hooks. Resume
 * and pause switch whether the loading dialog may show, and onDestroyView dismisses it, detaches
 * the root view and releases the bindings.
 */
package com.galdaro.client.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelreren.lib.view.dialog.LoadingDialog;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Taken from getActivity() in onCreate, so it is null until onCreate runs; the loading dialog
     * is built with it.
     */
    protected Context mContext;
    protected View mRootView;
    private Unbinder mUnbinder;
    protected LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Created once per fragment and marked cancelable; later lifecycle calls only toggle or
        // dismiss it.
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.setCancelable(true);
    }

    // 设置全屏宽度
    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(null);
            // Gravity and animation come from the overridable hooks below, so a subclass returning
            // Gravity.BOTTOM anchors the dialog to the bottom of the screen.
            WindowManager.LayoutParams params = window.getAttributes();
            window.setWindowAnimations(setWindowAnimations());
            params.gravity = setGravity();
            window.setAttributes(params);
            window.setBackgroundDrawableResource(R.color.transparent);

            // 获得显示器宽度, 赋值给dialog的宽度
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The width becomes the full display width in pixels, for example 1080 on a
            // 1080-pixel-wide screen, while the height keeps whatever the window attributes
            // already hold.
            window.setLayout(metrics.widthPixels, getDialog().getWindow().getAttributes().height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        Dialog dialog = getDialog();//获取dialog
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
            // requestWindowFeature must run before the dialog receives its content view, which is
            // why the title is removed here and not in onStart.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除title
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Inflated with a null parent. ButterKnife then binds the subclass's annotated fields to
        // this view before initView and initListener use them.
        mRootView = inflater.inflate(getLayoutResID(), null);
        mUnbinder = ButterKnife.bind(this, mRootView);
        initView();
        initListener();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // initData runs after onCreateView, so the views set up in initView are ready when data is
        // loaded.
        initData();
    }

    /**
     * 当前页面初始化布局文件
     */
    public void initView() {

    }

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化监听
     */
    public void initListener() {

    }

    /**
     * 当前页面布局文件
     *
     * @return 布局资源ID
     */
    public abstract int getLayoutResID();

    /**
     * 显示到Toast
     *
     * @param message
     */
    public void showToast(String message) {
        Toast.makeText(MyApplication.Instance(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        setLoadingDialogState(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setLoadingDialogState(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        setLoadingDialogState(false);
    }

    @Override
    public void onDestroyView() {
        // The loading dialog is dismissed and the root view removed from its parent before the
        // ButterKnife bindings are cleared and the superclass runs.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }

        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            parent.removeView(mRootView);
        }
        mUnbinder.unbind();
        super.onDestroyView();
    }

    /**
     * 设置加载对话框是否可显示
     * @param open
     */
    public void setLoadingDialogState(boolean open) {
        if (this.loadingDialog != null) {
            this.loadingDialog.setCanShow(open);
        }
    }

    /**
     * Hook read in onStart to place the dialog window; the default centers it.
     */
    public int setGravity() {
        return Gravity.CENTER;
    }

    /**
     * Hook read in onStart; returns the style resource applied as the window animation.
     */
    public int setWindowAnimations() {
        return R.style.AaimateModal;
    }
}
