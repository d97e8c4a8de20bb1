/*
 * Binds one bill line per item in a ListView, showing the product name and the total amount to two
 * decimals with 元. A single adapter-wide isExpand flag decides for every row whether it shows its
 * fee-item sublist, its divider line and the paid label; collapsed rows hide all three. When the
 * sublist is shown, a new SipPaymentBillDetailChildItemAdapter is built on each bind from the
 * row's fee items and status. Spacing is worked out again on every bind. The divider margins and
 * container padding start from 0dp, then change depending on whether the row has fee items,
 * whether it is the last row, and whether its status is "02". setExpand does not notify, so a new
 * flag value shows only after the owner refreshes the list.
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
import com.pelreren.lib.util.NumberUtils;
import com.pelreren.lib.view.NoScrollListView;
import com.galdaro.client.R;
import com.galdaro.client.property.model.sip.ColligateBillDetail;

import java.util.List;

/**
 * 缴费账单详情账单条目
 */

public class SipPaymentBillDetailAdapter extends BaseAdapter {
    /**
     * Must be non-null, since getCount reads its size directly.
     */
    private List<ColligateBillDetail.ResultBean.DataBean> mDatas;
    private Context mContext;
    private boolean isExpand = false;

    public SipPaymentBillDetailAdapter(Context context, List<ColligateBillDetail.ResultBean.DataBean> list) {
        this.mContext = context;
        this.mDatas = list;
    }

    public boolean isExpand() {
        return isExpand;
    }
    /**
     * Only stores the flag; rows change only when the caller refreshes the list.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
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
        // Inflates only when no recycled view is given and caches the child lookups in the tag.
        // Reused views keep their old spacing and visibility, so these are set again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_sip_payment_bill_detail, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_item_name.setText(mDatas.get(position).getProductName());
        holder.tv_tv_item_money.setText(NumberUtils.decimalFormat(mDatas.get(position).getAllPayAmt(), "0.00") + "元");
        /**设置间距*/
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.view_line.getLayoutParams();
        // Divider margins and container padding are reset to the 0dp baseline so a recycled view
        // does not keep a previous row's spacing.
        params.topMargin = DensityUtil.dip2px(mContext, 0);
        params.bottomMargin = DensityUtil.dip2px(mContext, 0);

        holder.rl_content.setPadding(0,0 ,0 ,0);

        ViewGroup.MarginLayoutParams params_txt = (ViewGroup.MarginLayoutParams) holder.tv_collection.getLayoutParams();

        if (isExpand) {
            holder.view_line.setVisibility(View.VISIBLE);
            // The sublist shows only when a detail exists and has at least one fee item;
            // getFeeItems must be non-null whenever getBillItemDetail is.
            if (mDatas.get(position).getBillItemDetail() != null && mDatas.get(position).getBillItemDetail().getFeeItems().size() > 0) {

                holder.rl_content.setPadding(0,0 ,0 ,DensityUtil.dip2px(mContext, 4));

                holder.lv_list.setVisibility(View.VISIBLE);
                // The row's status is passed in so the child adapter can size the bottom padding
                // of its last item.
                SipPaymentBillDetailChildItemAdapter adapter = new SipPaymentBillDetailChildItemAdapter(mContext, mDatas.get(position).getBillItemDetail().getFeeItems(), mDatas.get(position).getStatus());
                holder.lv_list.setAdapter(adapter);

                // The last row hides the divider with INVISIBLE, so its slot and the 12dp top
                // margin still take space. Other rows get 12dp above the divider and 25dp below
                // it.
                if (position == mDatas.size() - 1) {
                    //最后一项隐藏线条

                    holder.view_line.setVisibility(View.INVISIBLE);
                    params.topMargin = DensityUtil.dip2px(mContext, 12);
                    params.bottomMargin = 0;

                } else {
                    holder.view_line.setVisibility(View.VISIBLE);
                    params.topMargin = DensityUtil.dip2px(mContext, 12);
                    params.bottomMargin = DensityUtil.dip2px(mContext, 25);
                }

                // Status 02 marks a paid bill: the label is shown, and the divider's top margin
                // drops to 0, replacing the 12dp set just above. The label's bottom margin is 25dp
                // on the last row and 8dp on the others.
                if ("02".equals(mDatas.get(position).getStatus()))
                {
                    //已缴费
                    holder.tv_collection.setVisibility(View.VISIBLE);

                    params.topMargin = DensityUtil.dip2px(mContext, 0);
                    if (position == mDatas.size() - 1){

                        params_txt.bottomMargin = DensityUtil.dip2px(mContext, 25);
                    } else {

                        params_txt.bottomMargin = DensityUtil.dip2px(mContext, 8);
                    }
                }else {
                    holder.tv_collection.setVisibility(View.GONE);
                }
            } else {
                //没有账单子项
                holder.lv_list.setVisibility(View.GONE);

                // With no fee items, the last row removes the divider with GONE and moves its 25dp
                // closing space into the container padding.
                if (position == mDatas.size() - 1) {
                    holder.view_line.setVisibility(View.GONE);
                    params.topMargin = 0;
                    params.bottomMargin = 0;

                    holder.rl_content.setPadding(0,0 ,0 ,DensityUtil.dip2px(mContext, 25));
                } else {

                    params.topMargin = DensityUtil.dip2px(mContext, 25);
                    params.bottomMargin = DensityUtil.dip2px(mContext, 25);

                }



                // Same paid handling as above, plus 13dp of container padding; on the last row
                // this replaces the 25dp padding set just before.
                if ("02".equals(mDatas.get(position).getStatus()))
                {
                    //已缴费
                    holder.tv_collection.setVisibility(View.VISIBLE);

                    params.topMargin = DensityUtil.dip2px(mContext, 0);

                    holder.rl_content.setPadding(0,0 ,0 ,DensityUtil.dip2px(mContext, 13));

                    if (position == mDatas.size() - 1){

                        params_txt.bottomMargin = DensityUtil.dip2px(mContext, 25);
                    } else {

                        params_txt.bottomMargin = DensityUtil.dip2px(mContext, 8);
                    }
                }else {
                    holder.tv_collection.setVisibility(View.GONE);
                }
            }

        } else {
            // Collapsed rows get 13dp of bottom padding on the last row and 8dp elsewhere, and the
            // last row also gets a 13dp label bottom margin.
            if (position == mDatas.size() - 1) {
                holder.rl_content.setPadding(0,0, 0, DensityUtil.dip2px(mContext,13));
                params_txt.bottomMargin = DensityUtil.dip2px(mContext, 13);
            }else {
                holder.rl_content.setPadding(0,0, 0, DensityUtil.dip2px(mContext,8));

            }

            holder.lv_list.setVisibility(View.GONE);

            /**
            布局不显示
             */
            holder.view_line.setVisibility(View.GONE);
            holder.tv_collection.setVisibility(View.GONE);

        }
        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs only when a view is first inflated.
     */
    class ViewHolder {
        TextView tv_item_name, tv_tv_item_money, tv_collection;
        NoScrollListView lv_list;
        View view_line;
        RelativeLayout rl_content;
        public ViewHolder(View convertView) {
            rl_content= (RelativeLayout) convertView.findViewById(R.id.rl_content);
            tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            tv_tv_item_money = (TextView) convertView.findViewById(R.id.tv_tv_item_money);
            lv_list = (NoScrollListView) convertView.findViewById(R.id.lv_list);
            tv_collection= (TextView) convertView.findViewById(R.id.tv_collection);
            view_line= convertView.findViewById(R.id.view_line);
        }
    }
}
