/*
 * Binds housekeeping service cards in a RecyclerView. Each card is sized to a third of the screen
 * width left after a 60dp total margin, is nearly square, and shows the function name and a
 * top-rounded image.
 */
package com.galdaro.client.main.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelreren.lib.util.DensityUtil;
import com.pelreren.lib.util.DeviceUtils;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.baserecyclerview.BaseQuickAdapter;
import com.pelreren.lib.view.baserecyclerview.BaseViewHolder;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.R;
import com.galdaro.client.main.model.HomePageResult;

import java.util.List;

public class HouseKeepingAdapter  extends BaseQuickAdapter<HomePageResult.HomePageInfo.Content2.ContentArray, BaseViewHolder> {
    public HouseKeepingAdapter(int layoutResId, @Nullable List<HomePageResult.HomePageInfo.Content2.ContentArray> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageResult.HomePageInfo.Content2.ContentArray item) {
        LinearLayout mFlHousekeeping = helper.getView(R.id.ll_card_item);
        int screenWidth = DeviceUtils.getScreenWidth(mContext);
        ViewGroup.LayoutParams layoutParams = mFlHousekeeping.getLayoutParams();
        // For example, on a 1080 px screen where 60dp converts to 180 px, the width is (1080 -
        // 180) / 3 = 300 px.
        layoutParams.width = (screenWidth - DensityUtil.dip2px(mContext, 60))/3;
        // Height is 97.5% of the width, truncated to an int, so a 300 px width gives a 292 px
        // height.
        layoutParams.height = (int) (layoutParams.width * 0.975);
        helper.setText(R.id.tv_title,item.getFunctionName());
        ImageView mIvImg = helper.getView(R.id.iv_img);

        ImageLoader.with(mContext).url(StringUtil.checkUrlProfix(item.getImage()))
                .placeholder(R.drawable.thumb_house_service)
                .error(R.drawable.thumb_house_service)
                .centerCropRoundCornerForTop(2).dontAnimate()
                .into(mIvImg);
    }
}
