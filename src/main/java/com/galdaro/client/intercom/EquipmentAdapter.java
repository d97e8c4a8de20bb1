/*
 * Feeds a list view with one row per intercom device, showing its name and an on or off switch
 * image chosen from the device status. Tapping the switch changes nothing here. It passes the row
 * position to the OnEquipmentClick listener, and that listener redraws the rows by calling setData
 * with the updated list.
 */
package com.galdaro.client.intercom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.intercom.model.FindHouseUserInfosResult;

import java.util.List;

public class EquipmentAdapter extends BaseAdapter {
	private Context context;
	private List<FindHouseUserInfosResult.FindHouseUserInfos.DeviceInfoVos> dataList;

	public OnEquipmentClick onEquipmentClick;

	public EquipmentAdapter(Context context, List<FindHouseUserInfosResult.FindHouseUserInfos.DeviceInfoVos> dataList, OnEquipmentClick onEquipmentClick) {
		super();
		this.context = context;
		this.dataList = dataList;
		this.onEquipmentClick = onEquipmentClick;
	}

	/**
	 * Replaces the list reference and redraws. Passing the same list after editing it also works,
	 * because notifyDataSetChanged makes the view call getCount and getView again.
	 */
	public void setData(List<FindHouseUserInfosResult.FindHouseUserInfos.DeviceInfoVos> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows instead of failing.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {

		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Equipment p;
		// Recycled rows reuse the Equipment holder stored in the view tag, so findViewById runs
		// only once per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_intercom_equipment_layout, null);
			p = new Equipment(convertView);
			convertView.setTag(p);
		} else {
			p = (Equipment) convertView.getTag();
		}
		p.tv_addr.setText(dataList.get(position).getIntercomDeviceName());

		// Only the status string "01" shows the on image; any other value shows the off image.
		if (dataList.get(position).getDeviceStatus().equals("01")) {
			p.img_selcet.setImageResource(R.drawable.img_switch_on);
		} else {
			p.img_selcet.setImageResource(R.drawable.img_switch_off);
		}
		// The listener is set again on every bind because a recycled view would otherwise report
		// the position it held before.
		p.img_selcet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onEquipmentClick.onSetEquipmentState(position);
			}
		});
		return convertView;
	}

	/**
	 * Callback that receives the tapped row index into the adapter's list.
	 */
	public interface OnEquipmentClick {
		void onSetEquipmentState(int position);
	}

	public class Equipment {
		private TextView tv_addr;
		private ImageView img_selcet;

		Equipment(View view) {
			tv_addr = (TextView) view.findViewById(R.id.tv_addr);
			img_selcet = (ImageView) view.findViewById(R.id.img_selcet);
		}
	}

}
