/*
 * Binds the home screen's multi-type list, where each item's type number picks a layout in the
 * constructor and a set* binder in convert. Every binder reads its section from the one
 * HomePageInfo passed in at construction, and most nested adapters are built on the first bind and
 * later only told to notify. The banner and news sections are built once, guarded by flags. Taps
 * go to ServiceUtils.startFunctionPageActivity, to the H5 activity with a "url" extra, or to a
 * specific activity. Adding a car first checks the user's verification state through
 * checkVerifyInfo and UserVerifyUtil.
 */
package com.galdaro.client.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelreren.lib.http.rsa.Des3_g;
import com.pelreren.lib.http.rsa.HttpUtil;
import com.pelreren.lib.util.DensityUtil;
import com.pelreren.lib.util.DeviceUtils;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.CustomRoundAngleImageView;
import com.pelreren.lib.view.UPMarqueeView;
import com.pelreren.lib.view.banner.Banner;
import com.pelreren.lib.view.banner.Transformer;
import com.pelreren.lib.view.banner.listener.OnBannerListener;
import com.pelreren.lib.view.banner.loader.ImageLoader;
import com.pelreren.lib.view.baserecyclerview.BaseMultiItemQuickAdapter;
import com.pelreren.lib.view.baserecyclerview.BaseQuickAdapter;
import com.pelreren.lib.view.baserecyclerview.BaseViewHolder;
import com.pelreren.lib.view.ultraPullToRefresh.PtrClassicFrameLayout;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.anno.AnnoListActivity;
import com.galdaro.client.community.ActivityDetailActivity;
import com.galdaro.client.community.ActivityListActivity;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.main.HomeFragment;
import com.galdaro.client.main.model.HomePageMultipleItem;
import com.galdaro.client.main.model.HomePageResult;
import com.galdaro.client.parking.WantParkingActivity;
import com.galdaro.client.service.AllServiceActivity;
import com.galdaro.client.service.model.ServiceUtils;
import com.galdaro.client.user.certification.VerifyInfoActivity;
import com.galdaro.client.user.model.UserVerifyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @fileName：HomePageRecycleAdapter
 * @Description: 首页适配器
 * <p>
 * banner轮播图 首页固定功能 协管动态 我的协管员 社区活动 我的车辆 邻里服务 贴心服务 智能金融 生活购物
 */

public class HomePageRecycleAdapter extends BaseMultiItemQuickAdapter<HomePageMultipleItem, BaseViewHolder> {

    /**
     * List shown in the horizontal first-service row; it is also written back into mDatas, with an
     * extra entry at index 0 that opens the all-services screen.
     */
    private List<HomePageResult.HomePageInfo.FunctionGroupListBean> mFunctionGroupList;
    private Context mContext;
    /**
     * Single data source for every section; getters are re-read on each bind, but nested adapters
     * get their lists only when they are first created.
     */
    private HomePageResult.HomePageInfo mDatas;
    private ServiceUtils mServiceUtils;
    private PtrClassicFrameLayout mPtrFrame;//下拉刷新
    /**
     * Assigned on the first bind of the banner row and null before that; it is public, so outside
     * code can reach the running banner.
     */
    public Banner banner;

    private CommunityActivityAdapter mCommunityActivityAdapter;//社区活动适配器
    private MyCarPageAdapter mMyCarPageAdapter;//我的车辆分页适配器
    private LifeServiceFunctionAdapter mLifeServiceFunctionAdapter;//邻里服务适配器
    private HouseKeepingAdapter mHouseKeepingAdapter;//贴心服务
    private LifeServicePageAdapter mLifeServicePageAdapter;//生活购物分页适配器
    private FinancialServicePageAdapter mFinancialServicePageAdapter;//智能金融分页适配器
    private FirstServiceAdapter mFirstServiceAdapter;
    HousekeeperAdapter housekeeperAdapter;//我的协管员


