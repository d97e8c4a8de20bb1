/*
 * Binds each community photo item: an uploader line built from the creator's name, and the image
 * loaded into the photo view with a default drawable while loading or on error.
 */
package com.galdaro.client.telephone.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.baserecyclerview.BaseQuickAdapter;
import com.pelreren.lib.view.baserecyclerview.BaseViewHolder;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.R;
import com.galdaro.client.telephone.model.CommunityPhotoResult;

import java.util.List;

public class CommunityPhotoAdapter extends BaseQuickAdapter<CommunityPhotoResult.CommunityPhoto, BaseViewHolder> {

    public CommunityPhotoAdapter(int layoutResId, @Nullable List<CommunityPhotoResult.CommunityPhoto> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, CommunityPhotoResult.CommunityPhoto item) {
        // The name goes through StringUtil.getUserNameEncryption; the upload suffix is added only
        // when the creator name is non-empty.
        holder.setText(R.id.tv_name, StringUtil.getUserNameEncryption(item.getCreateByName()) + (TextUtils.isEmpty(item.getCreateByName()) ? "" : "上传"));
        // The image URL passes through StringUtil.checkUrlProfix before loading, and animation is
        // disabled.
        ImageLoader.with(mContext).url(StringUtil.checkUrlProfix(item.getImgUrl())).placeholder(R.drawable.ic_my_community_photo_default_img)
                .error(R.drawable.ic_my_community_photo_default_img)
                .dontAnimate().into((ImageView) holder.getView(R.id.iv_photo));
    }

}
