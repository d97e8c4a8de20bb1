/*
 * Confirms a visitor parking reservation and lets the host share the invitation. initData reads
 * the visitor, host, phone and park extras, shows the visit date and builds the invitation text
 * that onVisitorShareClick hands to ShareToolsActivity. The on-screen back button and the back key
 * both lead to CarVisitorsActivity through openVisitorList.
 */
package com.galdaro.client.parking;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelreren.lib.util.TimeUtil;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.share.ShareToolsActivity;

/**
 * 
 * @description 访客停车预约成功
 * 
 */
public class VisitorsSuccessActivity extends BaseActivity {
	private TextView tv_in_time;
	private String phoneNum;
	String shareContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_visitors_success);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		tv_in_time = (TextView)findViewById(R.id.tv_in_time);
	}

	@Override
	public void initData() {
		setTitle("预约访客停车");
		Intent intent = getIntent();
		String visitorTimeStr = intent.getStringExtra("visitorTime");
		// A midnight time is appended so the date-only extra carries a time part for
		// TimeUtil.toChinestTime.
		String s = visitorTimeStr + " 00:00:00";
		String visitorTime = TimeUtil.toChinestTime(s);
		String visitorName = intent.getStringExtra("visitorName");
		phoneNum = intent.getStringExtra("phoneNumber");
		String hostName = intent.getStringExtra("hostName");
		String hostHome = intent.getStringExtra("hostHome");
		String park = intent.getStringExtra("park");
		String mobileTail = "";
		if(phoneNum!= null && phoneNum.length()>= 11){
			// Indexes 7 to 10 are taken, so an 11-digit number yields its last four digits; a null
			// or shorter number leaves the tail empty.
			mobileTail = phoneNum.substring(7,11);
		}
		shareContent = "尊敬的"+visitorName+"，您的好友"+hostName+"(手机尾号"+mobileTail+")邀请您在"+visitorTime+"前往【"+hostHome+"】做客，届时您可驾车进入【"+park+"】";
		// The label shows the raw extra, not the converted time used in the message.
		tv_in_time.setText(visitorTimeStr);
	}
	
	public void onVisitorShareClick(View v) {
		Intent intent = new Intent(this, ShareToolsActivity.class);
		intent.putExtra("type", 6);
		intent.putExtra("shareType", 6);
		intent.putExtra("title", "");
		intent.putExtra("content", shareContent);
		intent.putExtra("phoneNum", phoneNum);
		startActivity(intent);
		overridePendingTransition(R.anim.picselect_slide_in,R.anim.picselect_slide_out);
	}

	@Override
	public void onBackClick(View v) {
		openVisitorList();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so the default handling does not also run; other
		// keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openVisitorList();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void openVisitorList(){
		 Intent intent = new Intent(this, CarVisitorsActivity.class);
		 startActivity(intent);
		 finish();
	}
}
