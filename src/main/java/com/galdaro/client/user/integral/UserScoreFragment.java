/*
 * Shows one tab of a user's score log as a paged pull-to-refresh list. The "tag" argument picks
 * the tab, and TAG_GET is used when there are no arguments. The rows live on the hosting
 * UserScoreActivity (getList, payList, allList), so a fragment that is rebuilt for a tab reuses
 * rows already fetched instead of asking again. loadData asks for a first page from id "0", and
 * loadMore sends the last row's score detail id as a cursor. Both post pageSize 20 to the same URL
 * and pass the answer to dealScore, tagged with a MSG_WHAT code that says whether to replace or
 * append the list. Load-more stays switched on only while the row count is a multiple of 20.
 */
package com.galdaro.client.user.integral;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.R;
import com.galdaro.client.user.model.GetUserScoreLogResult;
import com.galdaro.client.user.model.UserConfig;

import java.util.HashMap;
import java.util.List;

/**
 * 个人积分界面
 * 
 */
public class UserScoreFragment extends Fragment implements XListView.IXListViewListener{
	/**
	 * These codes tag each response: GET, PAY and ALL replace the cached list with a first page,
	 * and the MORE codes append to it.
	 */
	private static final int MSG_WHAT_GET = 2;
	private static final int MSG_WHAT_PAY = 3;
	private static final int MSG_WHAT_ALL_MORE = 4;
	private static final int MSG_WHAT_GET_MORE = 5;
	private static final int MSG_WHAT_PAY_MORE = 6;
	private static final int MSG_WHAT_ALL = 7;
	/**
	 * These values come from the "tag" argument and choose which activity-held list, request type
	 * and MSG_WHAT code the fragment uses.
	 */
	public static final int TAG_GET = 1;
	public static final int TAG_PAY = 2;
	public static final int TAG_ALL = 3;
	
	private XListView xlist;
	private UserScoreDetailAdapter adapter;
	private View emptyview;
	
	private UserScoreActivity activity;
	
	private boolean isRefresh;
	
	private int currentLabel;
	
	/**
	 * Keeps the inflated root so onActivityCreated, which runs after onCreateView, can look up the
	 * child views.
	 */
	private View view;
	
