/*
 * Pages of hot topics for a ViewPager, each showing a top-rounded image, a title, a view count and
 * a discussion count. The View returned by instantiateItem is also the page key, so
 * isViewFromObject compares by identity and destroyItem removes it. The topic type selects both
 * the count shown and the screen a tap opens. Type "01" uses the comment count and the image-text
 * detail screen. Any other type uses the attend count and the participant sub-list screen.
 */
package com.galdaro.client.main.adapter;

import android.app.Activity;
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
import com.galdaro.client.community.HotTopicImageTextMixedDetailActivity;
import com.galdaro.client.community.HotTopicParticipativeSubListActivity;
import com.galdaro.client.community.model.HotTopicBean;

import java.util.ArrayList;
import java.util.List;

public class HotTopicAdapter extends PagerAdapter {

	private Context mContext;

	/**
	 * Starts as an empty list so getCount never sees null, and the constructor replaces it only
	 * with a non-null argument.
	 */
	private List<HotTopicBean> mDatas = new ArrayList<HotTopicBean>();

	public HotTopicAdapter(Context context, List<HotTopicBean> mDatas) {
		super();
		mContext = context;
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
		return  mDatas.size()  ;
	}

	@Override
	public Object instantiateItem(ViewGroup view, final int index) {
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.community_hot_topic_item, null);

		ImageView ivPadgeBackImg = (ImageView) convertView.findViewById(R.id.iv_hot_topic);

		TextView mTvtitleHt = (TextView) convertView.findViewById(R.id.tv_hot_topic_content);
		TextView mTvScanCount = (TextView) convertView.findViewById(R.id.tv_scan_count);
		TextView mTvComment = (TextView) convertView.findViewById(R.id.tv_comment);
		final HotTopicBean hotTopicBean = mDatas.get(index);
		ImageLoader.with(mContext).url(StringUtil.checkUrlProfix(hotTopicBean.getImgOne())).placeholder(R.drawable.icon_default_img_690x240_2)
				.error(R.drawable.icon_default_img_690x240_2).centerCropRoundCornerForTop(2).dontAnimate()
				.into(ivPadgeBackImg);

		mTvtitleHt.setText(hotTopicBean.getTitle());
		// A null or empty view count shows as "0", followed by the views suffix.
		mTvScanCount.setText((TextUtils.isEmpty(hotTopicBean.getViewCount()) ? "0" : hotTopicBean.getViewCount()) + "次浏览");
		// For example, type "01" with comment count "12" and attend count "5" shows "12", while
		// type "02" with the same values shows "5". An empty result becomes "0" on the next line.
		String discussCount = "01".equals(hotTopicBean.getType()) ? hotTopicBean.getCommentCount() : hotTopicBean.getAttendCount();
		mTvComment.setText((TextUtils.isEmpty(discussCount) ? "0" : discussCount) + "人讨论");
		view.addView(convertView);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("01".equals(hotTopicBean.getType())) {
					// The context is cast to Activity here, so taps need the adapter to be built
					// with an Activity context. Both target screens receive only the topic's
					// essence id.
					HotTopicImageTextMixedDetailActivity.actionStart((Activity) mContext, hotTopicBean.getEssenceId());
				} else {
					HotTopicParticipativeSubListActivity.actionStart((Activity) mContext, hotTopicBean.getEssenceId());
				}
			}
		});
		return convertView;

	}

	@Override
	public void destroyItem(ViewGroup view, int pos, Object arg2) {
		view.removeView((View) arg2);
	}
}
