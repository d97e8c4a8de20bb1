/*
 * A single-choice list with two modes chosen by type: "01" lists customers by name from HomeInfo
 * items, and any other type lists account books by name with a two-decimal balance from
 * RechargeUsed items. Each constructor fills only the list for its mode and leaves the other null.
 * setItemImage marks the chosen row with a check image. getAccount and getUsage return that row's
 * item for the caller, since getItem gives nothing.
 */
package com.galdaro.client.property.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.property.model.sip.SipRechargePageResult;
import com.galdaro.client.property.model.sip.SipRechargeUsedResult;

import java.text.DecimalFormat;
import java.util.List;

public class SipRechargeSelectUsageListAdapter extends BaseAdapter {
    private Context context;
    private List<SipRechargePageResult.HomeInfo> typeOneResult;
    private List<SipRechargeUsedResult.RechargeUsed> typeTwoResult;
    private int selectedPosition = -1;
    private String type;

    public SipRechargeSelectUsageListAdapter(Context context, String type, List<SipRechargePageResult.HomeInfo> customers) {
        this.context = context;
        this.type = type;
        typeOneResult = customers;
    }
    /**
     * Fills only the usage list, so with type "01" this list is never read and the count is zero.
     */
    public SipRechargeSelectUsageListAdapter(Context context, String type, List<SipRechargeUsedResult.RechargeUsed> used,int numers) {
        this.context = context;
        this.type = type;
        typeTwoResult = used;
    }

    @Override
    public int getCount() {
        // Counts the list for the current mode, and a null or empty list gives 0.
        return "01".equals(type) ? (typeOneResult != null && typeOneResult.size() > 0 ? typeOneResult.size() : 0) : (typeTwoResult != null && typeTwoResult.size() > 0 ? typeTwoResult.size() : 0);
    }

    /**
     * Marks one row as chosen and redraws; -1, the starting value, marks none.
     */
    public void setItemImage(int number) {
        this.selectedPosition = number;
        notifyDataSetChanged();
    }

    /**
     * Unchecked index into the customer list, usable only with type "01"; getUsage is its
     * counterpart for other types.
     */
    public SipRechargePageResult.HomeInfo getAccount(int number) {
        return typeOneResult.get(number);
    }

    public SipRechargeUsedResult.RechargeUsed getUsage(int number) {
      return   typeTwoResult.get(number);
    }

    @Override
    public Object getItem(int position) {
        // Gives null and id 0 for every row, so callers must use getAccount or getUsage to reach
        // the data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertview == null) {
            convertview = LayoutInflater.from(context).inflate(R.layout.adapter_recharger_for_list, null);
            holder = new ViewHolder(convertview);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        // Set on every bind so a recycled view does not keep the check from its earlier row.
        if (selectedPosition == position) {
            holder.iv_image_select.setVisibility(View.VISIBLE);
        } else {
            holder.iv_image_select.setVisibility(View.GONE);
        }
        if ("01".equals(type)) {
            // Customer mode has one text line; the other branch makes the second line visible
            // again because views may come back recycled from either state.
            holder.tv_top_tow.setVisibility(View.GONE);
            holder.tv_top_one.setText(typeOneResult.get(position).getCustName());
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            holder.tv_top_one.setText(typeTwoResult.get(position).getAccBookName());
            // For example, a total of 8 is shown as "余额8.00元".
            holder.tv_top_tow.setText("余额"+decimalFormat.format(typeTwoResult.get(position).getTotal())+"元");
            holder.tv_top_tow.setVisibility(View.VISIBLE);
        }
        return convertview;
    }

    class ViewHolder {
        TextView tv_top_one;
        TextView tv_top_tow;
        ImageView iv_image_select;

        public ViewHolder(View view) {
            tv_top_one = (TextView) view.findViewById(R.id.tv_top_one);
            tv_top_tow = (TextView) view.findViewById(R.id.tv_top_tow);
            iv_image_select = (ImageView) view.findViewById(R.id.iv_image_select);
        }
    }
}
