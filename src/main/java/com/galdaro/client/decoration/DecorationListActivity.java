/*
 * Shows the user's filings in a pull-to-refresh list and routes row and button taps. initData
 * posts the list request, and its success callback passes through initDataListResult into
 * initAdapter, which replaces the adapter and switches the empty-state views. Row taps open a
 * detail screen chosen by record type. Adapter button callbacks reach buttonOnClick, which
 * dispatches on the button's label. From initView until onDestroy the activity is subscribed to
 * the default EventBus, where any DecorationEvent reloads the list except "listfinish", which
 * closes it; a confirmed cancel posts status "00", then reloads and posts an event of its own.
 */
package com.galdaro.client.decoration;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.decoration.adapter.DecorationListAdapter;
import com.galdaro.client.decoration.mode.DecorationCaseDetailResult;
import com.galdaro.client.decoration.mode.DecorationConfig;
import com.galdaro.client.decoration.mode.DecorationEvent;
import com.galdaro.client.decoration.mode.DecorationFireDetailResult;
import com.galdaro.client.decoration.mode.DecorationUpdateStatusResult;
import com.galdaro.client.decoration.mode.MyDecorationListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的装修备案列表
 */
public class DecorationListActivity extends BaseActivity implements
		XListView.IXListViewListener, DecorationListAdapter.DecorationInterfasce {
	private DecorationListAdapter mAdapter;
	/**
	 * Holds the list handed to the adapter; each load replaces it whole instead of appending.
	 */
	private ArrayList<MyDecorationListResult.MyDecorationListInfo> mDatas;
	private XListView lv_xlist_view;
	private String mLastId = "0";

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, DecorationListActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_decoration_list);
		lv_xlist_view = (XListView) findViewById(R.id.lv_xlist_view);
		// The list request carries no paging parameters and onLoadMore is empty, so only
		// pull-to-refresh is turned on.
		lv_xlist_view.setPullLoadEnable(false);
		lv_xlist_view.setPullRefreshEnable(true);
		lv_xlist_view.setXListViewListener(this);
		lv_xlist_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// ListView positions count header rows, so the header count is subtracted to get
				// the adapter index: with one header, a tap at position 3 reads item 2, and a tap
				// on the header gives a negative index and is ignored.
				position = position - lv_xlist_view.getHeaderViewsCount();
				if (position < 0) {
					return;
				}
				// Type "01" opens DecorationDetailActivity and "02" opens
				// DecorationFireDetailActivity, each given the record's decorateId; rows of any
				// other type do nothing on tap.
				if ("01".equals(mAdapter.getDecorateInfo(position).getType())) {
					Intent intent = new Intent(DecorationListActivity.this,
							DecorationDetailActivity.class);

					intent.putExtra("decorateId",
							mAdapter.getDecorateInfo(position).getDecorateId());
					startActivity(intent);
				} else if ("02".equals(mAdapter.getDecorateInfo(position).getType())) {
					Intent intent = new Intent(DecorationListActivity.this,
							DecorationFireDetailActivity.class);

					intent.putExtra("decorateId",
							mAdapter.getDecorateInfo(position).getDecorateId());
					startActivity(intent);
				}
			}
		});

		// Paired with the unregister in onDestroy; registerEventBus checks isRegistered first
		// because EventBus throws when the same subscriber registers twice.
		registerEventBus();
	}

	@Override
	public void initData() {
		setTitle("我的装修备案");
		if (MyApplication.Instance().getUserInfo() == null) {
			return;
		}
		loadingDialog.showDialog();
		// Posted with no parameters; success ends in initDataListResult and failure closes the
		// dialog and stops the refresh indicator itself.
		HttpClient.post(DecorationConfig.GET_DECORTATION_LIST_URL,
				new SimpleHttpListener<MyDecorationListResult>() {
					@Override
					public void onSucceed(MyDecorationListResult result) {
						initDataListResult(result);
					}

					@Override
					public void onFailed(MyDecorationListResult result) {
						loadingDialog.closeDialog();
						lv_xlist_view.stopRefresh();
						showToast(result.getDesc(), result.getCode());
					}
				});

	}

	/**
	 * 处理装修备案列表数据
	 * 
	 * @param result
	 */
	private void initDataListResult(MyDecorationListResult result) {
		// 隐藏正在加载动画
		loadingDialog.closeDialog();
		// Both indicators are stopped because the load may have come from either list gesture.
		lv_xlist_view.stopLoadMore();
		lv_xlist_view.stopRefresh();

		// A null result shows the empty tips but leaves any earlier adapter and rows in place.
		if (result == null) {
			findViewById(R.id.tv_empty_tip).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_empty_tip).setVisibility(View.VISIBLE);
			return;
		}
		// Only code 10000 rebuilds the list; any other code shows the description and keeps the
		// current rows.
		if (result.getCode() == 10000) {
			initAdapter(result.getResult());

		} else {
			showToast(result.getDesc());
		}
	}

	/**
	 * 显示装修备案列表数据
	 * 
	 * @param decorationinfo
	 */
	private void initAdapter(ArrayList<MyDecorationListResult.MyDecorationListInfo> decorationinfo) {
		// A new adapter is built on every load, so the rows always match the latest response and
		// the adapter's button callbacks are wired to this activity again.
		mDatas = decorationinfo;
		// 新建装修备案列表的adapter
		mAdapter = new DecorationListAdapter(this, mDatas);
		mAdapter.setLinster(this);
		lv_xlist_view.setAdapter(mAdapter);

		// A null or empty list hides the list view and shows both empty-tip views; a non-empty
		// list does the reverse.
		if (mDatas != null && mDatas.size() != 0) {
			findViewById(R.id.iv_empty_tip).setVisibility(View.GONE);
			findViewById(R.id.tv_empty_tip).setVisibility(View.GONE);
			lv_xlist_view.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tv_empty_tip).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_empty_tip).setVisibility(View.VISIBLE);
			lv_xlist_view.setVisibility(View.GONE);
		}
		mAdapter.notifyDataSetChanged();

	}

	@Override
	public void onRefresh() {
		// Refresh is a full reload through initData, used by pull-to-refresh, EventBus messages
		// and a successful cancel.
		initData();
	}

	@Override
	public void onLoadMore() {

	}

	public void registerEventBus() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering here stops the bus from holding or calling this activity after it is
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Delivered on the main thread because the handler finishes the activity and touches the list.
	 * "listfinish" closes the screen; every other message reloads the list.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void messsageEventBus(DecorationEvent msg) {
		if ("listfinish".equals(msg.getMsg())) {
			this.finish();
			return;
		}

		onRefresh();

	}

	/**
	 * Both button callbacks hand their label to buttonOnClick, so a label acts the same whichever
	 * side it appears on.
	 */
	@Override
	public void decorationLeftButton(String leftStr,
			MyDecorationListResult.MyDecorationListInfo decorationinfo) {
		// 根据左按钮显示的文字不同,跳转对应的页面
		buttonOnClick(leftStr, decorationinfo);
	}

	@Override
	public void decorationRightButton(String rightStr,
			MyDecorationListResult.MyDecorationListInfo decorationinfo) {
		// 根据右按钮显示的文字不同,跳转对应的页面
		buttonOnClick(rightStr, decorationinfo);
	}

	private void buttonOnClick(String showStr,
			MyDecorationListResult.MyDecorationListInfo decorationinfo) {
		// Dispatch compares the exact displayed label text, so the adapter's labels must match
		// these strings; a label that matches none does nothing.
		if ("装修验收".equals(showStr)) {

			DecorationCheckActivity.startActivity(this,
					decorationinfo.getDecorateId());
		}
		else if ("重新编辑".equals(showStr)) {
			// Re-editing turns the row into the detail model its form takes: type "01" becomes a
			// DecorationCase for DecorationOnFileActivity, and any other type becomes a
			// DecorationFireInfo for DecorationFireActivity.
			if ("01".equals(decorationinfo.getType())) {
				DecorationOnFileActivity.startActivity(DecorationListActivity.this,toDecorationCase(decorationinfo));

			} else {

				DecorationFireActivity.startActivity(DecorationListActivity.this,toFireInfo(decorationinfo));
			}

		} else if ("取消申请".equals(showStr)) {
			// Cancelling asks for confirmation first; only the confirm button dismisses the dialog
			// and then calls doCancel.
			SweetAlertDialog dialog = new SweetAlertDialog(DecorationListActivity.this);
			
			dialog.setContentText("请确认是否要取消此申请？");
			dialog.setConfirmText("是");
			dialog.setCancelText("否");
			dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
				}
			});
			dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
					doCancel(decorationinfo.getType(), decorationinfo.getDecorateId());
				}
			});
			dialog.show();
		} else if ("延期装修".equals(showStr)) {
			// The date passed is delayDate unless TextUtils.isEmpty finds it null or "", in which
			// case endDate is used; for example, a row with delayDate "" and an end date set
			// passes the end date.
			DecorationDelayActivity.startActivity(this,
					android.text.TextUtils.isEmpty(decorationinfo.getDelayDate()) ? decorationinfo.getEndDate() : decorationinfo.getDelayDate(), decorationinfo.getDecorateId());
		}

	}

	/**
	 * 实体类转换
	 * 
	 * @param caseinfo
	 */
	private DecorationCaseDetailResult.DecorationCase toDecorationCase(
			MyDecorationListResult.MyDecorationListInfo caseinfo) {
		// Only the fields set below are copied from the list row; any other field of the new
		// DecorationCase keeps its initial state.
		DecorationCaseDetailResult.DecorationCase dc = new DecorationCaseDetailResult.DecorationCase();
		dc.setAgentMobile(caseinfo.getAgentMobile());
		dc.setAgentName(caseinfo.getAgentName());
		dc.setBeginDate(caseinfo.getBeginDate());
		dc.setCertificationsImgUrl(caseinfo.getCertificationsImgUrl());
		dc.setContent(caseinfo.getContent());
		dc.setCreateTime(caseinfo.getCreateTime());
		dc.setDecorateCompany(caseinfo.getDecorateCompany());
		dc.setDecorateId(caseinfo.getDecorateId());
		dc.setDecoratePrincipal(caseinfo.getDecoratePrincipal());
		dc.setDelayCount(caseinfo.getDelayCount());
		dc.setDelayDate(caseinfo.getDelayDate());
		dc.setEndDate(caseinfo.getEndDate());
		dc.setDrawingsImgUrl(caseinfo.getDrawingsImgUrl());
		dc.setHouseName(caseinfo.getHouseName());
		dc.setIdCardImgUrl(caseinfo.getIdCardImgUrl());
		dc.setGarbageRemovalMode(caseinfo.getGarbageRemovalMode());
		dc.setIdentityNumber(caseinfo.getIdentityNumber());
		dc.setLicenseImgUrl(caseinfo.getLicenseImgUrl());
		dc.setOperate(caseinfo.getOperate());
		dc.setIsSelfDecorated(caseinfo.getIsSelfDecorated());
		dc.setIsAgent(caseinfo.getIsAgent());
		dc.setPrincipalMobile(caseinfo.getPrincipalMobile());
		dc.setModifyTime(caseinfo.getModifyTime());
		return dc;

	}

	/**
	 * 实体类转换
	 * 
	 * @param caseinfo
	 */
	private DecorationFireDetailResult.DecorationFireInfo toFireInfo(
			MyDecorationListResult.MyDecorationListInfo caseinfo) {
		// Copies the fire-work fields one by one; fields not set here keep their initial state in
		// the new object.
		DecorationFireDetailResult.DecorationFireInfo data = new DecorationFireDetailResult.DecorationFireInfo();
		data.setBeginDate(caseinfo.getBeginDate());
		data.setCreateTime(caseinfo.getCreateTime());
		data.setDecorateId(caseinfo.getDecorateId());
		data.setDelayCount(caseinfo.getDelayCount());
		data.setEndDate(caseinfo.getEndDate());
		data.setDelayDate(caseinfo.getDelayDate());
		data.setOperationNo(caseinfo.getOperationNo());
		data.setEquipment(caseinfo.getEquipment());
		data.setReason(caseinfo.getReason());
		data.setOperator(caseinfo.getOperator());
		data.setSafety(caseinfo.getSafety());
		data.setLocation(caseinfo.getLocation());
		data.setPermitImgUrl(caseinfo.getPermitImgUrl());
		return data;
	}

	// 取消申请
	private void doCancel(String type, String decorateId) {
		// Like doPostAgree, a missing user skips the request before the loading dialog appears.
		if (MyApplication.Instance().getUserInfo() == null) {
			return;
		}
		loadingDialog.showDialog();
		Map<String, Object> map = new HashMap<String, Object>();
		// The body carries the record id, the status "00" and the record type.
		map.put("decorateId", decorateId);
		map.put("status", "00");
		map.put("type", type);
		HttpClient.post(DecorationConfig.GET_DECORTATION_UPDATE_STATUS_URL,
				map, new SimpleHttpListener<DecorationUpdateStatusResult>() {

					@Override
					public void onSucceed(DecorationUpdateStatusResult result) {
						loadingDialog.closeDialog();
						if (result.getCode() == 10000) {
							showToast("取消成功");
							onRefresh();
							// This activity also receives the empty-message event on the main
							// thread, and since it is not "listfinish" the list reloads a second
							// time after the onRefresh just above.
							EventBus.getDefault()
									.post(new DecorationEvent(""));
						} else {
							showToast(result.getDesc(), result.getCode());
						}
					}

					@Override
					public void onFailed(DecorationUpdateStatusResult result) {
						loadingDialog.closeDialog();
						showToast(result.getDesc(), result.getCode());
					}
				});

	}
}
