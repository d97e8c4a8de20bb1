/*
 * Shows a paged product list fetched by POST, with a footer, a clickable provider line and buttons
 * that open H5 pages. The field id works as a paging cursor: an empty id means the first page, and
 * after each non-empty page it becomes the last product's id. So onLoadMore asks for the next
 * page, while onRefresh clears the cursor first. Successful responses go through
 * initLoanListResult, which stops the list indicators, closes the dialog, appends rows through
 * initAdapter and shows the empty view when no rows are held. Tapping a row opens its detail page
 * unless its apply type is 06; those rows carry their own click targets in ProductListAdapter.
 */
package com.galdaro.client.loan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelreren.lib.config.CommonLibConfig;
import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.view.CommonEmptyView;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.loan.model.LoanConfig;
import com.galdaro.client.loan.model.QueryProductListResult;
import com.galdaro.client.loan.model.QueryProductListResult.ProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 金主贷产品
 */
public class ProductListActivity extends BaseActivity implements XListView.IXListViewListener ,AdapterView.OnItemClickListener{
private XListView lv_product_list;
private ArrayList<ProductInfo> mDatas;
private ProductListAdapter mAdapter;
private View mFootView;
/**
 * Paging cursor sent as the request's id; an empty value means the first page.
 */
private String id = "";
private CommonEmptyView emptyView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before calling the superclass, so the layout is already attached
		// when super.onCreate runs.
		setContentView(R.layout.activity_loan_product);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		lv_product_list = (XListView) findViewById(R.id.lv_product_list);
		lv_product_list.setXListViewListener(this);
		lv_product_list.setOnItemClickListener(this);
		mFootView = LayoutInflater.from(this).inflate(R.layout.foot_product, null);
		lv_product_list.addFooterView(mFootView);
		emptyView = (CommonEmptyView) findViewById(R.id.emptyview);
		// Tapping the empty view hides it, shows the loading dialog and reloads from the first
		// page.
		emptyView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				emptyView.setVisibility(View.GONE);
				loadingDialog.showDialog();
				onRefresh();
			}
		});
	}

	@Override
	public void initData() {
		this.setTitle("金主贷");
		findViewById(R.id.btn_right_1).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.btn_right_1)).setText("我的");
		((TextView) findViewById(R.id.btn_right_1)).setTextColor(Color.parseColor("#2E2223"));
		((TextView) findViewById(R.id.tv_service)).setText(buildServiceProviderText());
		((TextView) findViewById(R.id.tv_service)).setMovementMethod(LinkMovementMethod.getInstance());
		getProductListInfo();
		loadingDialog.closeDialog();
	}

	/**
	 * Sends the cursor, the page size and the user's main project code. A successful response is
	 * handled in initLoanListResult, which reads the code inside the result.
	 */
	private void getProductListInfo() {
		Map<String, Object> params = new HashMap<>();
		params.put("id", id);
		params.put("pageSize", PAGE_SIZE);
		params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
		HttpClient.post(LoanConfig.LOAN_PRODUCT_LIST_URL, params, new SimpleHttpListener<QueryProductListResult>() {

			@Override
			public void onSucceed(QueryProductListResult result) {
				initLoanListResult(result);
			}

			// Failure is logged, the indicators and dialog stop, and the empty view shows if
			// nothing has loaded yet.
			@Override
			public void onFailed(QueryProductListResult result) {
				LogUtil.e("获取金主贷失败:" + result.getDesc());
				lv_product_list.stopLoadMore();
				lv_product_list.stopRefresh();
				loadingDialog.closeDialog();
				showToast(result.getDesc(), result.getCode());
				initEmptyView();
			}
		});
	}
	/**
	 * 处理返回结果
	 * 
	 * @param result
	 */
	private void initLoanListResult(QueryProductListResult result) {
		lv_product_list.stopLoadMore();
		lv_product_list.stopRefresh();
		loadingDialog.closeDialog();
		// Only code 10000 updates the list. Any other code just shows a toast, so the rows and the
		// cursor stay as they were.
		if (result.getCode() == 10000) {
			initAdapter(result.getResult());
			initEmptyView();
		}else {
			showToast(result.getDesc(), result.getCode());
		}
	}

	private void initAdapter(ArrayList<ProductInfo> result) {
		// A missing or empty page returns before touching the cursor or the load-more switch, so
		// the list and its paging state are left unchanged. After a refresh that returns nothing,
		// the previous rows stay on screen.
		if(null == result || result.size() <1){
			return;
		}
		// An empty cursor means this is the first page, so a fresh list and adapter replace the
		// old ones instead of appending to them.
		if (TextUtils.isEmpty(id)) {
			mDatas = new ArrayList<>();
			mAdapter = new ProductListAdapter(this, mDatas);
			lv_product_list.setAdapter(mAdapter);
		}
		mDatas.addAll(result);
		// Load-more stays enabled only when the page was full; a page shorter than PAGE_SIZE is
		// taken as the end of the data.
		lv_product_list.setPullLoadEnable(result.size() >= PAGE_SIZE);
		// The new cursor is the last product's id. For example, after rows A, B and C it becomes
		// C's product id, which the next onLoadMore sends.
		id = mDatas.get(mDatas.size()-1).getProductId();
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * 无数据时显示空界面
	 */
	private void initEmptyView() {
		if(null == mDatas || mDatas.size() == 0){
			emptyView.setContent("暂无订单");
			emptyView.showSlow(); 
		}
	}
	@Override
	public void onLoadMore() {
		getProductListInfo();
	}

	@Override
	public void onRefresh() {
		// Clearing the cursor makes initAdapter rebuild the list and adapter when the response
		// arrives.
		id = "";
		getProductListInfo();
	}
	private SpannableStringBuilder buildServiceProviderText() {
		SpannableStringBuilder s = new SpannableStringBuilder();
		s.append("本服务由金诚信提供");
		// The span covers characters 4 to 6 of the sentence, so only that part is underlined,
		// tinted and opens the company introduction page. The setMovementMethod call in initData
		// is what lets it respond to taps.
		s.setSpan(new ClickableSpan() {

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.view_lib_light_gray));
				ds.setUnderlineText(true);
			}

			@Override
			public void onClick(View widget) {
				Intent intent = new Intent();
				intent.setClass(ProductListActivity.this, PelreRenH5Activity.class);
				intent.putExtra("url", LoanConfig.LOAN_COMPANY_INTRODUCE_URL);
				intent.putExtra("title", "公司简介");
				ProductListActivity.this.startActivity(intent);
			}
		}, 4, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}
	@Override
	public void onRightClick(View view) {
		Intent intent = new Intent(this, BrushLoanListActivity.class);
		startActivity(intent);
	}
	public void onBorrowNoticeClick(View view){
		Intent intent = new Intent();
		intent.setClass(this, PelreRenH5Activity.class);
		intent.putExtra("url", LoanConfig.LOAN_BORROW_NOTICE_URL);
		intent.putExtra("title", "借钱须知");
		this.startActivity(intent);
	}
	public void onCommonProblemClick(View view){
		Intent intent = new Intent();
		intent.setClass(this, PelreRenH5Activity.class);
		intent.putExtra("url", LoanConfig.LOAN_COMMON_PROBLEM_URL);
		intent.putExtra("title", "常见问题");
		this.startActivity(intent);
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions from the list include header rows, so they are shifted before indexing into
		// mDatas.
		int pos = position - lv_product_list.getHeaderViewsCount(); 
		// Header and footer rows have no product behind them
		if (pos < 0 || mDatas == null || pos >= mDatas.size()) {
			return;
		}
		// Rows of apply type 06 open nothing here. ProductListAdapter gives them two tappable
		// blocks that open the page with a borrType instead.
		if("06".equals(mDatas.get(pos).getApplyType())){
			return ;
		}
		Intent intent = new Intent();
		intent.setClass(this, PelreRenH5Activity.class);
		// The product's URL is appended to the server base URL.
		intent.putExtra("url", CommonLibConfig.SERVER_URL+mDatas.get(pos).getProductUrl());
		intent.putExtra("title", "介绍详情");
		this.startActivity(intent);
		
	}
}
