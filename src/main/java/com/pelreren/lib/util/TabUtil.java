/*
 * Connects a TabLayout to a ViewPager whose pages are a given list of fragments, with each tab
 * titled from the same position in a list of titles. The second overload does the same binding and
 * then adds left and right margins, converted from dp, to every tab view.
 */
package com.pelreren.lib.util;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.pelreren.lib.view.util.DisplayUtil;

import java.util.List;

/**
 * TabLayout 与 ViewPager 绑定：每页一个 Fragment，标签文字为 titles 中同序号的一项
 */
public class TabUtil {
	public static void addTab(TabLayout tabLayout, ViewPager viewPager, final List<Fragment> fragments,
							  final List<String> titles, FragmentManager fragmentManager) {
		// The adapter reads both lists by position, so titles must have at least as many entries
		// as fragments. Otherwise getPageTitle throws IndexOutOfBoundsException. The lists are
		// held by reference, not copied.
		viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles.get(position);
			}
		});
		// setupWithViewPager builds the tabs from the adapter's page titles, so the adapter has to
		// be set before this call.
		tabLayout.setupWithViewPager(viewPager);
	}

	/**
	 * 同上，并给每个标签左右留出 leftDp、rightDp 的边距（指示条随之变短）
	 */
	public static void addTab(TabLayout tabLayout, ViewPager viewPager, List<Fragment> fragments,
							  List<String> titles, FragmentManager fragmentManager, int leftDp, int rightDp) {
		addTab(tabLayout, viewPager, fragments, titles, fragmentManager);
		// The TabLayout's first child is treated as the strip that holds the tab views. The margin
		// loop therefore runs after the tabs have been created by the call above.
		ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
		int left = DisplayUtil.dip2px(tabLayout.getContext(), leftDp);
		int right = DisplayUtil.dip2px(tabLayout.getContext(), rightDp);
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			View tabView = tabStrip.getChildAt(i);
			// The layout params are set back on each tab so the new margins take effect on the
			// next layout.
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
			params.leftMargin = left;
			params.rightMargin = right;
			tabView.setLayoutParams(params);
		}
	}
}
