/*
 * Lists the people bound to one house with name, relation, approval time and a call button, and
 * lets the viewer remove other people. getView fills a recycled row with adapterAddData, then
 * adapterBtn, then adapterListener; that order matters because adapterBtn overrides the
 * call-button state that adapterAddData sets from the phone number. Removal is only confirmed
 * here: delDialog passes the row position and its userHouseId to the
 * HouseSuccessUserOnClickListener given to the constructor, and that listener is responsible for
 * changing the list.
 */
package com.galdaro.client.user.house;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.user.model.MyHouseUserResult.UserHouseResult;

import java.util.List;

public class MyHouseAuditSuccessUserAdapter extends BaseAdapter {
	private BaseActivity mContext;
	private List<UserHouseResult> mDatas;
	public HouseSuccessUserOnClickListener houseSuccessUserOnClickListener;
	private String mRelationshipType;
	public MyHouseAuditSuccessUserAdapter(BaseActivity mContext, List<UserHouseResult> datas,HouseSuccessUserOnClickListener houseSuccessUserOnClickListener) {
		this.mContext = mContext;
		this.mDatas = datas;
		this.houseSuccessUserOnClickListener = houseSuccessUserOnClickListener;
		// mRelationshipType is set only from a non-empty main relation type and stays null
		// otherwise.
		String mainRelationType =MyApplication.Instance().getUserInfo().getMainRelationType();
		if(mainRelationType!=null&&!mainRelationType.isEmpty()){
			mRelationshipType =MyApplication.Instance().getUserInfo().getMainRelationType();
		}
	}

	
	public int getCount() {
		// A null list gives zero rows.
		return mDatas==null ? 0 : mDatas.size();
	}

	
	public UserHouseResult getItem(int position) {
		return mDatas==null ? null : mDatas.get(position);
	}

	
	public long getItemId(int position) {
		return position;
	}

	
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.adapter_house_people_count, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			adapterAddData(position, holder);
			adapterBtn(position, holder);
			adapterListener(position, holder);
		return convertView;
	}
	
	
	
	/**
	 * Looks up each child view once per inflated row; the holder is stored as the row's tag and
	 * reused when the row is recycled.
	 */
	class ViewHolder{
		private Button tv_sure;
		private TextView tv_name;
		private TextView tv_role;
		private TextView tv_time;
		private Button mTv_remove;
		
		public ViewHolder(View convertView){
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_role = (TextView) convertView.findViewById(R.id.tv_role);
			tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mTv_remove = (Button) convertView.findViewById(R.id.tv_remove);
			tv_sure = (Button) convertView.findViewById(R.id.tv_sure);
		}
	}
	
	private void adapterBtn(int position, ViewHolder holder){
		// The viewer's own row gets a disabled gray call button and no remove button, which
		// overrides the enabled orange state adapterAddData gave a row that has a phone number.
		if(MyApplication.Instance().getUserInfo().getUserId()==mDatas.get(position).getUserId()){
			holder.tv_sure.setEnabled(false);
			holder.tv_sure.setBackground(mContext.getResources().getDrawable(R.drawable.house_gray_btn_backgroud));
			holder.tv_sure.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.mTv_remove.setVisibility(View.GONE);
		}else{
			// Other rows are not re-enabled here, so their enabled state comes from
			// adapterAddData.
			holder.tv_sure.setVisibility(View.VISIBLE);
			holder.tv_sure.setTextColor(mContext.getResources().getColor(R.color.color_0084AB));
		}
		// Runs after the own-row check, so it sets the remove button's final visibility: hidden
		// for the 业主 relation, shown with the text 移除 for any other relation.
		if(mDatas.get(position).getRelationType().equals("业主")){
			holder.mTv_remove.setVisibility(View.GONE);
		}else{
			holder.mTv_remove.setVisibility(View.VISIBLE);
			holder.mTv_remove.setText("移除");
		}
	}
	
	
	
	private void adapterAddData(int position, ViewHolder holder) {
		holder.tv_name.setText(mDatas.get(position).getUserName());
		holder.tv_role.setText(mDatas.get(position).getRelationType());
		// The approval-time text is cleared when there is no check time, since a recycled row may
		// still hold another person's time.
		if(mDatas.get(position).getCheckTime()!=null){
		holder.tv_time.setText("于"+TimeUtil.getTimeYMDHMData((mDatas.get(position).getCheckTime()))+"通过");
		}else{
			holder.tv_time.setText("");
		}
		holder.tv_sure.setText("呼叫");
		// An empty or missing phone number disables the call button and gives it the disabled
		// shape.
		if (TextUtils.isEmpty(mDatas.get(position).getMobile())) {
			holder.tv_sure.setEnabled(false);
			holder.tv_sure.setClickable(false);
			holder.tv_sure.setBackground(mContext.getResources().getDrawable(R.drawable.coupon_btn_shape_disable));
		} else {
			holder.tv_sure.setEnabled(true);
			holder.tv_sure.setClickable(true);
			holder.tv_sure.setBackground(mContext.getResources().getDrawable(R.drawable.house_orange_btn_shape));
		}
	}
	
	
	public void adapterListener(final int position, ViewHolder holder) {
		holder.tv_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the call button on the viewer's own row does nothing; on other rows
				// ACTION_DIAL opens the dialer with the number filled in, without placing the
				// call.
				if(MyApplication.Instance().getUserInfo().getUserId()==mDatas.get(position).getUserId()){
					
				}else{
					String phone = "tel:"+mDatas.get(position).getMobile();
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
					mContext.startActivity(intent);
				}
			}
		});
		holder.mTv_remove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delDialog(position);
			}
		});
	}
	
	
	
	/**
	 * Implemented by the owner of the list; it receives the row position and that row's
	 * userHouseId after the user confirms removal.
	 */
	interface HouseSuccessUserOnClickListener {
		public void setDeleteSuccessUserOnClick(int position, int userHouseId);
	}
	
	public void delDialog(final int position) {
		SweetAlertDialog confirmDialog = new SweetAlertDialog(mContext);
		confirmDialog.setConfirmText("确定");
		confirmDialog.setContentText("是否确认移除 租客 " + mDatas.get(position).getUserName() +" ？"
				+ "\n移除后该用户将自动取消绑定该房屋");
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

			// The dialog is dismissed before the callback runs, and the userHouseId is read from
			// mDatas at the moment of confirmation.
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
				houseSuccessUserOnClickListener.setDeleteSuccessUserOnClick(position, mDatas.get(position).getUserHouseId());
			}
		});
		confirmDialog.setCancelText("取消");
		confirmDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
			}
		});
		confirmDialog.show();
	}
	
	
}