	private View rl_emptyview;
	private TextView tv_exchange;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.score_xlist, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast ties this fragment to UserScoreActivity, because the shared lists, loading
		// dialog, toast and total score all live there.
		activity = (UserScoreActivity) this.getActivity();
		xlist = (XListView) view.findViewById(R.id.xlist);
		emptyview = view.findViewById(R.id.emptyview);
		rl_emptyview = view.findViewById(R.id.rl_emptyview);
		tv_exchange = (TextView) rl_emptyview.findViewById(R.id.tv_exchange);
		xlist.setXListViewListener(this);
		// Tapping the empty view retries the first-page request for the current tab.
		emptyview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
		tv_exchange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		
		// With arguments but no "tag" key, getInt returns 0, which matches no case below, so
		// nothing is bound or loaded.
		if(getArguments() == null){
			currentLabel = TAG_GET;
		}else{
			currentLabel = getArguments().getInt("tag");
		}
		isRefresh =false;
		switch (currentLabel) {
		case TAG_GET:
			// Rows cached on the activity are bound straight away and the activity's loading
			// dialog is closed without a network call.
			if(activity.getList!=null&&activity.getList.size()!=0){
				activity.loadingDialog.closeDialog();
				adapter = new UserScoreDetailAdapter(activity, activity.getList);
				xlist.setAdapter(adapter);
			}else{
				loadData();
			}
			break;
		case TAG_PAY:
			if(activity.payList!=null&&activity.payList.size()!=0){
				activity.loadingDialog.closeDialog();
				adapter = new UserScoreDetailAdapter(activity, activity.payList);
				xlist.setAdapter(adapter);
			}else{
				loadData();
			}
			break;
		case TAG_ALL:
			if(activity.allList!=null&&activity.allList.size()!=0){
				activity.loadingDialog.closeDialog();
				adapter = new UserScoreDetailAdapter(activity, activity.allList);
				xlist.setAdapter(adapter);
			}else{
				loadData();
			}
			break;
		default:
			break;
		}
		
	}

	/**
	 * Passes messages carrying one of the listed codes to dealScore, with obj cast to
	 * GetUserScoreLogResult; any other code is ignored.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
			case MSG_WHAT_GET:
			case MSG_WHAT_PAY:
			case MSG_WHAT_ALL_MORE:
			case MSG_WHAT_GET_MORE:
            case MSG_WHAT_PAY_MORE:
				dealScore(msg.what, (GetUserScoreLogResult)msg.obj);
				break;

			default:
				break;
			}
        };
    };
    
    /**
     * Fetches the first page for the current tab: id is always "0", and the tab decides the
     * request type and the MSG_WHAT code dealScore will see.
     */
    private void loadData(){
    	int what = 0;
    	String type = "";
    	switch (currentLabel) {
		case TAG_GET:
			what = MSG_WHAT_GET;
			type = "01";
			break;
		case TAG_PAY:
			what = MSG_WHAT_PAY;
			type = "02";
			break;
		case TAG_ALL:
			what = MSG_WHAT_ALL;
			type = "00";
			break;
		default:
			break;
		}
    	
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", "0");
		params.put("type", type);
		params.put("pageSize", 20);
    	// Copied into a final local so the anonymous listener can capture it.
    	final int finalWhat = what;
    	
		HttpClient.post(UserConfig.GET_USER_SCORE_URL, params, new SimpleHttpListener<GetUserScoreLogResult>() {

			@Override
			public void onSucceed(GetUserScoreLogResult data) {
				dealScore(finalWhat, data);
			}

			@Override
			public void onFailed(GetUserScoreLogResult data) {
				// On failure both list indicators and the dialog are cleared so the UI does not
				// stay stuck loading.
				xlist.stopRefresh();
				xlist.stopLoadMore();
				activity.loadingDialog.closeDialog();
				activity.showToast(data.getDesc(), data.getCode());
			}
		});
    }
    
    /**
     * Fetches the next page, using the score detail id of the last cached row of the current tab
     * as the cursor.
     */
    private void loadMore(){
    	int what = 0;
    	String type = "";
    	String lastId = "0";
    	switch (currentLabel) {
		case TAG_GET:
			what = MSG_WHAT_GET_MORE;
			type = "01";
			if(activity.getList!=null&&activity.getList.size()!=0){
				lastId = activity.getList.get(activity.getList.size()-1).getScoreDetailId();
			}else{
				lastId = "0";
			}
			break;
		case TAG_PAY:
			what = MSG_WHAT_PAY_MORE;
			type = "02";
			if(activity.payList!=null&&activity.payList.size()!=0){
				lastId = activity.payList.get(activity.payList.size()-1).getScoreDetailId();
			}else{
				lastId = "0";
			}
			break;
		case TAG_ALL:
			what = MSG_WHAT_ALL_MORE;
			type = "00";
			if(activity.allList!=null&&activity.allList.size()!=0){
				lastId = activity.allList.get(activity.allList.size()-1).getScoreDetailId();
			}else{
				lastId = "0";
			}
			break;
		default:
			break;
    	}
		HashMap<String, Object> params = new HashMap<String, Object>();
		// A null id falls back to "0", the same as an empty list, which asks for a first page
		// again.
		params.put("id", lastId==null?"0":lastId);
		params.put("type", type);
		params.put("pageSize", 20);
		
		final int finalWhat = what;
		HttpClient.post(UserConfig.GET_USER_SCORE_URL, params, new SimpleHttpListener<GetUserScoreLogResult>() {

			@Override
			public void onSucceed(GetUserScoreLogResult data) {
				dealScore(finalWhat, data);
			}

			@Override
			public void onFailed(GetUserScoreLogResult data) {
				xlist.stopRefresh();
				xlist.stopLoadMore();
				activity.loadingDialog.closeDialog();
				activity.showToast(data.getDesc(), data.getCode());
			}
		});
    }

	/**
	 * Runs for both first pages and appended pages and first clears every loading indicator, so it
	 * must run once per request.
	 */
	protected void dealScore(int what, GetUserScoreLogResult result) {
		xlist.stopRefresh();
		xlist.stopLoadMore();
		activity.loadingDialog.closeDialog();
		GetUserScoreLogResult.UserScoreLogResult res = result.getResult();
		
		// The total score is forwarded before the code check, so it updates even when the list is
		// left alone; it is null when there is no result body.
		String totalScore = res==null?null:res.getTotalScore();
		activity.setTotalScore(totalScore);
		if(result.getCode() == 10000){
			switch (what) {
			case MSG_WHAT_GET:
				activity.getList = res.getScoleList();
				showFirstPage(activity.getList);
				break;
			case MSG_WHAT_PAY:
				activity.payList = res.getScoleList();
				adapter = new UserScoreDetailAdapter(activity, activity.payList);
				xlist.setAdapter(adapter);
				
				// Same page rule as showFirstPage, but an empty pay list shows rl_emptyview, the
				// exchange prompt, rather than emptyview.
				if(activity.payList.size()==0||activity.payList.size()%20!=0){
					xlist.setPullLoadEnable(false);
				}else{
					xlist.setPullLoadEnable(true);
				}
				if(activity.payList == null || activity.payList.size()<=0)
				{
					rl_emptyview.setVisibility(View.VISIBLE);
				}
				break;
			case MSG_WHAT_ALL:
				activity.allList = res.getScoleList();
				showFirstPage(activity.allList);
				break;
			case MSG_WHAT_ALL_MORE:
				// Appends the new page, or starts the list if nothing was cached.
				if(activity.allList!=null){
					activity.allList.addAll(res.getScoleList());
				}else{
					activity.allList = res.getScoleList();
				}
				// Example: 20 rows plus a page of 17 gives 37, and 37 % 20 = 17, so load-more
				// switches off; 20 plus 20 gives 40, so it stays on.
				if(activity.allList.size()%20!=0){
					xlist.setPullLoadEnable(false);
				}else{
					xlist.setPullLoadEnable(true);
				}
				// Reuses the adapter built for the first page instead of creating a new one.
				adapter.setData(activity.allList);
				break;
			case MSG_WHAT_GET_MORE:
				if(activity.getList!=null){
					activity.getList.addAll(res.getScoleList());
				}else{
					activity.getList = res.getScoleList();
				}
				if(activity.getList.size()%20!=0){
					xlist.setPullLoadEnable(false);
				}else{
					xlist.setPullLoadEnable(true);
				}
				adapter.setData(activity.getList);
				break;
			case MSG_WHAT_PAY_MORE:
				if(activity.payList!=null){
					activity.payList.addAll(res.getScoleList());
				}else{
					activity.payList = res.getScoleList();
				}
				if(activity.payList.size()%20!=0){
					xlist.setPullLoadEnable(false);
				}else{
					xlist.setPullLoadEnable(true);
				}
				adapter.setData(activity.payList);
				break;
			default:
				break;
			}
			
		}else{
			activity.showToast(result.getDesc(), result.getCode());
		}
		isRefresh = false;
	}

	/** A first page: a new adapter over it, load-more while it is a full page, the empty view when it has no row. */
	private void showFirstPage(List<GetUserScoreLogResult.ScoleList> list) {
		adapter = new UserScoreDetailAdapter(activity, list);
		xlist.setAdapter(adapter);

		// Example: a 20-row page turns load-more on; 0 or 13 rows turn it off, because a short
		// page means there is nothing left to fetch.
		if(list.size()==0||list.size()%20!=0){
			xlist.setPullLoadEnable(false);
		}else{
			xlist.setPullLoadEnable(true);
		}
		// Unlike the pay path, this branch also hides the empty view once rows arrive.
		if(list ==null || list.size()<=0){
			emptyview.setVisibility(View.VISIBLE);
		}else{
			emptyview.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
		// Pull-down reloads the first page, which replaces the cached list for this tab.
		isRefresh = true;
		loadData();
	}

	@Override
	public void onLoadMore() {
		loadMore();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    
	    // On each resume, load-more is worked out again from getList's size with the same rule;
	    // for example, 40 rows turn it on and 35 turn it off.
	    if(activity.getList!=null && xlist!=null){
		    if( activity.getList.size()!=0 && activity.getList.size()%20==0 ){
				xlist.setPullLoadEnable(true);
			}else{
				xlist.setPullLoadEnable(false);
			}
	    }
	}

	@Override
	public void onPause() {
	    super.onPause();
	}

}
