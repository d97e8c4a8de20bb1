/*
 * Shows service models in a RecyclerView as two kinds of row. Models flagged as titles use the
 * header layout and show the sort name; the rest use the detail layout with a name and a round
 * icon. getItemViewType picks the kind from isTitle and onCreateViewHolder inflates the matching
 * layout. The ViewHolder wires clicks only for normal rows and forwards them to the listener given
 * to the constructor.
 */
package com.galdaro.client.service.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.CircleImageView;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.R;
import com.galdaro.client.service.model.ProjectServiceBySortResult;

import java.util.List;

public class ServiceItemAdapter extends RecyclerView.Adapter<ServiceItemAdapter.ViewHolder> {
    private List<ProjectServiceBySortResult.ProjectServiceModel> list;
    private Context context;
    protected OnRecelyItemClickListener mListener;
    public static final int  ITEM_VIEW_TYPE_NORMAL = 0;
    public static final int  ITEM_VIEW_TYPE_TITLE = 1;
    public ServiceItemAdapter(List<ProjectServiceBySortResult.ProjectServiceModel> mList, Context mContext,OnRecelyItemClickListener mListener) {
        this.context = mContext;
        this.list = mList;
        this.mListener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        // Title rows get a null listener, so only normal rows report clicks.
        if (viewType ==ITEM_VIEW_TYPE_NORMAL) {
            holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_service_detail, parent, false),viewType,mListener);
        } else {
            holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_service_header, parent, false), viewType, null);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).isTitle() ? ITEM_VIEW_TYPE_TITLE : ITEM_VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProjectServiceBySortResult.ProjectServiceModel model = list.get(position);
        // Branching on view type matters because title holders have no iv_img, and their
        // tv_content points at the title view.
        if(getItemViewType(position) == ITEM_VIEW_TYPE_NORMAL){
            holder.tv_content.setText(model.getName());
            if (StringUtil.isEmpty(model.getName())) {
                holder.tv_content.setVisibility(View.INVISIBLE);
                holder.iv_img.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.iv_img.setVisibility(View.VISIBLE);
                // Icons show a 160x160 placeholder, cache the source image on disk, skip the
                // fade-in animation and pass priority 3 to the loader.
                ImageLoader.with(context)
                        .url(model.getIconUrl())
                        .placeholder(R.drawable.icon_default_img_160x160)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .priority(3)
                        .dontAnimate()
                        .into(holder.iv_img);
            }
        }else{
            holder.tv_content.setText(model.getSortName());
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_content;
        CircleImageView iv_img;
        OnRecelyItemClickListener mOnItemClickListener;

        public ViewHolder(View view, int viewType,OnRecelyItemClickListener mListener) {
            super(view);
            mOnItemClickListener = mListener;
            // Normal rows look up the icon and name views and register this holder as the click
            // handler. Title rows only bind the header's tv_title into tv_content.
            if(viewType==ITEM_VIEW_TYPE_NORMAL){
                iv_img = (CircleImageView) view.findViewById(R.id.iv_img);
                tv_content = (TextView) view.findViewById(R.id.tv_content);
                view.setOnClickListener(this);
            }else{
                tv_content = (TextView) view.findViewById(R.id.tv_title);
            }
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the click lands
                // while an adapter update is pending, so listeners may receive -1.
                mOnItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
