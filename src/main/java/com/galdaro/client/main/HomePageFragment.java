/*
 * Builds the home screen. It first shows a cached home-page response, then requests a fresh one
 * for the user's main project, building and house. Whichever arrives fills the banner, service
 * row, announcement marquee, butler, activity, life-service, housekeeping and financial sections.
 * Both paths go through setHomePageMultipleItems, which caches the response, keeps its payload in
 * mDatas and calls addDataToView, where each section hides itself when its data is missing or
 * empty. The top banner, financial banner and marquee are built only while their first-load flags
 * are true; getHomePageDataFromNet sets all three back to true before each request, so a
 * successful response rebuilds them.
 */
package com.galdaro.client.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.CacheUtil;
import com.pelreren.lib.util.DensityUtil;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.CustomRoundAngleImageView;
import com.pelreren.lib.view.UPMarqueeView;
import com.pelreren.lib.view.banner.Banner;
import com.pelreren.lib.view.banner.Transformer;
import com.pelreren.lib.view.banner.listener.OnBannerListener;
import com.pelreren.lib.view.banner.loader.ImageLoader;
import com.pelreren.lib.view.baserecyclerview.BaseQuickAdapter;
import com.pelreren.lib.view.refreshheader.GlobalRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.anno.AnnoListActivity;
import com.galdaro.client.community.ActivityDetailActivity;
import com.galdaro.client.community.ActivityListActivity;
import com.galdaro.client.main.adapter.CommunityActivityAdapter;
import com.galdaro.client.main.adapter.FinancialServicePageAdapter;
import com.galdaro.client.main.adapter.FirstServiceAdapter;
import com.galdaro.client.main.adapter.HouseKeepingAdapter;
import com.galdaro.client.main.adapter.HousekeeperAdapter;
import com.galdaro.client.main.adapter.LifeServiceFunctionAdapter;
import com.galdaro.client.main.model.HomePageMultipleItem;
import com.galdaro.client.main.model.HomePageResult;
import com.galdaro.client.main.view.MainBaseFragment;
import com.galdaro.client.message.MessageCenterActivity;
import com.galdaro.client.myhousekeeper.MyHouseKeeperActivity;
import com.galdaro.client.service.AllServiceActivity;
import com.galdaro.client.service.model.ServiceUtils;
import com.galdaro.client.user.certification.VerifyInfoActivity;
import com.galdaro.client.user.house.MyHouseNewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页UI
 */
public class HomePageFragment extends MainBaseFragment  implements OnRefreshListener, View.OnClickListener {

    /**
     * While true, the next setBannerData configures and fills the top banner; it becomes false
     * after one build and true again when getHomePageDataFromNet starts a request.
     */
    boolean isFristLoadBanner =true;
    /**
     * Same role as isFristLoadBanner, but for the financial-service banner built in
     * setFinancialServiceData.
     */
    boolean isFristLoadFinancialBanner =true;
    /**
     * Prefix of the cache key. The current main project code is appended to it each time the
     * cache is read or written.
     */
    private static final String CACHE_KEY = "HOME_PAGE";
    private AppBarLayout app_bar_layout;
    private NestedScrollView scroll;
    private RecyclerView rl_service;
    private RelativeLayout rl_authentication;
    private ImageView iv_close_authentication;
    private UPMarqueeView up_marquee_view;
    private TextView tv_no_data;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_select_project;
    private ImageView iv_message;
    private Banner banner;
    private Banner financial_banner;
    private LinearLayout ll_myhousekeeper;
    private RecyclerView house_keeper_list;
    private RecyclerView rv_activity_list;
    private LinearLayout ll_community_activity;
    private LinearLayout ll_life_service;
    private LinearLayout ll_house_keeper;
    private LinearLayout ll_financial_service;
    private TextView tv_financial_title;
    private TextView tv_life_title;
    private TextView tv_housekeeping_title;
    private TextView tv_financial_desc;
    private TextView tv_housekeeping_desc;
    private TextView tv_life_desc;
    /**
     * 多布局List
     */
    private List<HomePageMultipleItem> mMultipleItems;
    private HomePageResult.HomePageInfo mDatas; // 列表数据
    private FirstServiceAdapter mFirstServiceAdapter;
    /**
     * Function groups shown in the service row; click positions index straight into this list, and
     * position 0 is always opened as the all-services page.
     */
    private List<HomePageResult.HomePageInfo.FunctionGroupListBean> mFunctionGroupList;
    HousekeeperAdapter housekeeperAdapter;
    private CommunityActivityAdapter mCommunityActivityAdapter;
    private RecyclerView rv_lift_service_list;
    private RecyclerView rv_lift_housekeeping_list;
    private FinancialServicePageAdapter mFinancialServicePageAdapter;
    private LifeServiceFunctionAdapter mLifeServiceFunctionAdapter;
    private HouseKeepingAdapter mHouseKeepingAdapter;
    /**
     * Created in initData before either load starts, because the click handlers and adapters built
     * while applying data call into it.
     */
    private ServiceUtils mServiceUtils;

