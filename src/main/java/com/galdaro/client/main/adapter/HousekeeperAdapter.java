/*
 * Binds the user's butler entries in a RecyclerView, showing each employee's name and avatar, with
 * a default portrait drawable as placeholder and on load failure.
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

import java.util.List;

public class HousekeeperAdapter extends BaseQuickAdapter<HomePageResult.HomePageInfo.MyButlerBean, BaseViewHolder> {

    public HousekeeperAdapter(int layoutResId, @Nullable List<HomePageResult.HomePageInfo.MyButlerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageResult.HomePageInfo.MyButlerBean item) {

        helper.setText(R.id.tv_name,item.getEmployeeName());
        // The avatar URL goes through checkUrlProfix before loading, and dontAnimate turns off the
        // load transition so recycled rows switch images at once.
        ImageLoader.with(mContext).url(StringUtil.checkUrlProfix(item.getEmployeeAvatar()))
                .placeholder(R.drawable.img_h_portrait_o)
                .error(R.drawable.img_h_portrait_o)
                .dontAnimate()
                .into(((ImageView)helper.getView(R.id.iv_user_img)));
    }
}
