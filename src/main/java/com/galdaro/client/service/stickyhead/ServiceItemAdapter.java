/*
 * Binds a flat list of StickyHeadEntity rows to a grid. Each row's item type picks both the layout
 * and the views the holder looks up. When the adapter is attached to a GridLayoutManager, heading
 * rows span the full width and service rows take one cell each. Service rows load their icon
 * through ImageLoader and pass taps, with the row's current adapter position, to the listener
 * given to setItemClickListener. The adapter keeps the caller's list rather than a copy, so
 * getData returns the same list it binds.
 */
package com.galdaro.client.service.stickyhead;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.R;
import com.galdaro.client.service.stickyhead.ServiceItemResult.ServiceBean.ServiceItem;

import java.util.List;

/**
 * 全部服务列表：分组标题(类型 2)占满一行，服务(类型 1)一格一个，点击交给 OnItemClickListener。
 */
public class ServiceItemAdapter extends RecyclerView.Adapter<ServiceItemAdapter.ViewHolder> {

    /**
     * These values must match the itemType stored in each StickyHeadEntity, because
     * getItemViewType returns that value unchanged.
     */
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_HEAD = 2;

    private List<StickyHeadEntity<ServiceItem>> mData;
    private OnItemClickListener<ServiceItem> mItemClickListener;

    public ServiceItemAdapter(List<StickyHeadEntity<ServiceItem>> data) {
        mData = data;
    }

    public List<StickyHeadEntity<ServiceItem>> getData() {
        return mData;
    }

    public void setItemClickListener(OnItemClickListener<ServiceItem> listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty. getItemViewType and onBindViewHolder do not check for null,
        // and RecyclerView calls them only for positions below this count.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // is attached, so the layout manager has to be set before setAdapter.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with a span count of 4, a heading gets span 4 and fills its own
                    // line, and the services after it fill four cells per line.
                    return getItemViewType(position) == TYPE_HEAD ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEAD) {
            return new ViewHolder(inflater.inflate(R.layout.view_service_header, parent, false), viewType);
        }
        return new ViewHolder(inflater.inflate(R.layout.adapter_service_detail, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Heading rows also hold a ServiceItem, and its name is used as the heading title.
        final ServiceItem item = mData.get(position).getData();
        holder.name.setText(item.getName());
        // Heading holders have no icon view, so they stop here and get no image load and no click
        // listener.
        if (holder.icon == null) {
            return;
        }
        // checkUrlProfix is applied to the icon URL before loading, and the default image is shown
        // both while loading and on error.
        ImageLoader.with(holder.itemView.getContext())
                .url(StringUtil.checkUrlProfix(item.getIconUrl()))
                .placeholder(R.drawable.icon_default_img_160x160)
                .error(R.drawable.icon_default_img_160x160)
                .dontAnimate()
                .into(holder.icon);
        // The listener field is read when the tap happens, so a listener set after binding still
        // receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // getAdapterPosition gives the row's position at tap time, which can differ
                    // from the bound position after items are inserted or removed.
                    mItemClickListener.onItemClick(v, item, holder.getAdapterPosition());
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView icon;

        /**
         * viewType decides which view ids are looked up. icon stays null for headings, and
         * onBindViewHolder relies on that to skip them.
         */
        ViewHolder(View view, int viewType) {
            super(view);
            if (viewType == TYPE_HEAD) {
                name = (TextView) view.findViewById(R.id.tv_title);
            } else {
                name = (TextView) view.findViewById(R.id.tv_content);
                icon = (ImageView) view.findViewById(R.id.iv_img);
            }
        }
    }
}
