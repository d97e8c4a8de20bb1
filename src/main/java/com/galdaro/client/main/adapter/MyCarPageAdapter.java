/*
 * Pages of the user's cars for a ViewPager, each inflated page showing the plate number and four
 * actions. The lock, payment and manage actions all open the parking screen with no extras. The
 * violation-query action opens a fixed web page in the H5 screen. The returned View is also the
 * page key, so isViewFromObject compares by identity and destroyItem removes it.
 */
package com.galdaro.client.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.main.model.HomePageResult;
import com.galdaro.client.parking.WantParkingActivity;

import java.util.List;

public class MyCarPageAdapter extends PagerAdapter {

	private Context mContext;

	private List<HomePageResult.HomePageInfo.CarsManage> mDatas;

	/**
	 * The list is stored as given, and a null list yields zero pages through getCount.
	 */
	public MyCarPageAdapter(Context applicationContext, List<HomePageResult.HomePageInfo.CarsManage> mDatas) {
		super();
		mContext = applicationContext;
		this.mDatas = mDatas;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup view, final int index) {

		View convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_page_mycar_child_item, null);

		TextView plateNoTxt = (TextView) convertView.findViewById(R.id.tv_car_num);
		TextView lockTxt = (TextView) convertView.findViewById(R.id.tv_lock);
		TextView payTxt = (TextView) convertView.findViewById(R.id.tv_payment);
		TextView query = (TextView) convertView.findViewById(R.id.tv_peccancy);
		TextView mng = (TextView) convertView.findViewById(R.id.tv_manage);

		// Only the plate number comes from the entry, and none of the four actions depends on the
		// page index.
		plateNoTxt.setText(mDatas.get(index).getPlateNo());
		lockTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WantParkingActivity.class);
				mContext.startActivity(intent);
			}
		});

		payTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WantParkingActivity.class);
				mContext.startActivity(intent);
			}
		});

		query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same fixed URL is used for every car, and the plate number is not passed
				// along.
				String url = "http://cha.weiche.me/bd";

				Intent mIntent = new Intent(mContext, PelreRenH5Activity.class);
				mIntent.putExtra("url", url);
				// Along with the URL, the H5 screen receives a fixed title and the insurance flag
				// set to true.
				mIntent.putExtra("Title", "违章查询");
				mIntent.putExtra("insurance", true);
				mContext.startActivity(mIntent);
			}
		});

		mng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WantParkingActivity.class);
				mContext.startActivity(intent);
			}
		});

		// The page is attached to the container before it is returned, since ViewPager expects
		// instantiateItem to add the page it creates.
		view.addView(convertView);
		return convertView;

	}

	@Override
	public void destroyItem(ViewGroup view, int pos, Object arg2) {

		view.removeView((View) arg2);
	}
}
