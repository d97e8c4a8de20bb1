/*
 * Shows the screen after a parking payment succeeds: the top bar's right button becomes a history
 * link that opens PayHistoryActivity, and the mark text under the title is chosen from the
 * isLeavePark string extra.
 */
package com.galdaro.client.parking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;

/**
 * 
 * @description 缴费成功
 * 
 */
public class PaymentSuccessForLeaveActivity extends BaseActivity {
	private String isLeavePark;// 是否离场
	private View layoutTopbar;
	private TextView btnRight,title_mark;

	/** 初始化参数 **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_payment_success_for_leave);
		super.onCreate(savedInstanceState);
	}

	/** 初始化控件布局 **/
	@Override
	public void initView() {
		setTitle("充值缴费");
		
		layoutTopbar = findViewById(R.id.layout_topbar);
		// The right button is looked up inside the top bar view, not across the whole window.
		btnRight = (TextView) layoutTopbar.findViewById(R.id.btn_right_1);
		title_mark = (TextView)findViewById(R.id.title_mark);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText("历史记录");
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(PaymentSuccessForLeaveActivity.this,
						PayHistoryActivity.class);
				startActivity(intent);
			}
		});
	}

	/** 初始化控件数据 **/
	@Override
	public void initData() {
		isLeavePark = getIntent().getStringExtra("isLeavePark");
		// The extra is a string, not a boolean: only exactly true selects true_park, and any other
		// text selects false_park.
		if (isLeavePark.equals("true")) {
			title_mark.setText(R.string.true_park);
		}else {
			title_mark.setText(R.string.false_park);
		}
	}
}
