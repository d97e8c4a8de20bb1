/*
 * Shows one report in detail, loaded by the id taken from the "id" intent extra.
 * getReportDetailData posts that id, and dealReportDetail stores the result in detailInfo and
 * Starus before filling a footer under a pull-to-refresh list. It also fills the process list via
 * ReportDetailsAdapter, a horizontal image strip and a bottom action button. onTakeClick branches
 * on the cached Starus: it cancels after a confirm dialog, opens the comment screen or opens
 * payment. After a successful cancel, or on return from comment or payment, the detail is fetched
 * again and a ReportEnvent is posted on the default EventBus.
 */
package com.galdaro.client.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.baserecyclerview.BaseQuickAdapter;
import com.pelreren.lib.view.baserecyclerview.BaseViewHolder;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.pelreren.lib.view.picselect.PicShowActivity;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.main.view.SpaceItemDecoration;
import com.galdaro.client.pay.PayActivity;
import com.galdaro.client.report.model.ReportCancelResult;
import com.galdaro.client.report.model.ReportDetailInfo;
import com.galdaro.client.report.model.ReportDetailResult;
import com.galdaro.client.report.model.ReportEnvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReportOrderDetailActivity extends BaseActivity implements XListView.IXListViewListener, ReportDetailsAdapter.ReportDetailListener{

	private View footer ;
	private RelativeLayout rl_address;
	private XListView lv_maintenance_list;
	private TextView tv_button_take;
	private SpaceItemDecoration mItemDecoration ;
	private String reportId ;
	private ReportDetailInfo detailInfo;
	private String Starus;
	ReportDetailsAdapter mReportDetailAdapter ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_report_order_details);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initView() {
		// The footer comes from its own layout and is added as the list footer, so its children
		// are looked up through footer, not findViewById. Pull-to-load is off; only
		// pull-to-refresh triggers onRefresh.
		footer = LayoutInflater.from(this).inflate(R.layout.activity_maintenance_footer, null);
		rl_address = (RelativeLayout) footer.findViewById(R.id.rl_address);
		lv_maintenance_list = (XListView) findViewById(R.id.lv_maintenance_list);
		lv_maintenance_list.setXListViewListener(this);
		lv_maintenance_list.setPullLoadEnable(false);
		lv_maintenance_list.addFooterView(footer);
		tv_button_take = (TextView) findViewById(R.id.tv_button_take);
	}

	@Override
	public void initData() {
		setTitle(getString(R.string.report_maintain_details));
		reportId = getIntent().getStringExtra("id");
		// With no id there is nothing to request, so the screen closes before the loading dialog
		// is shown.
		if(TextUtils.isEmpty(reportId)){
			showToast(getString(R.string.report_cannot_get));
			finish();
			return ;
		}
		loadingDialog.showDialog();
		getReportDetailData();
	}
	
	/**
	 * Handles both the first load and each refresh, so it stops the refresh indicator and closes
	 * the dialog first. Only code 10000 counts as success. A missing result or report only shows a
	 * toast and leaves earlier content on screen.
	 */
	private void dealReportDetail(ReportDetailResult result) {
		lv_maintenance_list.stopRefresh();
		loadingDialog.closeDialog();
		if (result.getCode() == 10000) {
			detailInfo = result.getResult();
			if(detailInfo==null||detailInfo.getReport()==null){
				showToast(getString(R.string.report_get_thing_details));
				return ;
			}
			initFooterView();
			initReportImgs();
			// Cached for onTakeClick, which decides its action from this value.
			Starus=detailInfo.getReport().getStatus();
			initButtonDealBtn(detailInfo.getReport().getStatus() , detailInfo.getReport().getReportUserId());
		} else {
			showToast(result.getDesc(), result.getCode());
		}	
	}

	/**
	 * Splits the image URL field on commas via StringUtil. A null list returns without touching
	 * the strip. Each call builds a new adapter, and a tap passes the whole list and the tapped
	 * index to PicShowActivity.
	 */
	private void initReportImgs() {
		final ArrayList<String> mImgList = StringUtil.stringToHttpImgsArrayList(detailInfo.getReport().getImgUrl(), 
				",");
		if (mImgList == null) {
			return ;
		}
		RecyclerView id_maintenance_gridView = (RecyclerView) footer.findViewById(R.id.id_maintenance_gridView);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		id_maintenance_gridView.setLayoutManager(mLayoutManager);
		id_maintenance_gridView.setVisibility(View.VISIBLE);
		ImageAdapter mAdapter = new ImageAdapter(R.layout.adapter_horizontal_img_item, mImgList);
		// Each refresh calls this method again; the null check adds the spacing decoration once,
		// since adding it again would stack the spacing.
		if (mItemDecoration == null) {
			mItemDecoration = new SpaceItemDecoration(5);
			id_maintenance_gridView.addItemDecoration(mItemDecoration);
		}
		id_maintenance_gridView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				Intent intent = new Intent(ReportOrderDetailActivity.this, PicShowActivity.class);
				intent.putExtra("picList", mImgList);
				intent.putExtra("index", position);
				startActivity(intent);
			}
		});
	}
	

	private void initFooterView() {
		// The issue line is prefixed with the service name in brackets when one exists, otherwise
		// it shows the content alone.
		if (!TextUtils.isEmpty(detailInfo.getReport().getServiceName())) {
			((TextView) footer.findViewById(R.id.tv_maintenance_issue)).
			setText("【" + detailInfo.getReport().getServiceName() + "】 " + detailInfo.getReport().getContent());
		} else {
			((TextView) footer.findViewById(R.id.tv_maintenance_issue)).
			setText(detailInfo.getReport().getContent());
		}
		// The create time is cleared when missing so a refresh does not keep the previous value.
		if (!TextUtils.isEmpty(detailInfo.getReport().getCreateDate())) {
			((TextView) footer.findViewById(R.id.tv_create_time)).setText("创建于 " + detailInfo.getReport().getCreateDate());
		}else {
			((TextView) footer.findViewById(R.id.tv_create_time)).setText("");
		}
		if (!TextUtils.isEmpty(detailInfo.getReport().getAddress())) {
			rl_address.setVisibility(View.VISIBLE);
			((TextView) footer.findViewById(R.id.tv_maintenance_name_addr)).setText(detailInfo.getReport().getAddress());
		} else {
			rl_address.setVisibility(View.GONE);
		}
		// Equal begin and end times show a single value, otherwise TimeUtil formats a range. An
		// empty begin time leaves the field untouched.
		if (!TextUtils.isEmpty(detailInfo.getReport().getAppointmentBeginTime())) {
			if (detailInfo.getReport().getAppointmentBeginTime().equals(detailInfo.getReport().getAppointmentEndTime())) {
					((TextView) footer.findViewById(R.id.tv_maintenance_name_time)).
					setText(detailInfo.getReport().getAppointmentEndTime());
			} else {
				((TextView) footer.findViewById(R.id.tv_maintenance_name_time)).
				setText(TimeUtil.parseChineseBetweenTime(detailInfo.getReport().getAppointmentBeginTime(), 
						detailInfo.getReport().getAppointmentEndTime()));
			}
		}
		((TextView) footer.findViewById(R.id.tv_maintenance_name)).setText(detailInfo.getReport().getContactor());
		((TextView) footer.findViewById(R.id.tv_maintenance_phone)).setText
		(StringUtil.getPhoneEncryption(detailInfo.getReport().getContactMobile()));
		// The adapter is built on the first successful load; later loads hand it new data through
		// setNewData.
		if (mReportDetailAdapter == null) {
			mReportDetailAdapter =new ReportDetailsAdapter(this, 
					selectStutaType(detailInfo.getProcessList() , detailInfo.getReport().getServiceCode()), this) ;
			lv_maintenance_list.setAdapter(mReportDetailAdapter);
		} else {
			mReportDetailAdapter.setNewData(selectStutaType(detailInfo.getProcessList(), detailInfo.getReport().getServiceCode()));
		}
	}

	/**
	 * Filters the list in place, so the list in detailInfo changes too. For service codes
	 * "ET010108" and "ET020107" it removes each entry with status "08", walking backward so
	 * removals do not shift unvisited indices. Statuses [06, 08, 08] lose index 2, then index 1,
	 * leaving [06]. Other codes or a null list return unchanged.
	 */
	public List<ReportDetailInfo.ProcessInfo> selectStutaType(List<ReportDetailInfo.ProcessInfo> list , String serviceCode) {
		if(list!=null){
			if (serviceCode.equals("ET010108")||serviceCode.equals("ET020107")) {
				for (int i = list.size()-1; i >= 0; i--) {
					if (list.get(i).getStatus().equals("08")) {
						list.remove(i);
					}
				}
			}
		}
		return list ;
	}
	
	/**
	 * On success the detail is fetched again and an empty-text ReportEnvent is posted; otherwise
	 * the server's description and code are shown.
	 */
	private void dealReportCancel(ReportCancelResult result) {
		loadingDialog.closeDialog();
		if (result.getCode() == 10000) {
			showToast(getString(R.string.report_cancel_maintain));
			onRefresh();
			EventBus.getDefault().post(new ReportEnvent(""));
		} else {
			showToast(result.getDesc(), result.getCode());
		}
	}
	/**
	 * Nothing is sent until the user confirms. The loading dialog opens before the post and is
	 * closed by dealReportCancel or onFailed.
	 */
	private void calcelReport() {
		SweetAlertDialog mSweetAlertDialog = new SweetAlertDialog(this);
		mSweetAlertDialog.setContentText("是否确定取消报事")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						loadingDialog.showDialog();
						sweetAlertDialog.dismiss();
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("reportId", reportId);
						HttpClient.post(ReportConfig.REPORT_CANCLE, hashMap, 
								new SimpleHttpListener<ReportCancelResult>() {
							@Override
							public void onSucceed(ReportCancelResult result) {
								dealReportCancel(result);
							}
							@Override
							public void onFailed(ReportCancelResult result) {
								loadingDialog.closeDialog();
								showToast(result.getDesc(), result.getCode());
							}
						});
					}
				}).setCancelText("取消").setConfirmText("确认").show();
	}
	
	
	/**
	 * Only the reporting user, whose id equals reportUserId, gets the complaint button and
	 * possibly the action button; others get the action button hidden. The status groups here
	 * match those in onTakeClick.
	 */
	private void initButtonDealBtn(String status, int userId) {
		if (MyApplication.Instance().getUserInfo().getUserId() != userId) {
			tv_button_take.setVisibility(View.GONE);
			return ;
		}
		findViewById(R.id.tv_button_complain).setVisibility(View.VISIBLE);
		if ("02".equals(status)
				|| "03".equals(status)) {
			tv_button_take.setText("取消报事");
			tv_button_take.setVisibility(View.VISIBLE);
		}  else if ("08".equals(status) || "09".equals(status)) {
			// 人员点击评价
			tv_button_take.setText("去评价");
			tv_button_take.setVisibility(View.VISIBLE);
		} else if ("18".equals(status)) {
			tv_button_take.setText("去支付");
			tv_button_take.setVisibility(View.VISIBLE);
		} else {
			tv_button_take.setVisibility(View.GONE);
		}
	}

	/**
	 * The failure path also stops the refresh and closes the dialog, as dealReportDetail does on
	 * success.
	 */
	private void getReportDetailData() {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("reportId", reportId);
		HttpClient.post(ReportConfig.REPORT_DETAIL, hashMap,
				new SimpleHttpListener<ReportDetailResult>() {
					@Override
					public void onSucceed(ReportDetailResult result) {
						dealReportDetail(result);
					}

					@Override
					public void onFailed(ReportDetailResult result) {
						lv_maintenance_list.stopRefresh();
						loadingDialog.closeDialog();
						showToast(result.getDesc(), result.getCode());
					}
		});
	}
	
	/**
	 * Request code 1001 is refreshed in onActivityResult. The service code is sent as both
	 * businessType and serviceCode, and tradeType is fixed at 2.
	 */
	private void dealPay(ReportDetailInfo item) {
		Intent intent = new Intent();
		intent.setClass(ReportOrderDetailActivity.this, PayActivity.class);
		intent.putExtra("payCount", item.getReport().getConfirmPrice());
		intent.putExtra("businessType", item.getReport().getServiceCode());
		intent.putExtra("objectID", item.getReport().getWorkorderId());
		intent.putExtra("tradeType", 2);
		intent.putExtra("serviceCode", item.getReport().getServiceCode());
		intent.putExtra("projectCode", item.getReport().getProjectCode());
		startActivityForResult(intent, 1001);
	}
	
	/**
	 * Request code 1000 is refreshed in onActivityResult.
	 */
	public void setCommentOnClick() {
		Intent intent = new Intent();
		intent.setClass(ReportOrderDetailActivity.this, ReportCommentActivity.class);
		intent.putExtra(ReportCommentActivity.reportId, reportId);
		startActivityForResult(intent, 1000);
	}
	
	/**
	 * Reads detailInfo, so it works only after a successful load.
	 */
	public void onComplainClick(View v) {
		Intent intent = new Intent(this, ReportComplainActivity.class);
		intent.putExtra("reportId", reportId);
		intent.putExtra("reportNo", detailInfo.getReport().getWorkorderNo());
		startActivity(intent);
	}

	/**
	 * Any other status, or null before a load, shows the "工单错误" toast.
	 */
	public void onTakeClick(View v) {
		if ("02".equals(Starus)
				|| "03".equals(Starus)) {
			calcelReport();
		} else if ("08".equals(Starus) || "09".equals(Starus)) {
			// 人员点击评价
			setCommentOnClick();
		} else if ("18".equals(Starus)) {
			dealPay(detailInfo);
		} else {
			showToast("工单错误");
		}
	}

	
	/**
	 * Each image URL goes through checkUrlProfix and uses the same default drawable as placeholder
	 * and error image.
	 */
	class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

		public ImageAdapter(int layoutResId, @Nullable List<String> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, String item) {
			ImageLoader.with(ReportOrderDetailActivity.this)
			.url(StringUtil.checkUrlProfix(item))
			.placeholder(R.drawable.icon_default_img_52x52).
			error(R.drawable.icon_default_img_52x52).
			scale(1).dontAnimate().
			into(helper.getView(R.id.iv_img));
		}
	}


	@Override
	public void onRefresh() {
		getReportDetailData();
	}

	/**
	 * Empty because initView turns off pull-to-load.
	 */
	@Override
	public void onLoadMore() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes refresh and post the event whatever resultCode says.
		if (requestCode == 1001 || requestCode ==1000) {
			onRefresh();
			EventBus.getDefault().post(new ReportEnvent(""));
		}
	}
	
	/**
	 * Called by ReportDetailsAdapter. It tells that adapter to show every process entry and needs
	 * it to exist from a successful load.
	 */
	@Override
	public void showAllPocess() {
		mReportDetailAdapter.setShowAllPocess(true);
	}
	
}
