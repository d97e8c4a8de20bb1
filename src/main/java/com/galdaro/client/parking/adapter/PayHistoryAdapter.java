/*
 * Shows payment history rows with the order number, plate number, amount and pay time from each
 * PayHistory. Rows are reused through the ViewHolder stored as the view's tag. The amount is
 * formatted to two decimal places before display.
 */
package com.galdaro.client.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.parking.model.PayHistory;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 缴费历史记录
 */
public class PayHistoryAdapter  extends BaseAdapter {
    private Context context;
    private List<PayHistory> mDatas;

    public PayHistoryAdapter(Context context,List<PayHistory> mDatas){
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return this.mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_history,null,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        PayHistory payHistory = mDatas.get(position);
        // For a null entry the row keeps the text of the recycled view it reuses.
        if (payHistory!=null){
            holder.tvOrderNum.setText("订单 "+payHistory.getOrderNo());
            holder.tvCarNum.setText(payHistory.getPlateNo());
            // The amount string is parsed as a float. A non-numeric value throws
            // NumberFormatException and a null value throws NullPointerException, and neither is
            // caught.
            float price = Float.parseFloat(payHistory.getAmount());
            // The pattern always shows two decimals and at least one integer digit: "12.5" becomes
            // "12.50" and "0.5" becomes "0.50".
            DecimalFormat df = new DecimalFormat("#0.00");

            holder.tvOrderFee.setText(df.format(price)+"元");
            holder.tvOrderTime.setText(payHistory.getPayTime());
        }
        return convertView;
    }



    class ViewHolder{
        private TextView tvOrderNum;  //订单号
        private TextView tvCarNum;   //车牌号
        private TextView tvOrderFee; // 订单金额
        private TextView tvOrderTime; //缴费时间

        public ViewHolder(View view){
            this.tvOrderNum = (TextView)view.findViewById(R.id.tv_order_num);
            this.tvCarNum = (TextView)view.findViewById(R.id.tv_car_num);
            this.tvOrderFee = (TextView)view.findViewById(R.id.tv_order_fee);
            this.tvOrderTime = (TextView)view.findViewById(R.id.tv_order_time);
        }
    }
}
