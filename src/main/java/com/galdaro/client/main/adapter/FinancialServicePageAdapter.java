/*
 * Supplies ViewPager pages for a list of content entries, each inflated from a layout that shows a
 * top-rounded image and a title. instantiateItem builds a page, adds it to the container and
 * returns that same View as the page key, so isViewFromObject compares by identity and destroyItem
 * removes that View. Tapping the image opens a function page through the shared ServiceUtils, but
 * only when the entry has a function URL.
 */
package com.galdaro.client.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.R;
import com.galdaro.client.main.model.HomePageResult;
import com.galdaro.client.service.model.ServiceUtils;

import java.util.List;

public class FinancialServicePageAdapter extends PagerAdapter {

	private Context mContext;

	private List<HomePageResult.HomePageInfo.Content3.ContentArray> mDatas;

	private ServiceUtils mServiceUtils;

	/**
	 * The list is stored as given, not copied, so later changes to it show up in the pages, and a
	 * null list yields zero pages.
	 */
	public FinancialServicePageAdapter(Context applicationContext, List<HomePageResult.HomePageInfo.Content3.ContentArray> mDatas, ServiceUtils mServiceUtils) {
		mContext = applicationContext;
		this.mDatas = mDatas;
		this.mServiceUtils = mServiceUtils;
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

		View convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_page_financial_service_page_item, null);

		ImageView ivPadgeBackImg = (ImageView) convertView.findViewById(R.id.iv_financial_service_page);
		TextView mTvtitleFs = (TextView) convertView.findViewById(R.id.tv_title);
		TextView mTvContent = (TextView) convertView.findViewById(R.id.tv_content);

		// The image URL is passed through checkUrlProfix before loading, and the same default
		// drawable serves as placeholder and error image.
		ImageLoader.with(mContext).url(StringUtil.checkUrlProfix((mDatas.get(index).getImage())))
				.placeholder(R.drawable.icon_default_img_690x240_2).error(R.drawable.icon_default_img_690x240_2)
				.centerCropRoundCornerForTop(2).dontAnimate().into(ivPadgeBackImg);

		mTvtitleFs.setText(mDatas.get(index).getTitle());

		view.addView(convertView);

		ivPadgeBackImg.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The entry is read again by its captured index when tapped, so it reflects the
				// list contents at click time, not when the page was built.
				HomePageResult.HomePageInfo.Content3.ContentArray contentArray = mDatas.get(index);

				// An entry whose function URL is null or empty makes the tap do nothing.
				if (!TextUtils.isEmpty(contentArray.getFunctionUrl())) {
					mServiceUtils.startFunctionPageActivity(contentArray.getTitle(), contentArray.getFunctionUrl(),
							contentArray.getFunctionId(), contentArray.getNeedVerify(), contentArray.getAndroidMinVersion(), mContext, null);
				}

			}
		});

		return convertView;

	}

	@Override
	public void destroyItem(ViewGroup view, int pos, Object arg2)

	{
		view.removeView((View) arg2);
	}
}
