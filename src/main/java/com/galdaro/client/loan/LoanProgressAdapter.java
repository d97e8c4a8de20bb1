/*
 * Binds a list of loan progress entries to rows that show a note, a tip and a date beside a status
 * icon, with a dashed connector between rows. Row 0 is styled as the current step: pink text, a
 * 24dp top margin, and an icon from getDrawableCurrentIcon. Every later row uses gray text, no top
 * margin and getDrawableIcon. Both icon lookups map the same ten status codes, and each returns 0
 * for any other code. Row views are reused through a ViewHolder kept in the row's tag.
 */
package com.galdaro.client.loan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.lib.util.DensityUtil;
import com.pelreren.lib.view.DashView;
import com.galdaro.client.R;
import com.galdaro.client.loan.model.LoanProgressItem;

import java.util.List;

/**
 * Keeps a reference to the caller's list rather than a copy, so later changes to it appear once
 * the adapter is told the data changed.
 */
public class LoanProgressAdapter extends BaseAdapter {
	public LoanProgressAdapter(Context mContext,
			List<LoanProgressItem> mDatas) {
		super();
		this.mContext = mContext;
		this.mDatas = mDatas;
	}

	private Context mContext;
	private List<LoanProgressItem> mDatas;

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
			ViewHolder holder = null;
			// A recycled row already carries its holder in its tag, so the view lookups in
			// ViewHolder run only once per inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_loan_progress, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_audit_status.setText(mDatas.get(position).getDealNote());
			holder.tv_audit_info.setText(mDatas.get(position).getDealProcessTip());
			holder.tv_audit_date.setText(mDatas.get(position).getCreateDate());
			// The margin, colors and icon are set in both branches because a recycled row keeps
			// the styling of whatever position it showed before. For example, the view first used
			// for row 0 would keep its 24dp margin and pink text when reused for row 3.
			LinearLayout.MarginLayoutParams mlp = (LinearLayout.MarginLayoutParams)holder.ll_root.getLayoutParams();
			
			if(position == 0){
				mlp.topMargin = DensityUtil.dip2px(mContext, 24);
				holder.tv_audit_status.setTextColor(mContext.getResources().getColor(R.color.pink_color));
				holder.tv_audit_info.setTextColor(mContext.getResources().getColor(R.color.pink_color));
				holder.tv_audit_date.setTextColor(mContext.getResources().getColor(R.color.pink_color));
				holder.iv_item_icon.setImageResource(getDrawableCurrentIcon(mDatas.get(position).getDealStatus()));
			}else {
				mlp.topMargin = DensityUtil.dip2px(mContext, 0);
				holder.tv_audit_status.setTextColor(mContext.getResources().getColor(R.color.color_light_black));
				holder.tv_audit_info.setTextColor(mContext.getResources().getColor(R.color.color_light_gray));
				holder.tv_audit_date.setTextColor(mContext.getResources().getColor(R.color.color_light_gray));
				holder.iv_item_icon.setImageResource(getDrawableIcon(mDatas.get(position).getDealStatus()));
			}
			
			// The last row hides the dashed connector, so nothing hangs below it. In a one-item
			// list, row 0 is both the highlighted first row and the last row.
			if(position == mDatas.size() -1){
				holder.dashline.setVisibility(View.GONE);
			}else {
				holder.dashline.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	
	/**
	 * Icon for rows after the first. Codes 00, 05 and 06 share one icon, and 04, 07 and 08 share
	 * another. Any code outside 00 to 09 falls through to 0.
	 */
	private int getDrawableIcon(String dealStatus){
		
		switch (dealStatus) {
		case "00":
			return R.drawable.icon_list_audit_no_pass;
		case "01":
			return R.drawable.icon_loan_audit;
		case "02":
			return R.drawable.icon_list_audit_pass;
		case "03":
			return R.drawable.icon_list_advanceing;
		case "04":
			return R.drawable.icon_list_contract_in;
		case "05":
			return R.drawable.icon_list_audit_no_pass;
		case "06":
			return R.drawable.icon_list_audit_no_pass;
		case "07":
			return R.drawable.icon_list_contract_in;
		case "08":
			return R.drawable.icon_list_contract_in;
		case "09":
			return R.drawable.icon_submit_apply;
		}
		return 0;
	}

	/**
	 * Uses the same codes as getDrawableIcon, but 01 to 04, 07 and 08 pick their highlighted
	 * variants. Codes 00, 05, 06 and 09 give the same icon in both maps.
	 */
	private int getDrawableCurrentIcon(String dealStatus){
		
		switch (dealStatus) {
		case "00":
			return R.drawable.icon_list_audit_no_pass;
		case "01":
			return R.drawable.icon_loan_audit_now;
		case "02":
			return R.drawable.icon_list_audit_pass_now;
		case "03":
			return R.drawable.icon_list_advanceing_now;
		case "04":
			return R.drawable.icon_list_contract_in_now;
		case "05":
			return R.drawable.icon_list_audit_no_pass;
		case "06":
			return R.drawable.icon_list_audit_no_pass;
		case "07":
			return R.drawable.icon_list_contract_in_now;
		case "08":
			return R.drawable.icon_list_contract_in_now;
		case "09":
			return R.drawable.icon_submit_apply;
		}
		return 0;
	}
	/**
	 * Caches the six child views found once per inflated row; ll_root is the view whose top margin
	 * getView adjusts.
	 */
	static class ViewHolder {
		DashView dashline;
			ImageView iv_item_icon;
			TextView tv_audit_status;
			TextView tv_audit_info;
			TextView tv_audit_date;
			LinearLayout ll_root;
			

			public ViewHolder(View view) {
				this.ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
				this.dashline = (DashView) view.findViewById(R.id.dashline);
				this.iv_item_icon = (ImageView) view.findViewById(R.id.iv_item_icon);
				this.tv_audit_status = (TextView) view.findViewById(R.id.tv_audit_status);
				this.tv_audit_info = (TextView) view.findViewById(R.id.tv_audit_info);
				this.tv_audit_date = (TextView) view.findViewById(R.id.tv_audit_date);
			}
		}
}
