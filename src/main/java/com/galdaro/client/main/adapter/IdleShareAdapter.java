/*
 * Binds idle-item share posts in a RecyclerView, showing content text, one cover image, an
 * optional price and a divider between rows. The cover is the first URL parsed from the post's
 * image field, or the raw field when parsing finds none.
 */
package com.galdaro.client.main.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.baserecyclerview.BaseQuickAdapter;
import com.pelreren.lib.view.baserecyclerview.BaseViewHolder;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.R;
import com.galdaro.client.community.model.TopicInfo;

import java.util.ArrayList;
import java.util.List;

public class IdleShareAdapter extends BaseQuickAdapter<TopicInfo, BaseViewHolder> {


    public IdleShareAdapter(int layoutResId, @Nullable List<TopicInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicInfo item) {
        // A null item binds nothing, leaving the recycled row showing whatever it last displayed.
        if (item != null) {
            ImageView idleImg = helper.getView(R.id.iv_idle_img);
            helper.setText(R.id.tv_content, item.getContent());
            // The image field may hold several URLs, and only the first parsed one becomes the
            // cover.
            ArrayList<String> list = StringUtil.stringToHttpImgsArrayList(item.getImgUrl(), null);
            List<String> imgUrls = new ArrayList<>();
            if (list != null && list.size() > 0) {//显示的图片
                imgUrls = list.subList(0, 1);
            }
            // When parsing yields no URL, the raw image field is passed to the loader unchanged.
            String iconUrl = imgUrls.size() == 1 ? imgUrls.get(0) : item.getImgUrl();
            ImageLoader.with(mContext).url(StringUtil.checkUrlProfix(iconUrl))
                    .placeholder(R.drawable.icon_default_img_336x186)
                    .error(R.drawable.icon_default_img_336x186)
                    .scale(1)
                    .centerCropRoundCornerForTop(2)
                    .dontAnimate()
                    .into((ImageView) helper.getView(R.id.iv_idle_img));
            if (!TextUtils.isEmpty(item.getLdlePrice())) {
                helper.setVisible(R.id.tv_price, true);
                // The price is prefixed with the symbol string resource, and an empty price hides
                // the view instead.
                helper.setText(R.id.tv_price, mContext.getResources().getString(R.string.symbol) + item.getLdlePrice());
            } else {
                helper.setVisible(R.id.tv_price, false);
            }
            // The divider is hidden only for the row whose adapter position equals the last data
            // index; with 3 items, the row at position 2 hides it.
            helper.setVisible(R.id.v_divider, helper.getAdapterPosition() != getData().size() - 1);
        }
    }
}
