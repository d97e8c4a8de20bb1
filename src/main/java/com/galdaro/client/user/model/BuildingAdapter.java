/*
 * Backs a list view of buildings. getView inflates a row only when no recycled view is offered,
 * caches its widgets in a ViewHolder tag, and writes the building label and a text color. The
 * orange row is whichever index setSelectIndex last stored. setNewData swaps the list without
 * notifying, so the rows redraw only after a later setSelectIndex or notifyDataSetChanged.
 */
package com.galdaro.client.user.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaro.client.R;

import java.util.List;

/**
 *  获取楼栋适配器
 */
public class BuildingAdapter extends BaseAdapter {

	private Context context;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectIndex is called.
	 */
	private int currentSeelectIndex = -1;
	private List<GetBuildingResult.BuildingModel> dataList;

	public BuildingAdapter(Context context,List<GetBuildingResult.BuildingModel> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null or empty list gives a count of 0, so the list shows no rows instead of throwing.
		if (dataList != null && dataList.size() >= 1) {
			return dataList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public GetBuildingResult.BuildingModel getSelectCode(int position){
		return dataList.get(position);
	}

	/**
	 * A null argument is ignored and the current list is kept.
	 */
	public void setNewData(List<GetBuildingResult.BuildingModel> datas) {
		if (datas != null) {
			this.dataList = datas;
		}
	}

	public void setSelectIndex(int position) {
		currentSeelectIndex = position;
		// Redraws the visible rows so that both the old and the new selection get their colors
		// updated.
		notifyDataSetChanged();
	}
	
	public int getSelectIndex() {
		return this.currentSeelectIndex;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_building_item, null);

			holder = new ViewHolder();
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
			holder.iv_rectangle_select = (ImageView) convertView.findViewById(R.id.iv_rectangle_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GetBuildingResult.BuildingModel model = dataList.get(position);
		// A null unit or "0" shows only the short name; otherwise the unit and the 单元 suffix are
		// appended, e.g. shortName "B" and unit "2" display "B2单元".
		if (model.getUnit() == null || "0".equals(model.getUnit())) {
			holder.tv_content.setText(model.getShortName());
		}else {
			holder.tv_content.setText(model.getShortName() + model.getUnit() + "单元");
		}

		// Both branches set a color because a recycled row view keeps whatever color its previous
		// row had.
		if (currentSeelectIndex == position) {
			holder.tv_content.setTextColor(context.getResources().getColor(R.color.sigorange));
		}else {
			holder.tv_content.setTextColor(context.getResources().getColor(R.color.black));
			convertView.setBackgroundColor(Color.WHITE);
		}

		holder.iv_select.setVisibility(View.GONE);

		return convertView;
	}

	static class ViewHolder{
		ImageView iv_rectangle_select,iv_select;
		TextView tv_content;
	}

}
