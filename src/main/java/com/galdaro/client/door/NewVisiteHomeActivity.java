/*
 * Shows the community pass screen for the signed-in user: it posts a visitor-add request for the
 * user's main house. A success code with a result draws the returned pass code as a QR image and
 * shows its expiry; any other code shows a banner image instead. The isVistorPromiss field records
 * which case happened. It later gates onMyVistorClick, which forwards it to VisitorActivity. The
 * key and visitor entries also consult InitLopeSdk.cheackBulePromiss, and onRightClick opens
 * VistorSetActivity.
 */
package com.galdaro.client.door;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.google.zxing.client.android.QRCodeUtil;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.door.bluetooth.InitLopeSdk;
import com.galdaro.client.door.model.DoorConfig;
import com.galdaro.client.door.model.VisitorAddResult;

import java.util.HashMap;
import java.util.Map;

public class NewVisiteHomeActivity extends BaseActivity{

	private ImageView iv_pass_code;
	private View include_actionbar;
	private LinearLayout ly_layout, ly_layout_id,ly_ruslt;
	/**
	 * Set to true only after a success response that carries a result. Until then the visitor
	 * entry depends on InitLopeSdk.cheackBulePromiss alone.
	 */
	private boolean isVistorPromiss = false; // 默认没有开通这个功能
	
	private ImageView iv_defult_img;
	private TextView tv_time,btn_right_1;
	@Override
	public void initView() {
		setContentView(R.layout.activity_new_visite_home);
		iv_pass_code = (ImageView) findViewById(R.id.iv_pass_code);
		include_actionbar = findViewById(R.id.include_actionbar);
		ly_layout = (LinearLayout) findViewById(R.id.ly_layout);
		ly_layout_id = (LinearLayout) findViewById(R.id.ly_layout_id);
		iv_defult_img = (ImageView) findViewById(R.id.iv_defult_img);
		ly_ruslt = (LinearLayout) findViewById(R.id.ly_ruslt);

		btn_right_1  = (TextView) findViewById(R.id.btn_right_1);
		btn_right_1.setVisibility(View.GONE);
		tv_time = (TextView) findViewById(R.id.tv_time);
			
	}

	@Override
	public void initData() {
		setTitle("社区通行");
		initMySelfCodeByParams(); // 初始化二维码参数
		
		btn_right_1.setText("设置");
		btn_right_1.setTextColor(Color.parseColor("#FF7200"));
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ViewGroup.LayoutParams lp = ly_layout.getLayoutParams();
		// Gives the top block a third of the screen height left after the action bar, e.g. a
		// 1920-pixel screen with a 120-pixel bar gives (1920 - 120) / 3 = 600 pixels.
		lp.height = (dm.heightPixels - include_actionbar.getHeight()) / 3;
		ly_layout.setLayoutParams(lp);
	}

	/**
	 * 初始化自己的二维码
	 */
	private void initMySelfCodeByParams() {
		// The dialog is closed by the failure callback, by initMySelfResult on a non-success or
		// empty result, or by createBitmap once a QR bitmap exists.
		loadingDialog.showDialog();
		if (MyApplication.Instance().getUserInfo() == null) {
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseCode", MyApplication.Instance().getUserInfo()
				.getMainHouseCode());
		params.put("name", MyApplication.Instance().getUserInfo().getUserName());// 这个参数会自动填写注册用户的名称
		params.put("mobile", MyApplication.Instance().getUserInfo().getMobile());// 这个参数会自动填写注册用户的电话
		params.put("sex", MyApplication.Instance().getUserInfo().getSex());// 这个参数会自动填写注册用户的性別
		params.put("projectCode", MyApplication.Instance().getUserInfo()
				.getMainProjectCode());
		params.put("buildingCode", MyApplication.Instance().getUserInfo()
				.getMainBuildingCode());
		params.put("houseName", MyApplication.Instance().getUserInfo()
				.getMainHouseName());
		params.put("type", "02");
		params.put("keyType", "00");
		
		// The response arrives asynchronously; success goes to initMySelfResult, which chooses
		// between the QR view and the banner.
		HttpClient.post(DoorConfig.VISITOR_ADD_URL, params,
				new SimpleHttpListener<VisitorAddResult>() {
					@Override
					public void onSucceed(VisitorAddResult result) {
						initMySelfResult(result);
					}

					// 失败返回结果
					@Override
					public void onFailed(VisitorAddResult result) {
						loadingDialog.closeDialog();
						// Shows the server's description and code; the QR area and the banner are
						// left as they were.
						showToast(result.getDesc(), result.getCode());
					}
				});

	}

