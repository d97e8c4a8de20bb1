/*
 * Binds each ParkingCarInfo row of the parking car list and handles its two buttons: locking or
 * unlocking the car, and paying. A row with id -1 is a placeholder that prompts the user to add a
 * car, and its buttons are disabled. The lock button posts the opposite of the row's lockFlag; on
 * code 10000 it flips that flag locally and redraws the list. The pay button opens the fixed-car
 * payment screen for car type "1". For type "4" it first fetches the temporary order, then picks a
 * screen from the payable amount. The context must be a WantParkingActivity, because it is cast to
 * one to show its loading dialog and toasts, and the fields carry row data from a click to the
 * response handler.
 */
package com.galdaro.client.parking.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.adapter.BaseHolder;
import com.galdaro.client.base.adapter.BaseListViewAdapter;
import com.galdaro.client.parking.ChargePaymentForFixedCarActivity;
import com.galdaro.client.parking.ChargePaymentForTemporaryCarActivity;
import com.galdaro.client.parking.PaymentSuccessForLeaveActivity;
import com.galdaro.client.parking.WantParkingActivity;
import com.galdaro.client.parking.model.FindParkingCarUsersResult.ParkingCarInfo;
import com.galdaro.client.parking.model.GetTemporaryOrderInfo;
import com.galdaro.client.parking.model.GetTemporaryOrderInfoResult;
import com.galdaro.client.parking.model.LockCarResult;
import com.galdaro.client.parking.model.ParkConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>我要停车适配器</p>
 *
 */
public class WantParkingAdapter extends BaseListViewAdapter<ParkingCarInfo> {
	/** 停车ID */
	private String parkId = "";
	/** 车牌号 */
	private String plateNo = "";
	/** 停车场名称 */
	private String parkName = "";
	/** 车辆类型（1：月租车 4:临时车） */
	private String carType = "";
	/**
	 * Row whose lock button was tapped most recently; it is set on each tap, and initLockCarResult
	 * reads it to flip its lockFlag once the server answers.
	 */
	private ParkingCarInfo mCurrentItem;

