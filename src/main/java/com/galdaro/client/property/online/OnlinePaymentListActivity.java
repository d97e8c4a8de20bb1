/*
 * Shows the current house's unpaid bills as swipeable pages, fetched once in initData, with gray
 * dots and a sliding orange dot that follows the pager. initView binds the views and sets the
 * title from the "title" extra; the server reply then goes to setOnlinePaymentList, which shows
 * either an empty tip or the pager. A tap on a page opens PayActivity for that bill, and a
 * matching result code from it closes this screen. The header text button opens the payment
 * history list.
 */
package com.galdaro.client.property.online;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.DensityUtil;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.pay.PayActivity;
import com.galdaro.client.property.adapter.OnlinePaymentPageAdapter;
import com.galdaro.client.property.model.online.OnlinePaymentListResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlinePaymentListActivity extends BaseActivity implements OnlinePaymentPageAdapter.OnClickListener{

	@BindView(R.id.btn_right_1)
	TextView btn_right_1;
	@BindView(R.id.btn_right)
	ImageButton btn_right;
	@BindView(R.id.rl_content)
	RelativeLayout rl_content;
	@BindView(R.id.vp_page)
	ViewPager vp_page;
	@BindView(R.id.ll_points)
	LinearLayout ll_points;
	@BindView(R.id.view_orange_point)
	View view_orange_point;
	@BindView(R.id.rl_empty_view)
	RelativeLayout rl_empty_view;
	@BindView(R.id.tv_tip_content)
	TextView tv_tip_content;

	/**
	 * Bills behind the pager; assigned only when the reply is non-empty and indexed by page
	 * position in onClick.
	 */
	private List<OnlinePaymentListResult.OnlinePaymentInfo> mDatas;

	/**
	 * Pixel distance between the first two dots, measured after layout; it stays 0 until then, so
	 * the orange dot cannot move before measurement.
	 */
	private int mPointWidth=0;
	/**
	 * Never changed here, so only the first page of PAGE_SIZE bills is requested.
	 */
	private int pageNo=1;
	private PopupWindow mPopupWindow;
	
	/**
	 * A null or empty title falls back to the default title in initView.
	 */
	public static void actionStart(Activity activity,String title) {
		Intent intent = new Intent(activity, OnlinePaymentListActivity.class);
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_online_payment_list);
		// Must follow setContentView so the ids resolve against the inflated layout.
		ButterKnife.bind(this);

		btn_right_1.setText("缴费历史");
		btn_right_1.setVisibility(View.VISIBLE);

		String strTitle = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(strTitle)) {
			setTitle("线上缴费");
		}else {
			setTitle(strTitle);
		}
	}

	@Override
	public void initData() {
		loadingDialog.showDialog();
		Map<String, Object> map = new HashMap<>();
		map.put("pageNo", pageNo);
		map.put("pageSize", PAGE_SIZE);
		map.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
		map.put("status", "01");

		HttpClient.post("payment/expand/getBillInfos.do", map, new SimpleHttpListener<OnlinePaymentListResult>() {
			@Override
			public void onSucceed(OnlinePaymentListResult result) {
				loadingDialog.closeDialog();
				setOnlinePaymentList(result);
			}

			@Override
			public void onFailed(OnlinePaymentListResult result) {
				loadingDialog.closeDialog();
				// On failure the server's description and code are shown and the views keep their
				// layout state.
				showToast(result.getDesc(), result.getCode());
			}
		});
	}

	/**
	 * 设置线上缴费列表
	 */
	private void setOnlinePaymentList(OnlinePaymentListResult result) {
		// A null list and an empty list both count as no bills.
		if (result.getResult()==null || result.getResult().isEmpty()) {
			rl_content.setVisibility(View.GONE);
			rl_empty_view.setVisibility(View.VISIBLE);

			tv_tip_content.setText("您还没有待缴账单哦");
		}else {
			rl_empty_view.setVisibility(View.GONE);
			rl_content.setVisibility(View.VISIBLE);
			this.mDatas = result.getResult();
			// Setting the limit to the bill count keeps every page alive; with 4 bills all 4 stay
			// created while swiping.
			vp_page.setOffscreenPageLimit(mDatas.size());
			OnlinePaymentPageAdapter adapter = new OnlinePaymentPageAdapter(this, mDatas);
			vp_page.setAdapter(adapter);
			adapter.setOnClickListener(this);

			// A single bill gets no dots, since there is nothing to page between.
			if (mDatas != null && mDatas.size() > 1) {
				ll_points.removeAllViews();
				view_orange_point.setVisibility(View.VISIBLE);
				// Dots are capped at 6, so 10 bills still produce 6 dots.
				int maxPointCount = mDatas.size()<=6?mDatas.size():6;
				for(int i = 0;i<maxPointCount;i++){
					View point = new View(this);
					point.setBackgroundResource(R.drawable.shape_point_gray);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
					// Each dot after the first gets a 5dp left margin, giving a 10dp pitch between
					// dot starts.
					if(i!=0){
						params.leftMargin = DensityUtil.dip2px(this, 5);
					}
					point.setLayoutParams(params);
					ll_points.addView(point);
				}

				// Dot positions exist only after layout, so the pitch is measured in a global
				// layout listener that removes itself on its first call.
				view_orange_point.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						view_orange_point.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						// Needs at least two dots, which the size check above guarantees; at
						// density 2 each dot and gap is 10px, so the pitch is 20px.
						mPointWidth =ll_points.getChildAt(1).getLeft()-ll_points.getChildAt(0).getLeft();
					}
				});
				vp_page.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						// Positions 0 to 4 move the dot from the first toward the sixth dot; from
						// position 5 on it stays where it last was.
						if (position<5) {
							// Example: pitch 20px, position 1, offset 0.5 gives a 30px margin,
							// halfway between the second and third dots.
							int leftMargin = (int) (mPointWidth*(position + positionOffset));
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_orange_point.getLayoutParams();
							params.leftMargin = leftMargin;
							view_orange_point.setLayoutParams(params);
						}

					}
				});
			}
		}

	}

	@OnClick(R.id.btn_right_1)
	public void paymentHistory(View view) {
		OnlinePaymentHistoryListActivity.actionStart(this);
	}

	@Override
	public void onClick(int position) {
		Intent payIntent = new Intent();
		payIntent.setClass(this, PayActivity.class);
		payIntent.putExtra("tradeType", 7);
		payIntent.putExtra("serviceCode", "PF001");
		payIntent.putExtra("billId", mDatas.get(position).getBillId());
		payIntent.putExtra("billDate", mDatas.get(position).getBillDate());
		payIntent.putExtra("payCount", ""+mDatas.get(position).getUnpayAmount());
		payIntent.putExtra("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
		// Request code 999 is matched in onActivityResult.
		startActivityForResult(payIntent, 999);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 1001 for request 999 closes the list; any other result leaves it open.
		if (requestCode == 999 && resultCode== 1001) {
			finish();
		}
	}
}
