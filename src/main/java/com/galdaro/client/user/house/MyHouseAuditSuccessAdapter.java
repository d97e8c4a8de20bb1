/*
 * Shows the user's bound houses as list rows with address, relation, audit status and a
 * primary-house marker, and handles unbinding a house. getView fills each recycled row from mDatas
 * and initListener binds its buttons; the unbind button leads to delDialog, then delHouse, which
 * posts the house's userHouseId and on success hands the reply to dealDelHouse. dealDelHouse
 * removes the row found by identity in mDatas, refreshes the list and passes the shortened list to
 * the ClickItemOnRefresh callback if one is set. mDeletePosition carries the row index from the
 * request to its reply.
 */
package com.galdaro.client.user.house;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.pelreren.lib.view.util.DisplayUtil;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.user.model.DeleteUserHouseResult;
import com.galdaro.client.user.model.GetUserHousesResult.UserHousesResult;
import com.galdaro.client.user.model.UserConfig;

import java.util.HashMap;
import java.util.List;

/**
 * 审核成功列表适配器
 */
public class MyHouseAuditSuccessAdapter extends BaseAdapter {
	private BaseActivity mContext;
	private List<UserHousesResult> mDatas;
	/**
	 * Optional; when it is null, a successful unbind only refreshes this adapter.
	 */
	private ClickItemOnRefresh clickItemonRefresh;
	/**
	 * Row index of the house whose unbind reply is being handled. It is looked up again from that
	 * house when the reply arrives.
	 */
	private int mDeletePosition;

	/**
	 * Keeps the given list itself, so removals in dealDelHouse also change the caller's list.
	 */
	public MyHouseAuditSuccessAdapter(BaseActivity mContext,
			List<UserHousesResult> mDatas) {
		this.mContext = mContext;
		this.mDatas = mDatas;
	}

	public void setClickItemOnRefresh(ClickItemOnRefresh clickItemOnRefresh) {
		this.clickItemonRefresh = clickItemOnRefresh;
	}

	public int getCount() {
		// A null list and an empty list both give zero rows.
		return mDatas != null && mDatas.size() > 0 ? mDatas.size() : 0;
	}

