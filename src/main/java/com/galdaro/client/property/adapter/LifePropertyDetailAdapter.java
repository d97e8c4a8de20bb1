/*
 * Lists the fee items of a SyswinPropertyBean, one row per item. Each row shows the item name and
 * amount due, an overdue fine row and a paid row when they apply, and a divider that is hidden on
 * the last row. Holder views are filled through ButterKnife.
 */
package com.galdaro.client.property.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.util.NumberUtils;
import com.galdaro.client.R;
import com.galdaro.client.property.model.syswin.SyswinPropertyBean;
import com.galdaro.client.property.model.syswin.SyswinPropertyItemBean;

import java.util.ArrayList;
import java.util.List;

public class LifePropertyDetailAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Starts as an empty list, so a null bean or null fee items gives a count of 0.
	 */
	private List<SyswinPropertyItemBean> mDatas = new ArrayList<>();
	private SyswinPropertyBean mLifePropertyBean;
	
	
	
	public LifePropertyDetailAdapter(Context context , SyswinPropertyBean lifePropertyBean) {
		
		this.mContext = context;
		this.mLifePropertyBean = lifePropertyBean;
		// With a null bean the list stays empty, so getView is never called and never reads
		// mLifePropertyBean.
		if (lifePropertyBean != null && lifePropertyBean.getFeeItems() != null) {
			mDatas = lifePropertyBean.getFeeItems();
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
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_life_property_detail_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Visibility is set in both branches because rows are recycled and would otherwise keep a
		// stale state.
		if (position == mDatas.size() - 1) {
			holder.view_line.setVisibility(View.GONE);
		}else {
			holder.view_line.setVisibility(View.VISIBLE);
		}
		
		// The paid row needs two things: this item's paid principal must be nonzero, and the whole
		// bean's unpaid amount must be nonzero. The shown value adds the paid fine, so priPaid 100
		// and lfPaid 5.5 give 105.5, formatted with "0.00".
		if (mDatas.get(position).getPriPaid() != 0 && mLifePropertyBean.getUnpayAmount() != 0) {
			holder.rl_already_pay.setVisibility(View.VISIBLE);
			holder.tv_already_pay_count.setText(NumberUtils.decimalFormat(mDatas.get(position).getPriPaid() + mDatas.get(position).getLfPaid(), "0.00") + "元");
		} else {
			holder.rl_already_pay.setVisibility(View.GONE);
		}
		
		// The overdue fine row appears only when the fine is nonzero.
		if (mDatas.get(position).getLfRev() != 0) {
			holder.rl_overduefine.setVisibility(View.VISIBLE);
			holder.tv_overduefine.setText(NumberUtils.decimalFormat(mDatas.get(position).getLfRev(), "0.00") + "元");
		} else {
			holder.rl_overduefine.setVisibility(View.GONE);
		}
		
		holder.tv_project.setText(mDatas.get(position).getItemName());
		holder.tv_should_pay.setText(NumberUtils.decimalFormat(mDatas.get(position).getPriRev(), "0.00") + "元");
		
		return convertView;
	}

	/**
	 * The fields are package-private so the generated binder in this package can assign them
	 * directly.
	 */
	static class ViewHolder{
		
		@BindView(R.id.tv_project)
		TextView tv_project;
		@BindView(R.id.tv_should_pay)
		TextView tv_should_pay;
		@BindView(R.id.rl_overduefine)
		RelativeLayout rl_overduefine;
		@BindView(R.id.tv_overduefine)
		TextView tv_overduefine;
		@BindView(R.id.rl_already_pay)
		RelativeLayout rl_already_pay;
		@BindView(R.id.tv_already_pay_count)
		TextView tv_already_pay_count;
		@BindView(R.id.view_line)
		View view_line;
		
		public ViewHolder(View view) {
			ButterKnife.bind(this , view);
		}
	}
}
