/*
 * Shows a community's page: a collapsing header with a banner, the project name and city, and two
 * tabs, community info and photos, hosted in a ViewPager. initView binds the views and wires
 * navigation and tab changes, then initData builds the tabs, shows a loading dialog and subscribes
 * to EventBus. The header is filled only when a CommunityInfoResult arrives on the bus. That event
 * closes the dialog and, on code 10000, stores the info and fills the banner and header. The
 * upload button is tied to the photos tab and opens the upload screen after a verification check.
 */
package com.galdaro.client.telephone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.util.TabUtil;
import com.pelreren.lib.view.CustomRoundAngleImageView;
import com.pelreren.lib.view.banner.Banner;
import com.pelreren.lib.view.banner.Transformer;
import com.pelreren.lib.view.banner.loader.ImageLoader;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.telephone.model.CommunityInfoResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCommunityActivity extends BaseActivity {

    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;

    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsing_toolbar_layout;

    @BindView(R.id.tv_project_addr)
    TextView tv_project_addr;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.rl_upload_photo)
    RelativeLayout rl_upload_photo;

    private List<Fragment> mFragments;

    private List<String> mTitles;

    private CommunityInfoResult.CommunityInfo mCommunityInfo;

    public static void actionStart(Activity mActivity) {

        mActivity.startActivity(new Intent(mActivity, MyCommunityActivity.class));
    }

    @Override
    public void initView() {

        // Views are bound right after the layout is set, because every later step uses the bound
        // fields.
        setContentView(R.layout.activity_my_community);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Index 1 is the photos tab, added second in initData, so the upload button shows
                // only there; reordering the tabs means changing this index.
                rl_upload_photo.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }
        });

    }

    @Override
    public void initData() {

        mTitles = new ArrayList<>();
        mTitles.add("社区信息");
        mTitles.add("照片");

        mFragments = new ArrayList<>();
        mFragments.add(CommunityInfoFragment.newInstance());
        mFragments.add(CommunityPhotoFragment.newInstance());

        // mTitles and mFragments are paired by index, so the first title labels the first
        // fragment.
        TabUtil.addTab(tabLayout, viewPager, mFragments, mTitles, getSupportFragmentManager(), 58, 56);

        // onGetCommunityDetailEvent closes this dialog whatever the result, so it stays open until
        // an info event arrives.
        loadingDialog.showDialog();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on the main thread because it touches views. A null result or a code other than 10000
     * only closes the dialog and leaves the header unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCommunityDetailEvent(CommunityInfoResult result) {

        loadingDialog.closeDialog();

        if (result != null && result.getCode() == 10000) {
            mCommunityInfo = result.getResult();

            setBannerData();
            setProjectData();

        }
    }

    /**
     * Ensures the banner is configured and started once; later events still update the title and
     * city but not the images.
     */
    private boolean isFristLoadBanner = true;

    private void setBannerData() {
        if (isFristLoadBanner) {
            List imgs = mCommunityInfo.getBanner();
            banner.setBannerStyle(Banner.CIRCLE_INDICATOR);
            List<Object> images = new ArrayList<>();
            // Copied into a List<Object> for the banner. displayImage casts each entry back to
            // String, so every banner entry must be a String URL.
            for (int i = 0; i < imgs.size(); i++) {
                images.add(imgs.get(i));
            }
            banner.setBannerAnimation(Transformer.Default);
            banner.setImages(images);
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, CustomRoundAngleImageView imageView) {

                    com.pelreren.lib.view.imageloader.loader.ImageLoader.with(MyCommunityActivity.this)
                            .url(StringUtil.checkUrlProfix((String) path))
                            .placeholder(R.drawable.ic_my_community_default)
                            .error(R.drawable.ic_my_community_default)
                            .dontAnimate()
                            .into(imageView);
                }
            });

            banner.start();
            isFristLoadBanner = false;
        }
    }


    private void setProjectData() {

        collapsing_toolbar_layout.setTitle(mCommunityInfo.getProject().getProjectName());
        tv_project_addr.setText(mCommunityInfo.getProject().getCityName());
    }

    @OnClick(R.id.rl_upload_photo)
    public void onUploadCommunityPhotoClick() {

        // checkVerifyInfo comes from the base class; the upload screen opens only when it returns
        // true.
        if (!checkVerifyInfo()) {
            return;
        }
        UploadCommunityPhotoActivity.actionStart(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
