/*
 * A RecyclerView adapter that shows only the rows of the group picked by groupPosition; each row
 * shows a product name, its unpaid amount to two decimals, and a nested RecyclerView of fee items
 * run by a SipPaymentThreeAdapter. setData stores the groups and makes a fresh view pool, and
 * onCreateViewHolder gives that pool to every nested list. setGroupPosition, setAdatpterData and
 * setItemImage choose the group, and the last two also redraw. The nested list and divider appear
 * only when the chosen group is open and the row has fee items.
 */
package com.galdaro.client.property.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.property.model.sip.SipHistoryPayMentResult;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Lists the rows of one selected group, mDatas.get(groupPosition). Each row holds a nested list of
 * fee items.
 */
public class SipPaymentTwoAdapter extends RecyclerView.Adapter<SipPaymentTwoAdapter.ViewHolder> {

    private LayoutInflater mIflater;
    private List<SipHistoryPayMentResult.HistoryPayMentInfo> mDatas;
    /**
     * Made fresh by each setData call and handed to every nested list created after it, so nested
     * rows can reuse item views across outer rows.
     */
    private RecyclerView.RecycledViewPool viewPool;
    private Context context;
    /**
     * Starts at -1, and both binding and counting index mDatas with it, so it must be set before
     * the list is laid out with data.
     */
    private int groupPosition = -1;
    private boolean isSwitch = false;
    private String type;
    /**
     * Created on the first bind and reused for every later row.
     */
    private DecimalFormat decimalFormat;

    public SipPaymentTwoAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SipHistoryPayMentResult.HistoryPayMentInfo> data) {
        mDatas = data;
        viewPool = new RecyclerView.RecycledViewPool();
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    /**
     * Stores the inverse of isopen in isSwitch, switches to group numbs and redraws every row; for
     * example (2, true) shows group 2 with isSwitch false.
     */
    public void setAdatpterData(int numbs, boolean isopen) {
        this.isSwitch = !isopen;
        groupPosition = numbs;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // attaches holder views itself.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_recharger_for_tow_list, viewGroup, false));
        holder.lv_tow_lsit.setRecycledViewPool(viewPool);
      return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A closed group still shows each row's name and amount; only the nested fee list and the
        // divider are hidden.
        if (mDatas.get(groupPosition).isOpen()) {
            // When the detail is null the nested adapter keeps whatever a recycled holder last
            // showed, but the else branch below hides that list.
            if (mDatas.get(groupPosition).getData().get(position).getBillItemDetail() != null) {
                holder.adapter.setData(mDatas.get(groupPosition).getData().get(position).getBillItemDetail().getFeeItems());
                holder.adapter.notifyDataSetChanged();
            }

            if (mDatas.get(groupPosition).getData().get(position).getBillItemDetail() != null && mDatas.get(groupPosition).getData().get(position).getBillItemDetail().getFeeItems().size() > 0) {
                holder.lv_tow_lsit.setVisibility(View.VISIBLE);
                // The divider separates rows with fee items, so the group's last row gets none; in
                // a group of 3 rows, positions 0 and 1 show it and 2 does not.
                if (position!=mDatas.get(groupPosition).getData().size()-1) {
                    holder.view_line.setVisibility(View.VISIBLE);
                }else {
                    holder.view_line.setVisibility(View.GONE);
                }
            } else {
                holder.lv_tow_lsit.setVisibility(View.GONE);
                holder.view_line.setVisibility(View.GONE);
            }
        } else {
            holder.lv_tow_lsit.setVisibility(View.GONE);
            holder.view_line.setVisibility(View.GONE);
        }
        holder.tv_tow_name.setText(mDatas.get(groupPosition).getData().get(position).getProductName());
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat("0.00");
        }
        // For example, an amount of 12.5 is shown as "12.50元".
        holder.tv_tow_item.setText(decimalFormat.format(mDatas.get(groupPosition).getData().get(position).getAllUnpaidAmt()) + "元");
    }

    @Override
    public int getItemCount() {
        // Whenever mDatas is non-empty, groupPosition must be a valid group index. The starting
        // value -1 throws here.
        return mDatas != null && mDatas.size() >= 1 ? mDatas.get(groupPosition).getData().size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView lv_tow_lsit;
        TextView tv_tow_item;
        TextView tv_tow_name;
        private View view_line;
        SipPaymentThreeAdapter adapter;

        public ViewHolder(View view) {
            super(view);
            lv_tow_lsit = (RecyclerView) view.findViewById(R.id.lv_to_lsit);
            tv_tow_item = (TextView) view.findViewById(R.id.tv_tow_item);
            tv_tow_name = (TextView) view.findViewById(R.id.tv_tow_name);
            view_line = view.findViewById(R.id.view_line);
            // The nested adapter gets the application context, while its layout manager uses this
            // adapter's context.
            adapter = new SipPaymentThreeAdapter(MyApplication.Instance().getApplicationContext());
            lv_tow_lsit.setLayoutManager(new LinearLayoutManager(context));
            lv_tow_lsit.setAdapter(adapter);
        }
    }

    /**
     * Same effect as setGroupPosition, plus a full redraw.
     */
    public void setItemImage(int number) {
        this.groupPosition = number;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled holder is only rebound to the position
        // it was created for.
        return position;
    }
}
