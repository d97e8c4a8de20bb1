/*
 * Shows a decoration record's status history as a vertical timeline, styled as in
 * DecorationFireDetailPragressAdapter. Unlike that adapter, it keeps its own list. setData clears
 * that list, copies in either the whole input or its first num entries, and tells the list to
 * redraw. getView then styles the first row as the current step, hides the connectors at both ends
 * and fills in each entry's text.
 */
package com.galdaro.client.decoration.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.decoration.mode.DecorationCaseDetailResult;
import com.galdaro.client.decoration.mode.DecorationUlit;

import java.util.ArrayList;
import java.util.List;

public class DecorationProgressAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty and is changed only by setData, so it is never null and the adapter owns its
	 * contents.
	 */
	private List<DecorationCaseDetailResult.statusListData> statusList = new ArrayList<>();

	public DecorationProgressAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<DecorationCaseDetailResult.statusListData> statusList,int num) {

		//如果已经存在数据先清空
		if (this.statusList != null && this.statusList.size()>0){

			// Cleared before copying so that repeated calls replace the rows rather than append to
			// them.
			this.statusList.clear();
		}

		List<DecorationCaseDetailResult.statusListData> dataList;

		// A num of 0 means no limit. Any other value must lie between 1 and the input size, since
		// subList throws outside that range: with 5 entries and num 3, rows 0 to 2 are shown.
		if (num == 0 || statusList == null){
			dataList = statusList;
		} else {
			dataList = statusList.subList(0,num);
		}

		if (dataList != null){
			// addAll copies the elements, so later changes to the caller's list do not reach the
			// adapter.
			this.statusList.addAll(dataList);
		}
		// Called even when nothing was added, so passing null empties the list on screen.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (statusList==null || statusList.size()<1)?0:statusList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder hehold;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_decoration_progress_item, null, false);
			hehold = new ViewHolder(convertView);
			convertView.setTag(hehold);
		} else {
			hehold = (ViewHolder) convertView.getTag();
		}


		//设置两个图标的颜色
		if (position == 0){

			// Only the first row can get the distinct state colour, and only when its status is
			// "03" or "07".
			if ("03".equals(statusList.get(position).getStatus()) || "07".equals(statusList.get(position).getStatus())){
				hehold.tv_detail_item_state.setTextColor(Color.parseColor("#FFFE5858"));
			} else{
				hehold.tv_detail_item_state.setTextColor(context.getResources().getColor(R.color.text_color_for_item));
			}

			hehold.view_line_top.setVisibility(View.GONE);
			hehold.v_maintenance_item_circle.setBackgroundResource(R.drawable.maintenance_dot);
			hehold.tv_detail_item_content.setTextColor(context.getResources().getColor(R.color.text_color_for_item));
		} else{
			// Both branches set the same four properties, because a recycled row may still carry
			// the first row's styling.
			hehold.view_line_top.setVisibility(View.VISIBLE);
			hehold.v_maintenance_item_circle.setBackgroundResource(R.drawable.shape_good_ring);
			hehold.tv_detail_item_state.setTextColor(context.getResources().getColor(R.color.gray));
			hehold.tv_detail_item_content.setTextColor(context.getResources().getColor(R.color.gray));
		}

		// The last row hides both lower connectors; a single entry also loses the top one, leaving
		// just its dot.
		if (position == statusList.size()-1){
			hehold.view_line.setVisibility(View.GONE);
			hehold.last_view_line.setVisibility(View.GONE);
		} else {
			hehold.view_line.setVisibility(View.VISIBLE);
			hehold.last_view_line.setVisibility(View.VISIBLE);
		}

		hehold.tv_detail_item_state.setText(DecorationUlit.getDecorateCase(statusList.get(position).getStatus(), statusList.get(position).getType()));
		hehold.tv_detail_item_time.setText(statusList.get(position).getCreateTime());
		hehold.tv_detail_item_content.setText(statusList.get(position).getContent());

		return convertView;
	}

	class ViewHolder {
		private TextView tv_detail_item_state;
		private TextView tv_detail_item_content;
		private TextView tv_detail_item_time;
		private View view_line;
		private View last_view_line;
		private View view_line_top;
		private View v_maintenance_item_circle;
		public ViewHolder(View v) {
			tv_detail_item_state = (TextView) v.findViewById(R.id.tv_detail_item_state);
			tv_detail_item_content = (TextView) v.findViewById(R.id.tv_detail_item_content);
			tv_detail_item_time = (TextView) v.findViewById(R.id.tv_detail_item_time);
			view_line = v.findViewById(R.id.view_line);
			last_view_line = v.findViewById(R.id.last_view_line);
			view_line_top = v.findViewById(R.id.view_line_top);
			v_maintenance_item_circle = v.findViewById(R.id.v_maintenance_item_circle);
		}
	}

};
