/*
 * Collects a reason for refusing a release and returns it to the caller under the extra "result"
 * with result code 1000.
 */
package com.galdaro.client.articlerelease;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;

public class ArticlereleaseRefuseActivity extends BaseActivity{

	private EditText et_result;

	@Override
	public void initView() {
		setContentView(R.layout.activity_articlerelease_refuse);
		et_result=(EditText) findViewById(R.id.et_result);
	}

	@Override
	public void initData() {
		setTitle("拒绝放行");
		
	}
	
	public void PutUpClick(View view){
		// An empty reason only shows a toast and keeps the screen open.
		if(TextUtils.isEmpty(et_result.getText().toString())){
			showToast("请描述拒绝放行原因");
		}else{
			Intent intent=new Intent();
			intent.putExtra("result", et_result.getText().toString());
			setResult(1000,intent);
			finish();
		}
	}

	

}
