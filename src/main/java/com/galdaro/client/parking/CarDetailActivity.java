/*
 * Loads one car's details by plate number and project code, shows park name, card type and
 * validity period, and lets the user delete the car. initData sends the detail request, and
 * initGetCarInfoResult fills the views on code 10000. The right title button opens a confirm
 * dialog whose confirm action calls deleteUserCar. A successful delete sets result code 1 and
 * finishes. The plate comes from the "PlateNo" extra and the record id from the "ID" extra.
 */
package com.galdaro.client.parking;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.parking.model.DeleteParkingCarUserResult;
import com.galdaro.client.parking.model.GetCarInfoWithProjectCodeResult;
import com.galdaro.client.parking.model.ParkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 车辆详情
 */
public class CarDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_car_detail);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		// The right title button is made visible and relabelled as the delete action; its tap
		// arrives in onRightClick.
		TextView tv_ri = (TextView) findViewById(R.id.btn_right_1);
		tv_ri.setVisibility(View.VISIBLE);
		tv_ri.setText("删除车辆");
	}

	@Override
	public void initData() {
		setTitle("车辆信息");
		loadingDialog.showDialog();
		// With no logged-in user, no request is sent.
		if (MyApplication.Instance().getUserInfo() == null)
			return;

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("projectCode", MyApplication.Instance().getUserInfo()
				.getMainProjectCode());
		// The same "PlateNo" extra is displayed again in fillDataToViews, rather than a plate
		// taken from the response.
		map.put("plateNo", getIntent().getStringExtra("PlateNo"));
		HttpClient.post(ParkConfig.PARKING_GET_CAR_DETAIL_BY_PROJECT_CODE, map,
				new SimpleHttpListener<GetCarInfoWithProjectCodeResult>() {

					@Override
					public void onSucceed(
							GetCarInfoWithProjectCodeResult result) {
						initGetCarInfoResult(result);
					}

					@Override
					public void onFailed(GetCarInfoWithProjectCodeResult result) {
						loadingDialog.closeDialog();
						showToast(result.getDesc(), result.getCode());
					}
				});
	}

	/**
	 * 获取停车详情接口解析
	 * 
	 * @param result
	 */
	private void initGetCarInfoResult(GetCarInfoWithProjectCodeResult result) {
		loadingDialog.closeDialog();
		if (result.getCode() == 10000) {
			// 填充数据到view中
			fillDataToViews(result.getResult());
		} else {
			showToast(result.getDesc(), result.getCode());
		}
	}

	/**
	 * 填充数据到view中
	 * 
	 * @param info
	 */
	private void fillDataToViews(GetCarInfoWithProjectCodeResult.CarInfo info) {
		// A 10000 response whose result is null leaves the views as laid out.
		if (info == null)
			return;
		((TextView) findViewById(R.id.tv_plate_no)).setText(getIntent()
				.getStringExtra("PlateNo"));
		((TextView) findViewById(R.id.visitors_park_name)).setText(info
				.getParkName());
		((TextView) findViewById(R.id.tv_in_date)).setText(getType(info
				.getCarType()));
		((TextView) findViewById(R.id.tv_visitors_names)).setText(info
				.getStartTime() + " 至 " + info.getEndTime());

	}

	/**
	 * 获取当前车辆收费根据type值
	 * 
	 * @param type
	 *            1固定车（时间卡）2储值车 3固定车（次卡）
	 * @return
	 */
	private String getType(String type) {
		// Maps carType to a card label: "1" time card, "2" stored-value card, "3" count card.
		// Anything else, including null, gets the temporary-card label, so "2" gives 储值卡 and "4"
		// gives 临时卡.
		if ("1".equals(type)) {
			return "时间卡";
		} else if ("2".equals(type)) {
			return "储值卡";
		} else if ("3".equals(type)) {
			return "次卡";
		} else {
			return "临时卡";
		}
	}

	@Override
	public void onRightClick(View v) {
		new SweetAlertDialog(this)
				.setContentText(getString(R.string.delete_car))
				.setCancelText(getString(R.string.usersetting_cancel))
				.setConfirmText(getString(R.string.usersetting_ok))
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						// deleteUserCar is reached only from the confirm button; the cancel button
						// only dismisses the dialog.
						deleteUserCar();
						sweetAlertDialog.dismiss();
					}
				}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
					}
				}).show();
	}

	/**
	 * 删除车辆信息
	 */
	private void deleteUserCar() {
		loadingDialog.showDialog();
		if (MyApplication.Instance().getUserInfo() == null)
			return;

		Map<String, Object> map = new HashMap<String, Object>();
		// The delete request identifies the car only by the "ID" extra, not by plate or project
		// code.
		map.put("id", getIntent().getStringExtra("ID"));
		HttpClient.post(ParkConfig.PARKING_GET_CAR_DELETE, map,
				new SimpleHttpListener<DeleteParkingCarUserResult>() {

					@Override
					public void onSucceed(DeleteParkingCarUserResult result) {
						initDeleteCarResult(result);
					}

					@Override
					public void onFailed(DeleteParkingCarUserResult result) {
						loadingDialog.closeDialog();
						showToast(result.getDesc(), result.getCode());
					}
				});
	}

	/**
	 * 删除车辆解析
	 * 
	 * @param result
	 */
	private void initDeleteCarResult(DeleteParkingCarUserResult result) {
		loadingDialog.closeDialog();
		if (result.getCode() == 10000) {
			showToast("车辆信息删除成功");
			// Result code 1 tells the launching screen that the car was removed.
			setResult(1);
			finish();
		} else {
			showToast(result.getDesc(), result.getCode());
		}
	}

}
