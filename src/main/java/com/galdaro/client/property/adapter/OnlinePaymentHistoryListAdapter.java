/*
 * Lists online payment records. Each row shows "<date> 账单" and the amount with two decimals. The
 * divider is inset 15.5 dp on both sides, except on the last row, where it runs full width.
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

import com.pelreren.lib.util.DensityUtil;
import com.pelreren.lib.util.NumberUtils;
import com.galdaro.client.R;
import com.galdaro.client.property.model.online.OnlinePaymentListResult;

import java.util.ArrayList;
import java.util.List;

public class OnlinePaymentHistoryListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Stays an empty list when the constructor gets null, so the count is 0.
	 */
	private List<OnlinePaymentListResult.OnlinePaymentInfo> mDatas = new ArrayList<>();

	public OnlinePaymentHistoryListAdapter(Context context, List<OnlinePaymentListResult.OnlinePaymentInfo> list) {
		mContext = context;

		if (list != null) {
			mDatas = list;
		}
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int i) {
		return mDatas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.adapter_online_payment_history_list, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.tv_bill_item.setText(mDatas.get(i).getAppBillDate() + " 账单");
		holder.tv_money.setText(NumberUtils.decimalFormat(mDatas.get(i).getAmount(), "0.00") + "元");
		
		// Margins are changed on the divider's existing layout params. Both branches assign them,
		// because a recycled row would otherwise keep the previous row's margins.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.view_line.getLayoutParams();
		
		if (i == mDatas.size() - 1) {
			lp.leftMargin = 0;
			lp.rightMargin = 0;
		} else {
			lp.leftMargin = DensityUtil.dip2px(mContext, 15.5f);
			lp.rightMargin = DensityUtil.dip2px(mContext, 15.5f);
		}

		return view;
	}

	static class ViewHolder {

		@BindView(R.id.tv_bill_item)
		TextView tv_bill_item;
		@BindView(R.id.tv_money)
		TextView tv_money;
		@BindView(R.id.view_line)
		View view_line;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
