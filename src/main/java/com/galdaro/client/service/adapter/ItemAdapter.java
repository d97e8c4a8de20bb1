/*
 * Binds a list of service models to adapter-view cells, each showing a name and a round icon
 * loaded from a URL. The list comes from the constructor or later from setmDatas. getCount treats
 * a missing list as empty, and getView reuses inflated cells through a ViewHolder kept in the view
 * tag.
 */
package com.galdaro.client.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.CircleImageView;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.R;
import com.galdaro.client.service.model.ProjectServiceBySortResult;

import java.util.List;

/**
 * 服务详情适配器
 */
public class ItemAdapter extends BaseAdapter {
    private List<ProjectServiceBySortResult.ProjectServiceModel> mDatas;
    private Context context;

    public ItemAdapter(List<ProjectServiceBySortResult.ProjectServiceModel> list, Context mContext) {
        this.context = mContext;
        this.mDatas = list;
    }
    /**
     * Leaves mDatas null, so the adapter reports zero items until setmDatas supplies a list.
     */
    public ItemAdapter(Context mContext) {
        this.context = mContext;
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the owner must do that
     * before the view refreshes.
     */
    public void setmDatas(List<ProjectServiceBySortResult.ProjectServiceModel> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        if (mDatas == null)
            return 0;
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled cell is available. One is inflated, and its child
        // lookups are cached in a ViewHolder so findViewById is not repeated on every bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_service_detail, parent, false);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.iv_img = (CircleImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_content.setText(mDatas.get(position).getName());
        // Entries with an empty name are hidden with INVISIBLE rather than GONE, so they still
        // take up their cell. The else branch restores visibility because a recycled cell may have
        // been hidden by an earlier entry.
        if (StringUtil.isEmpty(mDatas.get(position).getName())){
            holder.tv_content.setVisibility(View.INVISIBLE);
            holder.iv_img.setVisibility(View.INVISIBLE);
        }else {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.iv_img.setVisibility(View.VISIBLE);
            ImageLoader.with(context)
                    .url(mDatas.get(position).getIconUrl())
                    .placeholder(R.drawable.icon_img_default)
                    .error(R.drawable.icon_error_default)
                    .into(holder.iv_img);
        }
        return convertView;
    }

    class ViewHolder{
        TextView tv_content;
        CircleImageView iv_img;
    }
}