    /**
     * Inflates the layout with no parent, keeps every section view in a field and wires the
     * refresh header and the two title-bar clicks. Load more is turned off, so only a pull-down
     * refresh triggers anything.
     */
    @Override
    public View initView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_home_page, null);
        tv_select_project = (TextView) mRootView.findViewById(R.id.tv_select_project);
        scroll = (NestedScrollView) mRootView.findViewById(R.id.scroll);
        app_bar_layout = (AppBarLayout) mRootView.findViewById(R.id.app_bar_layout);
        rl_service = (RecyclerView) mRootView.findViewById(R.id.rl_service);
        rl_authentication = (RelativeLayout) mRootView.findViewById(R.id.rl_authentication);
        iv_close_authentication = (ImageView) mRootView.findViewById(R.id.iv_close_authentication);
        up_marquee_view = (UPMarqueeView) mRootView.findViewById(R.id.up_marquee_view);
        tv_no_data = (TextView) mRootView.findViewById(R.id.tv_no_data);
        refreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.refreshLayout);
        iv_message = (ImageView) mRootView.findViewById(R.id.iv_message);
        banner = (Banner) mRootView.findViewById(R.id.banner);
        financial_banner = (Banner) mRootView.findViewById(R.id.financial_banner);
        ll_myhousekeeper = (LinearLayout) mRootView.findViewById(R.id.ll_myhousekeeper);
        house_keeper_list = (RecyclerView) mRootView.findViewById(R.id.home_page_list_housekeeper_ry);
        rv_activity_list = (RecyclerView) mRootView.findViewById(R.id.rv_activity_list);
        ll_community_activity = (LinearLayout) mRootView.findViewById(R.id.ll_community_activity);
        ll_life_service = (LinearLayout) mRootView.findViewById(R.id.ll_life_service);
        ll_house_keeper = (LinearLayout) mRootView.findViewById(R.id.ll_house_keeper);
        ll_financial_service = (LinearLayout) mRootView.findViewById(R.id.ll_financial_service);
        tv_financial_title = (TextView) mRootView.findViewById(R.id.tv_financial_title);
        tv_life_title = (TextView) mRootView.findViewById(R.id.tv_life_title);
        tv_housekeeping_title = (TextView) mRootView.findViewById(R.id.tv_housekeeping_title);
        tv_financial_desc = (TextView) mRootView.findViewById(R.id.tv_financial_desc);
        tv_housekeeping_desc = (TextView) mRootView.findViewById(R.id.tv_housekeeping_desc);
        tv_life_desc = (TextView) mRootView.findViewById(R.id.tv_life_desc);
        rv_lift_service_list = (RecyclerView) mRootView.findViewById(R.id.rv_lift_service_list);
        rv_lift_housekeeping_list = (RecyclerView) mRootView.findViewById(R.id.rv_lift_housekeeping_list);

        // The refresh header is given a transparent background color.
        GlobalRefreshHeader header = new GlobalRefreshHeader(mContext);
        refreshLayout.setRefreshHeader(header);
        header.setBackgroundColor(getResources().getColor(R.color.transparent));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        tv_select_project.setOnClickListener(this);
        iv_message.setOnClickListener(this);

        // Called after setOnRefreshListener(this), so the listener registered here, which reloads
        // from the network, is the one set last on the refresh layout.
        initRefreshListener();
        scrollToTop();
        return mRootView;
    }
    /**
     * A zero-velocity fling followed by a smooth scroll to offset 0, so the page opens at its top.
     */
    private void scrollToTop() {
        scroll.fling(0);
        scroll.smoothScrollTo(0, 0);
    }
    /**
     * Cache first, then network: the cached copy fills the page at once, and the asynchronous
     * server response replaces it later; both end in setHomePageMultipleItems.
     */
    @Override
    public void initData() {
        mServiceUtils = new ServiceUtils();
        //缓存
        getHomePageDataFromCache();
        // 网络数据请求
        getHomePageDataFromNet();
    }

    /**
     * Runs the parent's first-load hook, then loads data the same way initData does.
     */
    @Override
    public void initFirstFragmentData() {
        super.initFirstFragmentData();
        initData();
    }
    /**
     * Fetches nothing; it sends message 1 to mHandler, which ends the refresh animation after 1500
     * ms.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mHandler.sendEmptyMessageDelayed(1, 1500);
    }
    @Override
    public void onClick(View v) {
        // Both buttons are gated by checkTourist(); when it returns false, no activity is started.
        if(v.getId()==R.id.iv_message){
            //消息中心
            if(!checkTourist()){
                return;
            }
            startActivity(new Intent(mContext, MessageCenterActivity.class));
        }else if(v.getId() == R.id.tv_select_project){
            //选择项目
            if(!checkTourist()){
                return;
            }
            startActivity(new Intent(mContext, MyHouseNewActivity.class));
        }
    }

    /**
     * 从缓存中获取首页信息
     */
    private void getHomePageDataFromCache() {
        // The cached object is a whole HomePageResult stored by setHomePageMultipleItems under the
        // project-specific key; a miss leaves the page unchanged until the network answers.
        HomePageResult cachedResult = (HomePageResult) CacheUtil.get(mContext).getAsObject(cacheKey(CACHE_KEY));
        if (cachedResult != null) {
            setHomePageMultipleItems(cachedResult);
        }
    }
    /**
     * 从网络获取首页信息
     */
    private void getHomePageDataFromNet() {
        // The title shows the main project name right away, before the request completes.
        tv_select_project.setText(MyApplication.Instance().getUserInfo().getMainProjectName());
        // Resetting the three flags makes the next applied response rebuild the top banner,
        // financial banner and marquee; after a failed request they stay true until data next
        // arrives.
        isFristLoadBanner =true;
        isFristLoadFinancialBanner =true;
        isFristLoadNews =true;
        // The request is scoped by the user's main project, building and house codes.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        map.put("buildingCode", MyApplication.Instance().getUserInfo().getMainBuildingCode());
        map.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
        HttpClient.post("ghome/threeIndexPage/queryHomePage.do", map, new SimpleHttpListener<HomePageResult>() {
            @Override
            public void onSucceed(HomePageResult response) {
                // finishRefresh ends a running pull-down refresh; it is called on both success and
                // failure.
                refreshLayout.finishRefresh();
                setHomePageMultipleItems(response);
            }
            @Override
            public void onFailed(HomePageResult response) {
                // setHomePageMultipleItems is not reached on failure, so banner autoplay is
                // restarted here; the server's description and code then go to showToast.
                banner.startAutoPlay();
                refreshLayout.finishRefresh();
                showToast(response.getDesc(), response.getCode());
            }
        });
    }
    /**
     * 初始化下拉刷新操作
     */
    private void initRefreshListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getHomePageDataFromNet();
            }
        });
    }

    /**
     * 设置首页多布局
     */
    private void setHomePageMultipleItems(HomePageResult response) {
        // Autoplay restarts even when the response carries no result.
        banner.startAutoPlay();
        HomePageResult.HomePageInfo result = response.getResult();
        // A response without a result returns before the cache write, so the cached copy is only
        // replaced by a response that has one.
        if (result == null) {
            return;
        }
        CacheUtil.get(mContext).put(cacheKey(CACHE_KEY), response);

        // Section types are added in display order: 0, 1 and 2 always, then 9, 3, 5, 7 and 6 when
        // their data is present. Example: a butler, an empty activity list, contentxl and content2
        // set and content3 null give [0, 1, 2, 9, 5, 6].
        mMultipleItems = new ArrayList<HomePageMultipleItem>();
        //首页Banner
        mMultipleItems.add(new HomePageMultipleItem(0));
        //一级大块
        mMultipleItems.add(new HomePageMultipleItem(1));
        //通知公告
        mMultipleItems.add(new HomePageMultipleItem(2));
        //我的管家
        if (result.getMyButler()!=null) {
            mMultipleItems.add(new HomePageMultipleItem(9));
        }
        //社区活动
        if (result.getActivtyList()!=null&&result.getActivtyList().size()>0) {
            mMultipleItems.add(new HomePageMultipleItem(3));
        }
        //生活服务
        if (result.getContentxl() != null) {
            mMultipleItems.add(new HomePageMultipleItem(5));
        }
        //理财服务
        if (result.getContent3() != null) {
            mMultipleItems.add(new HomePageMultipleItem(7));
        }
        //house_keeping
        if (result.getContent2() != null) {
            mMultipleItems.add(new HomePageMultipleItem(6));
        }

        // mDatas is assigned only here, so the section setters and the click handlers that read it
        // see the latest applied result.
        mDatas = result;
        addDataToView();
    }
    /**
     * 添加数据进View
     */
    private void addDataToView() {
        // Each setter below checks its own slice of mDatas and fills or hides its section on its
        // own.
        if (mDatas == null) {
            return;
        }
       //设置Banner
        setBannerData();
        //设置生活缴费等数据
        setFirstServiceData();
        //设置公告数据
        setNewsData();
        //设置我的管家
        setMyHouseKeeperData();
        //设置社区活动
        setCommunityActivityData();
        //设置生活服务
        setLifeServiceData();
        //设置家政
        setHousekeepingData();
        //设置理财服务
        setFinancialServiceData();

    }
    /**
     * 设置首页顶部brannr
     */
    private void setBannerData() {
        // A null billboard list counts as zero entries, which gives an empty image list instead of
        // an exception.
        List<HomePageResult.HomePageInfo.BillboardListBean> data = mDatas.getBillboardList();
        int billboardListSize = 0;
        if (data!=null){
            billboardListSize = mDatas.getBillboardList().size();
        }
        // Skipped while the flag is false, so a new billboard list is not shown until
        // getHomePageDataFromNet resets the flag.
        if(isFristLoadBanner) {
            //首页Banner
            banner.setBannerStyle(Banner.CIRCLE_INDICATOR);
            //指示器位置
            banner.setIndicatorGravity(Banner.CENTER);
            //轮播图动画
            banner.setBannerAnimation(Transformer.Default);
            //轮播图是否自动播放
            banner.isAutoPlay(true);
            List<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < billboardListSize; i++) {
                imageUrls.add(mDatas.getBillboardList().get(i).getImgUrl());
            }
            banner.setImages(imageUrls);
            // Each image gets 5 dp rounded corners, and its URL goes through
            // StringUtil.checkUrlProfix; thumb_banner is shown while loading and on error.
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, CustomRoundAngleImageView imageView) {
                    imageView.setRaidus(DensityUtil.dip2px(context, 5));
                    com.pelreren.lib.view.imageloader.loader.ImageLoader
                            .with(mContext).url(StringUtil.checkUrlProfix((String) path))
                            .placeholder(R.drawable.thumb_banner).error(R.drawable.thumb_banner)
                            .dontAnimate().into(imageView);
                }
            });
            banner.start();
            // The click listener reads mDatas when tapped, so index i is looked up in the most
            // recently applied billboard list, not the one the images were built from.
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int i) {
                    HomePageResult.HomePageInfo.BillboardListBean bannerBean = mDatas.getBillboardList().get(i);
                    // The entry opens unless it has content type "04" with an empty URL. Type "04"
                    // with URL "" does nothing, while type "04" with a URL, or any other type even
                    // with an empty URL, goes to startFunctionPageActivity.
                    if (!"04".equals(bannerBean.getContentType()) || !TextUtils.isEmpty(bannerBean.getContentUrl())) {
                        mServiceUtils.startFunctionPageActivity(bannerBean.getBaseFunctionName(), bannerBean.getContentUrl(),
                                bannerBean.getCode(), bannerBean.getNeedVerify(), bannerBean.getAndroidMinVersion(), mContext, null);
                    }
                }
            });
            isFristLoadBanner=false;
        }
    }
    /**
     * 设置floor数据
     */
    private void setFirstServiceData() {
        // An absent or empty group list returns here, leaving the service row, authentication tip
        // and their listeners as the previous apply set them.
        List<HomePageResult.HomePageInfo.FunctionGroupListBean> functionGroupList = mDatas.getFunctionGroupList();
        if (functionGroupList==null || functionGroupList.size()==0){
            return;
        }
        mFunctionGroupList = functionGroupList;
        if (mFunctionGroupList==null || mFunctionGroupList.isEmpty()) {
            mFunctionGroupList = new ArrayList<>();
            HomePageResult.HomePageInfo.FunctionGroupListBean allFunction = new HomePageResult.HomePageInfo.FunctionGroupListBean("全部服务", "");
            mFunctionGroupList.add(0, allFunction);

            mDatas.setFunctionGroupList(mFunctionGroupList);
        }else{
            // The server list is changed in place: unless its first entry's URL is "QS", an
            // all-services entry with an empty URL is put at index 0. Example: groups [A, B]
            // become [全部服务, A, B], while a list starting with a "QS" entry is kept as is.
            if (!"QS".equals(mFunctionGroupList.get(0).getFunctionUrl())) {
                HomePageResult.HomePageInfo.FunctionGroupListBean allFunction = new HomePageResult.HomePageInfo.FunctionGroupListBean("全部服务", "");
                mFunctionGroupList.add(0, allFunction);
                mDatas.setFunctionGroupList(mFunctionGroupList);
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rl_service.setLayoutManager(linearLayoutManager);
        // A new adapter is built on every apply rather than updating the previous one.
        mFirstServiceAdapter = new FirstServiceAdapter(R.layout.adapter_first_service_item, mFunctionGroupList);
        rl_service.setAdapter(mFirstServiceAdapter);

        // The tip appears only if the user needs authentication, the static HomeFragment.isShowTip
        // is still true and the user is not a tourist. Both branches give the row the same 18 dp
        // top and bottom padding.
        if(MyApplication.Instance().getUserInfo().needShowAuthentication() && HomeFragment.isShowTip && !MyApplication.Instance().getUserInfo().isTourist()){
            rl_authentication.setVisibility(View.VISIBLE);
            rl_service.setPadding(0,DensityUtil.dip2px(mContext, 18),0,DensityUtil.dip2px(mContext, 18));
        } else {
            rl_authentication.setVisibility(View.GONE);
            rl_service.setPadding(0,DensityUtil.dip2px(mContext, 18),0,DensityUtil.dip2px(mContext, 18));
        }

        mFirstServiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 opens the full service list, whether it holds the inserted entry or a
                // server entry with URL "QS". Other positions index mFunctionGroupList, and the
                // function id is turned into a string by concatenation.
                if (position == 0) {
                    mContext.startActivity(new Intent(mContext, AllServiceActivity.class));
                } else {
                    HomePageResult.HomePageInfo.FunctionGroupListBean entity = mFunctionGroupList.get(position);
                    mServiceUtils.startFunctionPageActivity(entity.getFunctionName(), entity.getFunctionUrl(), entity.getFunctionId() + "", entity.getNeedVerify(), entity.getAndroidMinVersion(), mContext, null);
                }

            }
        });
        //认证
        rl_authentication.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cast requires mContext to be an Activity; the verification screen gets the
                // main project's code and name plus 3 and true.
                VerifyInfoActivity.actionStart((Activity) mContext, MyApplication.Instance().getUserInfo().getMainProjectCode(), MyApplication.Instance().getUserInfo().getMainProjectName(), 3, true);
            }
        });
        iv_close_authentication.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the static flag keeps the tip hidden when setFirstServiceData runs
                // again, not just for the current view.
                HomeFragment.isShowTip = false;
                rl_authentication.setVisibility(View.GONE);
                rl_service.setPadding(0, DensityUtil.dip2px(mContext, 18), 0, DensityUtil.dip2px(mContext, 18));
            }
        });

    }
    /**
     * 通知公告
     */
    //公告是否首次加载
    private boolean isFristLoadNews =true;
    private void setNewsData() {
        List<HomePageResult.HomePageInfo.AnnoListBean> datas = mDatas.getAnnoList();
        // An empty announcement list always switches to the no-data text, even when the flag is
        // false; the flag itself is left unchanged.
        if (datas==null||datas.isEmpty()){
            up_marquee_view.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.VISIBLE);
            return;
        }
        // After the first build the marquee keeps its existing views, so a later announcement list
        // is shown only after getHomePageDataFromNet resets the flag.
        if(!isFristLoadNews){
            return;
        }else{
            up_marquee_view.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);

        }

        List<View> views = new ArrayList<>();
        // One row view is built per announcement; every row opens the announcement list, not a
        // single notice.
        for (int i = 0; i < datas.size(); i++) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_page_news_item_view, null);
            TextView tvNotice = (TextView) inflate.findViewById(R.id.tv_notice);
            tvNotice.setText(datas.get(i).getTitle());
            tvNotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(mContext, AnnoListActivity.class);
                    mContext.startActivity(mIntent);
                }
            });
            views.add(inflate);
        }
        up_marquee_view.setViews(views);
        isFristLoadNews =false;
    }
    /**
     * Reads the getMyButlers list and shows one horizontal item per butler; a null or empty list
     * hides the section.
     */
    private void setMyHouseKeeperData(){
        //我的管家
        final List<HomePageResult.HomePageInfo.MyButlerBean> myButler = mDatas.getMyButlers();
        if (myButler==null || myButler.size()==0){
            ll_myhousekeeper.setVisibility(View.GONE);
            return;
        }else{
            ll_myhousekeeper.setVisibility(View.VISIBLE);
        }
        housekeeperAdapter = new HousekeeperAdapter(R.layout.adapter_home_page_my_housekeeper_item, myButler);
        house_keeper_list.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        house_keeper_list.setAdapter(housekeeperAdapter);
        housekeeperAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The list is final so the listener can capture it. The clicked butler's grid code
                // and employee id open its page, with mContext cast to Activity.
                MyHouseKeeperActivity.actionStart((Activity) mContext,myButler.get(position).getGridCode(),myButler.get(position).getEmployeeId());
            }
        });
    }

    /**
     * 设置社区活动
     */
    private void setCommunityActivityData() {
        if ( mDatas==null || mDatas.getActivtyList()==null || mDatas.getActivtyList().size()==0){
            ll_community_activity.setVisibility(View.GONE);
            return;
        }else{
            ll_community_activity.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rv_activity_list.setLayoutManager(linearLayoutManager);
        mCommunityActivityAdapter = new CommunityActivityAdapter(R.layout.adapter_home_page_communition_activity_list_item,mDatas.getActivtyList());
        rv_activity_list.setAdapter(mCommunityActivityAdapter);

        // Tapping the section container opens the full activity list, while tapping a row opens
        // that activity's detail.
        ll_community_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityListActivity.actionStart((Activity) mContext);
            }
        });

        mCommunityActivityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is looked up in mDatas at click time by adapter position.
                ActivityDetailActivity.actionStart((Activity) mContext, mDatas.getActivtyList().get(position).getActivityId());
            }
        });

    }

    /**
     * The section is shown only when contentxl has at least one carousel figure. Items go in a
     * two-column grid, and the adapter shares mServiceUtils.
     */
    private void setLifeServiceData() {
        final HomePageResult.HomePageInfo.Contentxl contentxl = mDatas.getContentxl();
        if (contentxl==null||contentxl.getCarouselFigure()==null||contentxl.getCarouselFigure().size()==0) {
            ll_life_service.setVisibility(View.GONE);
            return;
        }else{
            ll_life_service.setVisibility(View.VISIBLE);
        }
        tv_life_title.setText(contentxl.getContentName());
        tv_life_desc.setText(contentxl.getContentAbstract());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,2);
        rv_lift_service_list.setLayoutManager(gridLayoutManager);
        mLifeServiceFunctionAdapter = new LifeServiceFunctionAdapter(R.layout.adapter_home_page_life_service_function_item,contentxl.getCarouselFigure(),mServiceUtils);
        rv_lift_service_list.setAdapter(mLifeServiceFunctionAdapter);
        mLifeServiceFunctionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An item with an empty function URL does nothing when tapped.
                if (!TextUtils.isEmpty(contentxl.getCarouselFigure().get(position).getFunctionUrl())) {
                    mServiceUtils.startFunctionPageActivity(contentxl.getCarouselFigure().get(position).getFunctionName(),contentxl.getCarouselFigure().get(position).getFunctionUrl(),
                            contentxl.getCarouselFigure().get(position).getFunctionId(),contentxl.getCarouselFigure().get(position).getNeedVerify(),
                            contentxl.getCarouselFigure().get(position).getAndroidMinVersion(), mContext, null);
                }
            }
        });
    }


    /**
     * 设置家政
     */
    private void setHousekeepingData() {
        // Follows the life-service pattern, but with a horizontal list of contentArray entries,
        // and the title and description are set before the section is made visible.
        final HomePageResult.HomePageInfo.Content2 content2 = mDatas.getContent2();
        if (content2==null|| content2.getContentArray()==null||content2.getContentArray().size()==0){
            ll_house_keeper.setVisibility(View.GONE);
            return;
        }
        tv_housekeeping_title.setText(content2.getContentName());
        tv_housekeeping_desc.setText(content2.getContentAbstract());
        ll_house_keeper.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
        rv_lift_housekeeping_list.setLayoutManager(linearLayoutManager);
        mHouseKeepingAdapter = new HouseKeepingAdapter(R.layout.adapter_home_page_housekeeping_child_item, content2.getContentArray());
        rv_lift_housekeeping_list.setAdapter(mHouseKeepingAdapter);
        mHouseKeepingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // As in the other sections, an entry with an empty function URL is ignored.
                if (!TextUtils.isEmpty(content2.getContentArray().get(position).getFunctionUrl())) {
                    mServiceUtils.startFunctionPageActivity(content2.getContentArray().get(position).getFunctionName(),
                            content2.getContentArray().get(position).getFunctionUrl(),
                            content2.getContentArray().get(position).getFunctionId(),
                            content2.getContentArray().get(position).getNeedVerify(),
                            content2.getContentArray().get(position).getAndroidMinVersion(), mContext, null);
                }
            }
        });
    }

    /**
     * 设置理财服务
     */
    private void setFinancialServiceData() {
        final HomePageResult.HomePageInfo.Content3 content3 = mDatas.getContent3();
        if ( content3==null || content3.getContentArray()==null||content3.getContentArray().size()==0){
            ll_financial_service.setVisibility(View.GONE);
            return;
        }
        ll_financial_service.setVisibility(View.VISIBLE);
        tv_financial_title.setText(content3.getContentName());
        tv_financial_desc.setText(content3.getContentAbstract());

        // The adapter is created once, from the first content array, and later calls only notify
        // it of a change; mServiceUtils must already exist when it is created.
        if (mFinancialServicePageAdapter==null) {
            mFinancialServicePageAdapter = new FinancialServicePageAdapter(mContext, content3.getContentArray(),mServiceUtils);
        } else {
            mFinancialServicePageAdapter.notifyDataSetChanged();
        }
        // Built from content3 on the first load only. Entry i gives image i, with editAbstract i
        // as its title, so 3 entries give 3 slides with 3 captions.
        if(isFristLoadFinancialBanner) {
            //指示器位置
            financial_banner.setIndicatorGravity(Banner.CENTER);
            //轮播图动画
            financial_banner.setBannerAnimation(Transformer.Default);
            //轮播图是否自动播放
            financial_banner.isAutoPlay(true);
            List<String> imageUrls = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < content3.getContentArray().size(); i++) {
                imageUrls.add(content3.getContentArray().get(i).getImage());
                titles.add(content3.getContentArray().get(i).getEditAbstract());
            }
            financial_banner.setImages(imageUrls);
            financial_banner.setBannerTitles(titles);
            financial_banner.setBannerStyle(Banner.CIRCLE_INDICATOR_TITLE);
            financial_banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, CustomRoundAngleImageView imageView) {
                    imageView.setRaidus(DensityUtil.dip2px(context, 5));
                    com.pelreren.lib.view.imageloader.loader.ImageLoader
                            .with(mContext).
                            url(StringUtil.checkUrlProfix((String) path)).
                            placeholder(R.drawable.thumb_finacial_service).error(R.drawable.thumb_finacial_service).dontAnimate().
                            into(imageView);
                }
            });
            financial_banner.start();
            // The listener keeps the content3 it was built with, so a tapped position refers to
            // the same list the slides came from. Entries with an empty function URL are ignored,
            // and the entry's title is passed as the function name.
            financial_banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    HomePageResult.HomePageInfo.Content3.ContentArray entity = content3.getContentArray().get(position);
                    if (!TextUtils.isEmpty(entity.getFunctionUrl())) {
                        mServiceUtils.startFunctionPageActivity(entity.getTitle(), entity.getFunctionUrl(), entity.getFunctionId(), entity.getNeedVerify(), entity.getAndroidMinVersion(), mContext, null);
                    }
                }
            });
            isFristLoadFinancialBanner = false;
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. Message 1, sent by onRefresh, ends the refresh animation.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                refreshLayout.finishRefresh();
            }
        }
    };
}
