/*
 * Renders the user's decoration records as list rows. Each record's status and type codes are
 * mapped to a label, colours, a type icon and up to two action buttons. getView fills in the text
 * and icon, then showButton decides which buttons appear and what they say. Taps are not handled
 * here: both buttons forward their current label and the row's record to the DecorationInterfasce
 * given to setLinster, so the listener tells actions apart by label. getItem returns null, so
 * records are read by position through getDecorateInfo.
 */
package com.galdaro.client.decoration.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelreren.lib.util.TimeUtil;
import com.galdaro.client.R;
import com.galdaro.client.decoration.mode.DecorationUlit;
import com.galdaro.client.decoration.mode.MyDecorationListResult;

import java.util.ArrayList;

public class DecorationListAdapter extends BaseAdapter {

	/**
	 * Receives the two button taps; the first argument is the label shown at the moment of the
	 * tap, which showButton chooses per status.
	 */
	public interface DecorationInterfasce{
		void decorationLeftButton(String lText,MyDecorationListResult.MyDecorationListInfo info);
		void decorationRightButton(String rText,MyDecorationListResult.MyDecorationListInfo info);
	}
	
	private Context context;
	private DecorationInterfasce decorationInterfasce;
	/**
	 * Shared with the caller rather than copied, so changes to it appear once the caller notifies
	 * the adapter.
	 */
	private ArrayList<MyDecorationListResult.MyDecorationListInfo> mData;

	public DecorationListAdapter(Context context,ArrayList<MyDecorationListResult.MyDecorationListInfo> mDataList) {
		this.context = context;
		this.mData = mDataList;
	}

	/**
	 * Must be set before any button is tapped, because the click handlers call it without a null
	 * check.
	 */
	public void setLinster(DecorationInterfasce decorationInterfasce){
		this.decorationInterfasce = decorationInterfasce;
	}

