/*
 * Loads the item details of one application, whose id comes from the "onlineWorkId" extra, and
 * shows them in a list. initData posts the id, and initDetailListResult fills the list when the
 * code is 10000 or shows the server's message otherwise.
 */
package com.galdaro.client.articlerelease;

import android.widget.ListView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.articlerelease.adapter.SuppliesDetailAdater;
import com.galdaro.client.articlerelease.model.ArticleConfig;
import com.galdaro.client.articlerelease.model.OnLineWorkParticularsListResult;
import com.galdaro.client.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 物品明细展示
 *
 */
public class ArtivleReleaseDetailActivity extends BaseActivity {
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_artivle_release_detail);
	}

	@Override
	public void initData() {
		//设置 标题
		setTitle("物品明细");
		// 显示 加载 页
		loadingDialog.showDialog();
		// 获取传递的 数据
		String onlineWorkId = getIntent().getStringExtra("onlineWorkId");
		// 再次判断用户 是否为空
		if ( MyApplication.Instance().getUserInfo() == null) {
			return;
		}
		// 设置 参数存放
		Map<String, Object> map = new HashMap<String, Object>();
		// The id comes from the intent extra read above.
		map.put("onlineWorkId",onlineWorkId) ;
		// 网络请求
		HttpClient.post(ArticleConfig.ONLINE_WORK_DEAL_LIST_URL, map, new SimpleHttpListener<OnLineWorkParticularsListResult>() {

			@Override
			public void onSucceed(OnLineWorkParticularsListResult t) {
				initDetailListResult(t);
			}

			@Override
			public void onFailed(OnLineWorkParticularsListResult t) {
				// On failure the loading dialog is closed and the server's description and code
				// are shown.
				loadingDialog.closeDialog();
				showToast(t.getDesc(), t.getCode());
			}
		}) ;
		
	}
	
	/**
	 * 网络请求 返回结果
	 * 
	 * @param returnModel
	 */
	private void initDetailListResult(OnLineWorkParticularsListResult returnModel) {
		// Closed for both outcomes before the code is checked.
		loadingDialog.closeDialog();
		if ( returnModel.getCode() == 10000 ){
			ListView listView = (ListView) findViewById(R.id.lv_supplies_detail_list) ;
			// The adapter is given the response's result list directly, and this is the only place
			// the list gets its adapter.
			listView.setAdapter( new SuppliesDetailAdater(this, returnModel.getResult())) ;
		}else {
			showToast(returnModel.getDesc(), returnModel.getCode());
		}
	}
	
	/**
	 * Only calls the superclass and adds no behaviour of its own.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

}
