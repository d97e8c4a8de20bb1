/*
 * Lets the user pick a community in one of three ways: nearby communities for the city found by a
 * one-shot AMap location fix (or chosen in SelectCityActivity), a keyword search, or a code read
 * by the barcode scanner. Once location permission is granted, init starts the fix, which posts
 * message 1 to mHandler, and that loads the nearby list page by page. onLoadMore keeps paging
 * whichever XListView is visible. Typing into et_search switches to the search list, and
 * onSearchClick and back animate between the normal layout and search mode using the shared x and
 * y offsets. Each way ends in onListItemClick, which posts the choice to the server, writes it
 * into the application's user info and records browse history.
 */
package com.galdaro.client.user.certification;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.util.DeviceUtils;
import com.pelreren.lib.util.KeyboardUtil;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.util.PermissionUtils;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.google.zxing.client.android.CaptureActivity;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.user.model.CommunityAdapter;
import com.galdaro.client.user.model.CommunityModel;
import com.galdaro.client.user.model.GetNearbyCommunityResult;
import com.galdaro.client.user.model.SerarchCommunityResult;
import com.galdaro.client.user.model.UserConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the permission callback so PermissionUtils can report grants by request code, and the
 * XListView listener so both lists share onRefresh and onLoadMore.
 */
public class SelectLocationCityActivity extends BaseActivity implements PermissionUtils.PermissionCallback,
        XListView.IXListViewListener {


    private TextView tv_nearby_tips;
    private XListView lv_search_data;
    private XListView lv_nearby_data;
    private View emptyView;
    private TextView tv_search_word;
    private EditText et_search;
    private View rl_main;
    private View tv_search;
    /**
     * Horizontal and vertical distances of the search-entry animation, measured in onSearchClick
     * and reused by back to play the moves in reverse; both stay zero until the search box is
     * first opened.
     */
    private float x;
    private float y;
    /**
     * Next page to request for the nearby list; it advances only after a full page arrives and
     * resets to 1 when a new city is chosen.
     */
    private int nearbyPageNo = 1;
    /**
     * Next page for the keyword search; afterTextChanged resets it to 1 whenever the search text
     * changes.
     */
    private int searchPageNo = 1;
    private CommunityAdapter adapter;
    private CommunityAdapter searchAdapter;
    private List<CommunityModel> list;
    private List<CommunityModel> list_serarch;
    /**
     * True while the search layout is shown; the back key reads it to decide between leaving
     * search mode and finishing.
     */
    private boolean isSearchArea = false;
    /**
     * Current search text; search responses are checked against it so that replies for an older
     * keyword are dropped.
     */
    private String lastKeyword = "";
    private int intentFlag = 0;
    private boolean isSelect = false;

    private AMapLocationClient mLocationClient = null;
    // 声明定位回调监听器
    private AMapLocationListener mLocationListener = null;
    // 声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption = null;
    /**
     * City used as the nearby query, with a trailing 市 removed when it comes from location; it
     * stays null until a fix or city choice, and onResume uses that null to decide whether to
     * restart location.
     */
    private String cityName;

    /**
     * Created on the activity's thread, so message 1 from the location callback runs the nearby
     * request through this thread's message queue and not inside the callback itself.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 loads whatever page nearbyPageNo currently holds for cityName.
            if (msg.what == 1) {
                getNearbyCommunity(nearbyPageNo);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Location permission uses request code 10002. init, which creates and starts the location
        // client, runs only from onPermissionGranted, so without a grant mLocationClient stays
        // null and no nearby list loads.
        PermissionUtils.with(this).addRequestCode(10002).permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                .rationale("没有获取地址权限").request();

    }

    @Override
    public void initView() {
        // The layout must be set before initNeedViews looks up views, and initListener needs those
        // fields already assigned.
        setContentView(R.layout.activity_select_location_city);
        initNeedViews();
        initListener();

    }

    @Override
    public void initData() {

    }

    private void initListener() {
        lv_nearby_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is treated as one ahead of the adapter index, so one is
                // subtracted before the adapter records the selection and returns its item.
                adapter.setSelectIndex(position - 1);
                CommunityModel item = adapter.getSelectObj();
                onListItemClick(item);
            }
        });

        lv_search_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchAdapter.setSelectIndex(position - 1);
                CommunityModel item = searchAdapter.getSelectObj();
                onListItemClick(item);
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                lastKeyword = et_search.getText().toString();
                // An empty box returns to the nearby list without searching.
                if (et_search.getText().toString().length() < 1) {
                    setNearbyDataVisibility(View.VISIBLE);
                    return;
                }
                // Any other text restarts the search at page 1 with the previous rows cleared, so
                // each edit sends one fresh request.
                searchPageNo = 1;
                if (list_serarch != null) {
                    list_serarch.clear();
                }
                searchCommunityByKeyword(searchPageNo);
            }
        });
    }

    private void initNeedViews() {
        setRightButtonGone();
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.select_neighbourhoods_title);
        tv_nearby_tips = (TextView) findViewById(R.id.tv_nearby_tips);
        TextView btn_right_1 = (TextView) findViewById(R.id.btn_right_1);
        Drawable drawable_right = getResources().getDrawable(R.drawable.btn_scan);
        // The scan icon is sized to a 20dp square and drawn above the text; setCompoundDrawables
        // uses the bounds set here and does not size the drawable itself.
        drawable_right.setBounds(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics()));
        btn_right_1.setCompoundDrawables(null, drawable_right, null, null);
        btn_right_1.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
        btn_right_1.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 4,
                getResources().getDisplayMetrics()));
        btn_right_1.setText(R.string.selectcommunity_scan);
        btn_right_1.setTextColor(getResources().getColor(R.color.orange));
        btn_right_1.setVisibility(View.VISIBLE);
        emptyView = findViewById(R.id.empty_view);
        tv_search_word = (TextView) findViewById(R.id.tv_search_word);
        et_search = (EditText) findViewById(R.id.et_search);
        rl_main = findViewById(R.id.rl_main);
        tv_search = findViewById(R.id.tv_search);
        lv_nearby_data = (XListView) findViewById(R.id.lv_nearby_data);
        // Both lists report to this activity with pull-to-refresh turned off, so only onLoadMore
        // does any work.
        lv_nearby_data.setXListViewListener(this);
        lv_nearby_data.setPullRefreshEnable(false);
        lv_search_data = (XListView) findViewById(R.id.lv_search_data);
        lv_search_data.setXListViewListener(this);
        lv_search_data.setPullRefreshEnable(false);
    }

    // 搜索小区关键字
    private void initSearchResult(SerarchCommunityResult searchCommunityResult) {
        // A null or empty page shows the empty view with the searched keyword. Only a non-empty
        // page reaches initSearchCommunityResult, which hides the nearby list.
        if (searchCommunityResult.getResult() == null || searchCommunityResult.getResult().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            tv_search_word.setText(lastKeyword);
        } else {
            emptyView.setVisibility(View.GONE);
            initSearchCommunityResult(searchCommunityResult);
        }
    }

    /**
     * Handles an item from any of the three ways. The save and history requests are sent, and the
     * user info is updated locally without waiting for either response; the main check status is
     * cleared at the same time.
     */
    private void onListItemClick(final CommunityModel item) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("projectCode", item.getCode());
        params.put("projectName", item.getShortName());
        // Only a successful save moves on, through initSaveUserDetailResult; a failure closes the
        // dialog and shows the server's message.
        HttpClient.post(UserConfig.SAVE_USER_DETAIL_URL, params, new SimpleHttpListener<BaseResultModel>() {
            @Override
            public void onSucceed(BaseResultModel model) {
                initSaveUserDetailResult(model);
            }

            @Override
            public void onFailed(BaseResultModel model) {
                loadingDialog.closeDialog();
                showToast(model.getDesc(), model.getCode());
            }
        });
        MyApplication.Instance().getUserInfo().setMainProjectCode(item.getCode());
        MyApplication.Instance().getUserInfo().setMainProjectName(item.getShortName());
        MyApplication.Instance().getUserInfo().setBrowsed(true);
        MyApplication.Instance().getUserInfo().setMainCheckStatus("");
        MyApplication.Instance().getUserInfo().setBrowsedCommunityCode(item.getCode());
        MyApplication.Instance().getUserInfo().setBrowsedCommunityName(item.getShortName());
        // History is recorded in a separate request whose success is ignored; a failure only shows
        // a toast.
        setCacheHistory(item.getCode(), item.getShortName());
        hideSoftKeyboard();
    }

    private void setCacheHistory(String code, String name) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("communityCode", code);
        params.put("communityName", name);
        HttpClient.post(UserConfig.GET_ADD_HISTORY_URL, params, new SimpleHttpListener<BaseResultModel>() {
            @Override
            public void onSucceed(BaseResultModel model) {

            }

            @Override
            public void onFailed(BaseResultModel model) {
                loadingDialog.closeDialog();
                showToast(model.getDesc(), model.getCode());
            }
        });

    }

    // 搜索小区关键字
    public void searchCommunityByKeyword(int pageNo) {
        // Load-more is turned back on for every request; initSearchCommunityResult turns it off
        // again when a short page arrives.
        lv_search_data.setPullLoadEnable(true);
        // The keyword is captured when the request is sent. For example, typing "ab" sends "a" and
        // then "ab", and if the "a" reply arrives late, lastKeyword no longer matches and that
        // reply is ignored.
        final String keyword = lastKeyword;

        HashMap<String, Object> params = new HashMap<>();
        params.put("keyWord", lastKeyword);
        params.put("pageSize", PAGE_SIZE);
        params.put("pageNo", pageNo);
        params.put("userType", "01");
        HttpClient.post(UserConfig.SEARCH_COMMUNITY_URL, params, new SimpleHttpListener<SerarchCommunityResult>() {
            @Override
            public void onSucceed(SerarchCommunityResult model) {
                if (!keyword.equals(lastKeyword)) {
                    return;
                }
                initSearchResult(model);
            }

            @Override
            public void onFailed(SerarchCommunityResult model) {
                loadingDialog.closeDialog();
                showToast(model.getDesc(), model.getCode());
            }
        });
    }

    @SuppressLint("NewApi")
    public void onSearchClick(View v) {
        // y is the clicked view's top within its parent, and x is the search text's left edge less
        // 5dp. The first animation slides the search text left by x over 200 ms.
        y = v.getY();
        x = tv_search.getX() - DeviceUtils.dip2px(this, 5);
        TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -x,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        ta.setDuration(200);
        // Fill-after keeps the search text at its shifted place after the slide, until back clears
        // the animation.
        ta.setFillAfter(true);
        ta.setInterpolator(new OvershootInterpolator());
        ta.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
                // The second step lifts the main layout by y over 500 ms, and its end handler then
                // swaps in the search views.
                TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -y);
                ta.setInterpolator(new OvershootInterpolator());
                ta.setDuration(500);
                ta.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        et_search.setText("");
                        findViewById(R.id.rl_search).setVisibility(View.GONE);
                        findViewById(R.id.rl_search_area).setVisibility(View.VISIBLE);
                        findViewById(R.id.rl_search_data_area).setVisibility(View.VISIBLE);
                        findViewById(R.id.view_cover).setVisibility(View.VISIBLE);
                        isSearchArea = true;
                        // The animated offset is replaced by a top margin of -y, so the main
                        // layout stays lifted after its animation is cleared.
                        resetMainView((int) (-y));
                        et_search.requestFocus();
                        KeyboardUtil.showInputMethod(SelectLocationCityActivity.this, getCurrentFocus());
                    }
                });
                rl_main.startAnimation(ta);
            }
        });
        tv_search.startAnimation(ta);
    }

    /**
     * Clears any running or filled animation on rl_main and writes the given margin into its
     * existing layout params.
     */
    private void resetMainView(int margin) {
        rl_main.clearAnimation();
        RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) rl_main.getLayoutParams();
        lp.topMargin = margin;
    }

    /**
     * Sets up a single high-accuracy fix with mock locations refused and Wi-Fi scanning forced,
     * then starts it. The listener handles the fix when it arrives.
     */
    private void init() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (null != location) {

                    //errCode等于0代表定位成功，其他的为定位失败
                    if (location.getErrorCode() == 0) {
                        // Only a successful fix sets cityName. Errors are only logged, which
                        // leaves cityName null, so onResume will start location again.
                        cityName = location.getCity();
                        // 去掉城市名末尾的“市”
                        cityName = cityName.endsWith("市") ? cityName.substring(0, cityName.length() - 1) : cityName;
                        tv_nearby_tips.setText("当前城市：" + cityName);
                        mHandler.sendEmptyMessage(1);
                        LogUtil.e("定位成功：" + location.getLatitude() + "————" + location.getLongitude());
                    } else {
                        //定位失败
                        LogUtil.e("定位错误：" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                    }
                }
            }
        };
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否单次定位
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //不允许模拟位置
        mLocationOption.setMockEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    private void getNearbyCommunity(int pageNo) {
        // onPause sets isStop, so a request made while the activity is paused, such as one from a
        // late location fix, is skipped. onResume restarts location only while cityName is still
        // null.
        if (isStop) {
            return;
        }
        if (loadingDialog != null)
            loadingDialog.showDialog();
        HashMap<String, Object> params = new HashMap<>();
        // The city name is sent under the cityCode key, and pageNo is sent as a string here,
        // unlike in the search request.
        params.put("cityCode", cityName);
        params.put("pageSize", PAGE_SIZE);
        params.put("pageNo", pageNo + "");
        params.put("userType", "01");
        HttpClient.post(UserConfig.GET_PROJERT_BY_CITY_URL, params, new SimpleHttpListener<GetNearbyCommunityResult>() {
            @Override
            public void onSucceed(GetNearbyCommunityResult model) {
                initGetNearbyCommunityResult(model);
            }

            @Override
            public void onFailed(GetNearbyCommunityResult model) {
                loadingDialog.closeDialog();
                showToast(model.getDesc(), model.getCode());
            }
        });
    }

    // 获取当前位置附近的小区信息
    private void initGetNearbyCommunityResult(GetNearbyCommunityResult nearbyCommunityResult) {
        // The dialog closes and the footer stops loading before the code check, so every reply
        // ends the loading state.
        loadingDialog.closeDialog();
        lv_nearby_data.stopLoadMore();
        // Any code other than 10000 shows the server's message and keeps the current rows and page
        // number.
        if (nearbyCommunityResult.getCode() != 10000) {
            showToast(nearbyCommunityResult.getDesc(), nearbyCommunityResult.getCode());
            return;
        } else {
            if (nearbyCommunityResult.getResult() == null) {
                return;
            }
            // The first successful page builds the list and adapter together, and later pages
            // append to the same list, so list and adapter are either both null or both set.
            if (adapter == null) {
                list = new ArrayList<>();
                list.addAll(nearbyCommunityResult.getResult());
                adapter = new CommunityAdapter(this, list);
                lv_nearby_data.setAdapter(adapter);
            } else {
                list.addAll(nearbyCommunityResult.getResult());
                adapter.notifyDataSetChanged();
            }
            // A full page of 20 moves nearbyPageNo to the next page; a shorter page turns load-more
            // off. An empty page gives 0 % 20 == 0, so load-more stays on and nearbyPageNo is
            // unchanged. For example, 20 rows leads to page 2 next, and 7 rows ends paging.
            if (nearbyCommunityResult.getResult().size() != PAGE_SIZE) {
                lv_nearby_data.setPullLoadEnable(nearbyCommunityResult.getResult().size() % PAGE_SIZE == 0);
            } else {
                nearbyPageNo++;
            }
        }
    }

    // 处理搜索小区的结果
    private void initSearchCommunityResult(SerarchCommunityResult searchResult) {
        setNearbyDataVisibility(View.GONE);
        lv_search_data.stopLoadMore();
        if (searchResult.getCode() != 10000) {
            showToast(searchResult.getDesc(), searchResult.getCode());
            return;
        } else {
            if (searchResult.getResult() == null) {
                return;
            }
            // searchAdapter and list_serarch are created once and then reused; afterTextChanged
            // clears list_serarch so a new keyword starts with only its own rows.
            if (searchAdapter == null) {
                list_serarch = new ArrayList<>();
                list_serarch.addAll(searchResult.getResult());
                searchAdapter = new CommunityAdapter(this, list_serarch);
                lv_search_data.setAdapter(searchAdapter);
            } else {
                list_serarch.addAll(searchResult.getResult());
                searchAdapter.notifyDataSetChanged();
            }
            // Same paging rule as the nearby list. A full page of 20 advances searchPageNo, and a
            // short non-empty page disables load-more.
            if (searchResult.getResult().size() != PAGE_SIZE) {
                lv_search_data.setPullLoadEnable(searchResult.getResult().size() % PAGE_SIZE == 0);
            } else {
                searchPageNo++;
            }
            // onLoadMore checks this visibility to send load-more to the search list.
            lv_search_data.setVisibility(View.VISIBLE);
        }
    }

    // 处理扫描的返回结果的
    private void initScanningResult(SerarchCommunityResult model) {
        // Only the first matching community is used; an empty result shows the no-such-item
        // message.
        loadingDialog.closeDialog();
        if (model.getCode() != 10000) {
            showToast(model.getDesc(), model.getCode());
            return;
        }
        if (model.getResult() != null && model.getResult().size() > 0) {
            onListItemClick(model.getResult().get(0));
        } else {
            showToast(getString(R.string.selectcommunity_no_such_item));
        }
    }

    private void initSaveUserDetailResult(BaseResultModel model) {
        loadingDialog.closeDialog();
        // On code 10000 the application's closeStartMain runs; any other code shows only the
        // description.
        if (model.getCode() == 10000) {
            MyApplication.Instance().closeStartMain();
        } else {
            showToast(model.getDesc());
        }
    }

    /**
     * Showing the nearby views also hides the empty view and the search list. Hiding them leaves
     * the search list's visibility to the caller.
     */
    private void setNearbyDataVisibility(int visibility) {
        lv_nearby_data.setVisibility(visibility);
        tv_nearby_tips.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
            lv_search_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The visible list decides which query pages: the search list when it is shown, otherwise
        // the nearby list with its own page counter.
        if (lv_search_data.getVisibility() == View.VISIBLE) {
            searchCommunityByKeyword(searchPageNo);
        } else {
            getNearbyCommunity(nearbyPageNo);
        }
    }

    @Override
    public void onRightClick(View view) {
        // Camera permission uses request code 10003. When granted, it opens CaptureActivity with
        // request code 1, and the scan comes back to onActivityResult.
        PermissionUtils.with(this).addRequestCode(10003).permissions(Manifest.permission.CAMERA)
                .rationale("没有使用相机权限").request();
    }

    public void back() {

        // Clearing both animations drops the search text's fill-after offset and the lifted main
        // layout before the reverse moves start.
        tv_search.clearAnimation();
        rl_main.clearAnimation();
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);

        // Moves the main layout down by y from its -y margin over 500 ms, hiding the cover as soon
        // as the move starts.
        TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, y);
        ta.setDuration(500);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                findViewById(R.id.view_cover).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.rl_search_data_area).setVisibility(View.GONE);
                findViewById(R.id.rl_search_area).setVisibility(View.GONE);
                findViewById(R.id.rl_search).setVisibility(View.VISIBLE);
                // Slides the search text from -x back to its place, reversing the first step of
                // onSearchClick. The keyboard hides and the nearby list returns only after this
                // slide ends.
                TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, -x, Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                ta.setDuration(200);
                ta.setFillAfter(true);
                ta.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setNearbyDataVisibility(View.VISIBLE);
                        KeyboardUtil.HideKeyboard(SelectLocationCityActivity.this);
                    }
                });
                tv_search.startAnimation(ta);
                isSearchArea = false;
                // Sets the margin back to 0 right after the downward move, undoing the
                // resetMainView(-y) call from onSearchClick.
                resetMainView(0);
            }
        });
        rl_main.startAnimation(ta);
    }

    public void onCancelClick(View v) {
        back();
    }

    public void onCoverClick(View v) {
        back();
    }

    private void checkCode(String code) {
        // Looks up the scanned text through the search endpoint under the code key, first page
        // only, and passes the reply to initScanningResult.
        loadingDialog.showDialog();

        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("pageSize", PAGE_SIZE);
        params.put("pageNo", 1);
        HttpClient.post(UserConfig.SEARCH_COMMUNITY_URL, params, new SimpleHttpListener<SerarchCommunityResult>() {
            @Override
            public void onSucceed(SerarchCommunityResult model) {
                initScanningResult(model);
            }

            @Override
            public void onFailed(SerarchCommunityResult model) {
                loadingDialog.closeDialog();
                showToast(model.getDesc(), model.getCode());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the scanner, and its result extra holds the scanned text. Request 99 is the
        // city picker, handled only when it also returns result code 99.
        if (requestCode == 1) {
            if (data != null) {
                checkCode(data.getStringExtra("result"));
            }
        } else if (requestCode == 99 && resultCode == 99) {
            if (data != null) {
                loadingDialog.showDialog();
                cityName = data.getStringExtra("CityName");
                // list is non-null only once adapter exists, so the adapter can be notified right
                // after the clear.
                if (list != null) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                // This runs before onResume, after onPause has set isStop, so it is cleared here;
                // otherwise getNearbyCommunity would return without sending a request.
                isStop = false;
                tv_nearby_tips.setText("当前城市：" + cityName);
                nearbyPageNo = 1;
                // Paging restarts at page 1, with load-more turned back on in case a short page
                // turned it off for the previous city.
                lv_nearby_data.setPullLoadEnable(true);
                getNearbyCommunity(nearbyPageNo);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves search mode first, and outside search mode it finishes the activity. For
        // this key false is returned without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isSearchArea) {
                back();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> permissions) {
        // Grant codes match their requests: 10002 from onCreate starts location, and 10003 from
        // onRightClick opens the scanner. A denial does nothing.
        if (requestCode == 10002)
            init();
        else if (requestCode == 10003)
            startActivityForResult(new Intent(this, CaptureActivity.class), 1);
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> permissions) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * True between onPause and onResume; getNearbyCommunity reads it to skip requests.
     */
    boolean isStop = false;

    @Override
    protected void onResume() {
        super.onResume();
        isStop = false;
        // Location restarts on resume only when init has run and no city is known yet, so a city
        // already located or chosen is not replaced.
        if (mLocationClient != null && cityName == null) {
            mLocationClient.startLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // mLocationClient is null when the permission was never granted; otherwise the client is
        // released here.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // mLocationClient is null when location permission was never granted, and the catch
        // absorbs that case. The client is only stopped here, so onResume can restart it while
        // no city is known yet.
        try {
            mLocationClient.stopLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isStop = true;
        super.onPause();
    }

    public void onSwitchingCityClick(View view) {
        // The city picker's result returns to onActivityResult under request code 99, with the
        // name in the CityName extra.
        startActivityForResult(new Intent(this, SelectCityActivity.class), 99);
    }
}
