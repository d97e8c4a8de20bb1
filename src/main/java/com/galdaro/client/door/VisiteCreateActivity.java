/*
 * Collects a visitor's name and sex, then starts VisitorDetailActivity to generate a pass for the
 * user's main house. The generate button stays disabled until the two TextWatchers see a name and
 * a chosen sex. onGenerateClick combines the isVistorPromiss extra from VisitorActivity with three
 * permission checks. From these it picks a Bluetooth pass, a code pass, a popup letting the user
 * choose, or a warning toast. Both popups share popupwdClickListener, which either fills in the
 * sex or calls turnToNext.
 */
package com.galdaro.client.door;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.door.bluetooth.InitLopeSdk;
import com.galdaro.client.door.model.MySharePreferencesForBluetooth;

public class VisiteCreateActivity extends BaseActivity {

	private TextView tv_sex, tv_location;
	private EditText et_name;
	private Button btn_generate;

	/**
	 * Created on first use and reused afterwards; turnToNext and the shared listener dismiss them.
	 */
	private PopupWindow windowsex;
	private PopupWindow windowkey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_visitor_create);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		et_name = (EditText) findViewById(R.id.et_name);
		btn_generate = (Button) findViewById(R.id.btn_generate);
		// Starts disabled; only the watchers added in initListener turn it on.
		btn_generate.setEnabled(false);
		tv_location = (TextView) findViewById(R.id.tv_location);

		initListener();
	}

	@Override
	public void initData() {
		setTitle("访客通行");
		// Project, building and house names are joined with no separator.
		tv_location.setText(MyApplication.Instance().getUserInfo()
				.getMainProjectName()
				+ MyApplication.Instance().getUserInfo().getMainBuildingName()
				+ MyApplication.Instance().getUserInfo().getMainHouseName());
	}

	/**
	 * 生成密码
	 */
	public void onGenerateClick(View view) {
		// The flag is false when the extra is absent. Then only the Bluetooth-only branch or the
		// toast can run.
		boolean isVistorPromiss = getIntent()
				.getBooleanExtra("isVistorPromiss", false);
		// The branches are tried in order. The first needs the flag, cheackBulePromiss and
		// cheackNuoPuDunPromiss all true and cheackLiFangPromiss false, and lets the user choose
		// the key type in a popup. The second takes the flag with either of the first two checks
		// false and forces a code pass. The third needs both checks and gives a Bluetooth pass.
		// Example: with the flag, both checks and cheackLiFangPromiss all true, the first two
		// branches fail and the third calls turnToNext(true).
		if (isVistorPromiss
				&& InitLopeSdk.cheackBulePromiss()
				&& MySharePreferencesForBluetooth.cheackNuoPuDunPromiss()
				&& MySharePreferencesForBluetooth.cheackLiFangPromiss() == false) {// visitor()
																					// 和 用户都满足
																					// bluetoot
			showKeyPopwindow(view);
		} else if ((isVistorPromiss && InitLopeSdk.cheackBulePromiss() == false)
				|| (isVistorPromiss && MySharePreferencesForBluetooth
						.cheackNuoPuDunPromiss() == false)) { // visitor()
																// 满足
			turnToNext(false);
		} else if (InitLopeSdk.cheackBulePromiss()
				&& MySharePreferencesForBluetooth.cheackNuoPuDunPromiss()) {// 用户
																			// 满足
																			// bluetoot
			turnToNext(true);
		} else {
			// Reached when neither the flag nor both Bluetooth checks hold.
			showToast("请检查权限");
		}
	}

	/**
	 * Dismisses the key popup if it exists, then starts the detail screen with isGenerate true and
	 * status invalid. It finishes this activity so that back does not return to the form.
	 */
	public void turnToNext(boolean isBultToot) {
		if (windowkey != null)
			windowkey.dismiss();
		Intent it = new Intent(VisiteCreateActivity.this,
				VisitorDetailActivity.class);
		it.putExtra("name", et_name.getText().toString().trim());
		// Sex is sent as 01 when the view reads 男 and as 02 for any other text.
		it.putExtra(
				"sex",
				tv_sex.getText().toString().trim().equals("男") ? "01" : "02");
		it.putExtra("status", "invalid");
		it.putExtra("isGenerate", true);
		it.putExtra("isBultToot", isBultToot);
		startActivity(it);
		finish();
	}

	/**
	 * 性别
	 */
	public void onSexSelectClick(View view) {
		hideSoftKeyboard();
		showPopwindow(view);
	}

	/**
	 * 显示自定义的选择性别的下拉列表
	 * 
	 * @param view
	 */
	@SuppressLint("InflateParams")
	private void showPopwindow(View view) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.layout_selcet_sex, null);
		// The PopupWindow is built once, with the first inflated layout, and shown again on later
		// calls.
		if (windowsex == null) {
			windowsex = new PopupWindow(layout,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		windowsex.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		windowsex.setBackgroundDrawable(dw);
		// Full width, sized to its content and anchored at the bottom of the window.
		windowsex.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		TextView tv_sex_men = (TextView) layout.findViewById(R.id.tv_sex_men);
		TextView tv_sex_wmen = (TextView) layout.findViewById(R.id.tv_sex_wmen);
		TextView tv_sex_cancel = (TextView) layout
				.findViewById(R.id.tv_sex_cancel);
		RelativeLayout rl_popupwd = (RelativeLayout) layout
				.findViewById(R.id.rl_popupwd);

		// All four views, including the rl_popupwd background, share popupwdClickListener.
		tv_sex_men.setOnClickListener(popupwdClickListener);
		tv_sex_wmen.setOnClickListener(popupwdClickListener);
		tv_sex_cancel.setOnClickListener(popupwdClickListener);
		rl_popupwd.setOnClickListener(popupwdClickListener);

		windowsex.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * 显示自定义的选择钥匙类型的下拉列表
	 * 
	 * @param view
	 */
	@SuppressLint("InflateParams")
	private void showKeyPopwindow(View view) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.layout_select_key, null);
		// Built once and reused like windowsex; turnToNext dismisses it after either key choice.
		if (windowkey == null) {
			windowkey = new PopupWindow(layout,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		windowkey.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		windowkey.setBackgroundDrawable(dw);
		windowkey.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		TextView tv_key_bluc = (TextView) layout.findViewById(R.id.tv_key_bluc);
		TextView tv_key_code = (TextView) layout.findViewById(R.id.tv_key_code);
		TextView tv_key_cancel = (TextView) layout
				.findViewById(R.id.tv_key_cancel);
		RelativeLayout rl_popupwd = (RelativeLayout) layout
				.findViewById(R.id.rl_popupwd);

		tv_key_bluc.setOnClickListener(popupwdClickListener);
		tv_key_code.setOnClickListener(popupwdClickListener);
		tv_key_cancel.setOnClickListener(popupwdClickListener);
		rl_popupwd.setOnClickListener(popupwdClickListener);

		windowkey.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * 给popupwindow设置选择按钮的监听
	 */
	View.OnClickListener popupwdClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Dispatches by view id across both popups. The sex rows set the label and close the
			// sex popup; the key rows call turnToNext with true for Bluetooth and false for a code
			// pass.
			if (v.getId() == R.id.tv_sex_men) {
				tv_sex.setText("男");
				tv_sex.setTextColor(Color.parseColor("#333333"));
				windowsex.dismiss();
			} else if (v.getId() == R.id.tv_sex_wmen) {
				tv_sex.setText("女");
				tv_sex.setTextColor(Color.parseColor("#333333"));
				windowsex.dismiss();
			} else if (v.getId() == R.id.tv_key_bluc) {
				turnToNext(true);
			} else if (v.getId() == R.id.tv_key_code) {
				turnToNext(false);
			} else {
				// Cancel and the rl_popupwd background exist in both layouts, so whichever popup
				// is showing is closed, checking the key popup first.
				if (windowkey != null && windowkey.isShowing()) {
					windowkey.dismiss();
				} else if (windowsex != null && windowsex.isShowing()) {
					windowsex.dismiss();
				}
			}
		}
	};

	/**
	 * 加监听确保有名字和性别再放开
	 */
	private void initListener() {
		// 添加监听
		et_name.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the button disabled while the sex view still reads 性别 or the name is
				// empty, so every name edit rechecks both fields.
				if (tv_sex.getText().equals("性别")
						|| TextUtils.isEmpty(et_name.getText())) {
					btn_generate.setEnabled(false);
				} else {
					btn_generate.setEnabled(true);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		tv_sex.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Changing the sex enables the button only once a name is present; it never
				// disables it.
				if (TextUtils.isEmpty(et_name.getText())) {
					return;
				} else {
					btn_generate.setEnabled(true);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
