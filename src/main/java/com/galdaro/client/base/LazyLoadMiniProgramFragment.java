/*
 * Lazy-loading base fragment like LazyLoadFragment. Inflation, binding, initView and initListener
 * happen in onCreateView, and initData runs only while the view exists and the user-visible hint
 * is true, again on each return to visibility. It has no status-bar helper, and it clears isInit
 * before detaching the root view in onDestroyView.
 */
package com.galdaro.client.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.galdaro.client.MyApplication;

public abstract class LazyLoadMiniProgramFragment extends Fragment {
    protected Context mContext;
    protected View mRootView;

    /**
     * Becomes true only after views are bound and false again in onDestroyView; loadDataIfVisible
     * does nothing while it is false.
     */
    protected boolean isInit = false;
    protected boolean isLoad = false;// 是否加载过标识,false:没加载
    protected static int PAGE_SIZE = 20;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mRootView = inflater.inflate(getLayoutResID(), null);

        ButterKnife.bind(this, mRootView);

        initView();

        initListener();

        isInit = true;

        loadDataIfVisible();

        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadDataIfVisible();
    }

    /**
     * 需要懒加载的数据，在这里做判断处理
     */
    private void loadDataIfVisible() {
        // setUserVisibleHint can arrive before onCreateView or after onDestroyView; this guard
        // keeps initData from touching unbound views then.
        if (!isInit) {
            return;
        }

        if (getUserVisibleHint()) {
            //可见,加载数据
            initData();
            isLoad = true; // 改变加载状态
        } else {
            //不可见
            if (isLoad) {
                // On hide, stopLoad runs only after at least one load, and by default it does
                // nothing.
                stopLoad();
            }
        }


    }

    protected void stopLoad() {
    }

    public abstract int getLayoutResID();

    public abstract void initView();

    public abstract void initData();

    public void initListener() {
    }


    public void showToast(String message) {
        Toast.makeText(MyApplication.Instance(), message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message, int code) {
        // -6 shows nothing; every other code, including -10001 and -10086, shows message.
        if (code == -10001) {
            showToast(message);
        } else if (code == -10086) {
            showToast(message);
        } else if (code == -6) {
        } else {
            Toast.makeText(MyApplication.Instance(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared first, so a visibility change during teardown cannot start a load.
        isInit = false;
        if (mRootView != null) {
            //解决：The specified child already has a parent. You must call removeView() on the child's pare
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        super.onDestroyView();
    }
}
