/*
 * Base fragment that inflates its layout, binds views and runs initView and initListener in
 * onCreateView. It defers initData until the view exists and the fragment is visible, and reloads
 * each time it becomes visible again. It also offers toasts keyed by server result code and fits
 * the status bar to a title bar.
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

import com.gyf.barlibrary.ImmersionBar;
import com.galdaro.client.MyApplication;

/**
 * Data loads only once the view exists and the fragment is visible. setUserVisibleHint can arrive
 * before onCreateView, so both paths call loadDataIfVisible and isInit gates it.
 */
public abstract class LazyLoadFragment extends Fragment {
    protected Context mContext;
    protected View mRootView;
    protected boolean isInit = false;
    /**
     * Never cleared here, so after the first load every hide calls stopLoad.
     */
    protected boolean isLoad = false;// 是否加载过标识,false:没加载
    /**
     * Static and non-final, so any change affects every instance; BaseListFragment compares the
     * row count against it to decide whether another page may exist.
     */
    protected static int PAGE_SIZE = 20;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so the container's layout params are not applied to the root.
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
        if (!isInit) {
            return;
        }

        // initData runs on every call while visible, so the fragment reloads each time it becomes
        // visible again.
        if (getUserVisibleHint()) {
            //可见,加载数据
            initData();
            isLoad = true; // 改变加载状态
        } else {
            //不可见
            if (isLoad) {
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

    protected void setStatusBarColorViaTitleBar(View titleBar) {
        ImmersionBar.setTitleBar(getActivity(), titleBar);
    }

    public void showToast(String message) {
        Toast.makeText(MyApplication.Instance(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * -10001 and -10086 just show message, -6 shows nothing, and any other code shows message.
     */
    public void showToast(String message, int code) {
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
        if (mRootView != null) {
            //解决：The specified child already has a parent. You must call removeView() on the child's pare
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        // Cleared so visibility changes after the view is gone no longer run initData.
        isInit = false;
        super.onDestroyView();
    }
}
