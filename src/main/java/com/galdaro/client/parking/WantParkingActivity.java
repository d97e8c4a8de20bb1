/*
 * Lists the user's parking cars in pages and preloads the visitor reservations that decide where
 * the appointment button leads. initData posts both requests; car results pass through
 * initParkingCarListResult into initAdapter, and reservation results pass through
 * initCarVisitorsListResult into reserveState. Paging is keyed on mLastId: refresh resets it so
 * the list is rebuilt, and load more keeps it so the next page is appended. Certain results
 * returned by child screens reload the cars or the reservations.
 */
package com.galdaro.client.parking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.parking.adapter.WantParkingAdapter;
import com.galdaro.client.parking.model.FindParkingCarUsersResult;
import com.galdaro.client.parking.model.FindReserveResult;
import com.galdaro.client.parking.model.ParkConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 停车
 */
public class WantParkingActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private XListView lv_car_list;
	private List<FindParkingCarUsersResult.ParkingCarInfo> mDatas;
	private WantParkingAdapter mAdapter;
	/**
	 * Paging cursor sent as the id parameter: 0 asks for the first page, otherwise it holds the id
	 * of the last car loaded.
	 */
	private int mLastId = 0;
	/**
	 * 0 while reservations are unknown or reloading, 1 when some exist, 2 when none;
	 * onAppointmentCar does nothing in state 0.
	 */
	private int reserveState = 0;
	private ArrayList<FindReserveResult.FindReserveInfo> reserveList;
	/**
	 * Routes message what 0 to the car result handler and 1 to the reservation result handler;
	 * other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:
				initParkingCarListResult((FindParkingCarUsersResult) message.obj);
				break;
			case 1:
				initCarVisitorsListResult((FindReserveResult) message.obj);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_want_parking);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		setRigthDrawable();
		lv_car_list = (XListView) findViewById(R.id.lv_car_list);
		lv_car_list.setOnItemClickListener(this);
		lv_car_list.setXListViewListener(this);
	}

	@Override
	public void initData() {
		setTitle("享停车");
		initParkingCarList();
		initReserveList();
	}

	private void initParkingCarList() {
		loadingDialog.showDialog();
		if(MyApplication.Instance().getUserInfo()== null){
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", mLastId);
		map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
		HttpClient.post(ParkConfig.PARKING_GET_CAR_LIST, map,
				new SimpleHttpListener<FindParkingCarUsersResult>() {

					@Override
					public void onSucceed(
							final FindParkingCarUsersResult result) {
						initParkingCarListResult(result);
					}

					@Override
					public void onFailed(FindParkingCarUsersResult result) {
						// The failure path also stops both pull indicators so the list does not
						// keep spinning.
						loadingDialog.closeDialog();
						lv_car_list.stopRefresh();
						lv_car_list.stopLoadMore();
						showToast(result.getDesc(), result.getCode());
					}
				});
	}

	private void initParkingCarListResult(FindParkingCarUsersResult result) {
		loadingDialog.closeDialog();
		lv_car_list.stopRefresh();
		lv_car_list.stopLoadMore();
		// Only code 10000 fills the list; any other code shows its description as a toast.
		if (result.getCode() == 10000) {
			initAdapter(result.getResult());
		} else {
			showToast(result.getDesc(), result.getCode());
		}
	}

	private void initAdapter(List<FindParkingCarUsersResult.ParkingCarInfo> page) {
		// On the first page a new adapter is built over the page list itself; later pages are
		// appended through addDatas.
		if (mLastId == 0) {
			this.mDatas = page;
			mAdapter = new WantParkingAdapter(this, this.mDatas,
					R.layout.adapter_want_parking);
			lv_car_list.setAdapter(mAdapter);
		} else {
			mAdapter.addDatas(page);
		}

		// With no cars, the add button is hidden and a placeholder with id -1 is added so the list
		// has one row to tap.
		if (this.mDatas.size() < 1) {
			setRightButtonGone();
			// 无车辆时放入一条占位数据
			FindParkingCarUsersResult mFindParkingCarUsersResult = new FindParkingCarUsersResult();
			FindParkingCarUsersResult.ParkingCarInfo info = mFindParkingCarUsersResult.new ParkingCarInfo();
			info.setId(-1);
			this.mDatas.add(info);
			mAdapter.notifyDataSetChanged();
		} else {
			findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
			if (page.size() > 0) {
				// The cursor moves to the last id of this page, e.g. ids 5, 8, 12 give mLastId 12,
				// which the next load more sends.
				mLastId = page.get(page.size() - 1).getId();
			}
		}

		// Loading more is allowed only when this page had at least PAGE_SIZE items.
		lv_car_list.setPullLoadEnable(page.size() >= PAGE_SIZE);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
		// Header rows shift positions, so with one header a tap on row 1 maps to mDatas index 0;
		// taps on a header give a negative value and are ignored.
		int position = itemPosition - lv_car_list.getHeaderViewsCount();
		if (position < 0) {
			return;
		}
		try {
			// A lone item with id -1 is the placeholder, so the tap opens the add-car screen
			// instead of car details.
			if (mDatas != null && mDatas.size() == 1 && mDatas.get(0).getId() == -1) {
				Intent intent = new Intent(this, AddMyCarActivity.class);
				startActivityForResult(intent, 1);
			} else {
				Intent intent = new Intent(this, CarDetailActivity.class);
				intent.putExtra("PlateNo", mDatas.get(position).getPlateNo());
				intent.putExtra("ID", mDatas.get(position).getId() + "");
				startActivityForResult(intent, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadMore() {
		initParkingCarList();
	}

	@Override
	public void onRefresh() {
		// Resetting the cursor makes initAdapter rebuild the adapter instead of appending.
		mLastId = 0;
		initParkingCarList();
	}

	private void setRigthDrawable() {
		View mView = findViewById(R.id.btn_right);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView
				.getLayoutParams();
		// 17dp converted to pixels with rounding, e.g. density 1.5 gives 25.5 plus 0.5, so 26
		// pixels; width, height and right margin all use it.
		params.width = (int) (17 * getResources().getDisplayMetrics().density + 0.5f);
		params.height = (int) (17 * getResources().getDisplayMetrics().density + 0.5f);
		params.rightMargin = (int) (17 * getResources().getDisplayMetrics().density + 0.5f);
		mView.setLayoutParams(params);
		mView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.icon_add));
	}

	private void initReserveList() {
		loadingDialog.showDialog();
		if(MyApplication.Instance().getUserInfo()== null){
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		// Reservations are always requested from id 0, with no paging.
		map.put("id", "0");
		map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
		HttpClient.post(ParkConfig.PARKING_GET_CAR_VISITOR_LIST, map,
				new SimpleHttpListener<FindReserveResult>() {

					@Override
					public void onSucceed(
							final FindReserveResult result) {
						initCarVisitorsListResult(result);
					}

					@Override
					public void onFailed(FindReserveResult result) {
						loadingDialog.closeDialog();
						showToast(result.getDesc(), result.getCode());
					}
				});
	}

	private void initCarVisitorsListResult(FindReserveResult result) {
		loadingDialog.closeDialog();
		// A non-empty list sets state 1 and keeps the list for CarVisitorsActivity, an empty one
		// sets 2; a failing code leaves the state as it was.
		if (result.getCode() == 10000) {
			if (result.getResult().size() > 0) {
				reserveState = 1;
				this.reserveList = result.getResult();
			} else {
				reserveState = 2;
			}
		} else {
			showToast(result.getDesc(), result.getCode());
		}
	}

	public void onAppointmentCar(View v) {
		if (reserveState == 1) {
			Intent intent = new Intent(WantParkingActivity.this, CarVisitorsActivity.class);
			intent.putExtra("FindReserveInfo", reserveList);
			startActivityForResult(intent, 2);
		} else if (reserveState == 2){
			Intent intent = new Intent(WantParkingActivity.this, AddCarVisitorsActivity.class);
			startActivityForResult(intent, 5);
		}
	}
	
	@Override
	public void onRightClick(View v) {
		Intent intent = new Intent(this, AddMyCarActivity.class);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1 with result 1, from the add-car or car-detail screens, reloads the cars
		// from the first page.
		if (requestCode == 1 && resultCode == 1) {
			onRefresh();
		}
		// Result 2 or 5 from any request resets the state, leaving the appointment button inert
		// until the reservation reload returns.
		if(resultCode == 2 || resultCode == 5){
			reserveState = 0;
			initReserveList();
		}
	}

}
