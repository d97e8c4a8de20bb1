/*
 * Binds one activity entry per row, showing its title and a single image with top-rounded corners,
 * and shows a divider on every row except the last.
 */
package com.galdaro.client.main.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.baserecyclerview.BaseQuickAdapter;
import com.pelreren.lib.view.baserecyclerview.BaseViewHolder;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.R;
import com.galdaro.client.main.model.HomePageResult;

import java.util.ArrayList;
import java.util.List;

public class CommunityActivityAdapter extends BaseQuickAdapter<HomePageResult.HomePageInfo.ActivtyListBean, BaseViewHolder> {


	public CommunityActivityAdapter(int layoutResId, @Nullable List<HomePageResult.HomePageInfo.ActivtyListBean> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, HomePageResult.HomePageInfo.ActivtyListBean item) {
		ImageView ivPage = helper.getView(R.id.iv_page);

		helper.setText(R.id.tv_content,item.getTitle());
		//需求图片只显示第一张图片
		ArrayList<String> imgUrls = StringUtil.stringToHttpImgsArrayList(item.getImgUrl(), null);
		List<String> displayImages = new ArrayList<>();
		if (imgUrls != null && imgUrls.size() > 0) {
			displayImages = imgUrls.subList(0, 1);
		}
		// When parsing yields nothing, the raw imgUrl string is used as the image address instead.
		String url = displayImages.size() == 1 ? displayImages.get(0) : item.getImgUrl();
		ImageLoader.with(mContext).url(StringUtil.checkUrlProfix(url))
				.placeholder(R.drawable.icon_default_img_336x186)
				.error(R.drawable.icon_default_img_336x186)
				.centerCropRoundCornerForTop(2)
				.dontAnimate()
				.into(ivPage);
		// For example, with three rows the divider shows at positions 0 and 1 and is hidden at
		// position 2.
		helper.setVisible(R.id.v_divider,helper.getAdapterPosition()!=getData().size()-1);
	}
}
