/*
 * Shows each unpaid bill as one row with its month, its total and a nested list of its fee items.
 * Before any row is drawn, the constructor takes the unpaid bills from the prepay info. After each
 * fee item with a positive late fee, it inserts an extra item carrying that late fee, so the
 * nested list shows the fee on its own line. getView then binds the month row through a
 * ButterKnife ViewHolder. It gives the nested NoScrollListView a new ItemAdapter over that bill's
 * fee items, which shows each name and amount using its own holder.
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
import com.pelreren.lib.view.NoScrollListView;
import com.galdaro.client.R;
import com.galdaro.client.property.model.syswin.PropertyPaymentPrepayBillInfoResult;
import com.galdaro.client.property.model.syswin.SyswinPropertyBean;
import com.galdaro.client.property.model.syswin.SyswinPropertyItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线缴费适配器
 */
public class PropertyPaymentPayAtNowAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * The list is empty by default, so getCount is 0 when the prepay info or its unpaid bills are
     * null.
     */
    private List<SyswinPropertyBean> mDatas = new ArrayList<>();
    
    private PropertyPaymentPrepayBillInfoResult.PrepayBillInfo mPrepayBillInfo;

    public PropertyPaymentPayAtNowAdapter(Context context, PropertyPaymentPrepayBillInfoResult.PrepayBillInfo prepayBillInfo) {
        mContext = context;
        if (prepayBillInfo != null && prepayBillInfo.getUnpayBills() != null) {
        	mPrepayBillInfo  = prepayBillInfo;
            mDatas = prepayBillInfo.getUnpayBills();
            
           // This runs once, at construction, so getView only ever sees lists that already contain
           // the late-fee entries.
           for(int i=0;i<mDatas.size();i++){//判断每个费项是否有滞纳金，如果有，在其后添加一条滞纳金的条目
        	   List<SyswinPropertyItemBean> feeItems  = mDatas.get(i).getFeeItems();
        	   // A bill whose fee items are null is skipped by the loop condition.
        	   for(int j=0;feeItems != null && j<feeItems.size();j++){
        		   if(feeItems.get(j).getLfFailures() > 0){
        			   // The new entry stores the late fee in priFailures, which is the field
        			   // ItemAdapter displays. Its name is the source item's name with the 滞纳金
        			   // suffix.
        			   SyswinPropertyItemBean propertyItemBean = new SyswinPropertyItemBean();
        			   propertyItemBean.setItemName(feeItems.get(j).getItemName()+"滞纳金");
        			   propertyItemBean.setPriFailures(feeItems.get(j).getLfFailures());
        			   propertyItemBean.setLfFailures(feeItems.get(j).getLfFailures());
        			   //跳过新添加的滞纳金条目
        			   j++;
        			   // j is advanced before inserting, so the entry lands right after its source
        			   // item and the loop's own j++ steps past it. The entry's lfFailures is also
        			   // positive, so without this skip the loop would keep finding late fees and
        			   // inserting more entries. For example, [A with 5, B with 0] becomes [A,
        			   // A滞纳金 5, B], and j visits only 0 and 2.
        			   feeItems.add(j, propertyItemBean);
        		   }
        		   
        	   }
           }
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
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;

        if (view == null) {

            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_property_payment_pay_at_now, null);
            holder = new ViewHolder(view);
            view.setTag(holder);

        }
        else {
            holder = (ViewHolder) view.getTag();

        }
        holder.tv_month_name.setText(mDatas.get(position).getAppBillDate()); //设置月份
        
        holder.tv_month_sum.setText( NumberUtils.decimalFormat(mDatas.get(position).getBillAmount(), "0.00")  + "元"); //设置月份对应总金额
        List<SyswinPropertyItemBean>  itemList = mDatas.get(position).getFeeItems(); //设置每个账单下所有项目的数据

        // A reused row may still hold the previous bill's adapter, so an empty or null item list
        // sets the adapter to null to clear it.
        if (itemList != null && itemList.size() > 0) {
            
            // A new ItemAdapter is built on every call and holds a reference to the bill's list
            // itself.
            holder.lv_item.setAdapter(new ItemAdapter(itemList));
            
        } else {
            holder.lv_item.setAdapter(null);
        }

        return view;
    }

    /**
     * This is an inner (non-static) class so it can inflate rows with the outer mContext.
     */
    class ItemAdapter extends BaseAdapter {

        List<SyswinPropertyItemBean> mItemDatas;

        public ItemAdapter(List<SyswinPropertyItemBean> itemDatas) {
            mItemDatas = itemDatas;

        }
 
        @Override
        public int getCount() {
            return mItemDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mItemDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ItemViewHolder itemViewHolder;

            View itemView = null;

            // Only a new row is inflated and has its two text views looked up. A reused row gets
            // its holder from the tag and is returned as it is.
            if (view == null) {
                itemViewHolder = new ItemViewHolder();

                itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_property_payment_pay_at_now_item, null);

                itemViewHolder.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                itemViewHolder.tv_sum = (TextView) itemView.findViewById(R.id.tv_sum);

                itemView.setTag(itemViewHolder);

            }
            else {

                itemViewHolder = (ItemViewHolder) view.getTag();
                itemView = view;
            }

            itemViewHolder.tv_name.setText(mItemDatas.get(position).getItemName());
            // For the inserted late-fee rows, priFailures holds the late fee. For example, 5 is
            // shown as 5.00元.
            itemViewHolder.tv_sum.setText( NumberUtils.decimalFormat(mItemDatas.get(position).getPriFailures(), "0.00")  + "元");

            return itemView;
        }

        class ItemViewHolder {

            TextView tv_name;
            TextView tv_sum;

        }
    }

    /**
     * The holder is bound by ButterKnife, so all four ids must exist in the
     * adapter_property_payment_pay_at_now layout.
     */
    class ViewHolder {

        @BindView(R.id.tv_month_name)
        TextView tv_month_name;

        @BindView(R.id.tv_month_sum)
        TextView tv_month_sum;

        @BindView(R.id.lv_item)
        NoScrollListView lv_item;
        
        @BindView(R.id.view_line)
        View view_line;

        public ViewHolder(View view) {

            ButterKnife.bind(this, view);
        }

    }
}
