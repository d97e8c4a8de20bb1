/*
 * Shows the user's point total and a two-column, paged grid of products that can be bought with
 * points, with pull-down refresh and pull-up loading. getData fetches product pages keyed by the
 * lastId cursor and hands them to initProductList. initProductList replaces or extends the shared
 * scoreProductList, moves the cursor and decides whether loading more stays enabled.
 * getUserScoreData fetches the total separately, on each resume and on each refresh. Tapping a
 * product or the detail button opens an H5 page whose URL carries an encoded JSON payload of ids,
 * and tapping the total opens UserScoreActivity with the shown score.
 */
package com.galdaro.client.user.integral;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelreren.lib.config.CommonLibConfig;
import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.http.rsa.Des3_g;
import com.pelreren.lib.http.rsa.HttpUtil;
import com.pelreren.lib.view.OnItemRecyclerViewClickListener;
import com.pelreren.lib.view.SmartRecyclerAdapter;
import com.pelreren.lib.view.ultraPullToRefresh.PtrClassicFrameLayout;
import com.pelreren.lib.view.ultraPullToRefresh.PtrDefaultHandler2;
import com.pelreren.lib.view.ultraPullToRefresh.PtrFrameLayout;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.user.model.GetScoreProductListResult;
import com.galdaro.client.user.model.GetUserScoreLogResult;
import com.galdaro.client.user.model.UserConfig;
import com.galdaro.client.user.view.RecycleViewDivider;

import java.util.HashMap;
import java.util.List;

/**
 * 我的积分
 *
 */
public class UserIntegralActivity extends BaseActivity implements OnItemRecyclerViewClickListener, View.OnClickListener{
	private List<GetScoreProductListResult.ScoreProductList> scoreProductList;
	private RecyclerView integral_recyclerview;
	private PtrClassicFrameLayout mPtrFrame;
	private UserIntegralAdapter adapter;
	/**
	 * Set by the pull handler before each getData call; true makes initProductList clear the
	 * current list before the new page is added.
	 */
	private boolean isRefresh;
	private Button ll_detailed;
	private TextView tv_integral;
	/**
	 * Created in initProductList when the first successful page arrives, wrapping adapter, and
	 * then set on the RecyclerView.
	 */
	private SmartRecyclerAdapter mSmartRecyclerAdapter;
	private float maxLocationY;
	private boolean isFirstGetLocationY = true;
	/**最后一个的id**/
	private String lastId = "0";

