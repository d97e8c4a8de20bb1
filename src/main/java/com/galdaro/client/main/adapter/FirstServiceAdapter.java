/*
 * Binds first-level service entries in a RecyclerView, sizing each item to a fifth of the screen
 * width and showing its name and icon. Icons load from the entry's URL, except that an entry with
 * no icon at the first adapter position shows a bundled all-services icon.
 */
package com.galdaro.client.main.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelreren.lib.util.DeviceUtils;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.baserecyclerview.BaseQuickAdapter;
import com.pelreren.lib.view.baserecyclerview.BaseViewHolder;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.R;
import com.galdaro.client.main.model.HomePageResult;

import java.util.List;

public class FirstServiceAdapter  extends BaseQuickAdapter<HomePageResult.HomePageInfo.FunctionGroupListBean, BaseViewHolder> {
    public FirstServiceAdapter(int layoutResId, @Nullable List<HomePageResult.HomePageInfo.FunctionGroupListBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, HomePageResult.HomePageInfo.FunctionGroupListBean item) {
        int screenWidth = DeviceUtils.getScreenWidth(mContext);
        LinearLayout mLlServiceItem = helper.getView(R.id.ll_root);
        ViewGroup.LayoutParams layoutParams = mLlServiceItem.getLayoutParams();
        // A fifth of the screen width lets five items fit across; for example, a 1080 px screen
        // gives 216 px per item. The params object is changed in place on each bind.
        layoutParams.width = screenWidth / 5;
        helper.setText(R.id.tv_service_name, item.getFunctionName());
        ImageView mIvServiceIcon = helper.getView(R.id.iv_service_icon);
        // Only position 0 gets the local all-services icon. An empty icon at any other position is
        // still handed to the image loader, with thumb_first_service set as its placeholder and
        // error image.
        if(helper.getAdapterPosition() == 0 && TextUtils.isEmpty(item.getFunctionIcon())){
            helper.setImageResource(R.id.iv_service_icon, R.drawable.icon_home_page_all_service);
        }else {
            ImageLoader.with(mContext)
                    .url(StringUtil.checkUrlProfix((item.getFunctionIcon())))
                    .placeholder(R.drawable.thumb_first_service)
                    .error(R.drawable.thumb_first_service)
                    .into(mIvServiceIcon);
        }
    }
}
