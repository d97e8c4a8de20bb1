/*
 * Feeds a grid of door keys to an AbsListView: getView labels each cell with the key's guard name
 * or intercom device name and colors it by the key's open flag. markOpened sets that flag and
 * calls notifyDataSetChanged so the grid redraws the cell. getItemData returns a key by position.
 */
package com.galdaro.client.door.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.door.model.VistorNewGetBlueToothResult;

import java.util.List;

public class MyKeyAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Held by reference; a null list shows as an empty grid because getCount then returns 0.
	 */
	private List<VistorNewGetBlueToothResult.VistorNewKeys> list;
	
	
	public MyKeyAdapter(Context context,
			List<VistorNewGetBlueToothResult.VistorNewKeys> list) {
		super();
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		if(list != null){
			return list.size();
		}else {
			return 0;
		}
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Reads the list directly, so position must lie in 0..getCount()-1.
	 */
	public VistorNewGetBlueToothResult.VistorNewKeys getItemData(int position){
		return list.get(position);
	}
	
	public void markOpened(int position){
		list.get(position).setOpen(true);
		notifyDataSetChanged();
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = null;
		if(convertView == null){
			holder = new ViewHolder();
			// Inflating with a null parent drops the layout's root params, so the lines below set
			// them explicitly.
			view = LayoutInflater.from(context).inflate(R.layout.gridview_item, null);
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			int height = dm.heightPixels;
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,height/10));
			holder.tv_gr_view = (TextView) view.findViewById(R.id.tv_gr_view);
			view.setTag(holder);
		}else{
			view = convertView;
			holder =(ViewHolder)view.getTag();
		}
		// The guard name wins when the device record exists and its name is non-empty; otherwise
		// the intercom device name is shown.
		if(list.get(position).getBlueToothDeviceVo()!=null&&!TextUtils.isEmpty(list.get(position).getBlueToothDeviceVo().getGuardName())){
			holder.tv_gr_view.setText(list.get(position).getBlueToothDeviceVo().getGuardName());
		}else{
			holder.tv_gr_view.setText(list.get(position).getGhomeCloudIntercomUserInfoVo().getIntercomDeviceName());
		}
		// Both branches set a color because a recycled view keeps the color of the row it showed
		// before.
		if(list.get(position).isOpen()){
			holder.tv_gr_view.setTextColor( context.getResources().getColor(R.color.text_color_orange));
		}else{
			holder.tv_gr_view.setTextColor( context.getResources().getColor(R.color.text_color_black));
		}
		return view;
	}

	class ViewHolder {
		TextView tv_gr_view;

	}
}