	@Override
	public int getCount() {
		return (mData==null || mData.size()<1)?0:mData.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHehold hehold;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_decoration_list_item, null, false);
			hehold = new ViewHehold(convertView);
			convertView.setTag(hehold);
		} else {
			hehold = (ViewHehold) convertView.getTag();
		}

		hehold.tv_house_name.setText(mData.get(position).getHouseName());

		// The shown range ends at the delay date when one is present and at the end date
		// otherwise, so an extended record shows its extended end.
		if (!TextUtils.isEmpty(mData.get(position).getDelayDate())){
			hehold.tv_decoration_time.setText("装修时间: " + TimeUtil.getSimpleDate(mData.get(position).getBeginDate()) + "～" + TimeUtil.getSimpleDate(mData.get(position).getDelayDate()));
		} else {
			hehold.tv_decoration_time.setText("装修时间: " + TimeUtil.getSimpleDate(mData.get(position).getBeginDate()) + "～" + TimeUtil.getSimpleDate(mData.get(position).getEndDate()));
		}

		// The label is built from both status and type, so the same status can read differently
		// for the two record types.
		hehold.tv_decortaion_status.setText(DecorationUlit.getDecorateCase(mData.get(position).getStatus(),mData.get(position).getType()));

		//设置状态颜色
		if ("01".equals(mData.get(position).getStatus()) || "00".equals(mData.get(position).getStatus())){
			// Status "00" or "01" gets one colour, "03" or "07" a second, and every other code a
			// third. A colour is set on every bind, so a recycled row never keeps the previous
			// one.
			hehold.tv_decortaion_status.setTextColor(Color.parseColor("#FFAAAAAA"));
		} else if( "03".equals(mData.get(position).getStatus()) || "07".equals(mData.get(position).getStatus())){
			hehold.tv_decortaion_status.setTextColor(Color.parseColor("#FFFE5858"));
		}else {
			hehold.tv_decortaion_status.setTextColor(Color.parseColor("#FFFF7200"));
		}

		//设置类型图标
		if ("01".equals(mData.get(position).getType())){
			// Type "01" is labelled as a filing record and every other type as a hot-work
			// application. Within each, status "00" or "01" picks the gray icon and all other
			// statuses the light one.
			hehold.tv_decoration_type.setText("装修备案");

			if ("00".equals(mData.get(position).getStatus()) || "01".equals(mData.get(position).getStatus())){
				Drawable drawable = context.getResources().getDrawable(R.drawable.decoration_case_type_gray);
				// setCompoundDrawables draws with the bounds already on the drawable, so the icon
				// is given its minimum width and height first; without bounds it would not appear.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				hehold.tv_decoration_type.setCompoundDrawables(drawable, null, null, null);
			} else{
				Drawable drawable = context.getResources().getDrawable(R.drawable.decoration_case_type_light);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				hehold.tv_decoration_type.setCompoundDrawables(drawable, null, null, null);
			}
		} else{
			hehold.tv_decoration_type.setText("动火申请");

			if ("00".equals(mData.get(position).getStatus()) || "01".equals(mData.get(position).getStatus())){
				Drawable drawable = context.getResources().getDrawable(R.drawable.decoration_fire_type_gray);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				hehold.tv_decoration_type.setCompoundDrawables(drawable, null, null, null);
			} else{
				Drawable drawable = context.getResources().getDrawable(R.drawable.decoration_fire_type_light);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				hehold.tv_decoration_type.setCompoundDrawables(drawable, null, null, null);
			}
		}

		//根据状态设置按钮
		showButton(hehold, position);

		// The holder is captured so the listeners can read the button labels at tap time. Both
		// listeners are attached again on every bind, so the captured position always matches the
		// row currently shown.
		final ViewHehold finalViewHehold = hehold;
		hehold.tv_button_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label is read when the button is tapped, so it is whatever showButton last
				// set for this row.
				decorationInterfasce.decorationLeftButton(finalViewHehold.tv_button_left.getText().toString(),mData.get(position));
			}
		});

		hehold.tv_button_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				decorationInterfasce.decorationRightButton(finalViewHehold.tv_button_right.getText().toString(),mData.get(position));
			}
		});

		return convertView;
	}

	/**
	 * 根据状态显示按钮显示策略
	 * */
	private void showButton(ViewHehold hehold,int position){

		// Reset first because an earlier record shown in this recycled row may have made the
		// divider INVISIBLE.
		hehold.view_line.setVisibility(View.VISIBLE);

		// Status "01", "06" or "08" shows no buttons. The divider becomes INVISIBLE rather than
		// GONE, so it still takes up its space.
		if ("01".equals(mData.get(position).getStatus()) || "06".equals(mData.get(position).getStatus()) || "08".equals(mData.get(position).getStatus())){

			hehold.tv_button_left.setVisibility(View.GONE);
			hehold.tv_button_right.setVisibility(View.GONE);
			hehold.view_line.setVisibility(View.INVISIBLE);
		} else if ("00".equals(mData.get(position).getStatus())){

			// Status "00" offers only the right button, labelled for re-editing.
			hehold.tv_button_left.setVisibility(View.GONE);
			hehold.tv_button_right.setVisibility(View.VISIBLE);
			hehold.tv_button_right.setTextColor(Color.parseColor("#FFFF7200"));
			hehold.tv_button_right.setText("重新编辑");
			hehold.tv_button_right.setBackground(context.getResources().getDrawable(R.drawable.common_btn_rectangle_normal));
		} else if("02".equals(mData.get(position).getStatus())){

			// Statuses "02" and "04" show only the right button, styled gray as a cancel action.
			hehold.tv_button_left.setVisibility(View.GONE);
			hehold.tv_button_right.setVisibility(View.VISIBLE);
			hehold.tv_button_right.setTextColor(Color.parseColor("#FF888888"));
			hehold.tv_button_right.setText("取消申请");
			hehold.tv_button_right.setBackground(context.getResources().getDrawable(R.drawable.common_btn_bg_pressed_dark));
		} else if ("04".equals(mData.get(position).getStatus())){

			hehold.tv_button_left.setVisibility(View.GONE);
			hehold.tv_button_right.setVisibility(View.VISIBLE);
			hehold.tv_button_right.setTextColor(Color.parseColor("#FF888888"));
			hehold.tv_button_right.setText("取消申请");
			hehold.tv_button_right.setBackground(context.getResources().getDrawable(R.drawable.common_btn_bg_pressed_dark));
		} else if ("03".equals(mData.get(position).getStatus())){

			// Status "03" is the one case with a cancel button on the left and a re-edit button on
			// the right.
			hehold.tv_button_left.setVisibility(View.VISIBLE);
			hehold.tv_button_right.setVisibility(View.VISIBLE);
			hehold.tv_button_right.setTextColor(Color.parseColor("#FFFF7200"));
			hehold.tv_button_right.setText("重新编辑");
			hehold.tv_button_right.setBackground(context.getResources().getDrawable(R.drawable.common_btn_rectangle_normal));
			hehold.tv_button_left.setTextColor(Color.parseColor("#FF888888"));
			hehold.tv_button_left.setText("取消申请");
			hehold.tv_button_left.setBackground(context.getResources().getDrawable(R.drawable.common_btn_bg_pressed_dark));
		} else if ("05".equals(mData.get(position).getStatus()) || "09".equals(mData.get(position).getStatus()) || "10".equals(mData.get(position).getStatus())){

			// For statuses "05", "09" and "10", type "02" records get no buttons, while all other
			// types get the acceptance button on the right.
			if ("02".equals(mData.get(position).getType())){
				hehold.tv_button_left.setVisibility(View.GONE);
				hehold.tv_button_right.setVisibility(View.GONE);
				hehold.view_line.setVisibility(View.INVISIBLE);
			} else{

				// delayCount is parsed as an integer, so it must be empty or numeric. A count
				// above 1 hides the delay button: "2" shows only acceptance, while "1" or an empty
				// value also shows the left delay button.
				if (!TextUtils.isEmpty(mData.get(position).getDelayCount()) && Integer.parseInt(mData.get(position).getDelayCount()) > 1){

					hehold.tv_button_left.setVisibility(View.GONE);
					hehold.tv_button_right.setVisibility(View.VISIBLE);
					hehold.tv_button_right.setTextColor(Color.parseColor("#FFFF7200"));
					hehold.tv_button_right.setText("装修验收");
					hehold.tv_button_right.setBackground(context.getResources().getDrawable(R.drawable.common_btn_rectangle_normal));
				} else{

					hehold.tv_button_left.setVisibility(View.VISIBLE);
					hehold.tv_button_right.setVisibility(View.VISIBLE);
					hehold.tv_button_right.setTextColor(Color.parseColor("#FFFF7200"));
					hehold.tv_button_right.setText("装修验收");
					hehold.tv_button_right.setBackground(context.getResources().getDrawable(R.drawable.common_btn_rectangle_normal));
					hehold.tv_button_left.setTextColor(Color.parseColor("#FF888888"));
					hehold.tv_button_left.setText("延期装修");
					hehold.tv_button_left.setBackground(context.getResources().getDrawable(R.drawable.common_btn_bg_pressed_dark));
				}
			}
		} else if("07".equals(mData.get(position).getStatus())){

			// Status "07" follows the same rules as the previous branch.
			if ("02".equals(mData.get(position).getType())){
				hehold.tv_button_left.setVisibility(View.GONE);
				hehold.tv_button_right.setVisibility(View.GONE);
				hehold.view_line.setVisibility(View.INVISIBLE);
			} else{

				if (!TextUtils.isEmpty(mData.get(position).getDelayCount()) && Integer.parseInt(mData.get(position).getDelayCount()) > 1){

					hehold.tv_button_left.setVisibility(View.GONE);
					hehold.tv_button_right.setVisibility(View.VISIBLE);
					hehold.tv_button_right.setTextColor(Color.parseColor("#FFFF7200"));
					hehold.tv_button_right.setText("装修验收");
					hehold.tv_button_right.setBackground(context.getResources().getDrawable(R.drawable.common_btn_rectangle_normal));
				} else{

					hehold.tv_button_left.setVisibility(View.VISIBLE);
					hehold.tv_button_right.setVisibility(View.VISIBLE);
					hehold.tv_button_right.setTextColor(Color.parseColor("#FFFF7200"));
					hehold.tv_button_right.setText("装修验收");
					hehold.tv_button_right.setBackground(context.getResources().getDrawable(R.drawable.common_btn_rectangle_normal));
					hehold.tv_button_left.setTextColor(Color.parseColor("#FF888888"));
					hehold.tv_button_left.setText("延期装修");
					hehold.tv_button_left.setBackground(context.getResources().getDrawable(R.drawable.common_btn_bg_pressed_dark));
				}
			}

		}
	}

	/**
	 * Returns the record at that position straight from the backing list, so a position out of
	 * range throws IndexOutOfBoundsException.
	 */
	public MyDecorationListResult.MyDecorationListInfo getDecorateInfo(int position){

		return mData.get(position);
	}

	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
	 */
	class ViewHehold {
		private TextView tv_decoration_type;
		private TextView tv_decortaion_status;
		private TextView tv_house_name;
		private TextView tv_decoration_time;
		private TextView tv_button_right;
		private TextView tv_button_left;
		private View view_line;
		public ViewHehold(View v) {
			tv_decoration_type = (TextView) v.findViewById(R.id.tv_decoration_type);
			tv_decortaion_status = (TextView) v.findViewById(R.id.tv_decortaion_status);
			tv_house_name = (TextView) v.findViewById(R.id.tv_house_name);
			tv_decoration_time = (TextView) v.findViewById(R.id.tv_decoration_time);
			tv_button_right = (TextView) v.findViewById(R.id.tv_button_right);
			tv_button_left = (TextView) v.findViewById(R.id.tv_button_left);
			view_line = v.findViewById(R.id.view_line);
		}
	}

};
