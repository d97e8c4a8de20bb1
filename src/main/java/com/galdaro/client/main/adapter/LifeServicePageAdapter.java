/*
 * Carousel pages for a ViewPager, each a single ImageView built in code with 15dp horizontal
 * padding and an image stretched to fill. The returned View is also the page key, which
 * isViewFromObject compares by identity and destroyItem removes. A tap is routed by the entry's
 * skip type. It can open a function page through ServiceUtils, open the URL in the H5 web screen,
 * or do nothing.
 */
package com.galdaro.client.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelreren.lib.util.DensityUtil;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.R;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.main.model.HomePageResult;
import com.galdaro.client.service.model.ServiceUtils;

import java.util.List;

public class LifeServicePageAdapter extends PagerAdapter {

	private Context mContext;

	private List<HomePageResult.HomePageInfo.Content1.CarouselFigure> mDatas;

	private ServiceUtils mServiceUtils;


	public LifeServicePageAdapter(Context applicationContext, List<HomePageResult.HomePageInfo.Content1.CarouselFigure> mDatas,ServiceUtils mServiceUtils){
		super();
		mContext = applicationContext;
		this.mServiceUtils = mServiceUtils;
		// A null list leaves mDatas null, which getCount turns into zero pages.
		if(mDatas != null){
			this.mDatas = mDatas;
		}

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

		ImageView ivPadgeBackImg = new ImageView(mContext);
		// FIT_XY stretches the image to the padded area whatever its aspect ratio.
		ivPadgeBackImg.setScaleType(ImageView.ScaleType.FIT_XY);
		ivPadgeBackImg.setPadding(DensityUtil.dip2px(mContext,15),0,DensityUtil.dip2px(mContext,15),0);
		ImageLoader.with(mContext).url(StringUtil.checkUrlProfix((mDatas.get(index)
				.getImage())))
				.placeholder(R.drawable.icon_default_img_690x240)
				.error(R.drawable.icon_default_img_690x240)
				.dontAnimate().into(ivPadgeBackImg);
		view.addView(ivPadgeBackImg);
		ivPadgeBackImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// Skip type "03" makes the tap do nothing.
			if(!"03".equals(mDatas.get(index).getSkipType())){
					// Type "01" with a URL opens a function page through ServiceUtils. Type "01"
					// with an empty URL falls to the next branch, whose own emptiness check also
					// stops it, so nothing opens.
					if("01".equals(mDatas.get(index).getSkipType())&&!TextUtils.isEmpty(mDatas.get(index).getFunctionUrl())){
						mServiceUtils.startFunctionPageActivity(mDatas.get(index).getFunctionName(),mDatas.get(index).getFunctionUrl(),mDatas.get(index).getFunctionId(),mDatas.get(index).getNeedVerify(),mDatas.get(index).getAndroidMinVersion(),mContext,null);
				}else if(!TextUtils.isEmpty(mDatas.get(index).getFunctionUrl())){
						Intent intent = new Intent(mContext, PelreRenH5Activity.class);
						intent.putExtra("url", mDatas.get(index).getFunctionUrl());
						mContext.startActivity(intent);
					}
				}
			}
		});
		return  ivPadgeBackImg;

	}

	@Override
	public void destroyItem(ViewGroup view, int pos, Object arg2) {

		view.removeView((View) arg2);
	}
}