	/**
	 * Only code 10000 counts as success; any other code clears the visitor flag and switches to
	 * the banner via initNoCodeToDo. A success with no result object only closes the dialog,
	 * leaving the flag and the views unchanged.
	 */
	protected void initMySelfResult(VisitorAddResult result) {
		if (result.getCode() == 10000) {// 成功
			if (result.getResult() == null) {
				loadingDialog.closeDialog();
				return;
			}
			isVistorPromiss = true;
			createBitmap(result.getResult().getPassCode());
			// Drops the last three characters of the end date before showing it after the label.
			tv_time.setText("有效期至 : "+result.getResult().getEndEffectDate().substring(0, result.getResult().getEndEffectDate().length() - 3));
			iv_defult_img.setVisibility(View.GONE);
			ly_ruslt.setVisibility(View.VISIBLE);
		} else {
			loadingDialog.closeDialog();
			isVistorPromiss = false;
			initNoCodeToDo();
		}
	}

	/**
	 * 创建二维码
	 */
	private void createBitmap(final String passCode) {
		// QR encoding runs off the UI thread, and the bitmap is handed back through runOnUiThread
		// because views may only be touched there.
		new Thread(new Runnable() {
			@Override
			public void run() {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// The QR is square at half the screen width, e.g. 540 x 540 pixels on a
				// 1080-pixel-wide display.
				final int size = dm.widthPixels / 2;
				final Bitmap bitmap = QRCodeUtil.createQRImage(passCode, size,
						size);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// If encoding yields null, neither the image nor the loading dialog is
						// changed.
						if (bitmap != null) {
							loadingDialog.closeDialog();
							iv_pass_code.setImageBitmap(bitmap);
						}

					}
				});
			}
		}).start();
	}
	
	/**
	 * Replaces the pass result with a centre-cropped banner half as tall as the screen height left
	 * after the action bar, e.g. (1920 - 120) / 2 = 900 pixels.
	 */
	private void initNoCodeToDo(){
		iv_defult_img.setImageResource(R.drawable.img_banner_bg);
		iv_defult_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ViewGroup.LayoutParams params = iv_defult_img.getLayoutParams();
		params.height = (dm.heightPixels - include_actionbar.getHeight()) / 2;
		iv_defult_img.setLayoutParams(params);
		iv_defult_img.setVisibility(View.VISIBLE);
		ly_ruslt.setVisibility(View.GONE);
	}

	@Override
	public void onRightClick(View v) {
		startActivity(new Intent(NewVisiteHomeActivity.this,VistorSetActivity.class));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/*
	 * 我的钥匙
	 */
	public void onMyKeyClick(View view) {
		// The key screen opens only when cheackBulePromiss is true; otherwise a single-button
		// alert says the service is not available in this community.
		if (InitLopeSdk.cheackBulePromiss()) {// 选择物业产品
			startActivity(new Intent(this, MyKeyActivity.class));
		} else {
			new SweetAlertDialog(this)
					.setContentText("你所在的小区暂未开通此服务")
					.setConfirmClickListener(
							new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog dialog) {
									dialog.dismiss();
								}
							}).setConfirmText(getString(R.string.sure))
					.showContentText(false).showCancelButton(false).show();
		}
	}

	/*
	 * 访客通行码
	 */
	public void onMyVistorClick(View view) {
		// Either the visitor flag from the pass request or cheackBulePromiss is enough. The flag
		// travels as an extra so that VisitorActivity can pass it on to VisiteCreateActivity.
		if ( isVistorPromiss|| InitLopeSdk.cheackBulePromiss()) {
			Intent it = new Intent(this, VisitorActivity.class);
			it.putExtra("isVistorPromiss", isVistorPromiss);
			startActivity(it);
		} else {
			new SweetAlertDialog(this)
					.setContentText("你所在的小区暂未开通此服务")
					.setConfirmClickListener(
							new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog dialog) {
									dialog.dismiss();
								}
							}).setConfirmText(getString(R.string.sure))
					.showContentText(false).showCancelButton(false).show();
		}
	}
}
