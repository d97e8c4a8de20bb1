/*
 * Lists visitor passes: each row shows the visitor's name, the end of the validity period
 * formatted by TimeUtil, and a status badge whose text, color and background follow the status
 * code. Rows are recycled through a ViewHolder kept in the view tag. A divider under each row is
 * hidden only on the last one.
 */
package com.galdaro.client.door.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelreren.lib.util.TimeUtil;
import com.galdaro.client.R;
import com.galdaro.client.door.model.VisitorListResult;

import java.util.List;

public class VisitorListAdapter extends BaseAdapter{
	private Context context;
	/**
	 * May be null; getCount then returns 0 and getItem returns null, so no row is built.
	 */
	private List<VisitorListResult.VisitorModel> dataList;
	
	public VisitorListAdapter(Context context,
			List<VisitorListResult.VisitorModel> dataList ) {
		super();
		this.context = context;
		this.dataList = dataList;
	}
	
	@Override
	public int getCount() {
		if (dataList==null) {
			return 0;
		}
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		if (dataList==null) {
			return null;
		}
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view=null;
		// A new row is inflated and its child views looked up once; a recycled row reuses the
		// holder stored in its tag, which assumes every convertView came from this adapter.
		if (convertView==null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context)
					.inflate(R.layout.adapter_visitor_list, null);
			holder.tv_visitor_name =(TextView) view.findViewById(R.id.tv_visitor_name);
			holder.tv_useful_time = (TextView) view.findViewById(R.id.tv_useful_time);
			holder.tv_lose = (TextView) view.findViewById(R.id.tv_lose);
			holder.line_view = view.findViewById(R.id.line_view);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		
		holder.tv_visitor_name.setText(dataList.get(position).getName());
		holder.tv_useful_time.setText("有效期至 : "+TimeUtil.getTimeAnOtherData(dataList.get(position).getEndEffectDate()));
		// Status "01" gets the orange background and text color; every other status gets the gray
		// ones. getStatus() must not be null, since equals is called on it.
		holder.tv_lose.setBackgroundDrawable(dataList.get(position).getStatus().equals("01") ? context.getResources().getDrawable(R.drawable.shape_round_corner_rectangle_orange) : context.getResources().getDrawable(R.drawable.shape_round_corner_rectangle_gray));
		holder.tv_lose.setTextColor(dataList.get(position).getStatus().equals("01")  ? context.getResources().getColor(R.color.mian_color_orange) : context.getResources().getColor(R.color.visitor_color_lose));
		// Three labels: one for "01", one for "02", and a third for any other code.
		holder.tv_lose.setText(dataList.get(position).getStatus().equals("01") ? "\u751f\u6548\u4e2d": dataList.get(position).getStatus().equals("02")? "\u5df2\u4f7f\u7528": "\u5df2\u5931\u6548");
		// Visibility is set in both branches so a recycled row that was once last gets its divider
		// back; with 5 rows only position 4 hides it.
		if (position==dataList.size()-1) {
			holder.line_view.setVisibility(View.GONE);
		}else{
			holder.line_view.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	class ViewHolder{
		TextView tv_visitor_name;
		TextView tv_useful_time;
		TextView tv_lose;
		View line_view;
	}

}
