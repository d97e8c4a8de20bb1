/*
 * Lists the fee items of one bill in a ListView, one row per item from the bean's getFeeItems
 * list. getView reuses rows through a ButterKnife-bound ViewHolder kept in the row's tag and fills
 * in the item name and the amount due. It hands the rest to choseViewToShow, which shows or hides
 * sections for each item: the divider, the already-paid row, the late-fee row, the meter readings,
 * and the collection marker with its padding. The constructor keeps the bean as well as its item
 * list, because the already-paid check also reads the bean's unpaid total.
 */
package com.galdaro.client.property.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.util.DeviceUtils;
import com.pelreren.lib.util.NumberUtils;
import com.galdaro.client.R;
import com.galdaro.client.property.model.syswin.SyswinPropertyBean;
import com.galdaro.client.property.model.syswin.SyswinPropertyItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单详情适配器
 */
public class PropertyPaymentDetailAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * The list starts empty, so getCount returns 0 when the constructor gets no usable bean.
     */
    private List<SyswinPropertyItemBean> mDatas = new ArrayList<>();
    
    /**
     * This stays null unless both the bean and its fee items were non-null. In that case mDatas
     * stays empty, getCount is 0, and choseViewToShow, which reads this field, is never reached.
     */
    private SyswinPropertyBean mSyswinPropertyBean;

    public PropertyPaymentDetailAdapter(Context context, SyswinPropertyBean syswinPropertyBean) {
        mContext = context;
        // The bean and its items are taken together, so a bean without fee items is ignored
        // entirely.
        if (syswinPropertyBean != null && syswinPropertyBean.getFeeItems() != null) {
        	mSyswinPropertyBean = syswinPropertyBean;
            mDatas = syswinPropertyBean.getFeeItems();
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

        // A null view means there is no row to reuse. The code inflates one and stores its holder
        // in the tag, so later calls skip the view lookups.
        if (view == null) {

            view = View.inflate(this.mContext, R.layout.adapter_property_payment_detail_item, null);
            holder = new ViewHolder(view);

            view.setTag(holder);

        }
        else {
            holder = (ViewHolder) view.getTag();

        }
        
        // Visibility is set on every call, not only on inflation, because a reused row still
        // carries the previous item's shown and hidden sections.
        choseViewToShow(position, holder);
        
        holder.tv_project.setText(mDatas.get(position).getItemName());//费项名称
        //费用展示
        holder.tv_should_pay.setText(mDatas.get(position).getPriRev()+"元");//应收

        return view;
    }

    /**
     * 根据每项数据选择要显示的视图
     * @param position
     * @param holder
     */
    private void choseViewToShow(int position, ViewHolder holder) {
    	 // The divider is hidden only under the last row. For example, with 3 items, position 2
    	 // hides it while positions 0 and 1 show it.
    	 if (position == mDatas.size() - 1) {
             holder.view_line.setVisibility(View.GONE);
          
         }
         else {
             holder.view_line.setVisibility(View.VISIBLE);
             
         }
         
          // The paid row appears only when this item's paid principal is nonzero and the whole
          // bill's unpaid amount is also nonzero. If either is 0, the row is hidden.
          if(mDatas.get(position).getPriPaid() != 0 && mSyswinPropertyBean.getUnpayAmount() != 0){
         	 holder.rl_already_pay.setVisibility(View.VISIBLE);
         	 // The text is built from the item's paid principal and paid late fee, followed by the
         	 // 元 suffix.
         	 holder.tv_already_pay_count.setText(mDatas.get(position).getPriPaid()+mDatas.get(position).getLfPaid() + "元");
         	 
          }else {
         	 holder.rl_already_pay.setVisibility(View.GONE);
          }
          
        //判断是否有滞纳金
         if(mDatas.get(position).getLfRev() != 0) {//滞纳金不为0
        	 holder.rl_overduefine.setVisibility(View.VISIBLE) ;//滞纳金显示/取消显示
        	 // The late fee is formatted with the "0.00" pattern, so it always shows two decimals.
        	 holder.tv_overduefine.setText( NumberUtils.decimalFormat(mDatas.get(position).getLfRev(), "0.00"));
         }else {//滞纳金为０没有滞纳金
        	 holder.rl_overduefine.setVisibility(View.GONE) ;//滞纳金显示/取消显示
        	 
         }
         //判断是否有抄表数据
         if(!TextUtils.isEmpty(mDatas.get(position).getMeterCode())) {//有抄表数据
        	 // The readings block depends only on a non-empty meter code. Blank readings are still
        	 // shown, as 0.00.
        	 holder.ll_utilities.setVisibility(View.VISIBLE);
        	 //上次读数设置
        	 String lastCheckNumStr = mDatas.get(position).getLastCheckNum();
        	 // A null or empty reading counts as 0. Any other text must parse as a double, or
        	 // parseDouble throws NumberFormatException. For example, "12.5" is shown as 12.50.
        	 double lastCheckNum = TextUtils.isEmpty(lastCheckNumStr) ? 0 : Double.parseDouble(lastCheckNumStr);
        	 holder.tv_last_read.setText( NumberUtils.decimalFormat(lastCheckNum, "0.00"));
        	 //本次读数设置
        	 String thisCheckNumStr = mDatas.get(position).getThisCheckNum();
        	 double thisCheckNum = TextUtils.isEmpty(thisCheckNumStr) ? 0 : Double.parseDouble(thisCheckNumStr);
             holder.tv_now_read.setText( NumberUtils.decimalFormat(thisCheckNum, "0.00"));
             //本次用量
        	 String thisUseCountStr = mDatas.get(position).getThisUseCount();
        	 double thisUseCount = TextUtils.isEmpty(thisUseCountStr) ? 0 : Double.parseDouble(thisUseCountStr);
             holder.tv_used_water.setText( NumberUtils.decimalFormat(thisUseCount, "0.00"));
         }else {//无抄表数据
        	 holder.ll_utilities.setVisibility(View.GONE);//抄表信息取消显示
         }
         //状态为2时显示催缴标识
         if ("2".equals(mDatas.get(position).getStatus())) {
             
        	 // Rows with status "2" get 25dp top padding and no bottom padding, and show the
        	 // collection marker.
        	 holder.ll_item.setPadding(0, DeviceUtils.dip2px(mContext, 25), 0, 0);
        	 holder.tv_is_collection.setVisibility(View.VISIBLE);
         } else {
        	 // All other statuses get 25dp padding on both top and bottom, and the marker is
        	 // hidden.
        	 holder.ll_item.setPadding(0, DeviceUtils.dip2px(mContext, 25), 0, DeviceUtils.dip2px(mContext, 25));
        	 holder.tv_is_collection.setVisibility(View.GONE);
         }
	}

    static class ViewHolder {
        @BindView(R.id.tv_project)
        TextView tv_project;//项目名称
        @BindView(R.id.tv_should_pay)
        TextView tv_should_pay;//应收金额
        @BindView(R.id.tv_already_pay)
        TextView tv_already_pay;
        @BindView(R.id.tv_already_pay_count)
        TextView tv_already_pay_count;//已收金额
        @BindView(R.id.tv_overduefine)
        TextView tv_overduefine;//滞纳金金额
        @BindView(R.id.rl_already_pay)
        RelativeLayout rl_already_pay;
        @BindView(R.id.rl_overduefine)
        RelativeLayout rl_overduefine;
        @BindView(R.id.ll_utilities)
        LinearLayout ll_utilities;
        @BindView(R.id.tv_last_read)
        TextView tv_last_read;
        @BindView(R.id.tv_now_read)
        TextView tv_now_read;
        @BindView(R.id.tv_used_water)
        TextView tv_used_water;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_is_collection)
        TextView tv_is_collection;
        @BindView(R.id.ll_item)
        LinearLayout ll_item;
        @BindView(R.id.view_line)
        View view_line;

        public ViewHolder(View view) {

            // This fills every annotated field from view. A missing id fails here, when the row is
            // first created.
            ButterKnife.bind(this, view);
        }

    }
}
