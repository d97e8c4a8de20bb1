/*
 * Lists bills, each with a checkbox, and drives a select-all box and a total label that the caller
 * passes in. The checked flag is stored on each BillList, so it survives view recycling. Clicks on
 * a row or its checkbox go through toggleItem, which flips that flag, redraws, updates the
 * select-all box and recomputes the total. A click on the select-all box applies its new state to
 * every bill. displayTotalMoney also builds the InvoicesInfo returned by getInvoicesInfo, which is
 * null until the first total is computed.
 */
package com.galdaro.client.parking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelreren.lib.util.StringUtil;
import com.galdaro.client.R;
import com.galdaro.client.parking.model.BillList;
import com.galdaro.client.parking.model.InvoicesInfo;

import java.util.List;

public class OpenInvoiceAdapter  extends BaseAdapter {
    private Context context;
    private List<BillList> mDatas;
    private CheckBox cb_check_all;
    private TextView tv_money_number;
    private InvoicesInfo invoicesInfo;
    public OpenInvoiceAdapter(Context context, final List<BillList> mDatas,CheckBox cb_check_all,TextView tv_money_number){
        this.context = context;
        this.mDatas = mDatas;
        this.cb_check_all = cb_check_all;
        this.tv_money_number = tv_money_number;
        // Resets the shared widgets whenever a new adapter is built on them.
        cb_check_all.setChecked(false);
        cb_check_all.setText("全选");
        tv_money_number.setText("0.00");

        // An OnClickListener, not a checked-change listener, so the setChecked calls in
        // syncCheckAllBox do not start a select-all pass.
        cb_check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedAllOrNone(cb_check_all.isChecked());
                displayTotalMoney();
            }
        });
    }

    /**
     * 全选或全不选
     */
    private void checkedAllOrNone(boolean isChecked) {
        // With a null or empty list the box is forced unchecked and its text is left unchanged.
        if(mDatas!=null&&mDatas.size()>0){
            for(int i=0;i<mDatas.size();i++){
                mDatas.get(i).setChecked(isChecked);
                cb_check_all.setChecked(isChecked);
            }
            if(isChecked){
                cb_check_all.setText("反选");
            }else{
                cb_check_all.setText("全选");
            }
        }else{
            cb_check_all.setChecked(false);

        }
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView==null){
            convertView =  LayoutInflater.from(context).inflate(R.layout.adapter_open_invoic,null,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        BillList bill = mDatas.get(position);

        // Charge type "1" shows the validity period; any other value shows entry and exit times. A
        // null type throws NullPointerException.
        if (bill.getChargeType().equals("1")){
            holder.tv_in_time.setText("有效期开始：" + bill.getValidStartDate());
            holder.tv_out_time.setText("有效期截止：" + bill.getValidEndDate());
        }else {
            holder.tv_in_time.setText("入场时间："+bill.getStartTime());
            holder.tv_out_time.setText("出场时间："+bill.getEndTime());
        }

        holder.cb_item.setChecked(bill.isChecked());


        // If fenToYuan throws, the label keeps whatever text the recycled view already had.
        try {
            holder.tv_money.setText(StringUtil.fenToYuan(bill.getPaid())+"元");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both the checkbox and the whole row toggle the same bill through the final position
        // captured here.
        holder.cb_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleItem(position);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleItem(position);
            }
        });

        return convertView;
    }

    /**
     * 判断是否全选, 是：改变全选按钮的状态
     */
    private void syncCheckAllBox() {
        // Stops at the first unchecked bill and leaves the box unchecked. The box ends checked
        // only if every bill is checked. An empty list leaves the box untouched.
        if (mDatas != null && mDatas.size() > 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).isChecked()) {
                    cb_check_all.setText("反选");
                    cb_check_all.setChecked(true);
                } else {
                    cb_check_all.setText("全选");
                    cb_check_all.setChecked(false);
                    break;
                }
            }
        }
    }

    public void displayTotalMoney(){
        invoicesInfo = new InvoicesInfo();
        // Sums paid amounts in fen as an int; for example, checked bills paid "150" and "250" give
        // 400, which fenToYuan then converts. A paid value that is not an integer throws
        // NumberFormatException, which is not caught here.
        int totalMoney = 0;
        String BillIDs = "";
        if (this.mDatas!=null&&this.mDatas.size()>0){
            for (int i=0;i<this.mDatas.size();i++){
                if (this.mDatas.get(i).isChecked()){
                    totalMoney = totalMoney+Integer.parseInt(this.mDatas.get(i).getPaid());
                    // Joins IDs with commas and no leading comma: A gives "A", then A and B give
                    // "A,B".
                    BillIDs = BillIDs + (TextUtils.isEmpty(BillIDs)?this.mDatas.get(i).getBillID():","+this.mDatas.get(i).getBillID());
                }
            }
        }

        String money = "";
        // If the conversion fails, money stays empty and that empty text is both shown and stored.
        try {
            money = StringUtil.fenToYuan(totalMoney+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        invoicesInfo.setAllMoney(money);
        invoicesInfo.setBillIDs(BillIDs);
        tv_money_number.setText(money);
    }

    public InvoicesInfo getInvoicesInfo(){
        return invoicesInfo;
    }

    class ViewHolder{
        CheckBox cb_item;//单选框
        TextView tv_in_time;
        TextView tv_out_time;
        TextView tv_money;

        ViewHolder(View itemView) {
            cb_item = (CheckBox) itemView.findViewById(R.id.cb_item);
            tv_in_time = (TextView) itemView.findViewById(R.id.tv_in_time);
            tv_out_time = (TextView) itemView.findViewById(R.id.tv_out_time);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }

    /**
     * Redraws the rows first, then syncs the select-all box and the total from the updated flags.
     */
    private void toggleItem(int position){
        mDatas.get(position).setChecked(!mDatas.get(position).isChecked());
        notifyDataSetChanged();
        syncCheckAllBox();
        displayTotalMoney();
    }
}
