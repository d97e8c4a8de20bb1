/*
 * Binds car-insurance orders to list rows that show the order number, the creation date and a
 * status label. getView reuses rows through a ViewHolder kept in each view's tag. Each status code
 * maps to text through getStatusName and to a text colour through getStatusColor, and that colour
 * then picks the matching background shape. The adapter keeps the list reference it is given, so
 * the activity's changes appear after notifyDataSetChanged.
 */
package com.galdaro.client.insurance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.insurance.model.FindCarOrderByInfosResult;

import java.util.ArrayList;

/**
 * 车险列表适配器
 */
public class InsuranceListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<FindCarOrderByInfosResult.InsuranceInfo> mDatas;
	public InsuranceListAdapter( Context context, ArrayList<FindCarOrderByInfosResult.InsuranceInfo> datas){
		this.context=context;
		this.mDatas=datas;
	}
 	@Override
	public int getCount() {
		return mDatas.size();
	}
	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The row position doubles as the item ID.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; otherwise the holder stored in
		// the tag is reused.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_insurance_item, parent, false);
			holder.tv_number=(TextView)convertView.findViewById(R.id.tv_number);
			holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
			holder.tv_status=(TextView)convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		//设置itemView中要显示的内容
		holder.tv_number.setText("订单编号: "+mDatas.get(position).getOrderNo());
		holder.tv_time.setText(mDatas.get(position).getCreateDate());
		holder.tv_status.setText(getStatusName(mDatas.get(position).getStatus()));//status返回的状态
		holder.tv_status.setTextColor(context.getResources().getColor(
				getStatusColor(mDatas.get(position).getStatus())));
		holder.tv_status.setBackgroundDrawable(context.getResources().getDrawable(
				getStatusBackground(getStatusColor(mDatas.get(position).getStatus()))));
		return convertView;
	}

	class ViewHolder{//防止Adapter进行view重复创建
		TextView tv_number;
		TextView tv_time;
		TextView tv_status;
	}
	/**
	 * 根据订单状态获取显示名称
	 * @param status
	 * @return
	 */
	private String getStatusName(String status) {
		String statusName = "";
		// Codes "00" to "07" have labels; any other code shows an empty label.
		switch(status){
		case "00"://已过期
			statusName="已过期";
		    break;
		case "01"://报价中
			statusName="报价中";
		    break;
		case "02"://出单中
			statusName="出单中";
		    break;
		case "03"://待确认
			statusName="待确认";
		    break;
		case "04"://待支付
			statusName="待支付";
		    break;
		case "05"://已支付
			statusName="已支付";
		    break;
		case "06"://已出单
			statusName="已出单";
		    break;
		case "07"://已取消
			statusName="已取消";
		    break;
		default:
			statusName="";
		    break;
		}
		return statusName;
	}
	/**
	 * 根据状态获取颜色
	 * @param status
	 * @return
	 */
	private int getStatusColor(String status) {
		// Codes 01 to 04 are orange; 00, 05, 06, 07 and unknown codes are light grey.
		switch(status){
		case "01"://报价中
		case "02"://出单中
		case "03"://待确认
			return R.color.sigorange;
		case "04"://待支付
			return R.color.sigorange;
		default:
			return R.color.view_lib_light_gray;
		}
	}
	/*设置框架背景背景*/
	private int getStatusBackground(int statusColorRes) {
		// The background follows the chosen colour: orange statuses get the orange rounded shape,
		// and all others get the grey one.
		if(statusColorRes==R.color.sigorange)
			return R.drawable.shape_round_corner_rectangle_orange_large;
		return R.drawable.shape_round_corner_rectangle_gray_large;
	}
}
