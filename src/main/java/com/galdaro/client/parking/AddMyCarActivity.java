/*
 * Binds a car to the user in two steps driven by the submit button's label. The first submit posts
 * the plate for verification. A valid response stores the verify info, locks the plate and region
 * inputs, and shows the code section with the masked owner phone. It also relabels the button 保存
 * and starts a resend countdown. The second submit sends the plate, the code and the verified car
 * type, mobile and park id; success returns result code 1 and finishes. The countdown runs on
 * myHandler and is removed in onDestroy.
 */
package com.galdaro.client.parking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.http.rsa.AllCapTransformationMethod;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.parking.model.GetParkingValidCodeResult;
import com.galdaro.client.parking.model.ParkConfig;
import com.galdaro.client.parking.model.SaveOrUpdateParkingCarUserResult;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 添加我的车辆
 * 
 */
public class AddMyCarActivity extends BaseActivity {

	private TextView tv_phone_num;
	private SpannableString msp;
	private Button btn_submit;
	private LinearLayout gian_pass_message;
	private Button btn_passcode;
	private EditText et_passcode;
	private TextView input_park_name;
	private EditText input_park_number;
	private GetParkingValidCodeResult.VerifyInfo mVerifyInfo;
	private TextView tv_belong;
	/**
	 * Seconds left on the resend countdown; set back to 60 when it reaches 0.
	 */
	private long count = 60;

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		}
	};

	/**
	 * Each run shows the count, keeps the button disabled, reposts itself after one second and
	 * decrements. Starting at 60, the button shows 60S down to 1S, and on the next run count is 0,
	 * so the retry text appears and the button is re-enabled.
	 */
	private Runnable smsSendTask = new Runnable() {
		@Override
		public void run() {
			if (count > 0) {
				btn_passcode.setEnabled(false);
				btn_passcode.setText(count + "S");
				myHandler.postDelayed(smsSendTask, 1000L);
				count--;
			} else {
				count = 60;
				btn_passcode.setEnabled(true);
				btn_passcode.setText(getString(R.string.login_get_passcode_again));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_my_car);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化UI View对象
	 */
	@Override
	public void initView() {
		btn_submit = (Button) findViewById(R.id.btn_submit);
		gian_pass_message = (LinearLayout) findViewById(R.id.gian_pass_message);
		gian_pass_message.setVisibility(View.GONE);
		btn_passcode = (Button) findViewById(R.id.btn_passcode);
		et_passcode = (EditText) findViewById(R.id.et_passcode);
		input_park_name = (TextView) findViewById(R.id.input_park_name);
		input_park_number = (EditText) findViewById(R.id.input_park_number);
		input_park_number.setTransformationMethod(new AllCapTransformationMethod()); // 设置全大写
		tv_belong = (TextView) findViewById(R.id.tv_belong);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		setTitle("添加车辆");
		// Fills the parking-community field from the user's main project name; submit rejects it
		// only if empty.
		input_park_name.setText(MyApplication.Instance().getUserInfo().getMainProjectName());
	}

	/**
	 * 点击提交
	 * 
	 * @param view
	 */
	public void onSubmitClick(View view) {
		// Plate rules match the visitor screen: at least 6 characters, and no ideograph in the
		// first 5. The length test short-circuits before substring(0, 5).
		if (TextUtils.isEmpty(input_park_name.getText()))
			showToast("请输入停车小区");
		else if (TextUtils.isEmpty(input_park_number.getText()) || input_park_number.getText().length() < 6
				|| IsIncludeChainese(input_park_number.getText().toString().substring(0, 5)))
			showToast("请完整输入车牌号码");
		else {
			// The label reads 保存 only after a verification response with a non-null result, so
			// mVerifyInfo is set whenever this branch runs.
			if (btn_submit.getText().equals("保存")) {
				if (TextUtils.isEmpty(et_passcode.getText())) {
					showToast(getString(R.string.login_code_err));
				} else {
					if (MyApplication.Instance().getUserInfo() == null) {
						return;
					}
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
					map.put("projectName", MyApplication.Instance().getUserInfo().getMainProjectName());
					map.put("plateNo", tv_belong.getText() + input_park_number.getText().toString().toUpperCase());
					// Car type, mobile and park id come from the verify response, not from the
					// inputs.
					map.put("carType", mVerifyInfo.getCarType());
					map.put("validCode", et_passcode.getText().toString());
					map.put("mobile", mVerifyInfo.getMobile());
					map.put("parkId", mVerifyInfo.getParkId());
					HttpClient.post(ParkConfig.PARKING_GET_CAR_ADD, map,
							new SimpleHttpListener<SaveOrUpdateParkingCarUserResult>() {
								@Override
								public void onSucceed(SaveOrUpdateParkingCarUserResult result) {
									initSaveCarInfoResult(result);
								}

								@Override
								public void onFailed(SaveOrUpdateParkingCarUserResult result) {
									loadingDialog.closeDialog();
									showToast(result.getDesc(), result.getCode());
								}
							});
				}
			} else {
				loadingDialog.showDialog();
				getPasscode();
			}
		}
	}

	// 判断字符串中是否包含汉字
	public boolean IsIncludeChainese(String str) {
		String regex = "[\\u4e00-\\u9fa5]";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		return m.find();
	}

	// 验证车辆信息并获取验证码
	private void getPasscode() {
		// Posts the project code and full plate (prefix plus upper-cased body). Responses go to
		// initGetPasscodeResult, and failures close the loading dialog and show a toast.
		if (MyApplication.Instance().getUserInfo() == null) {
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
		map.put("plateNo", tv_belong.getText() + input_park_number.getText().toString().toUpperCase());
		HttpClient.post(ParkConfig.PARKING_VERIFY_CAR_INFO, map,
				new SimpleHttpListener<GetParkingValidCodeResult>() {
					@Override
					public void onSucceed(GetParkingValidCodeResult result) {
						initGetPasscodeResult(result);
					}

					@Override
					public void onFailed(GetParkingValidCodeResult result) {
						loadingDialog.closeDialog();
						showToast(result.getDesc(), result.getCode());
					}
				});
	}

	/**
	 * 获取验证码结果
	 * 
	 * @param result
	 */
	private void initGetPasscodeResult(GetParkingValidCodeResult result) {
		loadingDialog.closeDialog();
		if (result.getCode() == 10000) {
			mVerifyInfo = result.getResult();
			// A success code with no result is reported as a failed verification, and the form
			// stays unlocked.
			if (mVerifyInfo == null) {
				showToast("信息验证失败");
				return;
			} else {
				// Locking the plate input and the region row keeps the plate sent in step two
				// equal to the one just verified.
				input_park_number.setFocusable(false);
				input_park_number.setFocusableInTouchMode(false);
				((LinearLayout) findViewById(R.id.ly_belong)).setEnabled(false);
				btn_submit.setText("保存");
				gian_pass_message.setVisibility(View.VISIBLE);
				btn_passcode.setEnabled(false);
				tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
				String hintText = "已将验证码发送至您在服务中心预留的车主手机号码" + StringUtil.getPhoneEncryption(mVerifyInfo.getMobile());
				msp = new SpannableString(hintText);
				// The prompt before the phone is 23 characters long, so the orange span from index
				// 23 to the end colours exactly the masked number.
				msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_orange)), 23,
						hintText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_phone_num.setText(msp);
				// Starts the countdown at the current count; each run keeps the resend button
				// disabled.
				myHandler.post(smsSendTask);
			}
		} else {
			showDialog(result.getDesc());
		}
	}

	/**
	 * 绑定车辆结果
	 * 
	 * @param result
	 */
	private void initSaveCarInfoResult(SaveOrUpdateParkingCarUserResult result) {
		if (result.getCode() == 10000) {
			showToast("绑定成功");
			// Result code 1 tells the caller a car was bound.
			setResult(1);
			finish();
		} else {
			showDialog(result.getDesc());
		}
	}

	// 失败弹出对话框
	private void showDialog(String desc) {
		new SweetAlertDialog(this).setContentText(desc).setConfirmText("确定")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
					}
				}).show();
	}

	/**
	 * 获取验证码
	 * 
	 * @param view
	 */
	public void onGetPasscodeClick(View view) {

		// Resending repeats the verification request; on success it posts smsSendTask again, while
		// the countdown keeps the button disabled.
		loadingDialog.showDialog();
		getPasscode();
	}

	/**
	 * 选择车牌属地
	 * 
	 * @param view
	 */
	public void onChonseBelong(View view) {
		Intent intent = new Intent();
		intent.putExtra("name", tv_belong.getText().toString());
		intent.setClass(this, BelongSelectActivity.class);
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onDestroy() {
		// Removing the pending run stops the countdown from touching this screen's views after it
		// is destroyed.
		myHandler.removeCallbacks(smsSendTask);
		super.onDestroy();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only the region picker's result code 3 is handled; the prefix arrives under the extra
		// key Date.
		if (3 == resultCode) {
			tv_belong.setText(intent.getStringExtra("Date"));
		}
	}
}