	public UserHousesResult getItem(int position) {
		// Positions past the end give null instead of an exception.
		if (mDatas != null && (position < mDatas.size())) {
			return mDatas.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_my_house,
					null);
			holder.mTv_house_address = (TextView) convertView
					.findViewById(R.id.tv_house_address);
			holder.mTv_identity = (TextView) convertView
					.findViewById(R.id.tv_identity);
			holder.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.mIv_select = (ImageView) convertView
					.findViewById(R.id.iv_select);
			holder.tv_event = (Button) convertView.findViewById(R.id.tv_event);
			holder.mTv_remove = (Button) convertView
					.findViewById(R.id.tv_remove);
			// Saved once per inflated row so that approved rows can get back the layout from the
			// XML after a recycled row was given the fixed unbind-button layout below.
			holder.removeParams = holder.mTv_remove.getLayoutParams();
			holder.tv_user = (Button) convertView.findViewById(R.id.tv_user);
			holder.view_back_ground = convertView
					.findViewById(R.id.view_back_ground);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The separator background is hidden on the last row only; the else branch is needed
		// because recycled rows keep their old visibility.
		if(position == mDatas.size()-1){
			holder.view_back_ground.setVisibility(View.GONE);
		}else{
			holder.view_back_ground.setVisibility(View.VISIBLE);
		}
		holder.mTv_house_address.setText(mDatas.get(position).getHouseName());
		holder.mTv_identity.setText(mDatas.get(position).getRelationName());
		holder.tv_status
				.setText(getStatusStr(mDatas.get(position).getStatus()));
		
		// For a user whose info is flagged as browsed, a primary flag of "01" is rewritten to "00"
		// in the model itself, so only the main-house match below can show a selected mark.
		// Example: a browsed user, a row with isPrimary "01" and a house code unlike the main one
		// ends with the white ring.
		if (mDatas.get(position).getIsPrimary().equals("01")&&MyApplication.Instance().getUserInfo().isBrowsed()) {
			mDatas.get(position).setIsPrimary("00");
		} 
		// 主房屋
		if(!TextUtils.isEmpty(mDatas.get(position).getHouseCode()) && MyApplication.Instance().getUserInfo()
				.getMainHouseCode()
				.equals(mDatas.get(position).getHouseCode())
				&& MyApplication.Instance().getUserInfo().isBrowsed()){
			holder.mIv_select.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.icon_select_gray));
		}else if (mDatas.get(position).getIsPrimary().equals("01")) {
			// 主房屋，只判断现在是否是主房屋就可以
			holder.mIv_select.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.icon_select));
		} else {
			holder.mIv_select
					.setBackgroundDrawable(mContext.getResources().getDrawable(
							R.drawable.icon_ring_white));
		}
		// Relation type "01" shows both the people and event buttons, and any other type shows
		// only the event button; the status check right after can still hide both.
		if ("01".equals(mDatas.get(position).getRelationType())) {
			holder.tv_user.setVisibility(View.VISIBLE);
			holder.tv_event.setVisibility(View.VISIBLE);
		} else {
			holder.tv_user.setVisibility(View.GONE);
			holder.tv_event.setVisibility(View.VISIBLE);
		}
		// Any status but "02" (labelled as approved by getStatusStr) hides both action buttons and
		// pins the unbind button to the right at 75 by 25 dp with 15 dp margins, converted to
		// pixels for the screen; approved rows restore the saved parameters.
		if (!mDatas.get(position).getStatus().equals("02")) {
			holder.tv_user.setVisibility(View.GONE);
			holder.tv_event.setVisibility(View.GONE);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					DisplayUtil.dip2px(mContext, 75),
					DisplayUtil.dip2px(mContext, 25));
			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			param.setMargins(DisplayUtil.dip2px(mContext, 15),DisplayUtil.dip2px(mContext, 15), DisplayUtil.dip2px(mContext, 15),DisplayUtil.dip2px(mContext, 15));
			holder.mTv_remove.setLayoutParams(param);
		} else {
			holder.mIv_select.setVisibility(View.VISIBLE);
			holder.mTv_remove.setLayoutParams(holder.removeParams);
		}
		// Listeners are rebound on every call because a recycled row still carries the listeners
		// of the position it showed before.
		initListener(position, holder);
		return convertView;
	}

	class ViewHolder {
		private TextView mTv_house_address;// 房屋地址
		private TextView mTv_identity;// 身份
		private ImageView mIv_select;// 确认选择标志
		private TextView tv_status;// 状态
		private Button tv_user;// 人员管理
		private Button tv_event;// 事件上报
		private Button mTv_remove;// 解绑按钮
		private ViewGroup.LayoutParams removeParams;// 解绑按钮原始布局
		private View view_back_ground;// 分隔背景
	}

	/**
	 * Each listener captures this position and reads the row again from mDatas when tapped.
	 */
	public void initListener(final int position, ViewHolder holder) {
		final UserHousesResult model = mDatas.get(position);

		holder.tv_user.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("housename", mDatas.get(position).getHouseName());
				intent.putExtra("houseCode", mDatas.get(position).getHouseCode());
				intent.setClass(mContext, HousePeopleCountNewActivity.class);
				mContext.startActivity(intent);
			}
		});
		holder.mTv_remove.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				delDialog(position);
			}
		});

		holder.tv_event.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("housename", mDatas.get(position).getHouseName());
				intent.putExtra("projectCode", mDatas.get(position).getProjectCode());
				intent.putExtra("houseCode", mDatas.get(position).getHouseCode());
				intent.setClass(mContext, UnderMyHouseReportActivity.class);
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * Shows a one-button message dialog that only dismisses itself.
	 */
	private void showDialog(String msg) {
		SweetAlertDialog confirmDialog = new SweetAlertDialog(mContext);
		confirmDialog.setContentText(msg);
		confirmDialog.setConfirmText("确定");
		confirmDialog
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

					
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
					}
				});
		confirmDialog.show();
	}

	/**
	 * Asks for confirmation before unbinding; tapping outside does not close the dialog. On
	 * confirm, a house with status "01" while the user's own status is also "01" is refused with a
	 * toast, any other house goes to delHouse, and the dialog closes in both cases.
	 */
	public void delDialog(final int position) {
		final UserHousesResult data = mDatas.get(position);
		SweetAlertDialog confirmDialog = new SweetAlertDialog(mContext);
		confirmDialog.setConfirmText("确定");
		confirmDialog.setContentText("确定要解绑该房屋信息吗？");
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

					public void onClick(SweetAlertDialog sweetAlertDialog) {

						if (TextUtils.equals(data.getStatus(), "01") && MyApplication.Instance().getUserInfo().getStatus().equals("01")) {
							Toast.makeText(mContext, "审核中的房屋无法解绑", Toast.LENGTH_LONG).show();
						}else{
							// Stored before the request; the reply looks the row up again from its
							// house.
							mDeletePosition = position;
							delHouse(position, data);
						}
						sweetAlertDialog.dismiss();
					}
				});
		confirmDialog.setCancelText("取消");
		confirmDialog
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
					}
				});
		confirmDialog.show();
	}

	/**
	 * Refuses, without sending a request, the house whose code equals the user's main house code.
	 * Otherwise it shows the loading dialog, posts the row's userHouseId, and leaves closing the
	 * loading dialog to dealDelHouse or onFailed.
	 */
	public void delHouse(int position, final UserHousesResult data) {
		if ((MyApplication.Instance().getUserInfo().getMainHouseCode()
				.equals(mDatas.get(position).getHouseCode()))) {
			mContext.showToast("主房屋不能解绑");
			return;
		}
		mContext.loadingDialog.showDialog();
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userHouseId", data.getUserHouseId());
		HttpClient.post(UserConfig.DEL_USER_HOUSES_URL, params,
				new SimpleHttpListener<DeleteUserHouseResult>() {

					@Override
					public void onSucceed(DeleteUserHouseResult result) {
						// The row is found again by the house object, since the list may have
						// changed while the request ran; indexOf gives -1 if the house is no
						// longer in mDatas, and dealDelHouse then removes nothing.
						mDeletePosition = mDatas.indexOf(data);
						dealDelHouse(result);
					}

					@Override
					public void onFailed(DeleteUserHouseResult result) {
						mContext.loadingDialog.closeDialog();
						mContext.showToast(result.getDesc(), result.getCode());
					}
				});
	}

	/*
	 * 处理解绑后返回结果
	 */
	private void dealDelHouse(DeleteUserHouseResult result) {
		mContext.loadingDialog.closeDialog();
		// Only code 10000 counts as unbound; any other code shows the reply's description and code
		// and leaves the list unchanged.
		if (result.getCode() == 10000) {
			if (mDeletePosition >= 0) {
				mDatas.remove(mDeletePosition);
			}
			notifyDataSetChanged();
			if (clickItemonRefresh != null) {
				// The callback receives the same list instance the adapter holds, after the
				// removal.
				clickItemonRefresh.deleteItem(mDatas);
			}
		} else {
			mContext.showToast(result.getDesc(), result.getCode());
		}
	}

	public interface ClickItemOnRefresh {
		public void deleteItem(List<UserHousesResult> datas);
	}

	/**
	 * Replaces the list by reference and redraws.
	 */
	public void setData(List<UserHousesResult> datas) {
		this.mDatas = datas;
		notifyDataSetChanged();
	}

	/**
	 * Maps the two-digit audit codes to labels, and any other code gives 未知. A null status throws,
	 * since equals is called on it.
	 */
	public String getStatusStr(String status) {
		if (status.equals("00")) {
			return "已删除";
		} else if (status.equals("01")) {
			return "审核中";
		} else if (status.equals("02")) {
			return "审核通过";
		} else if (status.equals("03")) {
			return "未通过审核";
		}
		return "未知";
	}
}
