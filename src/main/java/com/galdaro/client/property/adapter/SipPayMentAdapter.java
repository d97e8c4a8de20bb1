/*
 * Lists history payment bills in a RecyclerView that can have a header and a footer view; each
 * data row shows its account period, its total unpaid amount to two decimals with 元, and a toggle
 * that flips the item's open flag. getItemCount, getItemViewType and getRealPosition share one
 * layout: the header holds position 0, the footer holds the last position, and data indexes are
 * shifted by one only when a header exists. Each data row hosts a nested RecyclerView with its own
 * SipPaymentTwoAdapter, fed the whole list plus the row's index. All nested lists share one
 * RecycledViewPool created in the constructor. A toggle click changes the model and refreshes the
 * whole adapter, so the arrow icon is rebound.
 */
package com.galdaro.client.property.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.property.model.sip.SipHistoryPayMentResult;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 缴费账单
 */

public class SipPayMentAdapter  extends RecyclerView.Adapter<SipPayMentAdapter.ViewHolder>{

    /**
     * Shared with the caller and changed in place by the toggle. It may be null, and then
     * getItemCount counts only the header and footer.
     */
    private List<SipHistoryPayMentResult.HistoryPayMentInfo> mDatas;
    private Context context;
    private int number=-1;
    public static final int TYPE_HEADER = 0;//头部
    public static final int TYPE_FOOTER = 1;//尾部
    public static final int TYPE_NORMAL = 2;//数据
    private View mHeaderView;//头
    private View mFooterView;//尾
    private DecimalFormat decimalFormat;

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Notifies an insertion at 0 because the header always takes the first slot, and getItemCount
     * already includes it once the field is set.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * The field is assigned first, so getItemCount()-1 is already the footer's slot; for example a
     * header, 3 items and a footer give a count of 5 and an insertion at 4.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyItemInserted(getItemCount()-1);
    }


    @Override
    public int getItemViewType(int position) {
        // With neither extra view, every position is data and no position checks are needed.
        if (mHeaderView == null && mFooterView == null) {//用position来判断头部或尾部
            return TYPE_NORMAL;
        }
        if (mHeaderView != null && position == 0) {
            //第一个item应该加载HeaderView
            return TYPE_HEADER;
        }
        // For example a header, 3 items and a footer give a count of 5, so position 4 is the
        // footer.
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    //嵌套的RecyclerView共用的回收池
    private final RecyclerView.RecycledViewPool viewPool;

    public SipPayMentAdapter( Context context, List<SipHistoryPayMentResult.HistoryPayMentInfo> mDatas) {
            this.context = context;
            this.mDatas = mDatas;
            viewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the stored views rather than inflating a layout, and the
        // ViewHolder constructor recognises them and skips its view lookups.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeaderView);
        }
        if(mFooterView != null && viewType == TYPE_FOOTER){
            return new ViewHolder(mFooterView);
        }
        // Only data rows inflate the item layout, and their nested list gets the shared pool so
        // child views made for one row can be reused in another.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_recharger_for_home_list, parent,false));
        holder.lv_tow_lsit.setRecycledViewPool(viewPool);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Only data rows are bound; header and footer views are shown as they were given.
        int viewType=getItemViewType(position);
        if (viewType==TYPE_NORMAL) {

            if (holder instanceof ViewHolder) {
                // Removes the header offset to get an index into mDatas, and keeps it final so the
                // click listener can use it.
                final int pos = getRealPosition(holder);
                // The nested adapter gets the full list and this row's index, then is refreshed
                // because a recycled holder may still show another row's children.
                holder.adapter.setData(mDatas);
                holder.adapter.setGroupPosition(pos);
                holder.adapter.notifyDataSetChanged();
                holder.tv_cheak_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the open flag on the model and rebinds every row, so the arrow
                        // below is chosen again for the new state.
                        mDatas.get(pos).setOpen(!mDatas.get(pos).isOpen());
                        notifyDataSetChanged();
                    }
                });
                if (mDatas.get(pos).isOpen()) {
                    // setCompoundDrawables draws nothing without bounds, so the bounds are set to
                    // the drawable's minimum size before it is placed at the end of the text.
                    Drawable arrow = context.getResources().getDrawable(R.drawable.close_detail);
                    arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                    holder.tv_cheak_button.setCompoundDrawables(null, null, arrow, null);
                } else {
                    Drawable arrow = context.getResources().getDrawable(R.drawable.open_detail);
                    arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                    holder.tv_cheak_button.setCompoundDrawables(null, null, arrow, null);
                }
                holder.tv_one_tiem.setText(mDatas.get(pos).getAccountPeriod());
                // Created on the first bind and reused afterwards; the 0.00 pattern turns 12.5
                // into 12.50.
                if (decimalFormat==null){
                    decimalFormat=new DecimalFormat("0.00");
                }
                holder.tv_one_item.setText(decimalFormat.format(mDatas.get(pos).getTotalUnpaidAmt())+"元");
            }

        }else if (viewType==TYPE_HEADER){
            return;
        }

    }

    /**
     * Uses the layout position; with a header, layout position 1 maps to mDatas index 0. A footer
     * needs no correction because it comes after the data.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // Count is the data size plus one for each extra view that is set; a null list adds
        // nothing.
        if (mHeaderView == null && mFooterView == null){
            return mDatas!=null ? mDatas.size() : 0;
        } else if (mHeaderView == null && mFooterView != null){
            return mDatas!=null ? mDatas.size()+1 : 1;
        } else if (mHeaderView != null && mFooterView == null){
            return mDatas!=null ? mDatas.size()+1 : 1;
        } else if (mHeaderView != null && mFooterView != null){
            return mDatas!=null ? mDatas.size()+2 : 2;
        }else {
            return 0;
        }

    }

    public void setItemImage( int number){
        this.number=number;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inner class so it can compare against the adapter's header and footer views and use its
     * context.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        RecyclerView lv_tow_lsit;
        TextView tv_cheak_button,tv_one_tiem,tv_one_item;
        SipPaymentTwoAdapter adapter;
        public ViewHolder(View view) {
            super(view);
            // Header and footer views have none of the row's child views, so their fields stay
            // null.
            if (itemView == mHeaderView){
                return;
            }
            if (itemView == mFooterView){
                return;
            }
            lv_tow_lsit = (RecyclerView) view.findViewById(R.id.lv_tow_lsit_view);
            tv_cheak_button = (TextView) view.findViewById(R.id.tv_cheak_button);
            tv_one_tiem = (TextView) view.findViewById(R.id.tv_one_tiem);
            tv_one_item = (TextView) view.findViewById(R.id.tv_one_item);
            // Each data row owns one nested adapter and a vertical LinearLayoutManager; binding
            // only refills that adapter and never replaces it.
            adapter=new SipPaymentTwoAdapter(MyApplication.Instance().getApplicationContext());
            lv_tow_lsit.setLayoutManager(new LinearLayoutManager(context));
            lv_tow_lsit.setAdapter(adapter);

        }
    }



}
