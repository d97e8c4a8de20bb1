/*
 * Books parking for a visitor's car. It loads the user's project car parks into a list, then
 * collects a visit date, a plate made of a region prefix plus a body, and the visitor's name and
 * phone. Submitting validates these in order and posts them with the host's details. On success it
 * opens the success screen, returns result code 5 and finishes. Date and region pickers report
 * back through onActivityResult with result codes 2 and 3. The chosen park is held by
 * CarParkAdapter: onItemClick updates it, and the submit reads it.
 */
package com.galdaro.client.parking;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.http.rsa.AllCapTransformationMethod;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.CustomEditTextView;
import com.pelreren.lib.view.NoSlideListView;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.parking.adapter.CarParkAdapter;
import com.galdaro.client.parking.model.GetParkingInfoListResult;
import com.galdaro.client.parking.model.ParkConfig;
import com.galdaro.client.parking.model.ReserveSpaceResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 添加访客车
 * 
 */
public class AddCarVisitorsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private NoSlideListView park_list;
	private CarParkAdapter adapter;
	private View view;
	private CarVisitorSelextDateUtil carVisitorSelextDateUtil;
	private TextView tv_order_date;
	private EditText tv_number;
	private CustomEditTextView et_visitors_name;
	private EditText et_visitors_phone;
	/**
	 * Park id from the launching intent; passed to the adapter through setId when the list is
	 * built, and null when the intent has no plate.
	 */
	private String parkId = null;
	private TextView tv_belong;

	/**
	 * 初始化UI
	 */
	@Override
	public void initView() {
		view = LayoutInflater.from(this).inflate(R.layout.activity_add_car_visitors, null);
		setContentView(view);
		park_list = (NoSlideListView) findViewById(R.id.lv_park_list);
		park_list.setOnItemClickListener(this);
		tv_order_date = (TextView) findViewById(R.id.tv_order_date);
		tv_number = (EditText) findViewById(R.id.tv_number);
		tv_number.setTransformationMethod(new AllCapTransformationMethod()); // 设置全大写
		et_visitors_name = (CustomEditTextView) findViewById(R.id.et_visitors_name);
		// Passes a pattern that allows only Latin letters and CJK ideographs in U+4E00 to U+9FA5.
		et_visitors_name.setReg("[A-Za-z\u4E00-\u9FA5]+");
		et_visitors_phone = (EditText) findViewById(R.id.et_visitors_phone);
		tv_belong = (TextView) findViewById(R.id.tv_belong);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		setTitle("预约访客停车");
		initParkingName();
		Intent intent = getIntent();
		String plateNo = intent.getStringExtra("number");
		// A non-empty plate extra pre-fills the form. Index 0 of the plate becomes the region
		// prefix and indices 1 to 6 the body, so the plate must be at least 7 characters or
		// substring throws. The date field is left empty in this branch.
		if (!TextUtils.isEmpty(plateNo)) {
			et_visitors_name.setText(intent.getStringExtra("visitorName"));
			et_visitors_phone.setText(intent.getStringExtra("visitorPhone"));
			tv_belong.setText(intent.getStringExtra("number").substring(0, 1));
			tv_number.setText(intent.getStringExtra("number").substring(1, 7));
			parkId = intent.getStringExtra("parkId");
		} else {
			tv_order_date.setText(TimeUtil.getSimpleDate(TimeUtil.dateTimeNow()));
		}

	}

	/**
	 * 点击选择时间
	 * 
	 * @param view
	 */
	public void onGetDateClick(View view) {
		if (null == carVisitorSelextDateUtil) {
			carVisitorSelextDateUtil = new CarVisitorSelextDateUtil();

			carVisitorSelextDateUtil.init(this);
		}
		// The listener is set again on every click; the picked date string goes straight into the
		// date field.
		carVisitorSelextDateUtil.show(this, this.view);

		carVisitorSelextDateUtil.setOnTimeSelectListener(new CarVisitorSelextDateUtil.OnTimeSelectListener() {
			public void onTimeSelected(String date) {
				tv_order_date.setText(date);
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Both codes read the extra key Date: code 2 fills the visit date and code 3 the region
		// prefix. requestCode is not checked.
		if (2 == resultCode) {
			tv_order_date.setText(intent.getStringExtra("Date"));
		}
		if (3 == resultCode) {
			tv_belong.setText(intent.getStringExtra("Date"));
		}
	};

	// 进入初始化停车场数据
	public void initParkingName() {
		loadingDialog.showDialog();

		if (MyApplication.Instance().getUserInfo() == null) {
			return;
		}
		// Requests the car parks for the user's main project; responses go to initParkingNameList
		// and failures to a toast.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
		HttpClient.post(ParkConfig.PARKING_GET_CAR_PANKING_NAME, map,
				new SimpleHttpListener<GetParkingInfoListResult>() {
					@Override
					public void onSucceed(GetParkingInfoListResult result) {
						initParkingNameList(result);
					}

					@Override
					public void onFailed(GetParkingInfoListResult result) {
						loadingDialog.closeDialog();
						showToast(result.getDesc(), result.getCode());
					}
				});
	}

	/**
	 * 解析停车场信息并加载列表
	 * 
	 * @param result
	 */
	public void initParkingNameList(GetParkingInfoListResult result) {
		loadingDialog.closeDialog();
		// 10000 is the success code checked by both response handlers in this file.
		if (result.getCode() == 10000) {
			initAdapter(result.getResult());
		} else {
			showToast(result.getDesc(), result.getCode());
		}
	}

	private void initAdapter(List<GetParkingInfoListResult.GetParkingInfoList> list) {
		// A null or empty list leaves adapter null, which the submit check reports as no park
		// chosen.
		if (list == null || list.size() < 1)
			return;
		adapter = new CarParkAdapter(this, list);
		adapter.setId(parkId);
		park_list.setAdapter(adapter);
	}

	/**
	 * 预约访客私家车
	 * 
	 * @param view
	 */
	public void onNoAppointmentCar(View view) {
		// Checks run in order and only the first failure is shown: date, plate, name, phone, then
		// park. The plate body needs at least 6 characters and no ideograph in its first 5.
		// Because the length test comes first, substring(0, 5) never runs on fewer than 6
		// characters.
		if (TextUtils.isEmpty(tv_order_date.getText()))
			showToast("请选择来访日期");
		else if (tv_number.getText().length() < 6 || TextUtils.isEmpty(tv_number.getText())
				|| IsIncludeChainese(tv_number.getText().toString().substring(0, 5)))
			showToast("请完整输入车牌号码");
		else if (TextUtils.isEmpty(et_visitors_name.getText()))
			showToast("请输入访客姓名");
		else if (!StringUtil.checkIsPhoneNum(et_visitors_phone.getText().toString())
				|| TextUtils.isEmpty(et_visitors_phone.getText()))
			showToast("请正确输入手机号码");
		else if (adapter == null || TextUtils.isEmpty(adapter.getParkName()))
			showToast("请选择停车场");
		else {
			seavCarVisitorData();
		}

	}

	/**
	 * Returns true if any character falls in U+4E00 to U+9FA5. find matches anywhere, so one
	 * ideograph is enough. The pattern is compiled on each call.
	 */
	public boolean IsIncludeChainese(String str) {

		String regex = "[\\u4e00-\\u9fa5]";

		Pattern p = Pattern.compile(regex);

		Matcher m = p.matcher(str);

		return m.find();

	}

	// 预约访客停车
	public void seavCarVisitorData() {
		loadingDialog.showDialog();
		if (MyApplication.Instance().getUserInfo() == null) {
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
		// Park id and name come from the adapter's current selection, which onNoAppointmentCar has
		// checked is non-empty.
		map.put("parkId", adapter.getParkId());
		map.put("parkName", adapter.getParkName());
		map.put("userName", MyApplication.Instance().getUserInfo().getUserName());
		map.put("mobile", MyApplication.Instance().getUserInfo().getMobile());
		map.put("visitName", et_visitors_name.getText().toString());
		map.put("visitMobile", et_visitors_phone.getText().toString());
		// The transformation method set in initView changes only what is displayed. The
		// toUpperCase here is what makes the submitted body upper-case, and the region prefix is
		// put in front of it.
		map.put("plateNo", tv_belong.getText().toString() + tv_number.getText().toString().toUpperCase());
		map.put("visitDate", tv_order_date.getText().toString());
		// Project, building and house names are joined with no separator.
		map.put("houseName", MyApplication.Instance().getUserInfo().getMainProjectName()
				+ MyApplication.Instance().getUserInfo().getMainBuildingName()
				+ MyApplication.Instance().getUserInfo().getMainHouseName());
		map.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
		map.put("source", "01");

		HttpClient.post(ParkConfig.PARKING_GET_CAR_APPOINTMENT, map,
				new SimpleHttpListener<ReserveSpaceResult>() {
					@Override
					public void onSucceed(ReserveSpaceResult result) {
						loadingDialog.closeDialog();
						// daelCarViewtor branches on the code: 10000 goes on to intiSuccess, and
						// anything else shows the description in a dialog.
						daelCarViewtor(result);
					}

					@Override
					public void onFailed(ReserveSpaceResult result) {
						loadingDialog.closeDialog();
						showToast(result.getDesc(), result.getCode());
					}
				});
	}

	/**
	 * 预约访客处理
	 * 
	 * @param result
	 */
	public void daelCarViewtor(ReserveSpaceResult result) {
		loadingDialog.closeDialog();
		if (10000 == result.getCode()) {
			intiSuccess();
		} else {
			new SweetAlertDialog(this).setContentText(result.getDesc())
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
						}
					}).setConfirmText(getString(R.string.sure_ok)).show();
		}
	}

	// 访客预约成功
	public void intiSuccess() {
		showToast("预约成功");
		// The success screen gets the visit date, the visitor name, the host's own mobile, name
		// and project name, and the park name. Result code 5 is then returned to the caller.
		Intent intent = new Intent(this, VisitorsSuccessActivity.class);
		intent.putExtra("visitorTime", tv_order_date.getText().toString());
		intent.putExtra("visitorName", et_visitors_name.getText().toString());
		intent.putExtra("phoneNumber", MyApplication.Instance().getUserInfo().getMobile());
		intent.putExtra("hostName", MyApplication.Instance().getUserInfo().getUserName());
		intent.putExtra("hostHome", MyApplication.Instance().getUserInfo().getMainProjectName());
		intent.putExtra("park", adapter.getParkName());
		startActivity(intent);
		setResult(5);
		finish();
	}

	/**
	 * 选择停车场回调
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Selection is kept in the adapter. Rows exist only after initAdapter has set adapter, so
		// it is non-null here.
		adapter.setItem(position);
	}

	public void onChonseBelong(View view) {
		Intent intent = new Intent();
		intent.setClass(this, BelongSelectActivity.class);
		intent.putExtra("name", tv_belong.getText().toString());
		// Request code 3 is sent, but onActivityResult matches on result code 3.
		startActivityForResult(intent, 3);
	}

}
