/*
 * Shows the user's activities on two tabs that share a ViewPager, one fragment per tab. initView
 * sets the layout and binds tab and vp. initData must come after it, since it passes those fields
 * to TabUtil together with the titles and fragments.
 */
package com.galdaro.client.community;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.util.TabUtil;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyActivityListActivity extends BaseActivity {
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.vp)
    ViewPager vp;

    public static void actionStart(Activity mContext) {
        mContext.startActivity(new Intent(mContext, MyActivityListActivity.class));
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_activity);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        setTitle("我的活动");
        List<String> titles = new ArrayList<>();
        titles.add("我参与的活动");
        titles.add("我感兴趣的活动");
        List<Fragment> list = new ArrayList<>();
        list.add(MyActivityListFragment.newInstance(MyActivityListFragment.ATTEND_ACTIVITY));
        list.add(MyActivityListFragment.newInstance(MyActivityListFragment.INTEREST_ACTIVITY));
        TabUtil.addTab(tab, vp, list, titles, getSupportFragmentManager());
    }
}
