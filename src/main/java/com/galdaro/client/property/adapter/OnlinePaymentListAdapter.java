/*
 * Fills each row of a bill-detail list with the item name and the amount in yuan, and shows an
 * already-paid label plus divider lines for rows in a paid state. getView reuses recycled row
 * views through a ViewHolder whose fields ButterKnife binds. It sets every visibility on each call
 * because a recycled view keeps the state of the row it showed before.
 */
package com.galdaro.client.property.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.util.NumberUtils;
import com.galdaro.client.R;
import com.galdaro.client.property.model.online.OnlinePaymentListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows with status "03" show the already-paid label and get divider lines around them. Divider
 * state is read from the previous row's status.
 */
public class OnlinePaymentListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so getCount returns 0 when the constructor gets null; otherwise the caller's
     * list is kept as the same object, so later changes to it show once the list refreshes.
     */
    private List<OnlinePaymentListResult.OnlinePaymentInfo.BillDetailListBean> mDatas = new ArrayList<>();
    public OnlinePaymentListAdapter(Context context, List<OnlinePaymentListResult.OnlinePaymentInfo.BillDetailListBean> datas) {
        mContext = context;

        if (datas != null) {
            mDatas = datas;
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            // Inflated with a null parent, so layout parameters from the list are not applied to
            // the row's root view.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_online_payment_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tv_name.setText(mDatas.get(position).getItemName());
        // The amount is turned into a double, formatted with the pattern "0.00" and suffixed with
        // 元, so getAmount must not return null.
        holder.tv_money.setText(NumberUtils.decimalFormat(mDatas.get(position).getAmount().doubleValue(), "0.00")+"元");
        // Trace for statuses 03, 03, 01, 03: row 0 hides the top line, row 1 hides it because row
        // 0 is 03, row 2 hides everything, and row 3 shows the top line because row 2 is not 03.
        if ("03".equals(mDatas.get(position).getStatus())) {
            if (position != 0) {
                if ("03".equals(mDatas.get(position - 1).getStatus())) {
                    holder.view_line1.setVisibility(View.GONE);
                } else {
                    holder.view_line1.setVisibility(View.VISIBLE);
                }
            } else {
                holder.view_line1.setVisibility(View.GONE);
            }
            holder.tv_already_pay.setVisibility(View.VISIBLE);
            holder.view_line2.setVisibility(View.VISIBLE);
        } else {
            holder.view_line1.setVisibility(View.GONE);
            holder.tv_already_pay.setVisibility(View.GONE);
            holder.view_line2.setVisibility(View.GONE);
        }

        // Runs after the status branch so it overrides the bottom line set visible above; the last
        // row never shows it, which is why row 3 in the trace loses it.
        if (position == mDatas.size() - 1) {
            holder.view_line2.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Static so it keeps no reference to the adapter; its fields are filled by the matching
     * ViewBinder when ButterKnife.bind runs in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.view_line1)
        View view_line1;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_money)
        TextView tv_money;
        @BindView(R.id.tv_already_pay)
        TextView tv_already_pay;
        @BindView(R.id.view_line2)
        View view_line2;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
