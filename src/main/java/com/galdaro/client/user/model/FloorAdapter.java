/*
 * Backs a list view of floors, using the same row layout and ViewHolder scheme as the building
 * list. Each row shows the floor followed by " 层". The index stored by setSelectIndex is drawn in
 * orange and every other row in black. setNewData replaces the list without redrawing, and
 * getSelectCode returns the floor model at a given position.
 */
package com.galdaro.client.user.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaro.client.R;

import java.util.List;

/**
 *  获取楼层适配器
 */
public class FloorAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts at -1, so no floor row is highlighted before a selection is made.
	 */
	private int currentSeelectIndex = -1;
	private List<GetFloorsResult.GetFloors> dataList;

	public FloorAdapter(Context context,List<GetFloorsResult.GetFloors> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		if (dataList != null && dataList.size() >= 1) {
			return dataList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; getSelectCode is the accessor that returns the floor
		// model.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public GetFloorsResult.GetFloors getSelectCode(int position){
		return dataList.get(position);
	}

	public void setNewData(List<GetFloorsResult.GetFloors> datas) {
		if (datas != null) {
			this.dataList = datas;
		}
	}

	public void setSelectIndex(int position) {
		currentSeelectIndex = position;
		notifyDataSetChanged();
	}
	
	public int getSelectIndex() {
		return this.currentSeelectIndex;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Reuses the building row layout, and inflates it only when no recycled view is passed
			// in.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_building_item, null);

			holder = new ViewHolder();
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
			holder.iv_rectangle_select = (ImageView) convertView.findViewById(R.id.iv_rectangle_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GetFloorsResult.GetFloors model = dataList.get(position);
		// For example, floor "5" is displayed as "5 层".
		holder.tv_content.setText(model.getFloor() + " 层");

		if (currentSeelectIndex == position) {
			holder.tv_content.setTextColor(context.getResources().getColor(R.color.sigorange));
		}else {
			holder.tv_content.setTextColor(context.getResources().getColor(R.color.black));
		}

		holder.iv_select.setVisibility(View.GONE);

		return convertView;
	}

	static class ViewHolder{
		ImageView iv_rectangle_select,iv_select;
		TextView tv_content;
	}

}
