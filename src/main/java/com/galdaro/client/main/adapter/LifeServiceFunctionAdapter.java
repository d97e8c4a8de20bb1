/*
 * Binds life-service cards in a RecyclerView, fitting two across the screen width left after a
 * 60dp total margin, each a wide, short card with the function name and a top-rounded image.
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
import com.galdaro.client.service.model.ServiceUtils;

import java.util.List;

public class LifeServiceFunctionAdapter extends BaseQuickAdapter<HomePageResult.HomePageInfo.Contentxl.CarouselFigure, BaseViewHolder> {

    private ServiceUtils mServiceUtils;
    public LifeServiceFunctionAdapter(int layoutResId, @Nullable List<HomePageResult.HomePageInfo.Contentxl.CarouselFigure> data,ServiceUtils mServiceUtils) {
        super(layoutResId, data);
        this.mServiceUtils = mServiceUtils;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageResult.HomePageInfo.Contentxl.CarouselFigure item) {
        LinearLayout mAllLife = helper.getView(R.id.ll_card_item);
        int screenWidth = DeviceUtils.getScreenWidth(mContext);
        ViewGroup.LayoutParams layoutParams = mAllLife.getLayoutParams();
        // For example, on a 1080 px screen where 60dp converts to 180 px, the width is (1080 -
        // 180) / 2 = 450 px.
        layoutParams.width = (screenWidth - DensityUtil.dip2px(mContext, 60))/2;
        // Height is 35.9% of the width, truncated, so a 450 px width gives a 161 px height.
        layoutParams.height = (int) (layoutParams.width * 0.359);
        helper.setText(R.id.tv_title,item.getFunctionName());
        ImageView mIvImg = helper.getView(R.id.iv_img);

        ImageLoader.with(mContext).url(StringUtil.checkUrlProfix(item.getImage()))
                .placeholder(R.drawable.thumb_life_service)
                .error(R.drawable.thumb_life_service)
                .centerCropRoundCornerForTop(2).dontAnimate()
                .into(mIvImg);
    }
}
