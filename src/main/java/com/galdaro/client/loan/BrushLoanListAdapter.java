/*
 * Binds each loan order to a recycled list row. getView reuses the row's ViewHolder and fills in
 * the status text, title, monthly payment, term and apply date. It then uses the status code to
 * show or hide the add-bank-card hint, to set the margins and to pick a pink or green status
 * background, and uses the apply type to pick the icon. The list is the one the activity owns, so
 * the activity's changes appear after notifyDataSetChanged.
 */
package com.galdaro.client.loan;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.lib.util.DensityUtil;
import com.galdaro.client.R;
import com.galdaro.client.loan.model.QueryGhomeOrderListResult;

import java.util.ArrayList;

/**
 * Description: 刷卡租贷款列表适配器
 */

public class BrushLoanListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Same list object the activity holds and appends to; it is not copied here.
     */
    private ArrayList<QueryGhomeOrderListResult.LoanInfo> mDatas;

    public BrushLoanListAdapter(Context context, ArrayList<QueryGhomeOrderListResult.LoanInfo> datas) {
        this.mContext = context;
        this.mDatas = datas;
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
        View view;
        // convertView is a recycled row. New rows inflate the layout and cache their child views
        // in a ViewHolder tag, while reused rows read that tag back, so every view below must be
        // set again for each position.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with the parent but false gives the row the parent's layout params without
            // attaching it; the ListView attaches the row itself.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_brush_loan_item, parent, false);

            holder.tv_audit_status = (TextView) view.findViewById(R.id.tv_audit_status);
            holder.iv_loan_type = (ImageView) view.findViewById(R.id.iv_loan_type);
            holder.tv_loan_name = (TextView) view.findViewById(R.id.tv_loan_name);
            holder.tv_month_pay = (TextView) view.findViewById(R.id.tv_month_pay);
            holder.tv_staging = (TextView) view.findViewById(R.id.tv_staging);
            holder.tv_apply_date = (TextView) view.findViewById(R.id.tv_apply_date);
            holder.tv_need_bank_card = (TextView) view.findViewById(R.id.tv_need_bank_card);
            holder.ll_apply_date = (LinearLayout) view.findViewById(R.id.ll_apply_date);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // 审核状态文字
        holder.tv_audit_status.setText(mDatas.get(position).getStatusText());

        // 默认贷款类型图标
        holder.iv_loan_type.setImageResource(R.drawable.icon_parking_loan);

        // 贷款标题
        holder.tv_loan_name.setText(mDatas.get(position).getTitle());

        // 每月需还款金额
        String payMoney = TextUtils.isEmpty(mDatas.get(position).getMonthToPay()) ? "" : (mDatas.get(position).getMonthToPay() + "元");
        // The raw amount gets 元 appended, e.g. "1500" shows as "1500元", while a null or empty
        // amount shows nothing.
        holder.tv_month_pay.setText(payMoney);

        // 分期月数（有的贷款类型没有分期）
        String staging;
        // A blank term and the literal text "null" both give an empty label; "12" becomes "12个月".
        if (TextUtils.isEmpty(mDatas.get(position).getTimeLimit())
                || "null".equals(mDatas.get(position).getTimeLimit())) {
            staging = "";
        } else {
            staging = mDatas.get(position).getTimeLimit() + "个月";
        }
        holder.tv_staging.setText(staging);

        // 申请日期
        holder.tv_apply_date.setText(mDatas.get(position).getCreateDate());


        /*
         * 添加银行卡提示：无需添加银行卡时申请日期下边距32dp；需要添加银行卡时显示提示，提示下边距25dp
        */

        // 获取布局参数
        LinearLayout.LayoutParams apply_date = (LinearLayout.LayoutParams) holder.ll_apply_date.getLayoutParams();
        // Both params objects are edited in place, and each branch below sets the apply-date
        // margin, so a recycled row never keeps the margin from another status.
        LinearLayout.LayoutParams need_bank_card = (LinearLayout.LayoutParams) holder.tv_need_bank_card.getLayoutParams();

        // 00-初始申请 01-申请提交中02-贷款成功 03-提前还款  04-完成 05-人工审核未通过 06-业务系统驳回  07-资料提交中 08-待添加银行卡
        if ("02".equals(mDatas.get(position).getStatus()) || "08".equals(mDatas.get(position).getStatus())) {
            // 需要添加银行卡
            holder.tv_need_bank_card.setVisibility(View.VISIBLE);
            // 设置布局参数
            need_bank_card.bottomMargin = DensityUtil.dip2px(mContext, 25);
            // While the hint is shown it carries the 25dp gap and the date row gets none; e.g.
            // status "08" shows the hint with a zero date margin.
            apply_date.bottomMargin = 0;
        } else {
            // 无需添加银行卡
            holder.tv_need_bank_card.setVisibility(View.GONE);
            // Without the hint the date row takes a 32dp bottom gap instead; the hint's own params
            // are left as they were, since it is gone.
            apply_date.bottomMargin = DensityUtil.dip2px(mContext, 32);
        }

        // 审核状态背景
        if ("01".equals(mDatas.get(position).getStatus()) || "03".equals(mDatas.get(position).getStatus())
                || "07".equals(mDatas.get(position).getStatus()) || "08".equals(mDatas.get(position).getStatus())) {
            // 粉红色
            holder.tv_audit_status.setBackgroundResource(R.drawable.shape_audit_status_pink_bg);
        } else {
            // 绿色
            holder.tv_audit_status.setBackgroundResource(R.drawable.shape_audit_status_green_bg);
        }

        /*
         * 按申请类型设置图标：07、08为icon_parking_loan，其余为icon_brush_loan
        */
        String applyType = mDatas.get(position).getApplyType();
        // Only apply types 07 and 08 get the parking icon; every other value, null included, ends
        // on the brush icon, so this choice always replaces the default icon set earlier.
        if ("01".equals(applyType) || "02".equals(applyType) || "03".equals(applyType)
                || "04".equals(applyType) || "05".equals(applyType) || "06".equals(applyType)) {
            holder.iv_loan_type.setImageResource(R.drawable.icon_brush_loan);
        } else if ("07".equals(applyType) || "08".equals(applyType)) {
            holder.iv_loan_type.setImageResource(R.drawable.icon_parking_loan);
        } else {
            holder.iv_loan_type.setImageResource(R.drawable.icon_brush_loan);
        }

        return view;
    }

    /**
     * Per-row cache of child views, stored as the row view's tag so findViewById runs only when a
     * row is first inflated.
     */
    class ViewHolder {
        TextView tv_audit_status;
        ImageView iv_loan_type;
        TextView tv_loan_name;
        TextView tv_month_pay;
        TextView tv_staging;
        TextView tv_apply_date;
        TextView tv_need_bank_card;
        LinearLayout ll_apply_date;
    }
}