	@Override
	public void initView() {
		setContentView(R.layout.activity_user_integral);
		setTitle("我的积分");
		findViewById(R.id.btn_right_1).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.btn_right_1)).setTextColor(getResources().getColor(R.color.btn_text_yellow));
		((TextView)findViewById(R.id.btn_right_1)).setText("积分规则");
		integral_recyclerview= (RecyclerView)findViewById(R.id.integral_recyclerview);
		mPtrFrame= ((PtrClassicFrameLayout)findViewById(R.id.ptr_view));
		ll_detailed= ((Button)findViewById(R.id.ll_detailed));
		tv_integral = ((TextView)findViewById(R.id.tv_integral));
		tv_integral.setOnClickListener(this);
		// BOTH enables pull-down refresh and pull-up load more; initProductList narrows it to
		// REFRESH once a short page suggests there is no more data.
		mPtrFrame.setMode(PtrFrameLayout.Mode.BOTH);
		integral_recyclerview.setItemAnimator(new DefaultItemAnimator());
		integral_recyclerview.addItemDecoration(new RecycleViewDivider(this, 0, 0, getResources().getColor(R.color.mian_color_background_dark)));
		// Two vertical columns; GAP_HANDLING_NONE keeps items from being moved between columns to
		// fill gaps.
		StaggeredGridLayoutManager layoutManager= new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		ll_detailed.setOnClickListener(this);
		layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
		integral_recyclerview.setLayoutManager(layoutManager);
		integral_recyclerview.setAdapter(mSmartRecyclerAdapter);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
			
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// Keeps the current lastId, so the next page starts after the last row already
				// loaded.
				isRefresh=false;
				getData();
			}
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A refresh restarts paging: lastId "0" requests the first page, and isRefresh
				// makes the reply replace the list instead of extending it. The total is reloaded
				// too.
				isRefresh=true;
				lastId="0";
				getData();
				getUserScoreData();
			}
		});
		integral_recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
			int[] location = new int[2];
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (isFirstGetLocationY) {
					maxLocationY = location[1] ;
					isFirstGetLocationY = false;
				}
			}
		});
	}
	@Override
	public void initData() {
		// Only the first product page is requested here; the point total is loaded in onResume.
		getData();
	}
	/**
	 * 获取个人积分
	 */
	private void getUserScoreData() {
		HashMap<String, Object> params = new HashMap<>();
		// Asks for the first page of the score log of type "01"; dealScore uses only getTotalScore
		// from the reply.
		params.put("id", "0");
		params.put("type", "01");
		params.put("pageSize", PAGE_SIZE);
		HttpClient.post(UserConfig.GET_USER_SCORE_URL, params, new SimpleHttpListener<GetUserScoreLogResult>() {
			@Override
			public void onSucceed(GetUserScoreLogResult obj) {
				dealScore(obj);
			}
			@Override
			public void onFailed(GetUserScoreLogResult obj) {
				loadingDialog.closeDialog();
				showToast(obj.getDesc(),obj.getCode());
			}
		});   
	}
	
	private void getData() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("id", lastId);
		// The page size of 10 must match the multiple-of-10 test in initProductList, which decides
		// whether more pages may exist.
		params.put("pageSize", 10);
		HttpClient.post(UserConfig.GET_SCORE_LIST_URL, params, new SimpleHttpListener<GetScoreProductListResult>() {
			@Override
			public void onSucceed(GetScoreProductListResult obj) {
				initProductList(obj);
			}
			@Override
			public void onFailed(GetScoreProductListResult obj) {
				loadingDialog.closeDialog();
				showToast(obj.getDesc(),obj.getCode());
				// Ends the pull indicator after a network failure, as initProductList does after a
				// reply.
				mPtrFrame.refreshComplete();
			}
		});   
	}
	
	/**初始化个人积分**/
	protected void dealScore(GetUserScoreLogResult obj) {
		// 10000 is the success code, checked here and in initProductList; any other code shows the
		// server's description instead.
		if (obj.getCode()==10000) {
			tv_integral.setText(obj.getResult().getTotalScore());
		}else{
			showToast(obj.getDesc(),obj.getCode());
		}
	}
	
	
	private void initProductList(GetScoreProductListResult obj) {
		if (obj.getCode()==10000) {
			// scoreProductList is null only before the first page, when there is nothing to clear.
			if(isRefresh && scoreProductList!=null){
				scoreProductList.clear();
			}
			// A page of size 0, or of a size that is not a multiple of 10, is taken as the last
			// page, and pull-up loading is turned off. For example, 7 items gives REFRESH, while
			// 10 or 20 keeps BOTH. A final page of exactly 10 leaves loading on, and the next
			// empty reply then turns it off.
			if (obj.getResult().size()==0 || obj.getResult().size()%10!=0 ) {
				mPtrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
			}else{
				mPtrFrame.setMode(PtrFrameLayout.Mode.BOTH);
			}
			
			// On the first success the result list itself becomes scoreProductList and the adapter
			// holds that same instance, so later clear and addAll calls change what the adapter
			// shows.
			if (adapter==null) {
				scoreProductList = obj.getResult();
				adapter = new UserIntegralAdapter(this,scoreProductList,this);
				mSmartRecyclerAdapter = new SmartRecyclerAdapter(adapter);
				integral_recyclerview.setAdapter(mSmartRecyclerAdapter);
			}else {
				scoreProductList.addAll(obj.getResult());
				adapter.notifyDataSetChanged();
			}
			if (obj.getResult()!=null && obj.getResult().size()>0) {
				// The rowNum of the last item becomes the cursor sent as id by the next getData
				// call; an empty page leaves the cursor unchanged.
				lastId = obj.getResult().get(obj.getResult().size()-1).getRowNum();
			}
			
		}else{
			showToast(obj.getDesc(),obj.getCode());
		}
		// Reached after both the success and the error-code branch, so the pull header or footer
		// is released either way.
		mPtrFrame.refreshComplete();
	}


	@Override
	public void onItemClick(int position) {
		Intent intent = new Intent(this, PelreRenH5Activity.class);
		String urlById = null;
		try {
        	// The p parameter is a JSON string of the product id and the current user id, encoded
        	// by Des3_g with HttpUtil.DES_KEY. position+1 adds back the -1 applied in the
        	// adapter's click handler, so the list index equals the clicked holder's
        	// getAdapterPosition().
        	urlById = CommonLibConfig.SERVER_URL+ "gshop/score/queryScoreProductDetail.do?shareType=pelreren_share&v=enjoy_link|ghome|2.4.0&p="
	        			+ Des3_g.encode("{\"productId\":\""+scoreProductList.get(position+1).getProductId()+"\",\"userId\":\""+MyApplication.Instance().getUserInfo().getUserId()+"\"}", HttpUtil.DES_KEY);
		} catch (Exception e) {
			// If building the URL throws, no page is opened.
			e.printStackTrace();
			return;
		}
		intent.putExtra("url", urlById);
		intent.putExtra("Title", "商品详情");
		startActivity(intent);
	}
	
	@Override
	public void onRightClick(View v) {
		Intent intent = new Intent(this, PelreRenH5Activity.class);
		intent.putExtra("title", getResources().getString(R.string.userscore_score_rule));
		intent.putExtra("url", UserConfig.AGREEMENT_SCORE);
		startActivity(intent);

	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if (v.getId() == R.id.ll_detailed) {
			String url = null;
			try {
				// Uses the same encoded-parameter scheme as onItemClick, but the JSON carries only
				// the user id.
				url = CommonLibConfig.SERVER_URL+"gshop/score/queryScoreOrderListByUserId.do?shareType=pelreren_share&v=enjoy_link|ghome|2.4.0&p="+
					Des3_g.encode("{\"userId\":\""+MyApplication.Instance().getUserInfo().getUserId()+"\"}", HttpUtil.DES_KEY);
			} catch (Exception e) {
				e.printStackTrace();
			}
			startH5Page(url);
		} else if (v.getId() == R.id.tv_integral) {
			// Passes the total as currently displayed, which is whatever dealScore last set.
			intent.putExtra("score", tv_integral.getText().toString());
			intent.setClass(this, UserScoreActivity.class);
			startActivity(intent);
			
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the total each time the screen returns to the foreground, including the first
		// start.
		getUserScoreData();
	}
}
