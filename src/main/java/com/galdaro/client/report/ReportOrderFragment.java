/*
 * Shows a paged list of report work orders for the current user, filtered by the type passed in
 * its arguments. Pages are fetched with a cursor, the last loaded item's report id, rather than a
 * page number. Pull-to-refresh, taps on the empty view, event-bus events, a successful cancel and
 * returns from the comment or pay screens all clear the list and reset the cursor before fetching
 * again; load-more keeps the cursor. The first page replaces the list and builds a new adapter,
 * and later pages are appended to it. Adapter callbacks start payment, commenting or a confirmed
 * cancel request.
 */
package com.galdaro.client.report;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.CommonEmptyView;
import com.pelreren.lib.view.dialog.LoadingDialog;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseFragment;
import com.galdaro.client.pay.PayActivity;
import com.galdaro.client.report.model.OrderCancelResult;
import com.galdaro.client.report.model.ReportEnvent;
import com.galdaro.client.report.model.ReportForMeResult;
import com.galdaro.client.report.model.ReportInfo;
import com.galdaro.client.user.model.CommonFragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportOrderFragment extends BaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener,
		ReportOrderAdater.ReortItemOnClickListener {
	private final static String TAG = ReportOrderFragment.class.getName();

	private XListView xListView;

	private ReportOrderAdater adapter;

	private CommonFragmentViewPagerAdapter fragment;

	private CommonEmptyView emptyView;
	
	/**
	 * Shared with the adapter. On the first page it is replaced by the server's list, so the
	 * adapter is rebuilt at the same time.
	 */
	private ArrayList<ReportInfo> reportInfoList = new ArrayList<ReportInfo>();

	private String type = "";

	/**
	 * Paging cursor. An empty string means the next request fetches the first page.
	 */
	private String mLastID = "";

	LoadingDialog loadingDialog;

	/**
	 * The type is stored in the arguments because initView reads it back from there. The fragment
	 * must be created this way, or getArguments() returns null.
	 */
	public static ReportOrderFragment newInstance(String type) {
		ReportOrderFragment fragment = new ReportOrderFragment();
		Bundle args = new Bundle();
		args.putString("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This condition holds exactly when loaded is false, whatever innerJump is.
		if ((innerJump && !loaded) || !loaded) {
			initData();
			innerJump = false;
		}
	}

	@Override
	public View initView() {
		if (null == mRootView) {
			mRootView = View.inflate(mContext,R.layout.fragment_all, null);
		}
		type = getArguments().getString("type");
		// The root view is cached across calls. It must be detached from its old parent before it
		// is returned, because Android throws IllegalStateException when a view that already has a
		// parent is added again.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		// Runs on every initView, so the loading dialog and list listeners are recreated each
		// time.
		onFirstUserVisible();
		return mRootView;
	}

	public void onFirstUserVisible() {
		loadingDialog = new LoadingDialog(getActivity(), R.style.loading_dialog);
		loadingDialog.setCancelable(false);
		xListView = (XListView) mRootView.findViewById(R.id.wait_all_list);
		xListView.setXListViewListener(this);
		xListView.setOnItemClickListener(this);
		// The list stays hidden until initEmptyView sees a non-empty list.
		xListView.setVisibility(View.GONE);
		emptyView = (CommonEmptyView) mRootView
				.findViewById(R.id.main_all_emptyview);
		emptyView.setEmptyInfo("没有任何工单噢～", R.drawable.null_icon_order);
		emptyView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onRefresh();
			}

		});
	}

	@Override
	public void initData() {
		if (reportInfoList!=null) {
			reportInfoList.clear();
			if (adapter!=null) {
				adapter.notifyDataSetChanged();
			}
		}
		mLastID="";
		initDataByPageIndex();
		// Guarded inside, so running initData again does not register this fragment twice.
		registerEventBus();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// Reuses the cursor left by the last successful page.
		initDataByPageIndex();
	}

	/**
	 * 下拉刷新，重新请求
	 */
	@Override
	public void onRefresh() {
		mLastID="";
		if(reportInfoList!=null){
			reportInfoList.clear();
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
		}
		initDataByPageIndex();
	}

	private void initDataByPageIndex() {
		// Without a logged-in user, nothing is requested.
		if (MyApplication.Instance().getUserInfo() == null) {
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		Log.d(TAG, "initDataByPageIndex: "+mLastID);
		// An empty id asks for the first page. A report id asks for the items after it.
		params.put("id", mLastID);
		params.put("userType", "01");
		params.put("pageSize", ReportConfig.PAGE_SIZE);
		params.put("type", type);
		params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
		HttpClient.post(ReportConfig.REPORT_FOR_ME, params,
				new SimpleHttpListener<ReportForMeResult>() {
					@Override
					public void onSucceed(ReportForMeResult reportForMeResult) {
						initReportForMeResult(reportForMeResult);
					}

					@Override
					public void onFailed(ReportForMeResult reportForMeResult) {
						// Both indicators are stopped, because the request may have come from
						// either a refresh or a load-more.
						xListView.stopRefresh();
						xListView.stopLoadMore();
						showToast(reportForMeResult.getDesc(), reportForMeResult.getCode());
					}
				});
	}

	private void initReportForMeResult(ReportForMeResult reportForMeResult) {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		// Any code other than 10000 only shows a toast and leaves the list and cursor unchanged.
		if (reportForMeResult.getCode() != 10000) {
			showToast(reportForMeResult.getDesc(), reportForMeResult.getCode());
			return;
		}
		initAdapter(reportForMeResult.getResult());
		// Visibility is decided from the whole accumulated list, so an empty later page does not
		// show the empty view.
		initEmptyView(reportInfoList);
	}

	private void initAdapter(ArrayList<ReportInfo> reportInfos) {
		// An empty or null page leaves the list and the cursor unchanged and turns load-more off.
		if (reportInfos == null || reportInfos.size() == 0) {
			xListView.setPullLoadEnable(false);
			return;
		}
		// With an empty cursor, the server list becomes the backing list. Otherwise the page is
		// appended to the existing list.
		if (mLastID.equals("")) {
			reportInfoList = reportInfos;
			adapter = new ReportOrderAdater(mContext,reportInfoList,this);
			xListView.setAdapter(adapter);
		} else {
			reportInfoList.addAll(reportInfos);
		}
		adapter.notifyDataSetChanged();
		// Load-more stays on only while the total is a multiple of the page size. If PAGE_SIZE
		// were 10, 20 items would keep it on and 23 would turn it off.
		xListView.setPullLoadEnable(reportInfoList.size() % ReportConfig.PAGE_SIZE == 0);
		// Moves the cursor to the last item's report id for the next load-more.
		mLastID = reportInfoList.get(reportInfoList.size() - 1).getReportId();
	}

	public void initEmptyView(List<ReportInfo> reportInfos) {
		if (null != reportInfos && reportInfos.size() > 0) {
			xListView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			xListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 工单列表详情
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// XListView counts its header views in the position, so they are subtracted. A result
		// equal to the adapter count is a position past the items and is ignored.
		int layoutPostition = i - xListView.getHeaderViewsCount();
		if (layoutPostition < 0 || layoutPostition == adapter.getCount()) {
			return;
		}
		ReportInfo reportInfo = (ReportInfo) adapter.getItem(layoutPostition);
		Intent intent = new Intent(getActivity(), ReportOrderDetailActivity.class);
		intent.putExtra("id", reportInfo.getReportId());
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A return from the pay screen (1001) refreshes only when result data came back. A return
		// from the comment screen (1000) always refreshes.
		if (null != intent && requestCode == 1001) {
			onRefresh();
		}
		if (requestCode == 1000) {
			onRefresh();
		}
	}

	@Override
	protected String[] initDeviceInfo() {
		// If the package lookup fails, the entries not yet filled stay null.
		String[] deviceInfo = new String[3];
		PackageManager pManager = getActivity().getPackageManager();
		PackageInfo info;
		try {
			info = pManager.getPackageInfo(getActivity().getPackageName(), 0);
			deviceInfo[0] = info.versionName;
			ApplicationInfo appInfo;

			appInfo = pManager.getApplicationInfo(getActivity()
					.getPackageName(), PackageManager.GET_META_DATA);
			deviceInfo[1] = appInfo.metaData.getString("UMENG_CHANNEL");
			// The model and OS release are joined with '|', for example "Pixel|9".
			deviceInfo[2] = Build.MODEL + '|' + Build.VERSION.RELEASE;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return deviceInfo;
	}

	@Override
	public void setPayForOnClick(ReportInfo reportInfo) {
		dealPay(reportInfo);
	}

	@Override
	public void setCommentOnClick(ReportInfo reportInfo) {
		Intent intent;
		if (reportInfo!=null) {
			intent = new Intent();
			intent.setClass(mContext, ReportCommentActivity.class);
			intent.putExtra(ReportCommentActivity.reportId, reportInfo.getReportId());
			startActivityForResult(intent, 1000);
		}else{
			showToast("工单信息为空.");
		}
	}

	@Override
	public void setOrderCancelOnClick(int pos, ReportInfo reportInfo) {
		// Built before the dialog and captured by the confirm listener, so the request is sent
		// only after the user confirms.
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("reportId", reportInfo.getReportId());
		new SweetAlertDialog(getActivity())
				.setContentText("是否确定取消报事")
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
								HttpClient.post(
										ReportConfig.REPORT_CANCLE,
										params,
										new SimpleHttpListener<OrderCancelResult>() {
											@Override
											public void onSucceed(
													OrderCancelResult orderCancelResult) {
												// Although pos is passed along,
												// initCancelOrderResult refreshes the whole list.
												initCancelOrderResult(
														orderCancelResult,
														pos);
											}

											@Override
											public void onFailed(
													OrderCancelResult orderCancelResult) {
												showToast(
														orderCancelResult
																.getDesc(),
														orderCancelResult
																.getCode());
											}
										});
							}
						}).setCancelText("取消").setConfirmText("确认").show();

	}

	public void registerEventBus(){
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroyView() {
		// Pairs with registerEventBus in initData.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/**
	 * 刷新回调
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void messsageEventBus(ReportEnvent messageEvent){
		onRefresh();
	}

	private void initCancelOrderResult(OrderCancelResult orderCancelResult,
			int pos) {
		if (orderCancelResult.getCode() != 10000) {
			showToast(orderCancelResult.getDesc(),
					orderCancelResult.getCode());
			return;
		}
		onRefresh();
	}

	private void dealPay(ReportInfo reportInfo) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), PayActivity.class);
		intent.putExtra("payCount", reportInfo.getConfirmPrice());
		intent.putExtra("businessType", reportInfo.getServiceCode());
		intent.putExtra("objectID", reportInfo.getWorkorderId());
		// serviceCode is sent as both businessType and serviceCode. Request code 1001 lets
		// onActivityResult refresh the list after payment.
		intent.putExtra("tradeType", 2);
		intent.putExtra("serviceCode", reportInfo.getServiceCode());
		intent.putExtra("projectCode", reportInfo.getProjectCode());
		startActivityForResult(intent, 1001);
	}

	/**
	 * Returns the live list the adapter uses, not a copy.
	 */
	public ArrayList<ReportInfo> getCurrentData(){
		return reportInfoList;
	}

	public ReportOrderAdater getAdapter(){
		return adapter;
	}
}
