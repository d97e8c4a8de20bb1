/*
 * Builds the home page list. Cached data for the current key is shown first; then a request
 * carrying the user's main project, building and house codes replaces it, and pull-to-refresh
 * repeats that request. Each response with a non-null result is cached and turned into an ordered
 * list of typed rows, where each optional row depends on which sections the result carries, and
 * the list is handed to a new adapter. The adapter's banner is stopped when a refresh starts and
 * restarted when data or an error comes back. Taps on the message icon and the project label open
 * other screens only after the tourist check passes.
 */
package com.galdaro.client.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.CacheUtil;
import com.pelreren.lib.view.ultraPullToRefresh.PtrClassicFrameLayout;
import com.pelreren.lib.view.ultraPullToRefresh.PtrDefaultHandler2;
import com.pelreren.lib.view.ultraPullToRefresh.PtrFrameLayout;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.main.adapter.HomePageRecycleAdapter;
import com.galdaro.client.main.model.HomePageMultipleItem;
import com.galdaro.client.main.model.HomePageResult;
import com.galdaro.client.main.view.MainBaseFragment;
import com.galdaro.client.message.MessageCenterActivity;
import com.galdaro.client.user.house.MyHouseNewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends MainBaseFragment implements View.OnClickListener{

    /**
     * Prefix of the cache key; the current main project code is appended at each use.
     */
    private static final String CACHE_KEY = "HOME_PAGE";
    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView rv_home;
    private ImageView iv_message;
    private HomePageRecycleAdapter mAdapter;
    /**
     * Public and static, so every instance shares one value and other classes can read or change
     * it.
     */
    public static boolean isShowTip = true;
    private List<HomePageMultipleItem> mMultipleItems;
    private TextView tv_select_project;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the shared flag on every creation, so each new fragment starts with it set to
        // true.
        isShowTip = true;
    }

    @Override
    public View initView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_enjoy_link_home_page, null);
        rv_home = (RecyclerView) mRootView.findViewById(R.id.rv_home);
        tv_select_project = (TextView) mRootView.findViewById(R.id.tv_select_project);
        // The label is set only here, from the main project name at the moment the view is
        // created.
        tv_select_project.setText(MyApplication.Instance().getUserInfo().getMainProjectName());
        mPtrFrame = (PtrClassicFrameLayout) mRootView.findViewById(R.id.ptr_view);
        //设置下拉模式
        mPtrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
        iv_message = (ImageView) mRootView.findViewById(R.id.iv_message);
        tv_select_project.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        // The refresh handler is installed during view creation, before any data loads, so a pull
        // works even before the first response arrives.
        initRefreshListener();

        return mRootView;
    }

    /**
     * The first display loads data exactly as initData does.
     */
    @Override
    public void initFirstFragmentData() {
        initData();
    }

    @Override
    public void initData() {
        //先从缓存获取数据，加快响应
        getHomePageDataFromCache();
        // Runs after the cache read; the cached render is replaced when the response arrives.
        getHomePageDataFromNet();
    }

    /**
     * 从缓存中取值
     */
    private void getHomePageDataFromCache() {
        // Null means nothing is cached under this key, so the list stays empty until the request
        // completes.
        HomePageResult homePageResult = (HomePageResult) CacheUtil.get(mContext).getAsObject(cacheKey(CACHE_KEY));
        if (homePageResult != null) {
            setHomePageMultipleItems(homePageResult);
        }
    }

    /**
     * Sends the current user's main project, building and house codes; the response goes through
     * the same rendering path as cached data.
     */
    private void getHomePageDataFromNet() {
        Map<String, Object> params = new HashMap<>();
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        params.put("buildingCode", MyApplication.Instance().getUserInfo().getMainBuildingCode());
        params.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
        HttpClient.post("ghome/threeIndexPage/queryHomePage.do", params, new SimpleHttpListener<HomePageResult>() {
            @Override
            public void onSucceed(HomePageResult homePageResult) {
                mPtrFrame.refreshComplete();
                setHomePageMultipleItems(homePageResult);
            }

            @Override
            public void onFailed(HomePageResult error) {
                // Restarts the banner stopped in onRefreshBegin, because a failure does not
                // rebuild the adapter.
                if (mAdapter != null && mAdapter.banner != null) {
                    mAdapter.banner.startAutoPlay();
                }
                mPtrFrame.refreshComplete();
                showToast(error.getDesc(), error.getCode());
            }
        });
    }

    /**
     * 新增首页数据
     *
     * @param homePageResult
     */
    private void setHomePageMultipleItems(HomePageResult homePageResult) {
        // Restarts the banner of the current adapter before it is replaced; on the first render
        // mAdapter is still null and this step is skipped.
        if (mAdapter != null && mAdapter.banner != null) {
            mAdapter.banner.startAutoPlay();
        }

        final HomePageResult.HomePageInfo result = homePageResult.getResult();
        // A response without a result leaves the list and the cache untouched. Because this check
        // comes before the cache write, such a response never overwrites a good cached one.
        if (result == null) {
            return;
        }
        // The cache write sits here rather than in onSucceed, so data read back from the cache is
        // also written again under the current key.
        CacheUtil.get(mContext).put(cacheKey(CACHE_KEY), homePageResult);
        mMultipleItems = new ArrayList<>();
        // Rows 0 to 2 always come first, and optional rows follow in the order 9, 3, 5, 7, 6. For
        // example, a result with a butler entry and content2 but no activities, contentxl or
        // content3 produces the types 0, 1, 2, 9, 6.
        mMultipleItems.add(new HomePageMultipleItem(0));
        mMultipleItems.add(new HomePageMultipleItem(1));
        mMultipleItems.add(new HomePageMultipleItem(2));

        //控制我的管家数据
        if (result.getMyButler() != null) {
            mMultipleItems.add(new HomePageMultipleItem(9));
        }

        //控制缤纷社区数据
        if (result.getActivtyList() != null && result.getActivtyList().size() > 0) {
            mMultipleItems.add(new HomePageMultipleItem(3));
        }

        //汽车管理的数据暂不展示
        result.getCarsManage();

        if (result.getContentxl() != null) {
            mMultipleItems.add(new HomePageMultipleItem(5));
        }

        // Needs both the section and its content array; a section whose array is null adds no row.
        if (result.getContent3() != null && result.getContent3().getContentArray() != null) {
            mMultipleItems.add(new HomePageMultipleItem(7));
        }

        if (result.getContent2() != null && result.getContent2().getContentArray() != null) {
            mMultipleItems.add(new HomePageMultipleItem(6));
        }

        if (result.getContent4() != null) {
            result.getContent4().getContentArray();
        }
        // The adapter receives the whole result along with the refresh frame, and a new adapter
        // replaces the previous one on each render.
        mAdapter = new HomePageRecycleAdapter(mContext, mMultipleItems, result, mPtrFrame);
        rv_home.setAdapter(mAdapter);
        final GridLayoutManager mgr = new GridLayoutManager(mContext, 1);
        rv_home.setLayoutManager(mgr);
    }

    private void initRefreshListener() {
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Stops the banner for the duration of the refresh; both the success and failure
                // paths restart it.
                if (mAdapter != null && mAdapter.banner != null) {
                    mAdapter.banner.stopAutoPlay();
                }
                //走网络请求数据，重新刷新UI
                getHomePageDataFromNet();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }

        });
    }

    @Override
    public void onClick(View view) {
        // Both targets go through checkTourist first, and a false result ends the click without
        // opening anything.
        if (view.getId() == R.id.iv_message) {
            //消息中心，游客模式，拦截登录页
            if (!checkTourist()) {
                return;
            }
            startActivity(new Intent(mContext, MessageCenterActivity.class));
        } else if (view.getId() == R.id.tv_select_project) {
            //我的住宅，游客模式，拦截登录页
            if (!checkTourist()) {
                return;
            }
            startActivity(new Intent(mContext, MyHouseNewActivity.class));
        }
    }
}
