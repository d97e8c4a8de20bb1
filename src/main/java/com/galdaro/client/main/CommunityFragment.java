/*
 * Shows the community page: any cached response is rendered first, then fresh data is requested
 * and rendered again, and pull-to-refresh repeats the request. Each render rebuilds four fixed
 * item slots and a new adapter that receives the whole result object. Successful responses are
 * written back to the cache under the key built from CACHE_KEY. After registerEventBus is called,
 * one successful publish event from the community home page triggers another request and then
 * unregisters, so each registration serves a single event.
 */
package com.galdaro.client.main;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.CacheUtil;
import com.pelreren.lib.view.ultraPullToRefresh.PtrClassicFrameLayout;
import com.pelreren.lib.view.ultraPullToRefresh.PtrDefaultHandler2;
import com.pelreren.lib.view.ultraPullToRefresh.PtrFrameLayout;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.community.model.CommunityPublishMessageEvent;
import com.galdaro.client.main.adapter.CommunityRecycleViewAdapter;
import com.galdaro.client.main.model.CommunityMultipleItem;
import com.galdaro.client.main.model.CommunityResults;
import com.galdaro.client.main.view.MainBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc: 社区页
 */
public class CommunityFragment extends MainBaseFragment {

    /**
     * Prefix of the cache key. The main project code at the time of use is appended. User info must
     * already exist when the key is built.
     */
    private static final String CACHE_KEY = "COMMUNITY_PAGE";
    private RecyclerView rv_community;
    private PtrClassicFrameLayout mPtrFrame;
    private List<CommunityMultipleItem> mMultipleItems;
    private CommunityRecycleViewAdapter mAdapter;

    @Override
    public View initView() {
        // Inflated with a null parent, so layout params on the root of fragment_community are not
        // resolved against a container.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_community, null);
        rv_community = (RecyclerView) mRootView.findViewById(R.id.rv_community);
        mPtrFrame = (PtrClassicFrameLayout) mRootView.findViewById(R.id.ptr_view);
        //设置下拉模式
        mPtrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
        //隐藏返回键
        mRootView.findViewById(R.id.btn_back).setVisibility(View.GONE);
        //隐藏顶部头部灰色分割线
        mRootView.findViewById(R.id.line_top).setVisibility(View.GONE);
        //设置Title为社区
        ((TextView) mRootView.findViewById(R.id.tv_title)).setText("社区");
        return mRootView;
    }

    @Override
    public void initData() {
        //首先从本地缓存取值，没有-则是第一次请求，将不会走缓存。有的话，就直接显示UI数据
        getCommunityListFromCache();
        //从网络获取数据
        getCommunityListFromNet();

        // The handler is installed after the first request has been sent; only pull-down refresh
        // does work, and load-more is empty because the mode is REFRESH.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //走网络请求数据，重新刷新UI
                getCommunityListFromNet();
            }

            // Delegates unchanged to the default handler's check.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }

        });
    }

    /**
     * 从缓存中取值
     */
    private void getCommunityListFromCache() {
        // A null result means nothing is cached under this key, so the list stays empty until the
        // network response arrives.
        CommunityResults communityResults = (CommunityResults) CacheUtil.get(mContext).getAsObject(cacheKey(CACHE_KEY));
        if (communityResults != null) {
            setCommunityListData(communityResults.getResult());
        }
    }

    /**
     * 给服务器请求数据
     */
    private void getCommunityListFromNet() {
        // The key is computed before the request and captured as final, so the response is stored
        // under the key that was current when the call started.
        final String cacheKey = cacheKey(CACHE_KEY);
        Map<String, Object> params = new HashMap<>();
        // The request is scoped to the current user's main project.
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        // Always asks for the first page of four entries; no later page is ever requested from
        // this screen.
        params.put("pageNo", 1);
        params.put("pageSize", 4);
        params.put("businessType", "NEWPROJECT");
        HttpClient.post("ghome/communityInfo/comeTolCommunity.do", params, new SimpleHttpListener<CommunityResults>() {
            @Override
            public void onSucceed(CommunityResults result) {
                // Closes the pull header on success as well as on failure, including the initial
                // load, where no pull was started.
                mPtrFrame.refreshComplete();
                setCommunityListData(result.getResult());
                //结果放入缓存
                CacheUtil.get(mContext).put(cacheKey, result);
            }

            @Override
            public void onFailed(CommunityResults error) {
                // On failure, whatever was rendered before (cached or earlier data) stays on
                // screen, and only a toast with the server description and code is shown.
                mPtrFrame.refreshComplete();
                showToast(error.getDesc(), error.getCode());
            }
        });
    }

    /**
     * 将数据添加到适配器，刷新UI
     *
     * @param communityResult
     */
    private void setCommunityListData(CommunityResults.CommunityResult communityResult) {
        //新建一个集合，存储不同样式的数据类型，适配器通过RecycleView的集成
        //不同样式的ViewHolder实现不同界面
        mMultipleItems = new ArrayList<>();
        // One item per index from 0 to 3, regardless of what the result contains, so the list
        // always has exactly four rows.
        for (int i = 0; i < 4; i++) {
            CommunityMultipleItem multipleItem = new CommunityMultipleItem(i);
            mMultipleItems.add(multipleItem);
        }
        // A new adapter replaces the old one on every render, so state held by the previous
        // adapter is dropped; the fragment itself is handed to the adapter along with the refresh
        // frame.
        mAdapter = new CommunityRecycleViewAdapter(mContext, mMultipleItems, communityResult, mPtrFrame, this);
        rv_community.setAdapter(mAdapter);
        // A fresh one-column GridLayoutManager is set on each render and lays the rows out as a
        // single vertical column.
        final GridLayoutManager mgr = new GridLayoutManager(mContext, 1);
        rv_community.setLayoutManager(mgr);
    }

    /**
     * The guard stops a second registration, which EventBus rejects by throwing.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread, so the request and UI updates below need no thread switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messsageEventBus(CommunityPublishMessageEvent message) {
        // Events from other sources, or failed publishes, are ignored and leave the subscription
        // active.
        if (message.isPublishSuccess() && "fromCommunityHomePage".equals(message.getFrom())) {
            getCommunityListFromNet();
            // Unregisters after the first matching event, so registerEventBus must be called again
            // to get a refresh after the next publish.
            EventBus.getDefault().unregister(this);
        }
    }
}
