package com.galdaro.client.share;

import android.support.annotation.Nullable;

import com.pelreren.lib.view.baserecyclerview.BaseQuickAdapter;
import com.pelreren.lib.view.baserecyclerview.BaseViewHolder;
import com.galdaro.client.R;

import java.util.List;

/**
 * Each row shows one label from mOtherFunctionDatas; what a tap does is decided by the
 * ShareMessageEvent subscriber.
 */
class OtherFunctionAdater extends BaseQuickAdapter<String, BaseViewHolder> {

    public OtherFunctionAdater(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_name, item);
    }
}
