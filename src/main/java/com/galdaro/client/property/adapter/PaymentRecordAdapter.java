/*
 * Lists payment records with amount, method, time and a detail title, and lets records that carry
 * detail items expand to show them in a nested non-scrolling list. On every bind, getView parses
 * the record's description into a title and items and writes them back into the record. It then
 * sets the arrow, nested list and click toggle from the record's expanded flag. Expanded state
 * lives on the record rather than the row view, so it survives view recycling, and
 * ChildRecordAdapter renders the item names.
 */
package com.galdaro.client.property.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.lib.view.NoScrollListView;
import com.galdaro.client.R;
import com.galdaro.client.property.model.PaymentDetailItem;
import com.galdaro.client.property.model.PaymentRecordInfo;

import java.util.List;

/**
 * @Description: 缴费记录适配器
 */

public class PaymentRecordAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept as given with no null check, so it must be non-null because getCount reads its size.
     */
    private List<PaymentRecordInfo> mDatas;

    public PaymentRecordAdapter(Context mContext, List<PaymentRecordInfo> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        final GroupViewHolder holder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.adapter_payment_record_group_view, null);
            holder = new GroupViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        // getDescription must be non-null, since contains is called on it directly.
        PaymentRecordInfo info = mDatas.get(position);
        holder.tv_payment_amount.setText(info.getAmount() + "元");
        holder.tv_payment_method.setText(info.getProtocolCode());
        holder.tv_payment_time.setText(info.getCreateDate());
        // A description like "Rent|Water|Power" becomes title "Rent" and items "Water" and
        // "Power"; the pipe is escaped because split takes a regular expression.
        if (info.getDescription().contains("|")) {
            String[] strs = info.getDescription().split("\\|");
            // Text made only of pipes, such as "|", splits to an empty array once trailing empty
            // strings are dropped, so the whole description becomes the title.
            if (strs.length > 0) {
                // Clearing first keeps items from piling up, because this parsing runs again every
                // time the row is bound.
                info.getItems().clear();
                info.setPaymentDetailTitle(strs[0]);
                for (int i = 1; i < strs.length; i++) {
                    PaymentDetailItem item = new PaymentDetailItem();
                    item.setPaymentDetailName(strs[i]);
                    info.getItems().add(item);

                }
            } else {
                info.setPaymentDetailTitle(info.getDescription());
            }
        } else {
            info.setPaymentDetailTitle(info.getDescription());
        }
        holder.tv_payment_detail.setText(info.getPaymentDetailTitle());

        // Only records with at least one item get the arrow and the click toggle.
        if (mDatas.get(position).getItems() != null && mDatas.get(position).getItems().size() > 0) {
            holder.iv_arrow.setVisibility(View.VISIBLE);
            if (mDatas.get(position).isExpland()) {
                holder.iv_arrow.setImageResource(R.drawable.icon_arrow_up);
                holder.no_scroll_lv.setVisibility(View.VISIBLE);
                // Expanded rows get a fresh child adapter on each bind, so the nested list always
                // shows the items just parsed.
                holder.no_scroll_lv.setAdapter(new ChildRecordAdapter(mDatas.get(position).getItems()));
            } else {
                holder.iv_arrow.setImageResource(R.drawable.icon_arrow_down);
                holder.no_scroll_lv.setVisibility(View.GONE);
            }
            // The toggle flips the record's flag and updates this holder's views directly instead
            // of notifying the adapter. The position and holder are captured from this bind and
            // replaced when the view is bound again.
            holder.cl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDatas.get(position).isExpland()) {
                        mDatas.get(position).setExpland(false);
                        holder.iv_arrow.setImageResource(R.drawable.icon_arrow_down);
                        holder.no_scroll_lv.setVisibility(View.GONE);
                    } else {
                        mDatas.get(position).setExpland(true);
                        holder.iv_arrow.setImageResource(R.drawable.icon_arrow_up);
                        ChildRecordAdapter adapter = new ChildRecordAdapter(mDatas.get(position).getItems());
                        holder.no_scroll_lv.setVisibility(View.VISIBLE);
                        holder.no_scroll_lv.setAdapter(adapter);
                    }
                }
            });
        } else {
            holder.iv_arrow.setVisibility(View.GONE);
            // Removing the listener stops a recycled view from toggling the record it showed
            // before.
            holder.cl_content.setOnClickListener(null);
            holder.no_scroll_lv.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Inner class holding the row views, found by id in the constructor and reused through the
     * row's tag.
     */
    class GroupViewHolder {
        ConstraintLayout cl_content;
        NoScrollListView no_scroll_lv;
        TextView tv_payment_amount;
        TextView tv_payment_method;
        TextView tv_payment_time;
        TextView tv_payment_detail;
        ImageView iv_arrow;

        public GroupViewHolder(View view) {
            cl_content = view.findViewById(R.id.cl_content);
            tv_payment_amount = view.findViewById(R.id.tv_payment_amount);
            tv_payment_method = view.findViewById(R.id.tv_payment_method);
            tv_payment_time = view.findViewById(R.id.tv_payment_time);
            tv_payment_detail = view.findViewById(R.id.tv_payment_detail);
            iv_arrow = view.findViewById(R.id.iv_arrow);
            no_scroll_lv = view.findViewById(R.id.no_scroll_lv);
        }
    }

    /**
     * 缴费记录-Item适配器
     */
    private class ChildRecordAdapter extends BaseAdapter {
        /**
         * Shares the record's item list rather than a copy, so it shows the items parsed in
         * getView.
         */
        private List<PaymentDetailItem> mItems;

        public ChildRecordAdapter(List<PaymentDetailItem> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int i) {
            return mItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ChildViewHolder holder = null;
            if (view == null) {
                // As an inner class it inflates with the outer adapter's mContext.
                view = View.inflate(mContext, R.layout.adapter_payment_record_child_view, null);
                holder = new ChildViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ChildViewHolder) view.getTag();
            }
            PaymentDetailItem item = mItems.get(i);
            holder.tv_item_name.setText(item.getPaymentDetailName());

            return view;
        }

    }

    /**
     * Holds the single text view of a detail row, reused through the row's tag.
     */
    class ChildViewHolder {
        TextView tv_item_name;

        public ChildViewHolder(View view) {
            tv_item_name = view.findViewById(R.id.tv_item_name);
        }
    }
}
