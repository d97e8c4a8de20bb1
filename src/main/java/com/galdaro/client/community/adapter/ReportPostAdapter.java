/*
 * Shows report reasons as single-choice rows. Each row shows the reason's name and a check button
 * that is visible only on the selected row. The selection is held as a position, with -1 meaning
 * none. setPosition changes it and redraws the list, and getSelectedItem reads it back. The
 * divider under each row is inset 15dp on both sides, except under the last row, where it spans
 * the full width.
 */
package com.galdaro.client.community.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelreren.lib.util.DensityUtil;
import com.galdaro.client.R;
import com.galdaro.client.community.model.ReportContentResult;

import java.util.List;

public class ReportPostAdapter extends BaseAdapter {

	private List<ReportContentResult.ReportContent> mDatas;
	private Context context;
	
	/**
	 * 选中条目的位置，-1表示未选中
	 */
	private int selectedPosition;
	

	/**
	 * The list is stored as given and may be null, which getCount treats as zero rows.
	 */
	public ReportPostAdapter(Context context, List<ReportContentResult.ReportContent> mDatas) {
		this.context = context;
		this.mDatas = mDatas;
		selectedPosition = -1;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_report_post_item, null);
			viewHolder.tv_report_reason = (TextView) convertView.findViewById(R.id.tv_report_reason);
			viewHolder.btn_report_selected = (ImageButton) convertView.findViewById(R.id.btn_report_selected);
			viewHolder.view_line = convertView.findViewById(R.id.view_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		ReportContentResult.ReportContent  mReportContent = mDatas.get(position);
		viewHolder.tv_report_reason.setText(mReportContent.getConfigName());
		// The check button's visibility is set on every bind, so a recycled row does not keep the
		// mark from another position.
		if(selectedPosition == position) {
			viewHolder.btn_report_selected.setVisibility(View.VISIBLE);
		}else {
			viewHolder.btn_report_selected.setVisibility(View.GONE);
		}
		ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) viewHolder.view_line.getLayoutParams(); 
		// With four reasons, rows 0 to 2 get 15dp insets on each side and row 3 gets none. Both
		// cases are set explicitly because recycled rows carry the other case's margins.
		if(position == (mDatas.size()-1)) {
			linearParams.leftMargin = 0;//调整左边距
			linearParams.rightMargin = 0;
		}else {
			linearParams.leftMargin = DensityUtil.dip2px(context, 15);//调整左边距
			linearParams.rightMargin = DensityUtil.dip2px(context, 15);
		}
		
		return convertView;
	}
	
	/**
	 * Returns null when nothing is selected or there is no list; otherwise it returns the item at
	 * the stored position.
	 */
	public ReportContentResult.ReportContent getSelectedItem() {
		if(selectedPosition==-1||mDatas==null) return null;
		return mDatas.get(selectedPosition);
	}
	
	/**
	 * Passing -1 clears the selection. The redraw hides the old row's check button and shows the
	 * new one.
	 */
	public void setPosition(int position){
		this.selectedPosition = position;
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		TextView tv_report_reason;
		ImageButton btn_report_selected;
		View view_line;
	}

}
