/*
 * Supplies the main pager with three fragments, created up front in a fixed order: home page,
 * community, mine. A position is a list index, so getItem, getFragementByIndex and getFragmentList
 * all give back the same instances.
 */
package com.galdaro.client.main.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galdaro.client.main.CommunityFragment;
import com.galdaro.client.main.HomePageFragment;
import com.galdaro.client.main.MineFragment;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<MainBaseFragment> mFragments;

    public MainFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragments = new ArrayList<>();
        mFragments.add(new HomePageFragment());
        mFragments.add(new CommunityFragment());
        mFragments.add(new MineFragment());
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is already in the
        // FragmentManager. Indexes outside 0–2 throw.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    public Fragment getFragementByIndex(int index) {
        return mFragments.get(index);
    }

    public List<MainBaseFragment> getFragmentList() {
        return mFragments;
    }
}
