/*
 * Resets a forgotten password through an SMS code. onGetPasscodeClick checks the number, stores it
 * in smsMobile and asks for a code; on a 10000 reply it starts a two-minute countdown that blocks
 * another request. One shared TextWatcher runs checkInput on every edit, which turns the reset
 * button on or off. onSubmitClick checks the fields again, requires the number to still equal
 * smsMobile, and posts the reset. handlerResult then picks the next screen from the reply code and
 * isLoginPage.
 */
package com.galdaro.client.user.login;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.util.DateTimeUtil;
import com.pelreren.lib.util.DeviceUtils;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.ComonClearEditText;
import com.pelreren.lib.view.util.DisplayUtil;
import com.galdaro.client.R;
import com.galdaro.client.user.base.BaseNotLoginActivity;
import com.galdaro.client.user.model.GetPasscodeResult;
import com.galdaro.client.user.model.UserConfig;
import com.galdaro.client.user.setting.SetToolActivity;

import java.util.HashMap;

/**
 * 忘记密码
 *
 */
public class ForgetPasswordActivity extends BaseNotLoginActivity {
	/**
	 * The number the last code was sent to; submitting rejects a mobile field that differs from
	 * it, including before any code was requested, when it is still "".
	 */
	private String smsMobile = "";
	/**
	 * Read from the intent; it sets the title and where the screen goes after a reset.
	 */
	private boolean isLoginPage;
	/**
	 * Kept so a new code request and onDestroy can cancel the running countdown before it touches
	 * views again.
	 */
	private CountDownTimer countDownTimer;
	private ComonClearEditText et_mobile;
	private EditText et_passcode, et_password, et_repassword;
	private Button btn_passcode, btn_reset_password;
	public static final String IS_LOGIN_PAGE = "IS_LOGIN_PAGE";

	public static void actionStart(Activity act, String mobile,
			boolean isLoginPage) {
		Intent i = new Intent(act, ForgetPasswordActivity.class);
		i.putExtra("mobile", mobile);
		i.putExtra(IS_LOGIN_PAGE, isLoginPage);
		// Request code 1001 lets the caller receive the switchToDefault result set in
		// handlerResult.
		act.startActivityForResult(i, 1001);
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_forget_password;
	}

	@Override
	public void initView() {
		et_mobile = (ComonClearEditText) findViewById(R.id.et_mobile);
		et_passcode = (EditText) findViewById(R.id.et_passcode);
		et_password = (EditText) findViewById(R.id.et_password);
		et_repassword = (EditText) findViewById(R.id.et_repassword);
		btn_passcode = (Button) findViewById(R.id.btn_passcode);
		btn_reset_password = (Button) findViewById(R.id.btn_reset_password);
		// Starts disabled until checkInput sees valid input.
		btn_reset_password.setEnabled(false);

		DeviceUtils.setEditTextInhibitInputSpace(et_password);
		DeviceUtils.setEditTextInhibitInputSpace(et_repassword);
		
		// All four fields share one watcher, so any edit runs checkInput again.
		et_mobile.addTextChangedListener(myTextWatcher);
		et_passcode.addTextChangedListener(myTextWatcher);
		et_password.addTextChangedListener(myTextWatcher);
		et_repassword.addTextChangedListener(myTextWatcher);
		
		String hint =  getString(R.string.login_new_password_hint);
		SpannableString spannableHint = new SpannableString(hint);
		AbsoluteSizeSpan hintSizeSpan = new AbsoluteSizeSpan(DisplayUtil.sp2px(this, 12.0F));
		// Restyles the hint from index 6 to its end at 12sp in the hint color, leaving the first
		// six characters as they are; a hint shorter than six characters would make setSpan throw.
		spannableHint.setSpan(hintSizeSpan,6,hint.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		ForegroundColorSpan hintColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.hint_text_color));
		spannableHint.setSpan(hintColorSpan,6,hint.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		et_password.setHint(spannableHint);
		
	}

	@Override
	public void initData() {
		String mobile = getIntent().getStringExtra("mobile");
		isLoginPage = getIntent().getBooleanExtra(IS_LOGIN_PAGE, false);

		// Prefills only a non-empty number shorter than 12 characters.
		if (!TextUtils.isEmpty(mobile) && mobile.length() < 12) {
			et_mobile.setText(mobile);
			et_mobile.setSelection(mobile.length());
		}
		if (isLoginPage) {
			setTitle("密码重置");
			et_mobile.setSelection(mobile.length());
		} else {
			setTitle("忘记密码");
			// Outside the login page, the number stays editable but its clear button is hidden.
			et_mobile.setEnabled(true);
			et_mobile.setShowClear(false);
		}
	}

