/*
 * Binds community info cards in a horizontal-width list. Each card is sized to the screen width
 * minus 90dp, shows a title and up to four key/value rows, and its "more" view opens an H5 detail
 * page. Row views are resolved at runtime by building the names tv_key1 to tv_key4 and tv_value1
 * to tv_value4 through getId, so the item layout must define all eight ids.
 */
package com.galdaro.client.telephone.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelreren.lib.util.DensityUtil;
import com.pelreren.lib.util.DeviceUtils;
import com.pelreren.lib.view.baserecyclerview.BaseQuickAdapter;
import com.pelreren.lib.view.baserecyclerview.BaseViewHolder;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.telephone.model.CommunityInfoResult;
import com.galdaro.client.telephone.model.PhoneConfig;

import java.util.List;

public class CommunityBasicInfoAdapter extends BaseQuickAdapter<CommunityInfoResult.CommunityInfo.CommunityInfoBean, BaseViewHolder> {
    public CommunityBasicInfoAdapter(int layoutResId, @Nullable List<CommunityInfoResult.CommunityInfo.CommunityInfoBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, final CommunityInfoResult.CommunityInfo.CommunityInfoBean item) {

        // item宽度为屏幕宽度减去90dp
        ConstraintLayout clRoot = (ConstraintLayout) holder.getView(R.id.cl_root);
        // Example: a 1080px-wide screen at density 3 makes 90dp equal 270px, giving an item width
        // of 810px.
        int screenWidth = DeviceUtils.getScreenWidth(mContext);
        int margin = DensityUtil.dip2px(mContext, 90.0F);
        int itemWidth = screenWidth - margin;
        ViewGroup.LayoutParams layoutParams = clRoot.getLayoutParams();
        // The width is written into the root's existing layout params object.
        layoutParams.width = itemWidth;

        holder.setText(R.id.tv_title, item.getTitle());
        // 添加内容，最多显示4条
        List<CommunityInfoResult.CommunityInfo.CommunityInfoBean.FieldListBean> detailList = item.getFieldList();
        if (detailList != null && detailList.size() > 0) {
            // Caps the rows at four: six fields show four, two fields show two.
            int loopSize = detailList.size() >= 4 ? 4 : detailList.size();
            String communityKey = null;
            String communityValue = null;
            for (int i = 0; i < loopSize; i++) {
                communityKey = detailList.get(i).getCommunityKey();
                communityValue = detailList.get(i).getCommunityValue();
                // A colon is appended only when the key is non-empty.
                holder.setText(getId("tv_key" + (i + 1)), communityKey + (TextUtils.isEmpty(communityKey) ? "" : ":"));
                // A non-empty value is shown as is; an empty value shows "---" if its key is
                // present, and nothing if both are empty.
                holder.setText(getId("tv_value" + (i + 1)), TextUtils.isEmpty(communityValue) ? (TextUtils.isEmpty(communityKey) ? "" : "---") : communityValue);
            }
        }

        // Clear rows left over from a previously bound item.
        int shownSize = detailList == null ? 0 : Math.min(detailList.size(), 4);
        // With two fields, this clears rows 3 and 4; with a null or empty list it clears all four.
        for (int i = shownSize; i < 4; i++) {
            holder.setText(getId("tv_key" + (i + 1)), "");
            holder.setText(getId("tv_value" + (i + 1)), "");
        }

        holder.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PelreRenH5Activity.class);
                // The H5 base ends with "projectCode=", so the project code becomes that
                // parameter's value and type is added as a second parameter.
                intent.putExtra("url", PhoneConfig.GET_COMMUNITY_DETAIL_H5+ MyApplication.Instance().getUserInfo().getMainProjectCode() +"&type=" + item.getType());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Android returns 0 from getIdentifier when no id with this name exists in the package.
     */
    private int getId(String idName) {
        return mContext.getResources().getIdentifier(idName, "id", mContext.getPackageName());
    }

}
