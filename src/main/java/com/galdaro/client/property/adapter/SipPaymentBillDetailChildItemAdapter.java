/*
 * Lists the fee items of one bill line in a ListView, each row showing the item name and its
 * amount text. The parent bill's status comes from SipPaymentBillDetailAdapter, which makes a new
 * instance for each expanded row that has fee items. Only the last row gets bottom padding: 8dp
 * when the status is "02" and 13dp otherwise.
 */
package com.galdaro.client.property.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.lib.util.DensityUtil;
import com.galdaro.client.R;
import com.galdaro.client.property.model.sip.ColligateBillDetail;

import java.util.List;

/**
 * 缴费账单详情账单条目下的子条目
 */

public class SipPaymentBillDetailChildItemAdapter extends BaseAdapter {
    private List<ColligateBillDetail.ResultBean.BillItemDetailBean.FeeItemsBean> mDatas;
    private Context mContext;
    /**
     * Only ever compared with "02" in getView.
     */
    private  String status="";

    public SipPaymentBillDetailChildItemAdapter(Context context,
                                                List<ColligateBillDetail.ResultBean.BillItemDetailBean.FeeItemsBean> list, String status) {
        this.mContext = context;
        this.mDatas = list;
        this.status=status;
    }

    @Override
    public int getCount() {

        // The list must be non-null; the parent builds this adapter only when the fee list has at
        // least one entry.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_sip_payment_bill_detail_child_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_child_item_name.setText(mDatas.get(position).getFeeItemName());
        holder.tv_child_item_money.setText(mDatas.get(position).getFeeItemNum());

        // Padding is set on every bind, including 0dp for rows that are not last, so a recycled
        // view that was last loses its extra space. With 3 items, position 2 gets 8dp when the
        // status is 02 and 13dp otherwise.
        if (position == mDatas.size() - 1) {
            if ("02".equals(status)){
                holder.rl_content.setPadding(0,0 ,0 ,DensityUtil.dip2px(mContext, 8));
            }else {
                holder.rl_content.setPadding(0,0 ,0 ,DensityUtil.dip2px(mContext, 13));
            }


        }else {
            holder.rl_content.setPadding(0,0 ,0 ,DensityUtil.dip2px(mContext, 0));
        }


        return convertView;
    }

    /**
     * Lookups run once per inflated view and are reused through the view tag.
     */
    class ViewHolder {

        TextView tv_child_item_name, tv_child_item_money;
        RelativeLayout rl_content;


        public ViewHolder(View convertView) {

            tv_child_item_name = (TextView) convertView.findViewById(R.id.tv_child_item_name);
            tv_child_item_money = (TextView) convertView.findViewById(R.id.tv_child_item_money);
            rl_content= (RelativeLayout) convertView.findViewById(R.id.rl_content);
        }
    }
}
