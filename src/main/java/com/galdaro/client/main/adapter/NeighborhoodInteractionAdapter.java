/*
 * Binds each TopicInfo in a recycler list to one row that shows the poster's name, the post time
 * relative to now, the post text and a circular avatar. The base adapter calls convert once for
 * each bound row with that row's item, and the constructor only passes the row layout and the
 * starting list through.
 */
package com.galdaro.client.main.adapter;

import android.support.annotation.Nullable;

import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.baserecyclerview.BaseQuickAdapter;
import com.pelreren.lib.view.baserecyclerview.BaseViewHolder;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.R;
import com.galdaro.client.community.model.TopicInfo;

import java.util.List;

public class NeighborhoodInteractionAdapter extends BaseQuickAdapter<TopicInfo, BaseViewHolder> {

    public NeighborhoodInteractionAdapter(int layoutResId, @Nullable List<TopicInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TopicInfo baseData) {
        // A null item is skipped, so a reused row keeps whatever text and image it showed before.
        if (baseData != null) {
            holder.setText(R.id.tv_username, baseData.getUserName())
                    .setText(R.id.tv_release_date, TimeUtil.descToNow(baseData.getCreateDate()))
                    .setText(R.id.tv_content, baseData.getContent());
            // The avatar URL goes through StringUtil.checkUrlProfix before loading, and the same
            // portrait drawable stands in while loading and after a failed load.
            ImageLoader.with(mContext)
                    .url(StringUtil.checkUrlProfix(baseData.getHeadImgUrl()))
                    .placeholder(R.drawable.img_h_portrait_o)
                    .error(R.drawable.img_h_portrait_o)
                    .asCircle()
                    .dontAnimate()
                    .into(holder.getView(R.id.iv_user_img));

        }
    }
}
