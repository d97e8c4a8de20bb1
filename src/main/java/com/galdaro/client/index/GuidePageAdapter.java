/*
 * Supplies the guide screen's pages as fragments. It adds nothing, so the fragment list and paging
 * all come from CommonFragmentViewPagerAdapter.
 */
package com.galdaro.client.index;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galdaro.client.user.model.CommonFragmentViewPagerAdapter;

import java.util.List;

/**
 * 引导页的页面：每页一个 GuidePageFragment
 */
public class GuidePageAdapter extends CommonFragmentViewPagerAdapter {

    public GuidePageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
