/*
 * Shows a paged list of work-order reports for one house, loaded from the server, and lets the
 * user open, cancel, pay for or comment on them. initView wires up the pull-to-refresh list and
 * the empty view. initData shows the loading dialog and calls getReportList, whose response passes
 * through dealReportList into initTotal, initAdapter and initEmptyView. Paging uses lastId as a
 * cursor: "0" asks for the first page, and after each page it holds the last row's report id. Row
 * buttons in UnderMyHouseReportAdapter call back into the three listener methods here, and a
 * confirmed cancel removes the row from the adapter's live list.
 */
package com.galdaro.client.user.house;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.CommonEmptyView;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.pay.PayActivity;
import com.galdaro.client.report.ReportCommentActivity;
import com.galdaro.client.report.ReportConfig;
import com.galdaro.client.report.ReportOrderDetailActivity;
import com.galdaro.client.report.model.OrderCancelResult;
import com.galdaro.client.user.model.GetUserHousesResult;
import com.galdaro.client.report.model.ReportForMeResult;
import com.galdaro.client.report.model.ReportForMeResult.ReportForMeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 房下报事列表
 *
 */
public class UnderMyHouseReportActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener,
		UnderMyHouseReportAdapter.ReortItemOnClickListener {

	/**
	 * Paging cursor sent as "id". At "0", initAdapter builds a fresh adapter; at any other value
	 * it appends. After each non-empty page it becomes the last row's report id.
	 */
	private String lastId = "0";
	private XListView mlist;
	private UnderMyHouseReportAdapter madapter;
	private CommonEmptyView emptyView;

	private List<GetUserHousesResult.UserHousesResult> houseEventList = new ArrayList<GetUserHousesResult.UserHousesResult>();
	/**
	 * 确认要取消的工单的位置
	 */
	private int mCurrentConfirmPos;

	/**
	 * Each key is read from the launching Intent and sent to the server under the same name in
	 * getReportList.
	 */
	public static final String projectCode = "projectCode";
	public static final String houseCode = "houseCode";

	private TextView tv_address, tv_count;

	@Override
	public void initView() {

		String housename = getIntent().getStringExtra("housename");

		setContentView(R.layout.activity_my_house_report);
		setTitle("房下报事");
		tv_title.setBackgroundColor(getResources().getColor(
				R.color.mian_color_background));
		mlist = (XListView) findViewById(R.id.house_report_list);
		mlist.setOnItemClickListener(this);
		mlist.setXListViewListener(this);
		emptyView = (CommonEmptyView) findViewById(R.id.report_emptyview);
		emptyView.setEmptyInfo("没有任何工单噢～", R.drawable.null_icon_order);
		// Tapping the empty view repeats the request with the current cursor and no loading
		// dialog.
		emptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getReportList();
			}
		});

		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setText(housename);
		tv_count = (TextView) findViewById(R.id.tv_count);

	}

	@Override
	public void initData() {
		loadingDialog.showDialog();
		getReportList();
	}

	/**
	 * Posts the cursor, the house's project and house codes, a fixed user type "01" and PAGE_SIZE.
	 * On success the response goes to dealReportList. On failure the list indicators and the
	 * loading dialog are closed and the server message is shown.
	 */
	public void getReportList() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", lastId);
		params.put(projectCode, getIntent().getStringExtra(projectCode));
		params.put(houseCode, getIntent().getStringExtra(houseCode));
		params.put("userType", "01");
		params.put("pageSize", PAGE_SIZE);
		HttpClient.post(ReportConfig.REPORT_FOR_ME, params,
				new SimpleHttpListener<ReportForMeResult>() {

					@Override
					public void onSucceed(ReportForMeResult data) {
						dealReportList(data);
					}

					@Override
					public void onFailed(ReportForMeResult data) {
						mlist.stopLoadMore();
						mlist.stopRefresh();
						loadingDialog.closeDialog();
						showToast(data.getDesc(), data.getCode());
					}
				});
	}

	/**
	 * Only code 10000 counts as success. Any other code shows the server's message and leaves the
	 * list as it was.
	 */
	public void dealReportList(ReportForMeResult result) {
		mlist.stopLoadMore();
		mlist.stopRefresh();
		loadingDialog.closeDialog();
		if (result.getCode() == 10000) {
			ArrayList<ReportForMeInfo> infoList = result.getResult();
			// An empty page after the first one means there are no more rows, so load-more is
			// switched off and the current rows, total and empty view are kept. An empty first
			// page falls through, so the count reads "0" and the empty view is shown.
			if ((infoList == null || infoList.isEmpty()) && !"0".equals(lastId)) {
				mlist.setPullLoadEnable(false);
				return;
			}
			initTotal(result.getResult());
			initAdapter(infoList);
			initEmptyView(infoList);
		} else {
			showToast(result.getDesc(), result.getCode());
		}
	}

	/**
	 * 0 lets initTotal write the total. It is set to 1 after writing and reset to 0 by
	 * onLoadMore and onRefresh.
	 */
	private int mFirst = 0;

	private void initTotal(ArrayList<ReportForMeInfo> sList) {
		if (sList == null || sList.isEmpty()) {
			tv_count.setText("0");
			return;
		}

		// The total comes from the first row of the page and is written only while mFirst is 0.
		// onLoadMore also resets mFirst, so each appended page rewrites the count from its own
		// first row.
		if (mFirst == 0) {
			String count = sList.get(0).getTotal();
			if (count == null || count.isEmpty()) {
				tv_count.setText("0");
			} else {
				tv_count.setText(count);
			}
			mFirst = 1;
		}

	}

	/**
	 * Example with a page size of 10: a first page of 10 rows gets a new adapter, lastId moves to
	 * row 10's id, and load-more stays on. A later page of 4 rows is appended, and load-more turns
	 * off.
	 */
	private void initAdapter(ArrayList<ReportForMeInfo> result) {
		if (result == null || result.size() < 1) {
			tv_count.setText("0");
			return;
		}
		if ("0".equals(lastId)) {
			madapter = new UnderMyHouseReportAdapter(this, result,
					UnderMyHouseReportActivity.this);
			mlist.setAdapter(madapter);
		} else {
			madapter.addDatas(result);
		}
		// This runs after the "0" check on purpose, because moving the cursor first would make a
		// first page append instead of replacing the adapter.
		lastId = result.get(result.size() - 1).getReportId();
		mlist.setPullLoadEnable(result.size() < PAGE_SIZE ? false : true);
	}

	private void initEmptyView(List<ReportForMeInfo> infoList) {
		if (infoList == null || infoList.size() < 1) {
			emptyView.setVisibility(View.VISIBLE);
			mlist.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			mlist.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// XListView positions count header rows, so these are subtracted first. A negative result
		// is a header, and a result equal to the adapter count is the row after the last item.
		// Both are ignored.
		int realPos = position - mlist.getHeaderViewsCount();
		if(realPos < 0 || realPos == madapter.getCount()){
			return;
		}
		ReportForMeInfo info = madapter.getItem(realPos);
		Intent intent = new Intent();
		intent.putExtra("id", info.getReportId());
		intent.putExtra("source", info.getSource());
		intent.setClass(UnderMyHouseReportActivity.this,
				ReportOrderDetailActivity.class);
		startActivity(intent);
	}

	@Override
	public void onLoadMore() {
		// Keeps lastId, so the next page continues after the last row shown.
		mFirst = 0;
		getReportList();
	}

	@Override
	public void onRefresh() {
		// Resetting the cursor to "0" makes the response rebuild the adapter instead of appending
		// to it.
		lastId = "0";
		mFirst = 0;
		getReportList();
	}

	@Override
	public void setPayForOnClick(ReportForMeInfo info) {
		dealPay(info);
	}

	@Override
	public void setCommentOnClick(ReportForMeInfo info) {
		if (info != null) {
			Intent intent = new Intent();
			intent.setClass(this, ReportCommentActivity.class);
			intent.putExtra(ReportCommentActivity.reportId, info.getReportId());
			// The comment screen and the pay screen both start with request code 1001.
			startActivityForResult(intent, /* RequestCode */1001);
		} else {
			showToast("工单信息为空.");
		}

	}

	@Override
	public void setOrderCancelOnClick(final int pos, ReportForMeInfo info) {

		// The position is stored before the dialog opens. initCancelOrderResult removes the row at
		// this stored index, not at its pos argument, then sets it to -1.
		mCurrentConfirmPos = pos;
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("reportId", info.getReportId());

		new SweetAlertDialog(UnderMyHouseReportActivity.this)
				.setContentText("是否确认取消工单")
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {

								// The confirm dialog is closed before the request. The loading
								// dialog stays open until initCancelOrderResult or onFailed closes
								// it.
								sweetAlertDialog.dismiss();
								loadingDialog.showDialog();

								HttpClient.post(ReportConfig.REPORT_CANCLE,
										params,
										new SimpleHttpListener<OrderCancelResult>() {
											@Override
											public void onSucceed(
													OrderCancelResult data) {
												initCancelOrderResult(data, pos);
											}

											@Override
											public void onFailed(
													OrderCancelResult data) {
												loadingDialog.closeDialog();
												showToast(data.getDesc(),
														data.getCode());
											}
										});
							}
						}).setCancelText("取消").setConfirmText("确认").show();

	}

	/**
	 * 初始化取消工单结果
	 */
	private void initCancelOrderResult(OrderCancelResult data, int pos) {
		loadingDialog.closeDialog();
		if (data.getCode() == 10000) {
			// getResult returns the adapter's own list, so the removal edits the adapter's data
			// directly. Passing the same list to setResult then triggers the redraw, and
			// setSelection scrolls to the row that moved into the removed slot.
			ArrayList<ReportForMeInfo> reportList = madapter.getResult();
			reportList.remove(mCurrentConfirmPos);
			madapter.setResult(reportList);
			mlist.setSelection(mCurrentConfirmPos);
		} else {
			showToast(data.getDesc(), data.getCode());
		}
		mCurrentConfirmPos = -1;
	}

	// 支付
	private void dealPay(ReportForMeInfo info) {
		// The pay screen gets the confirmed price, the service code under both businessType and
		// serviceCode, and the work-order id (not the report id) as objectID.
		Intent intent = new Intent();
		intent.setClass(UnderMyHouseReportActivity.this, PayActivity.class);
		intent.putExtra("payCount", info.getConfirmPrice());
		intent.putExtra("businessType", info.getServiceCode());
		intent.putExtra("objectID", info.getWorkorderId());
		intent.putExtra("tradeType", 2);// 支付报事
		intent.putExtra("serviceCode", info.getServiceCode());
		intent.putExtra("projectCode", info.getProjectCode());
		startActivityForResult(intent, /* RequestCode */1001);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
