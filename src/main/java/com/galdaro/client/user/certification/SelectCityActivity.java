/*
 * Lets the user pick a city, either from a full list grouped by letter or by typing a keyword, and
 * returns the chosen name to the caller as the "CityName" extra with result code 99. initData
 * posts a request for all cities. On success, GetAllProjectCity fills mDataDao and cityNameList,
 * then initListener binds the expandable list and the side bar to that data. Text typed in
 * et_search runs a substring search over cityNameList into searchResultList, which lv_search_data
 * shows. onSearchClick and back animate the header into and out of search mode, and both use the x
 * and y offsets stored by onSearchClick.
 */
package com.galdaro.client.user.certification;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.DeviceUtils;
import com.pelreren.lib.util.KeyboardUtil;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.user.model.CommunityAdapter;
import com.galdaro.client.user.model.CommunityModel;
import com.galdaro.client.user.model.DataDao;
import com.galdaro.client.user.model.GetAllProjectCityResult;
import com.galdaro.client.user.model.SimpleExpAdapter;
import com.galdaro.client.user.model.SimpleSideBar;
import com.galdaro.client.user.model.UserConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectCityActivity extends BaseActivity {
	private ExpandableListView mExlv;
	private SimpleExpAdapter simpleExpAdapter;
	private SimpleSideBar sideBar;
	/**
	 * Holds the grouped city entries; the group and child positions of mExlv index
	 * getDataEntities() directly.
	 */
	private DataDao mDataDao = new DataDao();
	
	@Override
	public void initView() {
		this.setContentView(R.layout.activity_select_city);
		((TextView) findViewById(R.id.tv_title)).setText("全部城市");
		mExlv = (ExpandableListView) findViewById(R.id.exlv);
		emptyView=findViewById(R.id.empty_view);
		lv_search_data = (ListView) findViewById(R.id.lv_search_data);
		tv_search_word = (TextView) findViewById(R.id.tv_search_word);
		et_search = (EditText) findViewById(R.id.et_search);
		rl_main = findViewById(R.id.rl_main);
		tv_search = findViewById(R.id.tv_search);
		
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Kept so the empty view can show the keyword that found nothing.
				lastKeyword = et_search.getText().toString();
				// Old hits are cleared before every search; searchAdapter stays null until the
				// first search with hits, so the refresh is skipped until then.
				if(searchResultList!=null&&searchAdapter!=null){
					searchResultList.clear();
					searchAdapter.notifyDataSetChanged();
				}
				// Empty text, including the reset in onSearchClick, leaves the cleared list and
				// hides the empty view without searching.
				if (et_search.getText().toString().length()<1) {
					emptyView.setVisibility(View.GONE);
					return;
				}
				// The list must be filled before showSearchResults reads it.
				getSearchByKeyword(et_search.getText().toString());
				showSearchResults();
			}
		});
		
	}
	/**
	 * With no hits it shows the empty view with the keyword; otherwise it builds a new
	 * CommunityAdapter over the same searchResultList on each search.
	 */
	private void showSearchResults() {
		if (searchResultList==null||searchResultList.size()==0) {
			emptyView.setVisibility(View.VISIBLE);
			tv_search_word.setText(lastKeyword);
		}else {
			emptyView.setVisibility(View.GONE);
			searchAdapter = new CommunityAdapter(SelectCityActivity.this, searchResultList);
			lv_search_data.setAdapter(searchAdapter);
		}
	}
	/**
	 * Appends without clearing, so the caller clears first; a case-sensitive substring match, e.g.
	 * keyword "an" matches any name containing "an" anywhere, and duplicate names in cityNameList
	 * give duplicate hits.
	 */
	private void getSearchByKeyword(String keyWord) {
		for (int i = 0; i < cityNameList.size(); i++) {
			if (cityNameList.get(i).contains(keyWord)) {
				CommunityModel c=new CommunityModel();
				c.setShortName(cityNameList.get(i));
				searchResultList.add(c);
			}
		}
		lv_search_data.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	public void initData() {
		// Both lists are created before the request because the success callback and the search
		// add into them; this reads views assigned in initView, so initView must run first.
		cityNameList = new ArrayList<String>();
		searchResultList = new ArrayList<CommunityModel>();
		HashMap<String, String> params = new HashMap<String, String>();
		// Success goes to GetAllProjectCity; failure closes the loading dialog and shows the
		// server's description and code.
		HttpClient.post(UserConfig.GET_ALL_PROFECT_CITY_URL, new SimpleHttpListener<GetAllProjectCityResult>() {

			@Override
			public void onSucceed(GetAllProjectCityResult obj) {
				GetAllProjectCity(obj);
			}

			@Override
			public void onFailed(GetAllProjectCityResult obj) {
				loadingDialog.closeDialog();
				showToast(obj.getDesc(), obj.getCode());
			}
		});
		
		lv_search_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i=new Intent();
				// Position indexes searchResultList, which is the list the search adapter was built on.
				i.putExtra("CityName", searchResultList.get(position).getShortName());
				// Same result code and extra as the letter list, so the caller gets one format
				// from either path.
				setResult(99, i);
				finish();
				KeyboardUtil.HideKeyboard(SelectCityActivity.this);
			}
		});
		mExlv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {//定义当子条目被点击的时回调监听器
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				Intent i=new Intent();
				// Indexes mDataDao the same way SimpleExpAdapter was built in initListener, so
				// positions match the shown rows.
				i.putExtra("CityName", mDataDao.getDataEntities().get(groupPosition).getDatas().get(childPosition));
				setResult(99, i);
				finish();
				KeyboardUtil.HideKeyboard(SelectCityActivity.this);
				return false;
			}
		});
	}

	/**
	 * Runs only from GetAllProjectCity after data is loaded, since the adapter is built from
	 * mDataDao's entries at that moment.
	 */
	public void initListener() {
		simpleExpAdapter = new SimpleExpAdapter(mDataDao.getDataEntities(), this);
		mExlv.setAdapter(simpleExpAdapter);
		// Every group is expanded up front.
		for (int i = 0; i < mDataDao.getDataEntities().size(); i++) {
			mExlv.expandGroup(i);// 展开指定的条目
		}
		mExlv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes group clicks, so groups can't be collapsed.
				return true;
			}
		});
		sideBar = (SimpleSideBar) findViewById(R.id.sideBar);
		sideBar.setOnLetterTouchedChangeListener(new SimpleSideBar.OnLetterTouchedChangeListener() {
			@Override
			public void onTouchedLetterChange(String letter) {
				int position = simpleExpAdapter.getLetterPosition(letter);
				// -1 means the adapter has no group for that letter, so the list stays where it
				// is.
				if (position != -1) {
					mExlv.setSelectedGroup(position);
				}
			}
		});
	}
	
	private TextView tv_search_word;
	private ListView lv_search_data;
	private View emptyView;
	private EditText et_search;
	private List<String> cityNameList;
	private List<CommunityModel> searchResultList;
	private CommunityAdapter searchAdapter;
	private String lastKeyword;
	private View rl_main;
	private View tv_search;
	/**
	 * Offsets set in onSearchClick and reused by back to play the same moves in reverse.
	 */
	private float x;
	private float y;
	/**
	 * True while the search layouts are shown.
	 */
	private boolean isSearchArea=false;
	@SuppressLint("NewApi")
	public void onSearchClick(final View view) {
		// The main view later slides up by the clicked view's y, and tv_search slides left to 5dp
		// (in pixels) from its parent's left edge.
		y=view.getY();
		x=tv_search.getX()-DeviceUtils.dip2px(this, 5);
		TranslateAnimation trans = new TranslateAnimation(0, -x, 0, 0);
		trans.setDuration(200);
		trans.setFillAfter(true);
		trans.setInterpolator(new OvershootInterpolator());
		// The steps are chained: a 200ms horizontal slide, then a 500ms vertical slide of rl_main,
		// then the layouts switch.
		trans.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);

				TranslateAnimation trans2 = new TranslateAnimation(0, 0, 0, -y);
				trans2.setInterpolator(new OvershootInterpolator());
				trans2.setDuration(500);
				trans2.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {

					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						// Clearing the text fires afterTextChanged, which drops stale results and
						// hides the empty view.
						et_search.setText("");

						findViewById(R.id.rl_search).setVisibility(View.GONE);

						findViewById(R.id.rl_search_area).setVisibility(View.VISIBLE);
						findViewById(R.id.rl_search_data_area).setVisibility(View.VISIBLE);
						findViewById(R.id.view_cover).setVisibility(View.VISIBLE);
						isSearchArea=true;
						// Moves the -y offset from the animation into the top margin, since a
						// translate animation only moves the drawing.
						resetMainView((int)-y);
						et_search.requestFocus();
						KeyboardUtil.showInputMethod(SelectCityActivity.this, SelectCityActivity.this.getCurrentFocus());
					}
				});
				rl_main.startAnimation(trans2);
			}
		});
		tv_search.startAnimation(trans);
	}

	public void onCancelClick(View v) {
		back();
	}

	public void onCoverClick(View v) {
		back();
	}
	/**
	 * Reverses onSearchClick: rl_main slides down by y over 500ms, the layouts switch back,
	 * tv_search slides back from -x, and the margin returns to 0.
	 */
	public void back() {
		// Drops the fill-after states of the earlier animations before the reverse ones start.
		tv_search.clearAnimation();
		rl_main.clearAnimation();
		findViewById(R.id.tv_cancel).setVisibility(View.GONE);
		TranslateAnimation tran2 = new TranslateAnimation(0, 0, 0, y);
		tran2.setDuration(500);
		lv_search_data.setVisibility(View.GONE);
		tran2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				findViewById(R.id.view_cover).setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				findViewById(R.id.rl_search_data_area).setVisibility(View.GONE);
				findViewById(R.id.rl_search_area).setVisibility(View.GONE);
				findViewById(R.id.rl_search).setVisibility(View.VISIBLE);
				TranslateAnimation trans = new TranslateAnimation(-x, 0, 0, 0);
				trans.setDuration(200);
				trans.setFillAfter(true);

				trans.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {
						
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {

					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						KeyboardUtil.HideKeyboard(SelectCityActivity.this);
					}
				});
				tv_search.startAnimation(trans);
				isSearchArea=false;
				resetMainView(0);
			}
		});
		rl_main.startAnimation(tran2);

	}

	/**
	 * Clears any running animation first so it isn't drawn on top of the new margin.
	 */
	private void resetMainView(int top) {
		rl_main.clearAnimation();
		RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) rl_main.getLayoutParams();
		layoutParams.topMargin=top;
	}
	private void GetAllProjectCity(GetAllProjectCityResult obj) {
		// Only code 10000 counts as success; a null result list loads nothing and leaves the list
		// unbound.
		if (obj.getCode() == 10000) {
			if (obj.getResult() == null) {
				return;
			}
			// Each city adds its name and phoneticize to mDataDao and its name to cityNameList, so
			// both sources see the same cities in the same order.
			for (int i = 0; i <= obj.getResult().size() - 1; i++) {
				mDataDao.add(obj.getResult().get(i).getCityName(), obj.getResult().get(i).getPhoneticize());
				cityNameList.add(obj.getResult().get(i).getCityName());
			}
			initListener();
		} else {
			showToast(obj.getDesc(), obj.getCode());
		}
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
