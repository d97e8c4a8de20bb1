/*
 * Home screen with three entries: two start an application only after a server check, and the
 * third opens the user's list of filings. initView makes this activity the click listener for all
 * three rows. onClick turns each application row into a type code for doPostAgree, which posts
 * that code and opens either the agreement screen or the form for that type.
 */
package com.galdaro.client.decoration;

import android.view.View;
import android.widget.RelativeLayout;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.decoration.mode.DecorationAgreeResult;
import com.galdaro.client.decoration.mode.DecorationConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 装修营总入口
 */
public class DecorationHomeActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout rl_decoration_on_file, rl_decoration_use_fire,
			rl_decoration_of_my;

	@Override
	public void initView() {
		setContentView(R.layout.activity_decoration);
		rl_decoration_on_file = (RelativeLayout) findViewById(R.id.rl_decoration_on_file);
		rl_decoration_use_fire = (RelativeLayout) findViewById(R.id.rl_decoration_use_fire);
		rl_decoration_of_my = (RelativeLayout) findViewById(R.id.rl_decoration_of_my);
		rl_decoration_on_file.setOnClickListener(this);
		rl_decoration_use_fire.setOnClickListener(this);
		rl_decoration_of_my.setOnClickListener(this);
	}

	@Override
	public void initData() {
		setTitle("装修申请");
	}

	@Override
	public void onClick(View v) {

		// Rows "01" and "02" both go through the server check in doPostAgree first; the list row
		// opens directly.
		switch (v.getId()) {
		case R.id.rl_decoration_on_file:
			// 发起装修备案申请
			doPostAgree("01");
			break;
		case R.id.rl_decoration_use_fire:
			// 动火作业许可证申请
			// 发起动火作业申请
			doPostAgree("02");
			break;
		case R.id.rl_decoration_of_my:
			// 跳转到我的装修备案界面
			DecorationListActivity.startActivity(DecorationHomeActivity.this);
			break;
		}

	}

	// 用户是否同意条款
	public void doPostAgree(final String type) {
		// With no user info the request is skipped quietly, before the loading dialog is shown.
		if (MyApplication.Instance().getUserInfo() == null) {
			return;
		}
		loadingDialog.showDialog();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", type);
		HttpClient.post(DecorationConfig.GET_DECORTATION_ISAGREE_URL, map,
				new SimpleHttpListener<DecorationAgreeResult>() {

					@Override
					public void onSucceed(DecorationAgreeResult result) {
						loadingDialog.closeDialog();
						if (result.getCode() == 10000) {
							// A result string of "false" opens the agreement screen with the type
							// and a true flag; any other string goes straight to the form.
							if (result.getResult().equals("false")) {
								DecorationAgreementActivity.startActivity(
										DecorationHomeActivity.this, type, true);
							} else {
								// Type "01" opens DecorationOnFileActivity and any other type
								// opens DecorationFireActivity, both given null data, unlike the
								// re-edit path in DecorationListActivity, which passes a converted
								// record.
								if (type.equals("01")) {

									DecorationOnFileActivity.startActivity(
											DecorationHomeActivity.this, null);

								} else {

									DecorationFireActivity.startActivity(
											DecorationHomeActivity.this, null);
								}
							}
						} else {
							showToast(result.getDesc(), result.getCode());
						}
					}

					@Override
					public void onFailed(DecorationAgreeResult result) {
						loadingDialog.closeDialog();
						showToast(result.getDesc(), result.getCode());
					}
				});

	}
}
