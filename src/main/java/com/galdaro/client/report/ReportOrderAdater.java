/*
 * Binds a list of ReportInfo records to list rows, showing each report's content, service name,
 * status label, optional message and, for one status, an amount. getView reuses inflated rows
 * through a ViewHolder stored as the view's tag. It then calls processData to fill texts and
 * colors and processDealBtn to decide whether a single action button appears. That button's click
 * handler switches on the button's own text to pick one of three callbacks on the listener given
 * to the constructor, so the labels set in processDealBtn and the switch cases must stay
 * identical.
 */
package com.galdaro.client.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.report.model.ReportInfo;

import java.util.ArrayList;

public class ReportOrderAdater extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference from the caller. getCount treats null as empty, but getItem and the row
	 * binders index it directly.
	 */
	private ArrayList<ReportInfo> result;
	private ReortItemOnClickListener mReortItemOnClickListener;
	
	public ArrayList<ReportInfo> getResult() {
		return result;
	}

	public ReportOrderAdater(Context context, ArrayList<ReportInfo> result, ReortItemOnClickListener listener) {
		this.context = context;
		this.result = result;
		this.mReortItemOnClickListener=listener;
	}

	/**
	 * notifyDataSetChanged makes the list view query getCount again and rebind its visible rows
	 * from the new list.
	 */
	public void setResult(ArrayList<ReportInfo> result) {
		this.result = result;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return result == null ? 0 : result.size();
	}

	@Override
	public Object getItem(int position) {
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled row already carries its ViewHolder as its tag, so only a new row pays for
	 * inflation and view lookups; both binders run on every call because a recycled row still
	 * shows another record's data.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_report_order_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		processData(position, holder);
		processDealBtn(position, holder);
		return convertView;
	}

	private void processData(int position, ViewHolder holder) {
		ReportInfo data = result.get(position);
		holder.tv_report_content.setText(data.getContent());
		holder.tv_title_view.setText(data.getServiceName());
		holder.tv_title_mark.setText(getStatusString(data.getStatus()));
		if(!TextUtils.isEmpty(data.getMsg())){
			holder.tv_hitn_text.setVisibility(View.VISIBLE);
			holder.tv_hitn_text.setText(data.getMsg());
		}else{
			holder.tv_hitn_text.setVisibility(View.GONE);
		}
		
		// The amount is shown only for status "18", the same status that gets the pay button; a
		// confirm price of 50 shows "工单金额 ￥50".
		if("18".equals(data.getStatus())){
			holder.money_num.setText("工单金额 ￥"+data.getConfirmPrice());
			holder.money_num.setVisibility(View.VISIBLE);
		}else{
			holder.money_num.setVisibility(View.GONE);
		}
		
		// Statuses "00" and "10" get a grey label; every other status, unknown ones included, gets
		// orange.
		if("00".equals(data.getStatus())||"10".equals(data.getStatus())){
			holder.tv_title_mark.setTextColor(Color.parseColor("#A0A0A0"));
		}else{
			holder.tv_title_mark.setTextColor(Color.parseColor("#FF8900"));
		}
		
	}

	/**
	 * Several codes share a label: "01", "02" and "03" give one label, and "08" and "09" give
	 * another. Any unlisted code, or null, keeps the default "未知".
	 */
	private String getStatusString(String status) {
		String str = "未知";
		if ("00".equals(status)) {
			str = "已取消";
		} else if ("01".equals(status)) {
			str = "待接单";
		} else if ("02".equals(status))
			str = "待接单";
		else if ("03".equals(status)) {
			str = "待接单";
		} else if ("05".equals(status)) {
			str = "已接单";
		} else if ("06".equals(status)) {
			str = "处理中";
		} else if ("07".equals(status)) {
			str = "暂停中";
		} else if ("08".equals(status) || "09".equals(status)) {
			str = "待评价";
		} else if ("18".equals(status)) {
			str = "待付款";
		} else if("10".equals(status)){
			str="已评价";
		}
		return str;
	}

	private void processDealBtn(int position, ViewHolder holder) {
		ReportInfo data = result.get(position);
		String status = data.getStatus();
		// Hidden first because rows are recycled: a row that showed a button for its last record
		// would otherwise keep it, and the empty branches rely on this.
		holder.tv_order_deal.setVisibility(View.GONE);
		if ("00".equals(status)) {
		} else if ("01".equals(status)) {

		} else if ("02".equals(status)
				|| "03".equals(status)) {
			holder.tv_order_deal.setText("取消报事");
			holder.tv_order_deal.setVisibility(View.VISIBLE);
		} else if ("05".equals(status)) {

		} else if ("06".equals(status)) {
		} else if ("07".equals(status)) {
		} else if ("08".equals(status) || "09".equals(status)) {
			// 人员点击评价
			holder.tv_order_deal.setText("去评价");
			holder.tv_order_deal.setVisibility(View.VISIBLE);
		} else if ("18".equals(status)) {
			holder.tv_order_deal.setText("去支付");
			holder.tv_order_deal.setVisibility(View.VISIBLE);
		} else if("10".equals(status)){
		}else{
			holder.tv_order_deal.setVisibility(View.GONE);
		}
		// Reads money_num visibility set by processData, so processData must run first, as getView
		// does. The divider hides only when both the amount and the button are hidden.
		if(holder.money_num.getVisibility()==View.GONE&&holder.tv_order_deal.getVisibility()==View.GONE){
			holder.view_line.setVisibility(View.GONE);
		}else{
			holder.view_line.setVisibility(View.VISIBLE);
		}
		
		// A new listener replaces the previous one on each bind, so a recycled view always reports
		// the position it is bound to now.
		holder.tv_order_deal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str=holder.tv_order_deal.getText().toString();
				// Text other than the three labels falls through and does nothing.
				switch (str) {
					case "取消报事":
						mReortItemOnClickListener.setOrderCancelOnClick(position, result.get(position));
						break;
					case "去评价":
						mReortItemOnClickListener.setCommentOnClick(result.get(position));
						break;
					case "去支付":
						mReortItemOnClickListener.setPayForOnClick(result.get(position));
						break;
				}
			}
		});
		
	}
	
	
	/**
	 * Returns a three-slot array of version name, "UMENG_CHANNEL" meta-data and "model|release".
	 * If the package lookup fails, the slots from the failing step onward stay null.
	 */
	protected String[] initDeviceInfo() {
		String[] deviceInfos = new String[3];
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			deviceInfos[0] = packInfo.versionName;
			ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			deviceInfos[1] = appInfo.metaData.getString("UMENG_CHANNEL");
			deviceInfos[2] = Build.MODEL + "|" + Build.VERSION.RELEASE;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return deviceInfos;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	static class ViewHolder {
		TextView tv_report_content;
		View view_line;
		TextView tv_title_view;
		TextView tv_title_mark;
		TextView money_num;
		TextView tv_hitn_text;
		TextView tv_order_deal;

		ViewHolder(View v) {
			tv_report_content = (TextView) v.findViewById(R.id.tv_report_content);
			tv_title_view = (TextView) v.findViewById(R.id.tv_title_view);
			tv_title_mark = (TextView) v.findViewById(R.id.tv_title_mark);
			money_num = (TextView) v.findViewById(R.id.tv_order_money);
			tv_hitn_text = (TextView) v.findViewById(R.id.tv_hitn_text);
			tv_order_deal = (TextView) v.findViewById(R.id.tv_order_deal);
			view_line = v.findViewById(R.id.view_line);
		}
	}
	
	
	/**
	 * Raised by the row action button; only the cancel callback also receives the row position.
	 */
	interface ReortItemOnClickListener{
		void setCommentOnClick(ReportInfo info);
		void setOrderCancelOnClick(int postion,ReportInfo info);
		void setPayForOnClick(ReportInfo info);
	}
}
