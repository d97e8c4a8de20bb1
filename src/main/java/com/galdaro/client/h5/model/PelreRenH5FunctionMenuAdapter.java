/*
 * Binds FunctionMenu items to list rows. Each row takes its icon from the item, and its title
 * comes from the item too, except for type 1 items.
 */
package com.galdaro.client.h5.model;

import android.content.Context;

import com.galdaro.client.R;
import com.galdaro.client.base.adapter.BaseHolder;
import com.galdaro.client.base.adapter.BaseListViewAdapter;

import java.util.List;

public class PelreRenH5FunctionMenuAdapter extends BaseListViewAdapter<FunctionMenu> {
    public PelreRenH5FunctionMenuAdapter(Context context, List<FunctionMenu> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }
    @Override
    public void setDatas(BaseHolder holder, FunctionMenu item, int position) {
        // Type 1 always shows the fixed title 分享 instead of the item's own title.
        if (1 == mDatas.get(position).getType()) {
            holder.setImageSource(R.id.iv_icon, mDatas.get(position).getIcon()).setText(R.id.tv_title, "分享");
        } else {
            holder.setImageSource(R.id.iv_icon, mDatas.get(position).getIcon()).setText(R.id.tv_title, mDatas.get(position).getTitle());
        }
    }
}
