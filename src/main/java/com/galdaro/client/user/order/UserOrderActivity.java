/*
 * Hosts a five-page order list where page 0 shows all orders and pages 1 to 4 show statuses 01 to
 * 04, each page a UserOrderFragment with a matching title in mTitles. When an order changes
 * status, changeStatus keeps the loaded pages in step without reloading them. It updates the order
 * in the "all" page, removes it from the page of its old status and, where the new status has its
 * own page, puts the saved order at the top of that page. change must run before add, because
 * change stores the order in mMovedOrder and add uses it and clears it.
 */
package com.galdaro.client.user.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.util.TabUtil;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseFragmentActivity;
import com.galdaro.client.user.model.CommonFragmentViewPagerAdapter;
import com.galdaro.client.user.model.ShopOrderInfo;

import java.util.ArrayList;
import java.util.List;

public class UserOrderActivity extends BaseFragmentActivity{
	
	private TabLayout mIndicator;
	private ViewPager vp_pager;
	private CommonFragmentViewPagerAdapter adapter;
	private ArrayList<Fragment> fragments = new ArrayList<>();
	private List<String> mTitles;
	/**
	 * Order saved by change when isSave is true and consumed by the next add. It holds at most one
	 * pending order and is nulled once inserted.
	 */
	private ShopOrderInfo mMovedOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_order);
		super.onCreate(savedInstanceState);
	}
	@Override
	public void initView() {
		setTitle("商城订单");
		mIndicator = (TabLayout) this.findViewById(R.id.indicator); 
		vp_pager = (ViewPager)findViewById(R.id.vp_pager);
		tv_title.setBackgroundColor(getResources().getColor(R.color.mian_color_background));
		findViewById(R.id.btn_right).setVisibility(View.GONE);
	}
	
	@Override
	public void initData() {
		//商城 01：待付款02 待发货03 待收货04 待评价05已关闭06评价成功07已取消
		fragments.add(UserOrderFragment.newInstance(""));//全部

		// Fragment index equals tab position: changeStatus relies on index 0 being "all" and
		// indexes 1 to 4 matching statuses 01 to 04.
		fragments.add(UserOrderFragment.newInstance("01"));//待付款
		fragments.add(UserOrderFragment.newInstance("02"));//待发货
		fragments.add(UserOrderFragment.newInstance("03"));//待收货
		fragments.add(UserOrderFragment.newInstance("04"));//待评价
		
		adapter = new CommonFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
		vp_pager.setAdapter(adapter);
		// A limit equal to the page count keeps every page's fragment attached, so changeStatus
		// can edit the list of a page that is not on screen.
		vp_pager.setOffscreenPageLimit(fragments.size());
		mTitles = new ArrayList<>();
		mTitles.add("全部");
		mTitles.add("待付款");
		mTitles.add("待发货");
		mTitles.add("待收货");
		mTitles.add("待评价");
		TabUtil.addTab(mIndicator, vp_pager, fragments, mTitles, getSupportFragmentManager(), 10, 10);
		// The "position" extra picks the opening tab; without it page 0, the full list, is shown.
		vp_pager.setCurrentItem(getIntent().getIntExtra("position", 0));
		mIndicator.getTabCount();
		mIndicator.smoothScrollBy(-300, 0);
	}
	
	private void recomputeTlOffset1(int selection) {
		if (mIndicator.getTabAt(selection)!= null) {
			mIndicator.getTabAt(selection).select();
		}
		// The width is estimated in dp and scaled by display density to pixels. Posting the scroll
		// lets the tab selection above be handled first.
		final int offsetX = (int) (getTablayoutOffsetWidth(selection) * getResources().getDisplayMetrics().density);
		mIndicator.post(new Runnable() {
            @Override
            public void run() {
            	mIndicator.smoothScrollTo(offsetX, 0);
            }
        });
	}
	
	/**
	 * Sums the title lengths of all tabs before pos. For example, pos 2 gives "全部" plus "待付款",
	 * which is 5 characters, so the result is 5*14 + 2*12 = 94 dp.
	 */
	private int getTablayoutOffsetWidth(int pos){
		String mTitleString = "";
		for (int i = 0; i < pos; i++) {
			mTitleString = mTitleString + mTitles.get(i);
		}
		//estimated width in dp: 14 per character plus 12 per tab gap
		return mTitleString.length()*14+pos*12;
	}
	/**
	 * Handles four transitions. 01→02 (paid) moves the order from page 1 to page 2, and 03→04
	 * (received) moves it from page 3 to page 4. 04→06 and 01→05 only drop it from its old page,
	 * because statuses 06 and 05 have no page of their own. Any other pair of statuses does
	 * nothing.
	 */
	public void changeStatus(String orderNo,String oldStatus,String newStatus){
		if("01".equals(oldStatus)&&"02".equals(newStatus)){
			change(orderNo, newStatus, fragments.get(0),true);
			delete(orderNo, fragments.get(1));
			add(fragments.get(2));
		}else if("03".equals(oldStatus)&&"04".equals(newStatus)){
			change(orderNo, newStatus, fragments.get(0),true);
			delete(orderNo, fragments.get(3));
			add(fragments.get(4));
		}else if("04".equals(oldStatus)&&"06".equals(newStatus)){
			change(orderNo, newStatus, fragments.get(0),false);
			delete(orderNo, fragments.get(4));
		}else if("01".equals(oldStatus)&&"05".equals(newStatus)){
			change(orderNo, newStatus, fragments.get(0),false);
			delete(orderNo, fragments.get(1));
		}
	}
	/**
	 * Sets the new status on the first order whose number matches and, when isSave is true, keeps
	 * it for add. The adapter is redrawn even when nothing matched. An empty number or status, or
	 * a null fragment, returns before any change.
	 */
	public  void change(String orderNo,String newStatus,Fragment fragment,boolean isSave) {
		if (StringUtil.isEmpty(orderNo)||StringUtil.isEmpty(newStatus)||fragment==null) {
			return;
		}
		UserOrderFragment currentFragment = (UserOrderFragment) fragment;
		List<ShopOrderInfo> currentData = currentFragment.getCurrentData();
		for (int i = 0; i < currentData.size(); i++) {
			if (orderNo.equals(currentData.get(i).getOrderNo())) {
				currentData.get(i).setStatus(newStatus);
				if (isSave) {
					mMovedOrder=currentData.get(i);
				}
				break;
			}
		}
		currentFragment.getAdapter().notifyDataSetChanged();
	}
	/**
	 * Removes only the first matching order. When that leaves the list empty, the fragment is
	 * asked to show its empty view before the adapter is redrawn.
	 */
	public  void delete(String orderNo,Fragment fragment) {
		if (StringUtil.isEmpty(orderNo)||fragment==null) {
			return;
		}
		UserOrderFragment currentFragment = (UserOrderFragment) fragment;
		List<ShopOrderInfo> currentData = currentFragment.getCurrentData();
		
		for (int i = 0; i < currentData.size(); i++) {
			if(orderNo.equals(currentData.get(i).getOrderNo())){
				currentData.remove(i);
				break;
			}
		}
		if(currentData.size()<=0||currentData==null){
			currentFragment.updateEmptyView(currentData);
		}
		currentFragment.getAdapter().notifyDataSetChanged();
	}
	/**
	 * Inserts at index 0 so that the moved order appears first. It does nothing if change found no
	 * match, because mMovedOrder is then still null.
	 */
	public  void add(Fragment currentFragment) {
		if (mMovedOrder!=null) {
			UserOrderFragment toAddFragment = (UserOrderFragment) currentFragment;
			toAddFragment.getCurrentData().add(0, mMovedOrder);
			toAddFragment.getAdapter().notifyDataSetChanged();
			mMovedOrder=null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
