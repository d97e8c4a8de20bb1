/*
 * Lets the user pick a report service type. It loads the current project's service list for one
 * parent category and, on a tap, returns the chosen service's code, name and price to the caller,
 * then finishes. initView sets up the list and its click handler. initData sends the request, and
 * the adapter exists only after a successful response.
 */
package com.galdaro.client.report;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.service.model.ProjectServiceListResult;

import java.util.HashMap;
import java.util.Map;

public class SelectReportTypeActivity extends BaseActivity {
	private ReportTypeAdapter adapter;
	private ListView lv_search_data;

	@Override
	public void initView() {
		setContentView(R.layout.activity_select_report_type);

		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.report_select_type));
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		lv_search_data = (ListView) findViewById(R.id.lv_search_data);
		lv_search_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// adapter is created only when the list loads, so clicks can only reach here after
				// a successful response.
				ProjectServiceListResult.ProjectService projectService = adapter.getService(position);
				Intent intent=new Intent();
				intent.putExtra("reportType", projectService.getServiceCode());
				intent.putExtra("reportTypeName", projectService.getServiceName());
				intent.putExtra("price",projectService.getPrice());
				// Result code 0 equals Activity.RESULT_CANCELED, so the caller must read the data
				// without relying on RESULT_OK.
				setResult(0,intent);
				finish();
			}
		});
	}

	@Override
	public void initData() {
		boolean isHome = getIntent().getBooleanExtra("isHome",false);
		boolean isHouseKeeping = getIntent().getBooleanExtra("isHouseKeeping", false);
		// Closed on both the failure path and the success handler.
		loadingDialog.showDialog();
		Map<String, Object> params = new HashMap<String, Object>();
		// Requires a logged-in user, since getUserInfo() is dereferenced directly.
		params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
		if (isHome) {
			params.put("parentCode", "HOME");
		} else {
			params.put("parentCode", "PUBLIC");
		}
		// House-keeping overrides the other choice. With both flags true, the parent code sent is
		// KGB.
		if (isHouseKeeping) {
			params.put("parentCode", "KGB");
		}
		HttpClient.post(ReportConfig.PROJECT_SERVICE_LIST_URL, params, new SimpleHttpListener<ProjectServiceListResult>() {
			@Override
			public void onSucceed(ProjectServiceListResult projectServiceListResult) {
				initProjectServiceListResult(projectServiceListResult);
			}

			@Override
			public void onFailed(ProjectServiceListResult projectServiceListResult) {
				loadingDialog.closeDialog();
				showToast(projectServiceListResult.getDesc(), projectServiceListResult.getCode());
			}
		});
	}

	private void initProjectServiceListResult(ProjectServiceListResult result) {
		loadingDialog.closeDialog();
		// Any code other than 10000 shows a toast and leaves the list without an adapter.
		if (result.getCode() != 10000) {
			showToast(result.getDesc(), result.getCode());
			return;
		}
		adapter= new ReportTypeAdapter(this, result.getResult().getServiceList());
		lv_search_data.setAdapter(adapter);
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
