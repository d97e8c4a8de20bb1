/*
 * Lists the visitor passes for the user's main house in a pull-to-refresh XListView, paging by the
 * pass id of the last row received. lastID is the shared cursor, and "0" means the first page.
 * onRefresh resets it, onLoadMore reuses it, and initAdapter advances it after each non-empty
 * page. Tapping a row opens VisitorDetailActivity for that pass. The create button forwards the
 * isVistorPromiss extra to VisiteCreateActivity, and a DoorEvent whose message names
 * VisitorDetailActivity triggers a refresh.
 */
package com.galdaro.client.door;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.CommonEmptyView;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.door.adapter.VisitorListAdapter;
import com.galdaro.client.door.model.DoorConfig;
import com.galdaro.client.door.model.DoorEvent;
import com.galdaro.client.door.model.VisitorListResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VisitorActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener{

	private XListView xListView;
	private VisitorListAdapter adapter;
	private CommonEmptyView emptyView;
	private TextView tv_house,btn_right_1;
	private List<VisitorListResult.VisitorModel>  dataList;
	/**
	 * Paging cursor; "0" asks for the first page and makes initAdapter replace the list instead of
	 * appending to it.
	 */
	private String lastID = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_visitor);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initView() {
		xListView = (XListView) findViewById(R.id.lv_listview);
		tv_house = (TextView) findViewById(R.id.tv_house);
		emptyView = (CommonEmptyView) findViewById(R.id.emptyview);
		btn_right_1 = (TextView) findViewById(R.id.btn_right_1);
		
		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(true);
		xListView.setOnItemClickListener(this);
	
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry from the empty view: it hides itself, shows the loading dialog and reloads
				// from the first page.
				emptyView.setVisibility(View.GONE);
				loadingDialog.showDialog();
				onRefresh();
			}
		});
		// Registered here and unregistered in onDestroy.
		registerEventBus();
	}

	@Override
	public void initData() {
		setTitle("社区通行");
		btn_right_1.setText("我的通行");
		btn_right_1.setTextColor(Color.parseColor("#105483"));
		setRightButtonGone();
		tv_house.setText(MyApplication.Instance().getUserInfo().getMainProjectName() + 
				MyApplication.Instance().getUserInfo().getMainBuildingName() +
				MyApplication.Instance().getUserInfo().getMainHouseName());
		loadingDialog.showDialog();
		initDataByPageIndex();
	}



	/**
	 * 获取数据
	 */
	private void initDataByPageIndex() {
		
		// Load-more stays off while the request is pending, so a second page request cannot start.
		// initAdapter turns it back on only after a non-empty page; onFailed always does.
		xListView.setPullLoadEnable(false);
		if (MyApplication.Instance().getUserInfo() == null) {
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
		params.put("id", lastID);
		params.put("pageSize", PAGE_SIZE);
		HttpClient.post(DoorConfig.VISITOR_LIST_URL, params,
				new SimpleHttpListener<VisitorListResult>() {
					@Override
					public void onSucceed(VisitorListResult result) {
						initVisitorResult(result);
					}

					@Override
					public void onFailed(VisitorListResult result) {
						xListView.stopRefresh();
						xListView.stopLoadMore();
						// Re-enabled so that the user can try loading more again after a failure.
						xListView.setPullLoadEnable(true);
						loadingDialog.closeDialog();
						showToast(result.getDesc(), result.getCode());
					}
				});
	}

	private void initVisitorResult(VisitorListResult result) {
		// Both indicators stop whatever the response code.
		xListView.stopRefresh();
		xListView.stopLoadMore();
		loadingDialog.closeDialog();
		if (result.getCode() == 10000) {// 成功
			initAdapter(result.getResult());
			initEmptyView();
		} else {
			showToast(result.getDesc(), result.getCode());
		}
	}
	
	private void initEmptyView(){
		// A null list means no page has loaded yet. Both cases show the empty view and hide the
		// house name.
		if (dataList == null || dataList.size() == 0) {
			emptyView.setEmptyInfo("暂无访客通行码哦",R.drawable.null_img_code);
			emptyView.setVisibility(View.VISIBLE);
			tv_house.setVisibility(View.GONE);
		}else{
			tv_house.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);	
		}
	}


	/**
	 * @param resultList
	 */
	private void initAdapter(List<VisitorListResult.VisitorModel> resultList) {
		// An empty page on a refresh clears the shown list. On a later page it changes nothing, so
		// load-more stays disabled from initDataByPageIndex.
		if (resultList == null || resultList.size() == 0) {
			if (lastID.equals("0") && dataList != null) {
				dataList.clear();
				adapter.notifyDataSetChanged();
			}
			return;
		}
		if (lastID.equals("0")) {
			dataList = resultList;
			adapter = new VisitorListAdapter(this, dataList);
			xListView.setAdapter(adapter);
		} else{
			dataList.addAll(resultList);
			adapter.notifyDataSetChanged();
		} 
		// Load-more stays on only when the page size is a whole multiple of PAGE_SIZE. For
		// example, with PAGE_SIZE 10 a 10-row page keeps it on and a 7-row page turns it off.
		xListView.setPullLoadEnable(resultList.size()%PAGE_SIZE==0);
		// The last row's passId becomes the cursor sent as id on the next load.
		lastID = dataList.get(dataList.size()-1).getPassId();
	}
	
	/**
	 * 创建通行码
	 */
	public void onCreateVisitorCodeClick(View view){
		// The flag received from NewVisiteHomeActivity is passed through unchanged.
		boolean isVistorPromiss = getIntent().getBooleanExtra("isVistorPromiss", false);
		Intent it = new Intent(this, VisiteCreateActivity.class);
		it.putExtra("isVistorPromiss", isVistorPromiss);
		startActivity(it);
	}
	
	@Override
	public void onRefresh() {
		lastID = "0";
		initDataByPageIndex();
	}

	@Override
	public void onLoadMore() {
		initDataByPageIndex();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions include header rows, so they are shifted to data indices. A shifted
		// position equal to the adapter count falls past the data rows and is ignored.
		position = position - xListView.getHeaderViewsCount();
		if (position < 0 || position == adapter.getCount()) {
			return;
		}
		Intent it = new Intent(VisitorActivity.this,VisitorDetailActivity.class);
		it.putExtra("passId", dataList.get(position).getPassId());
		it.putExtra("status", dataList.get(position).getStatus());
		it.putExtra("isGenerate", false);
		startActivity(it);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	public void registerEventBus() {
		// EventBus rejects registering the same subscriber twice, hence the check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void messsageEventBus(DoorEvent event) {
		// Only this message triggers a reload from the first page; other DoorEvents are ignored.
		if ("VisitorDetailActivity".equals(event.getMsg())) {
			onRefresh();
		} 
	}
}
