/*
 * Shows the report work orders in a tab strip over a pager of five ReportOrderFragment lists, each
 * created with one status filter. The starting tab comes from the "position" intent extra. When an
 * order changes status, changeStatus keeps the lists in step by rewriting its status in the first
 * ("all") list and removing it from its old tab. For two transitions, change also stashes the
 * order in mTemp, and add then inserts it at the top of its new tab, so change must run before
 * add.
 */
package com.galdaro.client.report;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.util.TabUtil;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseFragmentActivity;
import com.galdaro.client.report.model.ReportInfo;
import com.galdaro.client.user.model.CommonFragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportOrderActivity extends BaseFragmentActivity {

    private TabLayout mIndicator;
    private ViewPager vp_pager;
    private CommonFragmentViewPagerAdapter adapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> mTitle;
    private ReportInfo mTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report_order);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("报事工单");
        mIndicator = (TabLayout) findViewById(R.id.indicator);
        vp_pager = (ViewPager) findViewById(R.id.vp_pager);
        tv_title.setBackgroundColor(getResources().getColor(R.color.mian_color_background));
    }

    @Override
    public void initData() {
        // The index order here is what changeStatus relies on: 0 has no filter, 1 is "02", 2 is
        // "03", 3 is "01" and 4 is "04". Reordering these calls breaks those index lookups.
        fragments.add(ReportOrderFragment.newInstance(""));
        fragments.add(ReportOrderFragment.newInstance("02"));
        fragments.add(ReportOrderFragment.newInstance("03"));
        fragments.add(ReportOrderFragment.newInstance("01"));
        fragments.add(ReportOrderFragment.newInstance("04"));
        adapter = new CommonFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        vp_pager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive, so neighboring lists are not
        // rebuilt on every swipe.
        vp_pager.setOffscreenPageLimit(1);
        mTitle = new ArrayList<>();
        mTitle.add("全部");
        mTitle.add("待接单");
        mTitle.add("处理中");
        mTitle.add("待付款");
        mTitle.add("待评价");
        TabUtil.addTab(mIndicator, vp_pager, fragments, mTitle, getSupportFragmentManager(), 10, 10);
        // The same extra, defaulting to 0, selects both the page and the tab. It must lie in 0..4,
        // or getTabAt returns null and select() throws.
        vp_pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        mIndicator.getTabAt(getIntent().getIntExtra("position", 0)).select();
        mIndicator.fling(1000);
    }

    /**
     * 订单状态变化后，同步更新全部界面和相关界面的列表
     */
    public void changeStatus(String orderNo, String oldStatus,String newStatus) {
        // Transitions not listed here change nothing. 04→06 and 01→05 only update the "all" list
        // and drop the order from its old tab, without moving it into another.
        if ("01".equals(oldStatus) && "02".equals(newStatus)) {
            change(orderNo, newStatus, fragments.get(0), true);
            delete(orderNo, fragments.get(1));
            add(fragments.get(2));
        } else if ("03".equals(oldStatus) && "04".equals(newStatus)) {
            change(orderNo, newStatus, fragments.get(0), true);
            delete(orderNo, fragments.get(3));
            add(fragments.get(4));
        } else if ("04".equals(oldStatus) && "06".equals(newStatus)) {
            change(orderNo, newStatus, fragments.get(0), false);
            delete(orderNo, fragments.get(4));
        }else if ("01".equals(oldStatus) && "05".equals(newStatus)){
            change(orderNo, newStatus, fragments.get(0), false);
            delete(orderNo, fragments.get(1));
        }
    }

    /**
     * 改变全部界面的订单状态
     *
     * @param orderNo
     * @param status
     */
    public void change(String orderNo, String status, Fragment fragmentFrom, boolean saveTemp) {
        // Returns without effect on an empty order number or status or a null fragment. The
        // fragment must be a ReportOrderFragment or the cast throws.
        if (StringUtil.isEmpty(orderNo) || StringUtil.isEmpty(status) || fragmentFrom == null) {
            return;
        }
        ReportOrderFragment from = (ReportOrderFragment) fragmentFrom;
        List<ReportInfo> data = from.getCurrentData();
        // Only the first order with a matching number is updated, in place. With saveTemp, mTemp
        // holds that same object, so the copy later added to another tab shares its status.
        for (int index = 0; index < data.size(); index++) {
            if (orderNo.equals(data.get(index).getOrderNo())) {
                data.get(index).setStatus(status);
                if (saveTemp)
                    mTemp = data.get(index);
                break;
            }
        }
        // The adapter is notified even when no order matched.
        from.getAdapter().notifyDataSetChanged();
    }

    /**
     * 删除这个界面，这个订单
     *
     * @param orderNo
     * @param fragmentFrom
     */
    public void delete(String orderNo, Fragment fragmentFrom) {
        if (StringUtil.isEmpty(orderNo) || fragmentFrom == null) {
            return;
        }
        ReportOrderFragment from = (ReportOrderFragment) fragmentFrom;
        List<ReportInfo> data = from.getCurrentData();
        // Removes only the first matching order. The loop stops right after the removal, so the
        // shifted indices are never read.
        for (int index = 0; index < data.size(); index++) {
            if (orderNo.equals(data.get(index).getOrderNo())) {
                data.remove(index);
                break;
            }
        }
        // Once the list becomes empty, the fragment's empty-state view is set up before the
        // redraw.
        if (data.size() <= 0) from.initEmptyView(data);
        from.getAdapter().notifyDataSetChanged();
    }

    /**
     * 把暂存的订单加到目标界面列表的顶部
     */
    public void add(Fragment fragmentTo) {
        // Does nothing unless a preceding change call saved an order. Clearing mTemp afterwards
        // keeps a later add from inserting the same order twice.
        if (mTemp != null) {
            ReportOrderFragment to = (ReportOrderFragment) fragmentTo;
            to.getCurrentData().add(0, mTemp);
            to.getAdapter().notifyDataSetChanged();
            mTemp = null;
        }
    }
}