    /**
     * Pixel gap between the first two gray dots, measured after layout; it drives the orange dot's
     * left margin in onPageScrolled.
     */
    private int mPointWidth = 0;//底部圆点移动的宽度

    /**
     * Once false, later binds of the banner row skip all work, so new billboard data is not shown
     * unless this flag is reset.
     */
    boolean isFristLoadBanner = true;
    /**
     * Stays true until a bind sees a non-empty announcement list, so an empty first load does not
     * block a later fill.
     */
    private boolean isFristLoadNews = true;
    private UserVerifyUtil userVerifyUtil;//实名认证工具类

    /**
     * The context is cast to Activity in several click handlers, so it must be an Activity.
     */
    public HomePageRecycleAdapter(Context ctx, List<HomePageMultipleItem> datas,
                                  HomePageResult.HomePageInfo homePageInfo,
                                  PtrClassicFrameLayout ptrFrame) {
        super(datas);
        mContext = ctx;
        mDatas = homePageInfo;
        mPtrFrame = ptrFrame;
        mServiceUtils = new ServiceUtils();

        // Each key must match a value returned by HomePageMultipleItem.getItemType and the
        // matching case in convert; the layout registered here decides which view ids the binder
        // can find.
        addItemType(0, R.layout.adapter_home_page_banner_item);
        addItemType(1, R.layout.adapter_home_page_first_service_item);
        addItemType(2, R.layout.adapter_home_page_news_item);
        addItemType(9, R.layout.adapter_home_page_my_housekeeper_list);
        addItemType(3, R.layout.adapter_home_page_communition_activity_item);
        addItemType(4, R.layout.adapter_home_page_mycar_item);
        addItemType(5, R.layout.adapter_home_page_life_service_item);
        addItemType(7, R.layout.adapter_home_page_housekeeping_item);
        addItemType(6, R.layout.adapter_home_page_financial_service_item);
        addItemType(8, R.layout.adapter_home_page_life_shopping_item);


    }


    @Override
    protected void convert(final BaseViewHolder holder, final HomePageMultipleItem item) {
        // Dispatches on the item type; a type with no case here is inflated but left unbound.
        switch (item.getItemType()) {
            case 0://轮播图
                setBannerData(holder);
                break;
            case 1:
                setFirstServiceData(holder);
                break;
            case 2://协管动态
                setNewsData(holder);
                break;
            case 9://我的协管员
                setMyHouseKeeperData(holder);
                break;
            case 3://社区活动
                setCommunityActivityData(holder);
                break;
            case 4://我的车辆
                setMyCarData(holder);
                break;
            case 5://邻里服务
                setLifeServiceData(holder);
                break;
            case 7://贴心服务
                setHousekeepingData(holder);
                break;
            case 6://智能金融
                setFinancialServiceData(holder);
                break;
            case 8://生活购物
                setLifeShoppingData(holder);
                break;
        }
    }

