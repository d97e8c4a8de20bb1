/*
 * A ListView adapter for a list of bills, where each row shows the bill date, the bill amount in
 * yuan and an arrow icon. The icon and amount colour depend on whether the bill still has an
 * unpaid amount. A divider appears under every row but the last. Holder fields are filled by
 * ButterKnife through the binder generated for ViewHolder.
 */
package com.galdaro.client.property.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdaro.client.R;
import com.galdaro.client.property.model.syswin.SyswinPropertyBean;

import java.util.ArrayList;
import java.util.List;

public class SyswinPropertyListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Never null: a null argument keeps this empty list, while a non-null one is kept by reference
     * rather than copied.
     */
    private List<SyswinPropertyBean> mDatas = new ArrayList<>();
    public SyswinPropertyListAdapter(Context context,List<SyswinPropertyBean> datas) {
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_life_property_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Compares as a double, so an unpaid amount of 0.00 counts as zero and gives the grey text
        // and icon_open_close; any other value gives orange and array_orange.
        if (mDatas.get(position).getUnpayAmount().doubleValue() == 0){
            holder.iv_array.setImageResource(R.drawable.icon_open_close);
            holder.tv_fee.setTextColor(Color.parseColor("#AAAAAA"));
        }else {
            holder.iv_array.setImageResource(R.drawable.array_orange);
            holder.tv_fee.setTextColor(mContext.getResources().getColor(R.color.text_color_orange));
        }
        // With 4 bills, positions 0 to 2 show the divider and position 3 hides it.
        if (position == mDatas.size()-1){
            holder.view_line.setVisibility(View.GONE);
        }else {
            holder.view_line.setVisibility(View.VISIBLE);
        }
        holder.tv_date.setText(mDatas.get(position).getAppBillDate());
        // Shows the bill amount, not the unpaid amount that chose the colour, and appends "元" to
        // its string form without formatting.
        holder.tv_fee.setText(mDatas.get(position).getBillAmount()+"元");
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_date)
        TextView tv_date;
        @BindView(R.id.tv_fee)
        TextView tv_fee;
        @BindView(R.id.iv_array)
        ImageView iv_array;
        @BindView(R.id.view_line)
        View view_line;

        public ViewHolder(View view) {
            // Fills the four annotated fields from the view, which fails if a view is missing from
            // the layout.
            ButterKnife.bind(this, view);
        }
    }
}
