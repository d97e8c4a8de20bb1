/*
 * Lets the user pick a residential community from a paged list for the city found by a one-shot
 * location fix, from a paged keyword search, or by scanning a code. Granting location permission
 * runs init(), whose callback sets cityName and posts message 1 to mHandler; that loads the nearby
 * list, and load-more and city switching reuse getNearbyCommunity with nearbyPageNo. Each edit of
 * the search field calls searchCommunityByKeyword, whose responses are dropped unless lastKeyword
 * and searchPageNo still match the request. A picked community either goes back to the caller when
 * isSelect is set or opens VerifyInfoActivity. isStop is set in onPause and blocks nearby requests
 * until onResume or a city switch clears it.
 */
package com.galdaro.client.user.certification;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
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
import java.util.Map;

public class SelectCommunityActivity extends BaseActivity implements PermissionUtils.PermissionCallback, XListView.IXListViewListener {
    private static final String TAG = SelectCommunityActivity.class.getCanonicalName();
    private View rl_main;
    private View tv_search, emptyView;
    /**
     * One-based page numbers for the next request of each list. Each advances only when a full
     * page of PAGE_SIZE rows arrives.
     */
    private int nearbyPageNo = 1, searchPageNo = 1;
    private TextView tv_search_word, tv_nearby_tips;
    private EditText et_search;
    private XListView lv_nearby_data, lv_search_data;
    /**
     * True from the end of the open-search animations until back() starts, and onKeyDown uses it
     * to choose between closing the search panel and finishing the activity.
     */
    private boolean isSearchArea = false;
    /**
     * Offsets measured in onSearchClick and reused by back() to play the same slides in reverse.
     * Before any search click both are 0.
     */
    private float x, y;
    /**
     * Text of the search field at its last edit. Search responses requested for any other keyword
     * are ignored.
     */
    private String lastKeyword = "";
    /**
     * Backing list of adapter, created on the first nearby result. Later pages are appended, and a
     * city switch clears it.
     */
    private List<CommunityModel> list;
    private CommunityAdapter adapter;
    private CommunityAdapter searchAdapter;
    private List<CommunityModel> list_serarch;
    /**
     * With 0, a pick stores the community as the user's main project and keeps this activity under
     * VerifyInfoActivity. With any other value this activity finishes first.
     */
    private int intentFlag = 0;
    /**
     * When true, a pick only hands projectCode and projectName back to the caller and finishes.
     */
    private boolean isSelect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog stays up until the first nearby result or a location or request failure
        // closes it.
        if (loadingDialog != null) {
            loadingDialog.showDialog();
        }
        PermissionUtils.with(this).addRequestCode(10002).permissions(Manifest.permission.ACCESS_FINE_LOCATION
        ).rationale("没有获取地址权限")
                .request();

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_select_location_city);
        initNeedViews();
        initListener();

    }

    @Override
    public void initData() {
        // Both extras come from the starting intent. Without them the activity behaves as
        // intentFlag 0 and isSelect false.
        intentFlag = getIntent().getIntExtra("intent_flag", 0);
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);

    }

    private void initListener() {
        lv_nearby_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The minus one turns the row position reported by the list into an adapter index,
                // so position 1 selects index 0.
                adapter.setSelectIndex(position - 1);
                CommunityModel communityModel = adapter.getSelectObj();
                onListItemClick(communityModel);
            }
        });
        lv_search_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                searchAdapter.setSelectIndex(position - 1);
                CommunityModel communityModel = searchAdapter.getSelectObj();
                onListItemClick(communityModel);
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
                // Every edit records the keyword and restarts paging at 1. Emptying the field
                // shows the nearby list again without sending a request.
                lastKeyword = et_search.getText().toString();
                searchPageNo = 1;
                if (et_search.getText().toString().length() < 1) {
                    setNearbyDataVisibility(View.VISIBLE);
                } else {
                    searchCommunityByKeyword();
                }
            }
        });
    }

    private void initNeedViews() {
        setRightButtonGone();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.select_neighbourhoods_title);
        tv_nearby_tips = (TextView) findViewById(R.id.tv_nearby_tips);
        ImageView view = (ImageView) findViewById(R.id.btn_right);
        view.setImageResource(R.drawable.btn_scan_normal);
        view.setVisibility(View.VISIBLE);
        emptyView = findViewById(R.id.empty_view);
        tv_search_word = (TextView) findViewById(R.id.tv_search_word);
        et_search = (EditText) findViewById(R.id.et_search);
        rl_main = findViewById(R.id.rl_main);
        tv_search = findViewById(R.id.tv_search);
        lv_nearby_data = (XListView) findViewById(R.id.lv_nearby_data);
        lv_nearby_data.setXListViewListener(this);
        lv_nearby_data.setPullRefreshEnable(false);
        lv_search_data = (XListView) findViewById(R.id.lv_search_data);
        lv_search_data.setXListViewListener(this);
        lv_search_data.setPullRefreshEnable(false);
    }

    /**
     * Only an empty or null first page shows the empty view with the keyword. An empty later page
     * is passed on and appended like any other page.
     */
    private void initSearchResult(SerarchCommunityResult result) {
        if (searchPageNo == 1 && (result.getResult() == null || result.getResult().size() == 0)) {
            emptyView.setVisibility(View.VISIBLE);
            tv_search_word.setText(lastKeyword);
        } else {
            emptyView.setVisibility(View.GONE);
            initSearchCommunityResult(result);
        }
    }

    /**
     * The same handler serves the nearby list, the search list and a scanned code. It receives the
     * chosen CommunityModel from any of them.
     */
    private void onListItemClick(CommunityModel communityModel) {

        if (isSelect) {
            Intent intent = new Intent();
            intent.putExtra("projectCode", communityModel.getCode());
            intent.putExtra("projectName", communityModel.getShortName());
            // The caller reads projectCode and projectName from the returned intent.
            setResult(0, intent);
            finish();
        } else {
            Intent intent = new Intent(this, VerifyInfoActivity.class);
            intent.putExtra("projectCode", communityModel.getCode());
            intent.putExtra("projectName", communityModel.getShortName());
            intent.putExtra("intent_flag", intentFlag);
            // With intentFlag 0 the user info is updated before VerifyInfoActivity starts.
            // Otherwise this activity is finished first, so it is not kept beneath the new screen.
            if (intentFlag == 0) {
                MyApplication.Instance().getUserInfo().setMainProjectName(communityModel.getShortName());
                MyApplication.Instance().getUserInfo().setMainProjectCode(communityModel.getCode());
            } else {
                finish();
            }
            startActivityForResult(intent, 0);

        }


    }

    private void setCacheHistory(String communityCode, String communityName) {
        Map<String, Object> parames = new HashMap<>();
        parames.put("communityCode", communityCode);
        parames.put("communityName", communityName);
        HttpClient.post(UserConfig.GET_ADD_HISTORY_URL, parames, new SimpleHttpListener<BaseResultModel>() {

            @Override
            public void onSucceed(BaseResultModel result) {

            }

            @Override
            public void onFailed(BaseResultModel result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    /**
     * Each call asks for page searchPageNo with 20 rows. Load-more on the search list asks for the
     * next page.
     */
    public void searchCommunityByKeyword() {
        // Load-more is turned back on here because a short page for an earlier keyword may have
        // turned it off.
        lv_search_data.setPullLoadEnable(true);
        // The keyword and page are captured so the callback can tell whether this request is still
        // current.
        final String keyword = lastKeyword;
        final int pageNo = searchPageNo;
        Map<String, Object> parames = new HashMap<>();
        parames.put("keyWord", keyword);
        parames.put("pageSize", PAGE_SIZE);
        parames.put("pageNo", pageNo);
        parames.put("userType", "02");
        HttpClient.post(UserConfig.SEARCH_COMMUNITY_URL, parames, new SimpleHttpListener<SerarchCommunityResult>() {

            @Override
            public void onSucceed(SerarchCommunityResult result) {
                // Stale responses are dropped. Typing "a" then "ab" sends two page-1 requests. If
                // the "a" reply comes last, lastKeyword is already "ab" and the reply is ignored.
                if (!keyword.equals(lastKeyword) || pageNo != searchPageNo) {
                    return;
                }
                initSearchResult(result);
            }

            @Override
            public void onFailed(SerarchCommunityResult result) {
                // Failures close the dialog and show the server message, even for a stale request.
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    /**
     * Opening the search panel is a two-step slide. tv_search moves left by x, then rl_main moves
     * up by y. Only after both steps do the search views appear and isSearchArea become true.
     */
    @SuppressLint("NewApi")
    public void onSearchClick(View v) {
        // y is the top of the tapped view inside its parent. Sliding rl_main up by this amount
        // brings that view to the top.
        y = v.getY();
        // Moving left by tv_search's left offset minus 5dp leaves it about 5dp from its parent's
        // left edge.
        x = tv_search.getX() - DeviceUtils.dip2px(this, 5);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -x, 0, 0);
        translateAnimation.setDuration(200);
        // Fill-after keeps tv_search at its end position after the animation. back() clears it
        // before sliding it home.
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new OvershootInterpolator());
        translateAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
                // This slide has no fill-after. resetMainView sets the top margin to -y so the
                // layout holds the end position once the animation is cleared.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -y);
                translateAnimation.setInterpolator(new OvershootInterpolator());

                translateAnimation.setDuration(500);
                translateAnimation.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Clearing the text runs afterTextChanged, which shows the nearby list and
                        // hides old search results and the empty view.
                        et_search.setText("");
                        findViewById(R.id.rl_search).setVisibility(View.GONE);
                        findViewById(R.id.rl_search_area).setVisibility(View.VISIBLE);
                        findViewById(R.id.rl_search_data_area).setVisibility(View.VISIBLE);
                        findViewById(R.id.view_cover).setVisibility(View.VISIBLE);
                        isSearchArea = true;
                        resetMainView((int) (-y));
                        et_search.requestFocus();
                        KeyboardUtil.showInputMethod(SelectCommunityActivity.this, getCurrentFocus());
                    }
                });
                rl_main.startAnimation(translateAnimation);
            }
        });
        tv_search.startAnimation(translateAnimation);

    }

    /**
     * Any running or filled animation is removed, and the new margin is written into rl_main's
     * existing layout params.
     */
    private void resetMainView(int topMargin) {
        rl_main.clearAnimation();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_main.getLayoutParams();
        params.topMargin = topMargin;
    }

    /**
     * Null until the first location fix or a city pick. onResume restarts location only while it
     * is null, and it is sent as the cityCode parameter.
     */
    private String cityName;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationListener mLocationListener = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * The handler is created with the activity on the main thread, so the nearby request started
     * from the location callback is sent from there. Message 1 loads page nearbyPageNo.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                getNearbyCommunity(nearbyPageNo);
            }
        }
    };

    /**
     * Called only after location permission is granted. It builds the client, attaches the
     * listener and options, and starts a single fix.
     */
    private void init() {
        mLocationClient = new AMapLocationClient(getApplicationContext());

        mLocationListener = new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A null location is ignored, which leaves the loading dialog open.
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        // Strip a trailing "市" from the city name
                        cityName = amapLocation.getCity().
                                substring(amapLocation.getCity().length() - 1, amapLocation.getCity().length()).
                                equals("市") ? amapLocation.getCity().
                                substring(0, amapLocation.getCity().length() - 1) : amapLocation.getCity();
                        tv_nearby_tips.setText("当前城市：" + cityName);
                        mHandler.sendEmptyMessage(1);
                        LogUtil.e("定位成功：" + amapLocation.getLatitude() + "————" + amapLocation.getLongitude());

                    } else {
                        // On a location error the dialog closes and the nearby list stays empty.
                        // The user can still pick a city with the switch button.
                        loadingDialog.closeDialog();
                        LogUtil.e("定位错误：" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                    }
                }
            }
        };
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);

        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
        // With once-location, each startLocation yields one callback. onResume calls it again
        // while cityName is still null.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();

    }

    /**
     * Set in onPause so a load-more or a queued handler message after pausing sends no request.
     * onResume and a city switch clear it.
     */
    boolean isStop = false;

    private void getNearbyCommunity(int pageNo) {
        if (isStop) {
            return;
        }
        Map<String, Object> parames = new HashMap<>();
        parames.put("cityCode", cityName);
        parames.put("pageSize", PAGE_SIZE);
        parames.put("pageNo", pageNo + "");
        parames.put("userType", "02");
        HttpClient.post(UserConfig.GET_PROJERT_BY_CITY_URL, parames, new SimpleHttpListener<GetNearbyCommunityResult>() {

            @Override
            public void onSucceed(GetNearbyCommunityResult result) {
                Log.i(TAG, "onSucceed: " + result.toString());
                initGetNearbyCommunityResult(result);
            }

            @Override
            public void onFailed(GetNearbyCommunityResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    /**
     * The dialog and the load-more footer are reset before the code is checked, so both reset
     * whatever the server returns. Only code 10000 is treated as data. Other codes show a toast.
     */
    private void initGetNearbyCommunityResult(
            GetNearbyCommunityResult result) {
        loadingDialog.closeDialog();
        lv_nearby_data.stopLoadMore();
        if (result.getCode() == 10000) {
            // A null result list leaves the rows and nearbyPageNo unchanged.
            if (result.getResult() == null) {
                return;
            }
            // The first page creates the list and adapter. Later pages are appended to the same
            // list, so the adapter sees them after notifyDataSetChanged.
            if (adapter == null) {
                list = new ArrayList<>();
                list.addAll(result.getResult());
                adapter = new CommunityAdapter(this, list);
                lv_nearby_data.setAdapter(adapter);
            } else {
                list.addAll(result.getResult());
                adapter.notifyDataSetChanged();
            }
            // A full page of 20 moves nearbyPageNo on to the next page. A shorter page gives a
            // non-zero remainder and turns load-more off. For example, 7 rows gives 7 % 20 = 7, so
            // load-more stops. An empty page gives 0 % 20 = 0, which leaves it on.
            if (result.getResult().size() == PAGE_SIZE) {
                nearbyPageNo++;
            } else {
                boolean hasMore = result.getResult().size() % PAGE_SIZE == 0;
                lv_nearby_data.setPullLoadEnable(hasMore);

            }
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    /**
     * The nearby list is hidden before the code is checked, so it stays hidden even for an error
     * or a null result.
     */
    private void initSearchCommunityResult(SerarchCommunityResult result) {
        setNearbyDataVisibility(View.GONE);
        lv_search_data.stopLoadMore();
        if (result.getCode() == 10000) {
            if (result.getResult() == null) {
                return;
            }
            // A page-1 response for a new keyword clears the previous rows, and later pages
            // append. Example: "a" returns a full page and searchPageNo becomes 2. Load-more then
            // appends page 2. Typing "ab" resets to page 1, and its reply replaces all rows.
            if (list_serarch == null) {
                list_serarch = new ArrayList<>();
            } else if (searchPageNo == 1) {
                list_serarch.clear();
            }
            // On the first search response a fresh list is created here and wrapped by
            // searchAdapter. Later responses use that same list.
            if (searchAdapter == null) {
                list_serarch = new ArrayList<>();
                list_serarch.addAll(result.getResult());
                searchAdapter = new CommunityAdapter(this, list_serarch);
                lv_search_data.setAdapter(searchAdapter);
            } else {

                list_serarch.addAll(result.getResult());
                searchAdapter.notifyDataSetChanged();
            }
            // Paging follows the same rule as the nearby list, using searchPageNo.
            if (result.getResult().size() == PAGE_SIZE) {
                searchPageNo++;
            } else {
                boolean hasMore = result.getResult().size() % PAGE_SIZE == 0;
                lv_search_data.setPullLoadEnable(hasMore);

            }
            lv_search_data.setVisibility(View.VISIBLE);
        } else {
            showToast(result.getDesc(), result.getCode());
        }

    }

    /**
     * A scanned code counts as found when the lookup returns at least one community. The first one
     * is then handled exactly like a tapped row.
     */
    private void initScanningResult(SerarchCommunityResult result) {
        loadingDialog.closeDialog();
        if (result.getCode() == 10000) {
            if (result.getResult() == null || result.getResult().size() <= 0) {
                showToast(getString(R.string.selectcommunity_no_such_item));
            } else {
                onListItemClick(result.getResult().get(0));
            }
        } else {
            showToast(result.getDesc(), result.getCode());
        }

    }

    /**
     * Showing the nearby list also hides the empty view and the search list. Hiding it leaves the
     * search views to the caller.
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

    /**
     * Both lists share this listener, so the visible search list decides the source. Search pages
     * through searchCommunityByKeyword with lastKeyword, and nearby pages through nearbyPageNo.
     */
    @Override
    public void onLoadMore() {
        if (lv_search_data.getVisibility() == View.VISIBLE) {
            searchCommunityByKeyword();
        } else {
            getNearbyCommunity(nearbyPageNo);
        }

    }

    /**
     * The scan button first asks for camera permission. onPermissionGranted then opens the scanner
     * with request code 1.
     */
    @Override
    public void onRightClick(View v) {
        PermissionUtils.with(this).addRequestCode(10003).permissions(Manifest.permission.CAMERA
        ).rationale("没有使用相机权限")
                .request();
    }

    /**
     * Reverses onSearchClick. rl_main slides down by y, the search panel hides, and tv_search
     * slides back from -x. At the end the nearby list is shown and the keyboard is hidden.
     */
    public void back() {

        // Clearing the filled animations returns tv_search to its layout spot. rl_main still has
        // top margin -y, so the slide from 0 to y ends where margin 0 will put it.
        tv_search.clearAnimation();
        rl_main.clearAnimation();
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, y);
        translateAnimation.setDuration(500);
        translateAnimation.setAnimationListener(new AnimationListener() {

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
                TranslateAnimation translateAnimation = new TranslateAnimation(-x, 0, 0, 0);
                translateAnimation.setDuration(200);
                translateAnimation.setFillAfter(true);
                translateAnimation.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setNearbyDataVisibility(View.VISIBLE);
                        KeyboardUtil.HideKeyboard(SelectCommunityActivity.this);

                    }
                });
                tv_search.startAnimation(translateAnimation);
                isSearchArea = false;
                // Margin 0 matches where the downward slide ended, so clearing the animation
                // causes no jump.
                resetMainView(0);
            }
        });
        rl_main.startAnimation(translateAnimation);
    }

    public void onCancelClick(View v) {
        back();

    }

    public void onCoverClick(View v) {
        back();
    }

    /**
     * A scanned code is looked up on the search endpoint with a code parameter instead of a
     * keyword, first page only. The dialog shown here is closed by initScanningResult or by the
     * failure callback.
     */
    private void checkCode(String code) {
        loadingDialog.showDialog();
        Map<String, Object> parames = new HashMap<>();
        parames.put("code", code);
        parames.put("pageSize", PAGE_SIZE);
        parames.put("pageNo", 1);
        HttpClient.post(UserConfig.SEARCH_COMMUNITY_URL, parames, new SimpleHttpListener<SerarchCommunityResult>() {

            @Override
            public void onSucceed(SerarchCommunityResult result) {
                initScanningResult(result);
            }

            @Override
            public void onFailed(SerarchCommunityResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the scanner started from onPermissionGranted, and its "result" extra
        // holds the scanned text.
        if (requestCode == 1 && data != null) {
            checkCode(data.getStringExtra("result"));
        }
        // 切换城市
        if (requestCode == 99 && resultCode == 99 && data != null) {
            // A city switch needs both codes to be 99 and a CityName extra. The rows are cleared,
            // paging restarts at 1 and load-more is re-enabled. isStop is cleared because onPause
            // set it while SelectCityActivity was shown, and it would otherwise block this
            // request.
            loadingDialog.showDialog();
            cityName = data.getStringExtra("CityName");
            if (list != null) {
                list.clear();
                adapter.notifyDataSetChanged();
            }
            isStop = false;
            nearbyPageNo = 1;
            lv_nearby_data.setPullLoadEnable(true);
            tv_nearby_tips.setText("当前城市：" + cityName);
            getNearbyCommunity(nearbyPageNo);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the search panel is open, back closes it. Otherwise the activity finishes. Either
        // way super is not called for this key.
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
    public void onPermissionGranted(int requestCode, List<String> perms) {
        // 10002 is the location request from onCreate, and 10003 is the camera request from
        // onRightClick.
        if (requestCode == 10002) {
            init();
        } else if (requestCode == 10003) {
            startActivityForResult(new Intent(this, CaptureActivity.class), 1);
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The results are handed to PermissionUtils, which reports back through this class's
        // granted and denied callbacks.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isStop = false;
        // This covers a pause before the first fix arrived. Once a city is known, either from
        // location or from a pick, no new fix is requested.
        if (mLocationClient != null && cityName == null) {
            mLocationClient.startLocation();
        }
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // mLocationClient stays null until location permission is granted. The catch absorbs the
        // exception that stopLocation then throws.
        try {
            this.mLocationClient.stopLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isStop = true;
        super.onPause();
    }

    /**
     * 点击按钮 切换城市
     *
     * @param v
     */
    public void onSwitchingCityClick(View v) {
        // Request code 99 pairs with the city-switch branch of onActivityResult.
        startActivityForResult(new Intent(this, SelectCityActivity.class), 99);
    }

}
