/*
 * Shows the success screen after a recharge or a fee payment. actionStart packs a mode flag and
 * the amount into the Intent, and initData reads them back to choose the texts and whether the
 * continue button shows. initData uses the views that initView looks up, so initView must run
 * first. Both buttons close the screen, and only the back button also posts a SipRechargeEvent on
 * the default EventBus.
 */
package com.galdaro.client.property.sip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.property.model.sip.SipRechargeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付结果界面
 *
 */
public class SipRechargePaymentResultActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img_charge_state;
	private TextView tv_charge_state;
	private TextView tv_charge_desc;
	private TextView tv_tip;
	private TextView tv_charge_continue;
	private TextView tv_back;
	private String payNumber;
	//true 充值   false缴费
	private boolean isCharges = true;


	/**
	 * The extra keys "isCharge" and "payNumber" must match the keys that initData reads back.
	 */
	public static void actionStart(Activity activity, boolean isCharge, String payNumber) {
		Intent intent = new Intent(activity, SipRechargePaymentResultActivity.class);
		intent.putExtra("isCharge", isCharge);
		intent.putExtra("payNumber", payNumber);
		activity.startActivity(intent);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_sip_recharge_payment_result);
		img_charge_state = (ImageView) findViewById(R.id.img_charge_state);
		tv_charge_state = (TextView) findViewById(R.id.tv_charge_state);
		tv_charge_desc = (TextView) findViewById(R.id.tv_charge_desc);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_charge_continue = (TextView) findViewById(R.id.tv_charge_continue);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_charge_continue.setOnClickListener(this);
		tv_back.setOnClickListener(this);
	}

	@Override
	public void initData() {
		setTitle("充值");
		// The gray selector is applied only to the back button, and only in recharge mode.
		Drawable drawable = getResources().getDrawable(R.drawable.selector_charge_gray_bg);

		// If the extra is missing, the screen falls back to recharge mode.
		isCharges = getIntent().getBooleanExtra("isCharge", true);
		payNumber = getIntent().getStringExtra("payNumber");
		// The success icon is set in both modes, so this screen has no failure state.
		img_charge_state.setImageResource(R.drawable.icon_common_success);
		if (isCharges) {
			tv_back.setBackgroundDrawable(drawable);
			tv_charge_state.setText("充值成功");
			// For example, payNumber "50" gives "您已成功充值50元". A null payNumber is concatenated as
			// the text "null".
			tv_charge_desc.setText("您已成功充值"+payNumber+"元");
			tv_charge_continue.setVisibility(View.VISIBLE);
		} else {
			tv_charge_state.setText("缴费成功");
			tv_charge_desc.setText("您已缴费充值"+payNumber);
			// Fee mode hides the continue button, so only the back button can be clicked.
			tv_charge_continue.setVisibility(View.GONE);
		}
		tv_tip.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.tv_charge_continue == id) {
			// Continue only closes this screen and posts nothing, so the previous screen stays
			// open.
			finish();
		} else if (R.id.tv_back == id) {
			finish();
			// The back button also broadcasts a SipRechargeEvent carrying "finsh" to any
			// subscribers on the default bus, after finish() has been requested.
			EventBus.getDefault().post(new SipRechargeEvent("finsh"));
		}
	}
}