	private TextWatcher myTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			checkInput();
		}
	};

	private void checkInput() {
		String mobile = et_mobile.getText().toString();
		String newPassCode = et_passcode.getText().toString();
		String newPassword = et_password.getText().toString();
		String newRePassword = et_repassword.getText().toString();

		// Example: a 3-character code or a 5-character password keeps the button disabled; the
		// remaining password rules are checked only on submit.
		if (!StringUtil.checkIsPhoneNum(mobile) || newPassCode.length() != 4
				|| newPassword.length() < 6 || TextUtils.isEmpty(newRePassword)) {
			btn_reset_password.setEnabled(false);
			return;
		}
		btn_reset_password.setEnabled(true);
	}

	public void onGetPasscodeClick(View v) {
		String mobile = et_mobile.getText().toString();
		
		if (!StringUtil.checkIsPhoneNum(mobile)) {
			// An invalid number shorter than 11 characters gets the length message, and any other
			// invalid number gets the format message.
			if(mobile.length()<11){
				showToast(getString(R.string.login_phone_length_err));
			}else {
				showToast(getString(R.string.login_phone_err));
			}
			return;
		}

		smsMobile = mobile;
		// The number is locked while the request runs and unlocked in both callbacks.
		et_mobile.setEnabled(false);
		loadingDialog.showDialog();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", smsMobile);
		params.put("type", "01");

		HttpClient.post(UserConfig.GET_PASSCODE_URL, params, new SimpleHttpListener<GetPasscodeResult>() {

			@Override
			public void onSucceed(GetPasscodeResult result) {
				initGetPasscodeResult(result);
			}

			@Override
			public void onFailed(GetPasscodeResult result) {
				et_mobile.setEnabled(true);
				loadingDialog.closeDialog();
				showToast(result.getDesc(), result.getCode());
			}
		});
	}

	private void initGetPasscodeResult(GetPasscodeResult result) {
		et_mobile.setEnabled(true);
		loadingDialog.closeDialog();
		if (result.getCode() == 10000) {
			btn_passcode.setEnabled(false);
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			// 1000 * 60 * 2 = 120000 ms, ticking every 1000 ms; each tick disables the button
			// again and shows the seconds left.
			countDownTimer = new CountDownTimer(1000 * 60 * 2, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					btn_passcode.setEnabled(false);
					String time = DateTimeUtil.millisToSecondsText(millisUntilFinished);
					btn_passcode.setText(time + getString(R.string.login_get_passcode_countdown));
				}

				@Override
				public void onFinish() {
					// When time runs out the entered code is cleared and reset is disabled, so a
					// new code has to be requested.
					btn_passcode.setEnabled(true);
					et_passcode.setText("");
					btn_reset_password.setEnabled(false);
					btn_passcode.setText(getString(R.string.login_get_passcode_again));
				}
			}.start();
		} else if(result.getCode() ==-10003){
			showToast(result.getDesc());
			if (isLoginPage) {
				LoginByVerificationCodeActivity.actionStart(ForgetPasswordActivity.this,"");
				finish();
			}
		}else {
			showToast(result.getDesc(), result.getCode());
		}
	}

	public void onSubmitClick(View v) {
		// 收到验证码,输入密码
		String mobile = et_mobile.getText().toString();
		String passcode = et_passcode.getText().toString();
		String password = et_password.getText().toString();
		String repassword = et_repassword.getText().toString();

		if (!mobile.equals(smsMobile)) {
			showToast(getString(R.string.login_reget_code));
			return;
		}
		if (passcode.isEmpty()) {
			showToast(getString(R.string.login_code_err));
			return;
		}
		// The order of checks decides the message: for example, a 21-character password that
		// passes checkPassword gets the maximum-length message.
		if (!StringUtil.checkPassword(password)) {
			showToast(getString(R.string.login_password_err));
			return;
		}
		if (password.length() < 6) {
			showToast(getString(R.string.login_password_err_minlength));
			return;
		}
		if (password.length() > 20) {
			showToast(getString(R.string.login_password_err_maxlength));
			return;
		}
		if (!password.equals(repassword)) {
			showToast(getString(R.string.login_repassword_err));
			return;
		}

		// 提交网络
		loadingDialog.showDialog();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobile);
		// The SMS code is sent under the "content" key.
		params.put("content", passcode);
		params.put("password", password);
		params.put("repeatPassword", repassword);

		HttpClient.post(UserConfig.FORGET_PASSWORD_URL, params, new SimpleHttpListener<BaseResultModel>() {
			@Override
			public void onSucceed(BaseResultModel res) {
				handlerResult(res);
			}

			@Override
			public void onFailed(BaseResultModel res) {
				loadingDialog.closeDialog();
				showToast(res.getDesc(), res.getCode());
			}
		});
	}

	private void handlerResult(BaseResultModel res) {
		loadingDialog.closeDialog();
		if (res.getCode() == 10000) {
			showToast(res.getDesc());
			// From the login page this just closes back to the caller; otherwise it opens
			// SetToolActivity first.
			if (isLoginPage) {
				finish();
			}else {
				SetToolActivity.actionStart(this);
				finish();
			}
		} else if (res.getCode() == -10003) {
			showToast(res.getDesc());
			// Tells the caller started through actionStart to act on switchToDefault.
			Intent i = new Intent();
			i.putExtra("switchToDefault", true);
			setResult(RESULT_OK, i);
			finish();
		} else if (res.getCode() == -10004) {
			// For -10004 the screen stays open so the user can correct the input.
			showToast(res.getDesc());
		} else {
			showToast(res.getDesc(), res.getCode());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its callbacks no longer touch this activity's views.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
}
