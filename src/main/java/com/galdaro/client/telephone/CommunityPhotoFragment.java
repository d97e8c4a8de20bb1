/*
 * Shows a community's photos as a three-column grid, fetched page by page from the server for the
 * user's main project. initData and a Boolean event on EventBus both reset to page 1 and call
 * getPhotoList, while the pull-up load-more handler advances pageNo first. Each successful
 * response goes to setPhotoData, which replaces or extends mDatas, decides whether more pages may
 * exist, toggles the empty view and rebuilds the URL list used when a photo is tapped. pageNo is
 * shared by all these paths and is stepped back when a page fails, so the next attempt asks for
 * the same page.
 */
package com.galdaro.client.telephone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.baserecyclerview.BaseQuickAdapter;
import com.pelreren.lib.view.picscan.PicScanActivity;
import com.pelreren.lib.view.ultraPullToRefresh.PtrClassicFrameLayout;
import com.pelreren.lib.view.ultraPullToRefresh.PtrDefaultHandler2;
import com.pelreren.lib.view.ultraPullToRefresh.PtrFrameLayout;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.LazyLoadFragment;
import com.galdaro.client.telephone.adapter.CommunityPhotoAdapter;
import com.galdaro.client.telephone.model.CommunityPhotoResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityPhotoFragment extends LazyLoadFragment {

    @BindView(R.id.ptr_view)
    PtrClassicFrameLayout mPtrFrame;

    @BindView(R.id.rv_photo)
    RecyclerView rv_photo;

    @BindView(R.id.rl_empty_view)
    RelativeLayout rl_empty_view;


    @BindView(R.id.tv_tip_content)
    TextView tv_tip_content;

    private CommunityPhotoAdapter mAdapter;

    /**
     * 1-based page index sent to the server; page 1 always replaces the shown list, while higher
     * pages append to it.
     */
    private int pageNo = 1;

    private List<CommunityPhotoResult.CommunityPhoto> mDatas;

    public static CommunityPhotoFragment newInstance() {
        CommunityPhotoFragment fragment = new CommunityPhotoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_community_photo;
    }

    @Override
    public void initView() {

        // Pulling stays disabled until setPhotoData sees a full page.
        mPtrFrame.setMode(PtrFrameLayout.Mode.NONE);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                pageNo++;
                getPhotoList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });
    }

    @Override
    public void initData() {

        pageNo = 1;
        getPhotoList();

        // Guarded because initData may run again, and EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void getPhotoList() {

        // setPhotoData also reads PAGE_SIZE to decide whether another page may exist, so the
        // request size and that check both use 18.
        PAGE_SIZE = 18;
        Map<String, Object> params = new HashMap<>();
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        params.put("pageSize", PAGE_SIZE);
        params.put("pageNo", pageNo);

        HttpClient.post("api/ghome/community/getPageImage.do", params, new SimpleHttpListener<CommunityPhotoResult>() {
            @Override
            public void onSucceed(CommunityPhotoResult result) {

                setPhotoData(result);
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onFailed(CommunityPhotoResult result) {
                // Undoes the increment from onLoadMoreBegin so the next pull-up retries the page
                // that failed; page 1 is never lowered.
                if (pageNo > 1) {
                    pageNo--;
                }
                showToast(result.getDesc(), result.getCode());
                mPtrFrame.refreshComplete();
            }
        });
    }

    private void setPhotoData(CommunityPhotoResult result) {

        if (result != null && result.getCode() == 10000) {
            // A new layout manager and adapter are built on the first response or on any page-1
            // reload, so a reset discards earlier pages. Later pages are appended to mDatas and
            // the adapter is told to redraw.
            if (mAdapter == null || pageNo == 1) {
                mDatas = result.getResult();
                GridLayoutManager manager = new GridLayoutManager(mContext, 3);
                rv_photo.setLayoutManager(manager);
                mAdapter = new CommunityPhotoAdapter(R.layout.adapter_community_photo, mDatas);
                rv_photo.setAdapter(mAdapter);
            } else {
                mDatas.addAll(result.getResult());
                mAdapter.notifyDataSetChanged();
            }
        } else if (pageNo > 1) {
            pageNo--;
        }

        // More pages may exist only when the total is a nonzero multiple of 18: 36 items enables
        // load-more, while 40 (a short last page) or 0 turns it off.
        if (mDatas != null && mDatas.size() % PAGE_SIZE == 0 && !mDatas.isEmpty()) {
            mPtrFrame.setMode(PtrFrameLayout.Mode.LOAD_MORE);
        } else {
            mPtrFrame.setMode(PtrFrameLayout.Mode.NONE);
        }

        setEmptyView();

        // imgList is rebuilt from every loaded photo, so a tap at position n opens the viewer at
        // the nth URL of the full list.
        if (mAdapter != null && mDatas != null) {
            imgList = new ArrayList<String>();
            for (int i = 0; i < mDatas.size(); i++) {
                imgList.add(mDatas.get(i).getImgUrl());
            }
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent in = new Intent(mContext, PicScanActivity.class);
                    in.putExtra("picList", imgList);
                    in.putExtra("index", position);
                    mContext.startActivity(in);
                }
            });
        }
    }

    private ArrayList<String> imgList;

    private void setEmptyView() {
        if (mDatas == null || mDatas.isEmpty()) {
            rl_empty_view.setVisibility(View.VISIBLE);
            tv_tip_content.setText("暂无数据");
            rv_photo.setVisibility(View.GONE);
        } else {
            rl_empty_view.setVisibility(View.GONE);
            rv_photo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any Boolean posted on the bus, true or false, reloads the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPhotoListEvent(Boolean b) {
        pageNo = 1;
        getPhotoList();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
