/*
 * A ListView adapter for balance-change records, where the type string chooses the fields shown:
 * "CHARGE" shows deposit amount and date, "PAY" shows paid amount and date, and "FROZEN" shows
 * frozen amount, date and note. Every mode shows the account-book name and balance. getPayway
 * turns a payment-way code into a label for the first two modes. setResult replaces the list and
 * the type together and redraws.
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
import com.galdaro.client.property.model.sip.RechargeHistoryRecordInfo;

import java.util.List;

public class SipRechargeHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<RechargeHistoryRecordInfo.ResultBean> result;
    /**
     * The constructor always overwrites this default, so a null or unknown type passed there takes
     * effect.
     */
    private String type = "CHARGE";


    public SipRechargeHistoryAdapter(Context context, List<RechargeHistoryRecordInfo.ResultBean> arrayList,String type) {
        this.mContext = context;
        this.result = arrayList;
        this.type = type;
    }

    public void setResult(List<RechargeHistoryRecordInfo.ResultBean> result, String type) {
        this.result = result;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows; getItem has no such guard.
        return result == null ? 0 : result.size();
    }

    @Override
    public Object getItem(int position) {
        return result.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the layout's root layout attributes are not applied.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_recharge_history_record, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(result.get(position).getAccBookName());
        // The balance line is filled in every mode, formatted with the pattern "0.00".
        holder.tv_balance.setText("余额：" + NumberUtils.decimalFormat(result.get(position).getAccBalance(), "0.00")+"元");
        // For a type matching none of the three branches, count, time and description are never
        // set, so a recycled row keeps the previous row's text.
        if ("CHARGE".equals(type)){
            holder.tv_count.setText("+ " + NumberUtils.decimalFormat(result.get(position).getDepositAmt(), "0.00")+"元");
            holder.tv_time.setText(result.get(position).getDepositDate());
            holder.tv_desc.setText(getPayway(result.get(position).getPaymentWay()));
        }else if ("PAY".equals(type)){
            holder.tv_count.setText("- " + NumberUtils.decimalFormat(result.get(position).getPaidAmt(), "0.00")+"元");
            holder.tv_time.setText(result.get(position).getPaidDate());
            holder.tv_desc.setText(getPayway(result.get(position).getPaymentWay()));
        }else if ("FROZEN".equals(type)){
            // Frozen amounts carry no "+ " or "- " sign, and the description shows the freeze note
            // rather than the payment way.
            holder.tv_count.setText(NumberUtils.decimalFormat(result.get(position).getFreezeAmt(),"0.00")+"元");
            holder.tv_time.setText(result.get(position).getFreezeDate());
            holder.tv_desc.setText("备注：" + result.get(position).getFreezeDesc());
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;   
        TextView tv_count;
        TextView tv_time;
        TextView tv_balance;
        TextView tv_desc;

        public ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_count = (TextView) view.findViewById(R.id.tv_count);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_balance = (TextView) view.findViewById(R.id.tv_balance);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        }
    }

    /**
     * Matches the code as a string, so "5" gives "微信支付" while 5 sent as "05" or null falls through
     * to "未知".
     */
    private String getPayway(String paymentWay){
        if ("1".equals(paymentWay)){
            return "现金";
        }else if ("2".equals(paymentWay)){
            return  "POS机刷卡";
        }else if ("3".equals(paymentWay)){
            return  "银行转账";
        }else if ("4".equals(paymentWay)){
            return  "支付宝支付";
        }else if ("5".equals(paymentWay)){
            return  "微信支付";
        }else if ("6".equals(paymentWay)){
            return  "余额冲账";
        }else if ("7".equals(paymentWay)){
            return  "支票";
        }else if ("8".equals(paymentWay)){
            return  "非现金结算";
        }else if ("9".equals(paymentWay)){
            return  "银行托收";
        }else if ("10".equals(paymentWay)){
            return  "余额转账";
        }else if ("11".equals(paymentWay)){
            return  "退款转存";
        }else {
            return  "未知";
        }
    }
}
