/*
 * Fills a RecyclerView with fee items, each row showing the item name and its amount to two
 * decimals. setData only stores the list, and rows change only after setAdatpterData or another
 * notify call. A null or empty list shows no rows.
 */
package com.galdaro.client.property.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.property.model.sip.SipHistoryPayMentResult;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 缴费账单
 * 账单详情
 */

public class SipPaymentThreeAdapter extends RecyclerView.Adapter<SipPaymentThreeAdapter.ViewHolder> {

    private List<SipHistoryPayMentResult.FeeItemsIfon> feeItems;
    private Context context;
    private int number=0;
    private DecimalFormat decimalFormat;
    private String type;

    public SipPaymentThreeAdapter(Context context) {
        this.context = context;
    }
    /**
     * Does not notify, so the list on screen stays unchanged until a refresh is requested.
     */
    public void setData(List<SipHistoryPayMentResult.FeeItemsIfon> feeItems) {
            this.feeItems = feeItems;

    }

    public void setAdatpterData() {

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_recharger_for_three_list, parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
            holder.tv_three_item_name.setText(feeItems.get(position).getFeeItemName());
            // Created on the first bind and reused afterwards; the 0.00 pattern turns 7 into 7.00.
            if (decimalFormat==null){
                decimalFormat=new DecimalFormat("0.00");
            }
            holder.tv_three_item.setText(decimalFormat.format(feeItems.get(position).getFeeItemNum()));

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, so onBindViewHolder is never called while feeItems
        // is null.
        return feeItems!=null && feeItems.size()>=1 ? feeItems.size() : 0;
    }

    public void setItemImage( int number){
        this.number=number;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the two text views so each row looks them up only once, when it is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_three_item_name,tv_three_item;

        public ViewHolder(View view) {
            super(view);
            tv_three_item_name = (TextView) view.findViewById(R.id.tv_three_item_name);
            tv_three_item = (TextView) view.findViewById(R.id.tv_three_item);
        }
    }



}
