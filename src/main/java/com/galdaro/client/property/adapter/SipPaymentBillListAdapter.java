/*
 * Shows one row per bill in a ListView with its account period, a paid or unpaid state label, and
 * the total amount to two decimals after 账单总金额 and before 元. Status "02" counts as paid, with grey
 * 已缴费 text; any other value, including null, counts as unpaid, with orange 未缴费 text. Each view is
 * inflated once, and its child lookups are kept in the view tag for reuse.
 */
package com.galdaro.client.property.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelreren.lib.util.NumberUtils;
import com.galdaro.client.R;
import com.galdaro.client.property.model.sip.ColligateBillInfo;

import java.util.List;

/**
 * 缴费账单列表
 */

public class SipPaymentBillListAdapter extends BaseAdapter {
    /**
     * Must be non-null, since getCount reads its size directly.
     */
    private List<ColligateBillInfo.ResultBean> mDatas;
    private Context mContext;

    public SipPaymentBillListAdapter(Context context, List<ColligateBillInfo.ResultBean> list) {
        this.mContext = context;
        this.mDatas = list;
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
        // Inflates only when no recycled view is given; a reused view brings its holder back
        // through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_sip_payment_bill_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_bill_date.setText(mDatas.get(position).getAccountPeriod());

        // Putting the constant first means a null status falls through to unpaid instead of
        // throwing. Both branches set the text colour, so a recycled row never keeps the other
        // state's colour.
        if ("02".equals(mDatas.get(position).getPayStatus())){
            holder.tv_payment_state.setText("已缴费");
            holder.tv_payment_state.setTextColor(mContext.getResources().getColor(R.color.color_AAA));
            holder.tv_payment_amount.setText("账单总金额 " + NumberUtils.decimalFormat(mDatas.get(position).getAllPayAmt(), "0.00") + "元");
        }else {
            holder.tv_payment_state.setText("未缴费");
            holder.tv_payment_state.setTextColor(mContext.getResources().getColor(R.color.color_orange));
            holder.tv_payment_amount.setText("账单总金额 " + NumberUtils.decimalFormat(mDatas.get(position).getAllPayAmt(), "0.00") + "元");
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_bill_date, tv_payment_amount, tv_payment_state;//账单日期，账单金额，缴费状态

        public ViewHolder(View convertView) {

            tv_bill_date = (TextView) convertView.findViewById(R.id.tv_bill_date);
            tv_payment_amount = (TextView) convertView.findViewById(R.id.tv_payment_amount);
            tv_payment_state = (TextView) convertView.findViewById(R.id.tv_payment_state);
        }
    }
}
