/*
 * List adapter showing each house model's short name and marking only the row at the stored
 * selection index with a visible iv_select icon. setSelectIndex stores the index and redraws.
 * getItem always returns null, so getSelectCode returns the model at a position.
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

public class RoomNumAdapter extends BaseAdapter {
	
	private List<GetHouseResult.HouseModel> dataList;
	private Context context;
	/**
	 * -1 leaves every row unmarked, since no position equals it.
	 */
	private int currentSeelectIndex = -1;
	
	public RoomNumAdapter(Context context,List<GetHouseResult.HouseModel> dataList){
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows.
		if(dataList == null || dataList.size() < 1){
			return 0;
		}
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public GetHouseResult.HouseModel getSelectCode(int position){
		return dataList.get(position);
	}

	/**
	 * A null list is ignored and the old one kept; the view is not refreshed here.
	 */
	public void setNewData(List<GetHouseResult.HouseModel> dataList){
		if(dataList != null)
			this.dataList = dataList;
	}
	
	public void setSelectIndex(int index){
		currentSeelectIndex = index;
		notifyDataSetChanged();
	}
	
	public int getSelectIndex(){
		return currentSeelectIndex;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// A new row is inflated and its views cached in a ViewHolder tag; a recycled row gets that
		// holder back.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_building_item, null);
			holder = new ViewHolder();
			holder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
			holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
			holder.iv_rectangle_select = (ImageView) convertView.findViewById(R.id.iv_rectangle_select);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		GetHouseResult.HouseModel model = dataList.get(position);
		
		holder.tv_content.setText(model.getShortName());
		// Both branches set visibility so a recycled row never keeps the icon from its earlier
		// position.
		if(currentSeelectIndex == position){
			holder.iv_select.setVisibility(View.VISIBLE);
		}else{
			holder.iv_select.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	static class ViewHolder{
		TextView tv_content;
		ImageView iv_rectangle_select,iv_select;
	}

}
