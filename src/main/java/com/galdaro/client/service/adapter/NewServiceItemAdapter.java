/*
 * Feeds a sticky-header grid in which each service model becomes a cell with a name and a round
 * icon. Positions that share a section share one header showing the sort name. getHeaderId
 * supplies the section used for grouping, getHeaderView draws the header and getView draws the
 * cells, each reusing inflated views through holders stored in the view tag.
 */
package com.galdaro.client.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.CircleImageView;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.pelreren.lib.view.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.galdaro.client.R;
import com.galdaro.client.service.model.ProjectServiceBySortResult;

import java.util.List;

public class NewServiceItemAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private List<ProjectServiceBySortResult.ProjectServiceModel> list;
    private LayoutInflater mInflater;
    private Context context;

    public NewServiceItemAdapter(Context context, List<ProjectServiceBySortResult.ProjectServiceModel> list) {
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // The list passed to the constructor must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end are clamped to the last element. For a list of 5, position 7
        // returns the item at index 4.
        if (position > list.size() - 1) {
            position = list.size() - 1;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_service_detail, parent, false);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.iv_img = (CircleImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_content.setText(list.get(position).getName());
        // Empty names hide both views with INVISIBLE so the cell keeps its space. The visible
        // branch resets both views because a recycled cell may still be hidden.
        if (StringUtil.isEmpty(list.get(position).getName())){
            holder.tv_content.setVisibility(View.INVISIBLE);
            holder.iv_img.setVisibility(View.INVISIBLE);
        }else {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.iv_img.setVisibility(View.VISIBLE);
            ImageLoader.with(context)
                    .url(list.get(position).getIconUrl())
                    .placeholder(R.drawable.icon_img_default)
                    .error(R.drawable.icon_error_default)
                    .into(holder.iv_img);
        }
        return convertView;
    }

    /**
     * Header views are reused the same way as cells, with the title TextView cached in a
     * HeaderViewHolder tag. The text is the sort name of the item at the given position.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder = null;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.view_service_header, parent, false);
            holder.mTextView = (TextView) convertView
                    .findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        holder.mTextView.setText(list.get(position).getSortName());
        LogUtil.i("getHeaderView"+list.get(position).getSortName());
        return convertView;
    }
    class ViewHolder{
        TextView tv_content;
        CircleImageView iv_img;
    }
    public static class HeaderViewHolder {
        public TextView mTextView;


    }

    @Override
    public long getHeaderId(int position) {
        // Uses the same clamping as getItem, so a position past the end takes the last item's
        // section. Equal ids group consecutive positions under one header.
        if (position >= list.size()) {
            return list.get(list.size() - 1).getSection();
        } else {
            return list.get(position).getSection();
        }

    }




}