    /**
     * @param holder
     */
    private void setBannerData(BaseViewHolder holder) {

        // Guard so the banner's images, loader and listener are set up only on the first bind, not
        // on every recycle.
        if (isFristLoadBanner) {//只加载一次
            //首页Banner<adapter_home_page_banner_item>
            banner = holder.getView(R.id.banner);
            banner.setBannerStyle(Banner.CIRCLE_INDICATOR);
            List<String> images = new ArrayList<>();
            // Image URLs are collected in billboard order, so a click position maps straight back
            // into getBillboardList.
            for (int i = 0; i < mDatas.getBillboardList().size(); i++) {
                images.add(mDatas.getBillboardList().get(i).getImgUrl());
            }
            //设置动画
            banner.setBannerAnimation(Transformer.Default);
            banner.setImages(images);
            // Loader hook called by the banner for each page: path is one of the URL strings
            // above, normalised with checkUrlProfix, shown with a 3-corner-radius crop and the
            // same drawable for placeholder and error.
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, CustomRoundAngleImageView imageView) {
                    com.pelreren.lib.view.imageloader.loader.ImageLoader.with(mContext).url(StringUtil.checkUrlProfix((String) path)).placeholder(R.drawable.icon_default_img_690x240)
                            .error(R.drawable.icon_default_img_690x240).centerCropRoundCornerForAll(3).dontAnimate().into(imageView);
                }
            });
            banner.start();
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    HomePageResult.HomePageInfo.BillboardListBean billboardListBean = mDatas.getBillboardList().get(position);
                    //小程序 广告区域
                    if ("04".equals(billboardListBean.getContentType())) {
                        if (!TextUtils.isEmpty(billboardListBean.getContentUrl())) {
                            mServiceUtils.startFunctionPageActivity(billboardListBean.getBaseFunctionName(), billboardListBean.getContentUrl(),
                                    billboardListBean.getCode(), billboardListBean.getNeedVerify(), billboardListBean.getAndroidMinVersion(), mContext, null);
                        }
                    } else {
                        mServiceUtils.startFunctionPageActivity(billboardListBean.getBaseFunctionName(), billboardListBean.getContentUrl(),
                                billboardListBean.getCode(), billboardListBean.getNeedVerify(), billboardListBean.getAndroidMinVersion(), mContext, null);
                    }
                }

            });
            isFristLoadBanner = false;
        }

    }

    /**
     * 首页浮动按钮
     *
     * @param holder
     */
    private void setFirstServiceData(BaseViewHolder holder) {
        //adapter_home_page_first_service_item
        mFunctionGroupList = mDatas.getFunctionGroupList();
        final RecyclerView recyclerView = holder.getView(R.id.rl_service);
        // Makes sure an all-services entry sits at index 0; an empty or null list is replaced by a
        // new one holding just that entry and stored back into mDatas.
        if (mFunctionGroupList == null || mFunctionGroupList.isEmpty()) {
            mFunctionGroupList = new ArrayList<>();
            HomePageResult.HomePageInfo.FunctionGroupListBean functionGroupListBean = new HomePageResult.HomePageInfo.FunctionGroupListBean("全部服务", "");
            mFunctionGroupList.add(0, functionGroupListBean);
            mDatas.setFunctionGroupList(mFunctionGroupList);
        } else {
            // The head is checked on every bind; an entry is inserted at index 0 unless the
            // current head's function URL is "QS".
            if (!"QS".equals(mFunctionGroupList.get(0).getFunctionUrl())) {
                HomePageResult.HomePageInfo.FunctionGroupListBean functionGroupListBean = new HomePageResult.HomePageInfo.FunctionGroupListBean("全部服务", "");
                mFunctionGroupList.add(0, functionGroupListBean);
                mDatas.setFunctionGroupList(mFunctionGroupList);
            }
        }

        // First bind sets the layout manager and adapter; later binds only notify, since the
        // adapter already holds the list.
        if (mFirstServiceAdapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mFirstServiceAdapter = new FirstServiceAdapter(R.layout.adapter_first_service_item, mFunctionGroupList);
            recyclerView.setAdapter(mFirstServiceAdapter);

        } else {
            mFirstServiceAdapter.notifyDataSetChanged();
        }
        // The verification bar shows only when the user needs authentication,
        // HomeFragment.isShowTip is still true and the user is not a tourist; the list's top
        // padding grows from 18dp to 65dp to make room for it.
        if (MyApplication.Instance().getUserInfo().needShowAuthentication() && HomeFragment.isShowTip && !MyApplication.Instance().getUserInfo().isTourist()) {
            holder.setVisible(R.id.rl_authentication, true);
            recyclerView.setPadding(0, DensityUtil.dip2px(mContext, 65), 0, DensityUtil.dip2px(mContext, 18));
        } else {
            holder.setVisible(R.id.rl_authentication, false);
            recyclerView.setPadding(0, DensityUtil.dip2px(mContext, 18), 0, DensityUtil.dip2px(mContext, 18));
        }

        mFirstServiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Index 0 is the inserted all-services entry; the other positions index the same
                // mFunctionGroupList the adapter displays.
                if (position == 0) {
                    mContext.startActivity(new Intent(mContext, AllServiceActivity.class));
                } else {
                    HomePageResult.HomePageInfo.FunctionGroupListBean item = mFunctionGroupList.get(position);
                    mServiceUtils.startFunctionPageActivity(item.getFunctionName(), item.getFunctionUrl(), item.getFunctionId(), item.getNeedVerify(), item.getAndroidMinVersion(), mContext, null);
                }
            }
        });
        holder.setOnClickListener(R.id.rl_authentication, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the context to Activity, so this handler requires the adapter to have been
                // built with an Activity.
                VerifyInfoActivity.actionStart((Activity) mContext,
                        MyApplication.Instance().getUserInfo().getMainProjectCode(),
                        MyApplication.Instance().getUserInfo().getMainProjectName(),
                        3, true);
            }
        });
        holder.setOnClickListener(R.id.iv_close_authentication, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the static flag keeps the bar hidden on later binds too, and the
                // padding drops back to 18dp top and bottom.
                HomeFragment.isShowTip = false;
                holder.setVisible(R.id.rl_authentication, false);
                recyclerView.setPadding(0, DensityUtil.dip2px(mContext, 18), 0, DensityUtil.dip2px(mContext, 18));
            }
        });
    }

    /**
     * 加载协管动态
     *
     * @param holder
     */
    private void setNewsData(BaseViewHolder holder) {
        List<HomePageResult.HomePageInfo.AnnoListBean> annoList = mDatas.getAnnoList();
        // No announcements: show the no-data text and hide the marquee, leaving isFristLoadNews
        // untouched.
        if (annoList == null || annoList.isEmpty()) {
            holder.setVisible(R.id.tv_no_data, true);
            holder.setVisible(R.id.up_marquee_view, false);
            return;
        }
        if (isFristLoadNews) {
            holder.setVisible(R.id.up_marquee_view, true);
            holder.setVisible(R.id.tv_no_data, false);
            List<View> moreViews = new ArrayList();
            int size = annoList.size();
            UPMarqueeView marqueeView = holder.getView(R.id.up_marquee_view);
            for (int i = 0; i < size; i++) {
                // One inflated view per announcement title; every title opens the same
                // announcement list screen, whichever one is tapped.
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_page_news_item_view, null);
                TextView tvNotice = view1.findViewById(R.id.tv_notice);
                tvNotice.setText(annoList.get(i).getTitle());
                tvNotice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AnnoListActivity.class);
                        mContext.startActivity(intent);

                    }
                });
                moreViews.add(view1);
            }
            // 设置轮播要显示的View
            marqueeView.setViews(moreViews);
            isFristLoadNews = false;
        }
    }

    /**
     * 我的协管员
     *
     * @param holder
     */
    private void setMyHouseKeeperData(BaseViewHolder holder) {
        List<HomePageResult.HomePageInfo.MyButlerBean> myButlerList = mDatas.getMyButlers();
        // With no data the row is left as it was; with data a new HousekeeperAdapter is created on
        // every bind.
        if (myButlerList == null || myButlerList.size() == 0) {
            return;
        }
        RecyclerView recyclerView = holder.getView(R.id.home_page_list_housekeeper_ry);
        housekeeperAdapter = new HousekeeperAdapter(R.layout.adapter_home_page_my_housekeeper_item, myButlerList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(housekeeperAdapter);
    }

    /**
     * 社区活动
     *
     * @param holder
     */
    private void setCommunityActivityData(BaseViewHolder holder) {
        RecyclerView mRecyclerView = holder.getView(R.id.rv_activity_list);
        // The activity adapter is built once from getActivtyList; later binds only notify it.
        if (mCommunityActivityAdapter == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mCommunityActivityAdapter = new CommunityActivityAdapter(R.layout.adapter_home_page_communition_activity_list_item, mDatas.getActivtyList());
            mRecyclerView.setAdapter(mCommunityActivityAdapter);
        } else {
            mCommunityActivityAdapter.notifyDataSetChanged();
        }
        holder.setOnClickListener(R.id.ll_community_activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityListActivity.actionStart((Activity) mContext);
            }
        });
        mCommunityActivityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes getActivtyList as it stands at click time, so it must match
                // the list the adapter shows.
                ActivityDetailActivity.actionStart((Activity) mContext, mDatas.getActivtyList().get(position).getActivityId());
            }
        });
    }

    /**
     * 设置我的车辆数据
     *
     * @param holder
     */
    private void setMyCarData(BaseViewHolder holder) {
        // getCarsManage() is dereferenced directly, so it must not be null here.
        if (mDatas.getCarsManage().isEmpty()) {//没有车辆,显示添加车位
            holder.setVisible(R.id.rl_car, false);
            holder.setVisible(R.id.rl_add_car, true);
            holder.setOnClickListener(R.id.rl_add_car, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When canAddReport is false, checkVerifyInfo goes straight to
                    // showVerifyInfoDialog(false) and the parking screen is not opened.
                    if (!MyApplication.Instance().getUserInfo().canAddReport()) {
                        checkVerifyInfo();
                        return;
                    }
                    Intent intent = new Intent(mContext, WantParkingActivity.class);
                    mContext.startActivity(intent);
                }
            });
        } else {//车辆显示车辆列表
            holder.setVisible(R.id.rl_add_car, false);
            holder.setVisible(R.id.rl_car, true);
            final View view_orange_point = holder.getView(R.id.view_orange_point);
            final LinearLayout ll_points = holder.getView(R.id.ll_points);
            // Old dots are removed first so a rebind does not add a second set.
            ll_points.removeAllViews();
            ViewPager vp_page = holder.getView(R.id.vp_page);
            // The offscreen page limit equals the car count, so every car page is kept alive.
            vp_page.setOffscreenPageLimit(mDatas.getCarsManage().size());
            if (mMyCarPageAdapter == null) {
                mMyCarPageAdapter = new MyCarPageAdapter(mContext, mDatas.getCarsManage());
                vp_page.setAdapter(mMyCarPageAdapter);
            } else {
                mMyCarPageAdapter.notifyDataSetChanged();
            }
            // The dot indicator appears only for two or more cars, which also guarantees the child
            // 0 and child 1 the layout listener reads.
            if (mDatas.getCarsManage() != null && mDatas.getCarsManage().size() > 1) {
                view_orange_point.setVisibility(View.VISIBLE);
                // Each dot is 5dp square, and every dot after the first gets a 5dp left margin.
                for (int i = 0; i < mDatas.getCarsManage().size(); i++) {
                    View view = new View(mContext);
                    view.setBackgroundResource(R.drawable.shape_point_gray);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 5), DensityUtil
                            .dip2px(mContext, 5));
                    //设置圆点间的距离
                    if (i != 0) {
                        params.leftMargin = DensityUtil.dip2px(mContext, 5);
                    }

                    // 把点添加到ll_points中
                    view.setLayoutParams(params);


                    ll_points.addView(view);
                }
                // Runs once after layout and then removes itself; the pitch is child 1's left
                // minus child 0's left, so with 5dp dots and a 5dp margin it is about 10dp in
                // pixels.
                view_orange_point.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                        .OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        //获取视图树,移除观察者
                        view_orange_point.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // 此时布局执行结束, 可以做具体操作了
                        mPointWidth = ll_points.getChildAt(1).getLeft() - ll_points.getChildAt(0).getLeft();
                    }
                });
                // The orange dot's margin follows the swipe: left = mPointWidth × (position +
                // offset); with a 30px pitch, page 1 half-swiped gives 30 × 1.5 = 45px. Its layout
                // params are cast to RelativeLayout.LayoutParams, so its parent must be a
                // RelativeLayout.
                vp_page.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // positionOffset 滑动偏移百分比 0-1
                        // positionOffsetpixels 滑动像素 0- 屏幕宽度
                        int left = (int) (mPointWidth * (positionOffset + position));

                        // 修改小圆点的左边距
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_orange_point
                                .getLayoutParams();
                        params.leftMargin = left;

                        // 重新给小圆点设置布局参数
                        view_orange_point.setLayoutParams(params);
                    }
                });
            }
        }
    }

    /**
     * 邻里服务
     *
     * @param holder
     */
    private void setLifeServiceData(final BaseViewHolder holder) {
        // The section title and abstract come from getContentxl, which must not be null.
        final HomePageResult.HomePageInfo.Contentxl contentxl = mDatas.getContentxl();
        holder.setText(R.id.tv_title, contentxl.getContentName())
                .setText(R.id.tv_desc, contentxl.getContentAbstract());
        final List<HomePageResult.HomePageInfo.Contentxl.CarouselFigure> carouselFigures = contentxl.getCarouselFigure();
        RecyclerView recyclerView = holder.getView(R.id.rv_lift_service_list);
        // The function adapter is built once with the carousel list and ServiceUtils; later binds
        // only notify it.
        if (mLifeServiceFunctionAdapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mLifeServiceFunctionAdapter = new LifeServiceFunctionAdapter(R.layout.adapter_home_page_life_service_function_item, carouselFigures, mServiceUtils);
            recyclerView.setAdapter(mLifeServiceFunctionAdapter);
        } else {
            mLifeServiceFunctionAdapter.notifyDataSetChanged();
        }
        mLifeServiceFunctionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Skip type "03" does nothing; "01" with a URL goes through
                // startFunctionPageActivity; any other type with a non-empty URL opens the H5
                // activity, so "02" plus a URL ends up in the H5 branch.
                if ("03".equals(carouselFigures.get(position).getSkipType())) {//此种情况下图片无跳转事件

                } else if ("01".equals(carouselFigures.get(position).getSkipType())
                        && !TextUtils.isEmpty(carouselFigures.get(position).getFunctionUrl())) {
                    mServiceUtils.startFunctionPageActivity(carouselFigures.get(position).getFunctionName(),
                            carouselFigures.get(position).getFunctionUrl(),
                            carouselFigures.get(position).getFunctionId(),
                            carouselFigures.get(position).getNeedVerify(),
                            carouselFigures.get(position).getAndroidMinVersion(),
                            mContext, null);
                } else if (!TextUtils.isEmpty(carouselFigures.get(position).getFunctionUrl())) {//H5跳转
                    Intent intent = new Intent(mContext, PelreRenH5Activity.class);
                    intent.putExtra("url", carouselFigures.get(position).getFunctionUrl());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * 贴心服务 协管列表
     *
     * @param holder
     */
    private void setHousekeepingData(final BaseViewHolder holder) {
        // Title and abstract come from getContent3; item taps index into its getContentArray.
        final HomePageResult.HomePageInfo.Content3 content3 = mDatas.getContent3();
        holder.setText(R.id.tv_title, content3.getContentName())
                .setText(R.id.tv_desc, content3.getContentAbstract());

        RecyclerView rvhouseKeepingList = holder.getView(R.id.rv_lift_housekeeping_list);
        if (mHouseKeepingAdapter == null) {
            rvhouseKeepingList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            rvhouseKeepingList.setAdapter(mHouseKeepingAdapter);
        } else {
            mHouseKeepingAdapter.notifyDataSetChanged();
        }
        // The listener is set again on every bind; the click position picks an entry from
        // content3's content array.
        mHouseKeepingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openContent3Item(content3.getContentArray().get(position));
            }
        });

    }


    /**
     * 贴心服务跳转事件
     *
     * @param item
     */
    private void openContent3Item(HomePageResult.HomePageInfo.Content3.ContentArray item) {
        // Skip type "01" does nothing and "02" with a URL starts a function page. "04" and "05"
        // with a URL open the H5 activity, and any other type with a URL opens it directly.
        String h5Url = null;
        if ("01".equals(item.getSkipType())) {//此种情况下图片无跳转事件

            return;
        } else if ("02".equals(item.getSkipType()) && !TextUtils.isEmpty(item.getFunctionUrl())) {
            mServiceUtils.startFunctionPageActivity(item.getFunctionName(),
                    item.getFunctionUrl(), item.getFunctionId(), item.getNeedVerify(),
                    item.getAndroidMinVersion(), mContext, null);
            return;
        } else if (("04".equals(item.getSkipType()) || "05".equals(item.getSkipType())) && !TextUtils.isEmpty(item.getFunctionUrl())) {
            // The first element of the device info array is placed inside the v query parameter.
            String[] deviceInfo = DeviceUtils.getDeviceInfo(mContext);
            Intent intent = new Intent(mContext, PelreRenH5Activity.class);
            try {
                if ("04".equals(item.getSkipType())) {
                    // Builds a four-field JSON string (project code, shopId, property, userId),
                    // encodes it with Des3_g.encode under HttpUtil.DES_KEY and sends it as the p
                    // query parameter.
                    String p = "{\"projectCode\":\"" + MyApplication.Instance().getUserInfo().getMainProjectCode() + "\"," + "\"productId\":\"" + item.getShopId() + "\",\"property\":\""
                            + item.getProperty() + "\",\"userId\":\"" + MyApplication.Instance().getUserInfo().getUserId() + "\"}";
                    String src = Des3_g.encode(p, HttpUtil.DES_KEY);
                    h5Url = item.getFunctionUrl() + "?p=" + src + "&v=enjoy_link|ghome|" + deviceInfo[0] + "&shareType=pelreren_share";

                } else if ("05".equals(item.getSkipType())) {
                    h5Url = item.getFunctionUrl();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            intent.putExtra("url", h5Url);
            mContext.startActivity(intent);
        } else if (!TextUtils.isEmpty(item.getFunctionUrl())) {//H5跳转
            Intent intent = new Intent(mContext, PelreRenH5Activity.class);
            intent.putExtra("url", item.getFunctionUrl());
            mContext.startActivity(intent);
        }

    }

    /**
     * 智能金融
     *
     * @param holder
     */
    private void setFinancialServiceData(BaseViewHolder holder) {
        // Only the title and abstract are bound; the pager adapter is notified only if one already
        // exists.
        final HomePageResult.HomePageInfo.Content2 content2 = mDatas.getContent2();
        holder.setText(R.id.tv_title, content2.getContentName())
                .setText(R.id.tv_desc, content2.getContentAbstract());
        final Banner banner = holder.getView(R.id.banner);
        if (mFinancialServicePageAdapter != null) {
            mFinancialServicePageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * title
     * 生活购物 数据
     *
     * @param holder
     */
    private void setLifeShoppingData(BaseViewHolder holder) {
        final HomePageResult.HomePageInfo.Content4 content4 = mDatas.getContent4();
        holder.setText(R.id.tv_title, content4.getContentName())
                .setText(R.id.tv_desc, content4.getContentAbstract());
        // Indices 0, 1 and 2 are read directly, so the content array must have at least three
        // entries.
        final List<HomePageResult.HomePageInfo.Content4.ContentArray> contentArray = content4.getContentArray();

        // The first image uses the wide 690x382 placeholder and the other two the 160x160 one;
        // DiskCacheStrategy.SOURCE tells Glide to cache the source data.
        com.pelreren.lib.view.imageloader.loader.ImageLoader.with(mContext).url(StringUtil.checkUrlProfix(contentArray.get(0).getImage()))
                .placeholder(R.drawable.icon_default_img_690x382).error(R.drawable.icon_default_img_690x382).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(holder.getView(R.id.iv_goods_img_one));
        com.pelreren.lib.view.imageloader.loader.ImageLoader.with(mContext).url(StringUtil.checkUrlProfix(contentArray.get(1).getImage()))
                .placeholder(R.drawable.icon_default_img_160x160).error(R.drawable.icon_default_img_160x160).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(holder.getView(R.id.iv_goods_img_two));
        com.pelreren.lib.view.imageloader.loader.ImageLoader.with(mContext).url(StringUtil.checkUrlProfix(contentArray.get(2).getImage()))
                .placeholder(R.drawable.icon_default_img_160x160).error(R.drawable.icon_default_img_160x160).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(holder.getView(R.id.iv_goods_img_three));
        // Each image opens its own entry at the same index it was loaded from.
        holder.setOnClickListener(R.id.iv_goods_img_one, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContent4Item(contentArray.get(0));
            }
        });
        holder.setOnClickListener(R.id.iv_goods_img_two, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContent4Item(contentArray.get(1));

            }
        });
        holder.setOnClickListener(R.id.iv_goods_img_three, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContent4Item(contentArray.get(2));
            }
        });
    }

    /**
     * 生活购物跳转
     *
     * @param item
     */
    private void openContent4Item(HomePageResult.HomePageInfo.Content4.ContentArray item) {
        // "01" sends the encoded p parameter, device info and share type; "02" and the fallback
        // branch both open the raw function URL.
        if (("01".equals(item.getSkipType()) || "02".equals(item.getSkipType())) && !TextUtils.isEmpty(item.getFunctionUrl())) {
            String[] deviceInfo = DeviceUtils.getDeviceInfo(mContext);
            Intent intent = new Intent(mContext, PelreRenH5Activity.class);
            String h5Url = null;
            try {
                if ("01".equals(item.getSkipType())) {
                    String p = "{\"projectCode\":\"" + MyApplication.Instance().getUserInfo().getMainProjectCode() + "\"," + "\"productId\":\"" + item.getShopId() + "\",\"property\":\""
                            + item.getProperty() + "\",\"userId\":\"" + MyApplication.Instance().getUserInfo().getUserId() + "\"}";
                    String src = Des3_g.encode(p, HttpUtil.DES_KEY);
                    h5Url = item.getFunctionUrl() + "?p=" + src + "&v=enjoy_link|ghome|" + deviceInfo[0] + "&shareType=pelreren_share";

                } else {
                    h5Url = item.getFunctionUrl();
                }
            } catch (Exception e) {
                // An exception while encoding cancels navigation after printing the stack trace.
                e.printStackTrace();
                return;
            }
            intent.putExtra("url", h5Url);
            mContext.startActivity(intent);
        } else if (!TextUtils.isEmpty(item.getFunctionUrl())) {//H5跳转
            Intent intent = new Intent(mContext, PelreRenH5Activity.class);
            intent.putExtra("url", item.getFunctionUrl());
            mContext.startActivity(intent);
        }
    }


    /**
     * 检测用户是否认证名称
     *
     * @return true: 认证完成, false:认证未完成
     */
    protected boolean checkVerifyInfo() {
        // Returns true only when canAddReport is true and a nickname is set. A missing nickname
        // shows the dialog with modifyNickName true, and canAddReport false shows it with false.
        // Called from the add-car tap only after canAddReport returned false, so that path always
        // shows the false dialog.
        boolean allow = false;
        if (MyApplication.Instance().getUserInfo().canAddReport()) {
            if (TextUtils.isEmpty(MyApplication.Instance().getUserInfo().getNickName())) {
                showVerifyInfoDialog(true);
            } else {
                allow = true;

            }
        } else {
            showVerifyInfoDialog(false);
        }
        return allow;
    }

    /**
     * 显示认证提示框
     *
     * @param modifyNickName 是否是修改昵称
     */
    public void showVerifyInfoDialog(boolean modifyNickName) {
        // The UserVerifyUtil is created on first use and reused for every later dialog.
        if (userVerifyUtil == null)
            userVerifyUtil = new UserVerifyUtil();
        userVerifyUtil.showVerifyInfoDialog(mContext, modifyNickName);
    }


}