	/**
	 * Passes the raw list and the row layout id straight to the base adapter; rows are later read
	 * back through mDatas.
	 */
	public WantParkingAdapter(Context context, List data, int layoutItemID) {
		super(context, data, layoutItemID);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void setDatas(BaseHolder holder, final ParkingCarInfo item, final int position) {
		// Id -1 marks the placeholder entry: it shows the add-car image and prompt, and no click
		// listeners are attached to it.
		if (item.getId() == -1) {
			holder.setImageDrawable(R.id.iv_car_img, context.getResources().getDrawable(R.drawable.add_car)).setText(R.id.tv_car_numbers, "请添加车辆").getView(R.id.tv_park_name).setVisibility(View.GONE);
			holder.getView(R.id.tv_open_car_front).setEnabled(false);
			holder.getView(R.id.tv_cost_front).setEnabled(false);
			holder.getView(R.id.tv_open_car).setEnabled(false);
			holder.getView(R.id.tv_cost).setEnabled(false);
		} else {
			holder.getView(R.id.tv_open_car).setEnabled(true);
			holder.getView(R.id.tv_cost).setEnabled(true);
			holder.getView(R.id.tv_open_car_front).setEnabled(true);
			holder.getView(R.id.tv_cost_front).setEnabled(true);
			// A null lockFlag counts as not "1". A flag of "1" shows open_mark, the car_two image
			// and the R.string.open label; any other value shows car_one and R.string.lock.
			holder.setText(R.id.tv_car_numbers, item.getPlateNo()).setText(R.id.tv_park_name, item.getParkName()).setViewVisible(R.id.open_mark, "1".equals(item.getLockFlag()) ? View.VISIBLE : View.GONE)
			.setImageDrawable(
					R.id.iv_car_img,
					context.getResources().getDrawable("1".equals(item.getLockFlag()) ? R.drawable.car_two : R.drawable.car_one))
					.setText(
							R.id.tv_open_car_front,
							context.getString("1".equals(item.getLockFlag()) ? R.string.open: R.string.lock)).getView(R.id.tv_park_name).setVisibility(View.VISIBLE);
			holder.getView(R.id.tv_open_car).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((WantParkingActivity) WantParkingAdapter.this.context).loadingDialog.showDialog();
					// Stored before the request so the callback knows which row to update;
					// position is the value captured when this row was bound.
					mCurrentItem = mDatas.get(position);
					if (MyApplication.Instance().getUserInfo() == null) {
						return;
					}
					final Map<String, Object> map = new HashMap<String, Object>();
					map.put("operateUser", MyApplication.Instance().getUserInfo().getUserName());
					map.put("parkId", item.getParkId());
					// Sends the target state, computed from the row's current flag, not the
					// current state itself.
					map.put("operateFlag", toggledLockFlag(item.getLockFlag()));
					map.put("plateNo", item.getPlateNo());
					map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
					// Asynchronous. On success, initLockCarResult checks the code itself; onFailed
					// closes the loading dialog and shows the server's description and code.
					HttpClient.post(ParkConfig.PARKING_GET_CAR_LOCK, map, new SimpleHttpListener<LockCarResult>() {

						@Override
						public void onSucceed(LockCarResult result) {
							initLockCarResult(result);
						}


						@Override
						public void onFailed(LockCarResult result) {
							((WantParkingActivity) WantParkingAdapter.this.context).loadingDialog.closeDialog();
							((WantParkingActivity) WantParkingAdapter.this.context).showToast(result.getDesc(), result.getCode());
						}
					});
				}
			});
			holder.getView(R.id.tv_cost).setOnClickListener(new View.OnClickListener() {
				

				@Override
				public void onClick(View v) {
					// Kept in fields because onTemporaryOrderInfoResult builds its intent only after the
					// temporary-order response returns.
					parkId = item.getParkId();
					plateNo = item.getPlateNo();
					parkName = item.getParkName();
					carType = item.getCarType();
					// Type "1" needs no request and opens the fixed-car payment screen with the
					// row's ids. Type "4" fetches the temporary order first, and any other type
					// does nothing.
					if ("1".equals(carType)) {
						Intent intent = new Intent(WantParkingAdapter.this.context, ChargePaymentForFixedCarActivity.class);
						intent.putExtra("parkId", parkId);
						intent.putExtra("plateNo", plateNo);
						intent.putExtra("parkName", parkName);
						WantParkingAdapter.this.context.startActivity(intent);
					} else if ("4".equals(carType)) {
						getTemporaryOrderInfo();
					}
				}
			});
		}

	}

	//1 加锁  0 开锁
	private String toggledLockFlag(String lockFlag){
		// For example, "1" gives "0", while "0", null or any other value gives "1".
		if ("1".equals(lockFlag)) {
			return "0";
		}else {
			return "1";
		}
	}
	/**
	 * 锁车和开锁
	 * 
	 * @param lockCarResult
	 */
	private void initLockCarResult(LockCarResult lockCarResult) {
		((WantParkingActivity) this.context).loadingDialog.closeDialog();
		// Only code 10000 counts as success. The flag is flipped locally instead of reloading the
		// list, and notifyDataSetChanged makes setDatas redraw the image, label and mark.
		if (lockCarResult.getCode() == 10000) {
			mCurrentItem.setLockFlag(toggledLockFlag(mCurrentItem.getLockFlag()));
			notifyDataSetChanged();
			Toast.makeText(context, lockCarResult.getDesc(), Toast.LENGTH_SHORT).show();
		} else {
			// Any other code shows the server's description in a dialog, which the confirm button
			// dismisses.
			new SweetAlertDialog(this.context)
			.setContentText(lockCarResult.getDesc())
			.setConfirmText("知道了").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

				@Override
				public void onClick(SweetAlertDialog dialog) {
					dialog.dismiss();
				}
			}).show();
		}
	}

	/**
	 * 临时车缴费信息
	 * 
	 * @param getTemporaryOrderInfoResult
	 */
	private void onTemporaryOrderInfoResult(GetTemporaryOrderInfoResult getTemporaryOrderInfoResult) {
		((WantParkingActivity) WantParkingAdapter.this.context).loadingDialog.closeDialog();
		// Any code other than 10000 ends here with no message, after the loading dialog has been
		// closed; a null order further down also leads nowhere.
		if (getTemporaryOrderInfoResult.getCode() != 10000) {
			return;
		}
		GetTemporaryOrderInfo temporaryOrderInfo = getTemporaryOrderInfoResult.getResult();
		if (temporaryOrderInfo != null) {
			// Above 0.0, the payment screen gets the stored row fields and the whole order object.
			// At 0.0 or less, the leave page opens with isLeavePark passed as the string "false".
			if (temporaryOrderInfo.getPayable() > 0.0F) {
				Intent intent = new Intent(WantParkingAdapter.this.context, ChargePaymentForTemporaryCarActivity.class);
				intent.putExtra("parkId", parkId);
				intent.putExtra("plateNo", plateNo);
				intent.putExtra("parkName", parkName);
				intent.putExtra("temporaryCarOrderInfo", temporaryOrderInfo);
				WantParkingAdapter.this.context.startActivity(intent);
			} else {
				Intent intent = new Intent(WantParkingAdapter.this.context, PaymentSuccessForLeaveActivity.class);
				intent.putExtra("isLeavePark", "false");
				WantParkingAdapter.this.context.startActivity(intent);
			}
		}
	}

	/**
	 * 获取临时车缴费信息
	 */
	private void getTemporaryOrderInfo() {
		((WantParkingActivity) WantParkingAdapter.this.context).loadingDialog.showDialog();
		// Without a logged-in user, no request is sent.
		if (MyApplication.Instance().getUserInfo() == null) {
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		// TextUtils.isEmpty treats null and empty alike, so a null field is sent as "".
		map.put("parkId", TextUtils.isEmpty(parkId) ? "" : parkId);
		map.put("plateNo", TextUtils.isEmpty(plateNo) ? "" : plateNo);
		map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
		// This URL constant has the same value as PARKING_GET_CAR_CAST_PAY in ParkConfig; the
		// response is handled by onTemporaryOrderInfoResult.
		HttpClient.post(ParkConfig.PARKING_TEMPORARY_ORDER_INFO, map, new SimpleHttpListener<GetTemporaryOrderInfoResult>() {

			@Override
			public void onSucceed(GetTemporaryOrderInfoResult result) {
				onTemporaryOrderInfoResult(result);
			}

			@Override
			public void onFailed(GetTemporaryOrderInfoResult result) {
				((WantParkingActivity) WantParkingAdapter.this.context).loadingDialog.closeDialog();
				((WantParkingActivity) WantParkingAdapter.this.context).showToast(result.getDesc(), result.getCode());
			}
		});
	}
}
