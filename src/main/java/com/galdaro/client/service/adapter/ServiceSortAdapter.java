/*
 * Lists sort categories in a RecyclerView with one highlighted entry. selectIndex marks the
 * highlighted position, and onBindViewHolder styles that row and resets all others. Clicks are
 * only forwarded to the listener; the owner moves the highlight through setSelectItem, which
 * rebinds every row.
 */
package com.galdaro.client.service.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.service.model.SortItemModel;

import java.util.ArrayList;

public class ServiceSortAdapter extends RecyclerView.Adapter<ServiceSortAdapter.ViewHolder> {
    private ArrayList<SortItemModel> mDatas;
    private Context context;
    private OnRecelyItemClickListener listener;
    /**
     * Starts at 0, so the first row is highlighted. A value outside the list highlights nothing.
     */
    private int selectIndex = 0;
    public ServiceSortAdapter(ArrayList<SortItemModel> list, Context mContext, OnRecelyItemClickListener mListener) {
        this.context = mContext;
        this.mDatas = list;
        this.listener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_service_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_content.setText(mDatas.get(position).getName());
        // Both branches set background, indicator, weight and text size because holders are
        // recycled and may still carry the other style. The selected row becomes white, bold and
        // 16sp; the rest get the default background and 14sp.
        if (selectIndex == position) {
            holder.rl_root.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.iv_select.setVisibility(View.VISIBLE);
            holder.tv_content.getPaint().setFakeBoldText(true);
            holder.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            holder.rl_root.setBackgroundColor(context.getResources().getColor(R.color.default_bg));
            holder.iv_select.setVisibility(View.INVISIBLE);
            holder.tv_content.getPaint().setFakeBoldText(false);
            holder.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_content;
        View rl_root;
        View iv_select;

        public ViewHolder(View view) {
            super(view);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            iv_select = view.findViewById(R.id.iv_select);
            rl_root = view.findViewById(R.id.rl_root);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A click does not change selectIndex; the listener must call setSelectItem to move
            // the highlight.
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition());
            }

        }
    }

    /**
     * notifyDataSetChanged rebinds all rows, so the old highlight is cleared as the new one is
     * applied.
     */
    public void setSelectItem(int position) {
        selectIndex = position;
        this.notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }
}
