/*
 * Shows the payment records of the user's main house as a paged pull-to-refresh list. initData
 * shows a loading dialog and calls getRecordData, which posts the cursor lastId, PAGE_SIZE and the
 * house code. A successful response goes to initAdapter. It appends the rows, moves the cursor to
 * the last row's payLogId and decides whether more pages can load. Pull-to-refresh resets the
 * cursor to "0" so that the next success replaces the list, and load-more reuses the current
 * cursor.
 */
package com.galdaro.client.property;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.DensityUtil;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.property.adapter.PaymentRecordAdapter;
import com.galdaro.client.property.model.PaymentRecordInfo;
import com.galdaro.client.property.model.PaymentRecordResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the list listener so that pull-to-refresh and load-more gestures reach onRefresh and
 * onLoadMore.
 */
public class PaymentRecordActivity extends BaseActivity implements XListView.IXListViewListener{
	@BindView(R.id.xl_list)
	XListView xl_list;
	@BindView(R.id.rl_empty_view)
	RelativeLayout rl_empty_view;
	@BindView(R.id.iv_no_data)
	ImageView iv_no_data;
	@BindView(R.id.tv_tip_content)
	TextView tv_tip_content;
	private PaymentRecordAdapter mAdapter;
	/**
	 * Accumulates every page loaded so far. The adapter is built on this same list, so
	 * notifyDataSetChanged reflects any additions.
	 */
	private  List<PaymentRecordInfo>  mDatas= new ArrayList<PaymentRecordInfo>();
	/**
	 * Paging cursor sent as "id". "0" means the first page and also tells initAdapter to clear old
	 * rows.
	 */
	private String lastId ="0";

	public static void actionStart(Activity context) {
		Intent intent = new Intent(context, PaymentRecordActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_payment_record);
		ButterKnife.bind(this);
		xl_list.setXListViewListener(this);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_no_data.getLayoutParams();
		// Pushes the empty-state image down by 140dp.
		layoutParams.topMargin= DensityUtil.dip2px(this, 140);
	}

	@Override
	public void initData() {
		setTitle("缴费记录");
		loadingDialog.showDialog();
		getRecordData();
	}
	private void getRecordData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id",lastId);
		params.put("pageSize",PAGE_SIZE);
		params.put("houseCode",MyApplication.Instance().getUserInfo().getMainHouseCode());
		HttpClient.post("payment/house/findHousePayLog.do",params, new SimpleHttpListener<PaymentRecordResult>() {
			@Override
			public void onSucceed(PaymentRecordResult recordResult) {
					initAdapter(recordResult);
					}

			@Override
			public void onFailed(PaymentRecordResult recordResult) {
				// On failure the dialog is closed and both list animations are stopped, just as on
				// success, so the list does not stay in a loading state.
				loadingDialog.closeDialog();
				xl_list.stopRefresh();
				xl_list.stopLoadMore();
				showToast(recordResult.getDesc(),recordResult.getCode());
			}});

							}

							private void initAdapter(PaymentRecordResult recordResult) {
								loadingDialog.closeDialog();
								xl_list.stopRefresh();
								xl_list.stopLoadMore();
								// 10000 is treated as the success code. Any other code shows the
								// server's message and re-evaluates the empty view.
								if (recordResult.getCode() == 10000) {
									// A cursor of "0" means a first load or a refresh, so the old
									// rows are dropped before the new page is appended.
									if ("0".equals(lastId)){
										mDatas.clear();
									}
									mDatas.addAll(recordResult.getResult());
									// The adapter is created on the first success and only
									// notified afterwards, because it shares mDatas.
									if (mAdapter==null){
										mAdapter= new PaymentRecordAdapter(this,mDatas);
										xl_list.setAdapter(mAdapter);
									}else {
										mAdapter.notifyDataSetChanged();
									}
									if (mDatas != null && mDatas.size()>1)
										lastId = String.valueOf(mDatas.get(mDatas.size()-1).getPayLogId());
									// Load-more stays enabled only when the row count is an exact
									// multiple of the page size. With a page size of 10, 20 rows
									// keep it on and 15 turn it off. Zero rows also satisfy the
									// check.
									xl_list.setPullLoadEnable(mDatas!=null&&mDatas.size()%PAGE_SIZE==0);
									initEmptyView();
								} else {
									showToast(recordResult.getDesc(), recordResult.getCode());
									initEmptyView();
								}
							}
	/**
	 * Shows the "no records" panel whenever the list holds no rows, including after a failed first
	 * load.
	 */
	private void initEmptyView() {
		if (mDatas== null || mDatas.size() < 1) {
			rl_empty_view.setVisibility(View.VISIBLE);
			tv_tip_content.setText("当前没有缴费记录哦");
		} else {
			rl_empty_view.setVisibility(View.GONE);
		}
	}
	@Override
	public void onRefresh() {
		// Resetting the cursor makes the next successful response clear the list instead of
		// appending to it.
		lastId = "0";
		getRecordData();
	}

	@Override
	public void onLoadMore() {
		getRecordData();
	}
}
