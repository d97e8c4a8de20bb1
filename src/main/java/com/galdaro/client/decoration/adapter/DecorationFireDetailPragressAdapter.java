/*
 * Binds a list of status entries to rows drawn as a vertical timeline. The first row is styled as
 * the current step, with a filled dot and no connector above it. Later rows get a ring and gray
 * text, and the last row drops its trailing connectors. setData only stores the reference, so the
 * owner must call notifyDataSetChanged for the rows to redraw. The state text for each row comes
 * from DecorationUlit.getDecorateCase, using the entry's status and type.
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
import com.galdaro.client.decoration.DecorationFireDetailActivity;
import com.galdaro.client.decoration.mode.DecorationFireDetailResult;
import com.galdaro.client.decoration.mode.DecorationUlit;

import java.util.List;

public class DecorationFireDetailPragressAdapter extends BaseAdapter {

	private Context context;
	private List<DecorationFireDetailResult.statusListData> statusList;
	/**
	 * The activity is kept only as the Context used to inflate rows and read resources.
	 */
	public DecorationFireDetailPragressAdapter(DecorationFireDetailActivity ac) {
		this.context = ac;
	}

	/**
	 * The list is not copied and notifyDataSetChanged is not called here, so later changes to the
	 * caller's list show on the next redraw.
	 */
	public void setData(List<DecorationFireDetailResult.statusListData> statusList){
		this.statusList = statusList;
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
			// "03" or "07"; any other status on that row uses the standard item colour.
			if ("03".equals(statusList.get(position).getStatus()) || "07".equals(statusList.get(position).getStatus())){
				hehold.tv_detail_item_state.setTextColor(Color.parseColor("#FFFE5858"));
			} else{
				hehold.tv_detail_item_state.setTextColor(context.getResources().getColor(R.color.text_color_for_item));
			}

			// Hiding the top connector makes the timeline begin at the first dot.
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

		// The last row hides both lower connectors, so the line ends at its dot. With a single
		// entry that row is both first and last, so it loses the top and bottom lines.
		if (position == statusList.size()-1){
			hehold.view_line.setVisibility(View.GONE);
			hehold.last_view_line.setVisibility(View.GONE);
		} else {
			hehold.view_line.setVisibility(View.VISIBLE);
			hehold.last_view_line.setVisibility(View.VISIBLE);
		}

		// The label depends on both status and type, so the same status can read differently for
		// different types.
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
