/*
 * Binds one community activity per row, showing its title and one image from imgUrl with
 * top-rounded corners, using the same placeholder and error image while loading or on failure.
 */
package com.galdaro.client.main.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.baserecyclerview.BaseQuickAdapter;
import com.pelreren.lib.view.baserecyclerview.BaseViewHolder;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.R;
import com.galdaro.client.main.model.CommunityResults;

import java.util.List;

public class CommunityCommunityActivityPageAdapter extends BaseQuickAdapter<CommunityResults.CommunityResult.CommunityActivityBean, BaseViewHolder> {


	public CommunityCommunityActivityPageAdapter(int layoutResId, @Nullable List<CommunityResults.CommunityResult.CommunityActivityBean> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, CommunityResults.CommunityResult.CommunityActivityBean item) {
		ImageView ivPage = helper.getView(R.id.iv_page);
		helper.setText(R.id.tv_content, item.getTitle());
		ImageLoader.with(mContext).url(StringUtil.checkUrlProfix(item.getImgUrl()))
				.placeholder(R.drawable.icon_default_img_336x186)
				.error(R.drawable.icon_default_img_336x186)
				.centerCropRoundCornerForTop(2)
				.dontAnimate()
				.into(ivPage);
		// The divider is hidden only on the last row, so with four items position 3 shows none.
		helper.setVisible(R.id.v_divider, helper.getAdapterPosition() != getData().size() - 1);
	}
}
