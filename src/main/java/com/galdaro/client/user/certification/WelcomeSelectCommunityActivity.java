/*
 * Welcome screen that locates the device once, asks the server for communities near that point and
 * shows them as tappable labels in a flow layout. onCreate requests fine location, and once that
 * is granted, init starts a single location fix. The fix callback stores the city and coordinates
 * and posts message 1 to mHandler, which calls getNearbyCommunity. The response fills mModelList
 * and the labels. Tapping a label either returns the project code and name to the caller or opens
 * VerifyInfoActivity. isStop and mModelList together decide whether a resumed screen starts
 * location again.
 */
package com.galdaro.client.user.certification;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.BaiduMapUtil;
import com.pelreren.lib.util.DensityUtil;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.util.PermissionUtils;
import com.pelreren.lib.view.flowlayout.AutoFlowLayout;
import com.pelreren.lib.view.flowlayout.FlowAdapter;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.user.model.CommunityAdapter;
import com.galdaro.client.user.model.CommunityModel;
import com.galdaro.client.user.model.GetNearbyCommunityResult;
import com.galdaro.client.user.model.UserConfig;

import java.util.HashMap;
import java.util.List;

/**
 * 欢迎页导航页
 */
public class WelcomeSelectCommunityActivity extends BaseActivity implements PermissionUtils.PermissionCallback {
    private ListView lv_nearby_data;
    private EditText et_search;

    private View tv_search;
    private View emptyView;
    private CommunityAdapter adapter;
    private CommunityAdapter searchAdapter;
    private ListView lv_search_data;
    private TextView tv_search_word;
    private float x;
    private float y;
    /**
     * Set from the location fix, then overwritten with the converted pair in getNearbyCommunity,
     * so after a request they hold the converted values.
     */
    private double latitude;
    private double longitude;
    private String cityName;
    /**
     * 是否是搜索状态
     */
    private boolean isSearchArea = false;
    private View rl_main;
    private String lastKeyword = "";

    /**
     * 启动来源标记，为 1 时显示返回按钮
     */
    private int intentFlag = 0;
    /**
     * 为 true 时选中小区后直接返回结果
     */
    private boolean isSelect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 10002 is matched in onPermissionGranted to start location. If the grant
        // never arrives, nothing starts and the searching hint set in initNeedViews stays on
        // screen.
        PermissionUtils.with(this).addRequestCode(10002).permissions(Manifest.permission.ACCESS_FINE_LOCATION).rationale("没有获取地址权限").request();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_select_community_welcome);
        initNeedViews();
    }

    @Override
    public void initData() {
        intentFlag = getIntent().getIntExtra("intent_flag", 0);
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        View btn_back = findViewById(R.id.btn_back);
        // initNeedViews hides the back button; here intent_flag 1 makes it visible, and any other
        // value hides it.
        btn_back.setVisibility(intentFlag == 1 ? View.VISIBLE : View.GONE);

    }

    /**
     * 初始化搜索布局
     */
    private void initNeedViews() {
        setRightButtonGone();
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.text_welcome);
        View btn_back = findViewById(R.id.btn_back);
        btn_back.setVisibility(View.GONE);
        text_no_search = (TextView) findViewById(R.id.text_no_search);
        flowLayout = (AutoFlowLayout) findViewById(R.id.fl_view);
        flowLayout.setVisibility(View.GONE);
        flowLayout.setMaxLines(4);
        // Until a response arrives, the searching hint stands in place of the labels;
        // initGetNearbyCommunityResult swaps the two.
        text_no_search.setVisibility(View.VISIBLE);
        text_no_search.setText(R.string.text_searching);


    }

    /**
     * With isSelect, the chosen community goes back to the caller with result code 0 and the
     * screen closes. Otherwise VerifyInfoActivity receives the project code, name and intent_flag.
     * For flag 0 the community also becomes the user's main project and this screen stays open;
     * any other flag finishes this screen.
     */
    private void onListItemClick(CommunityModel model) {
        if (isSelect) {
            Intent data = new Intent();
            data.putExtra("projectCode", model.getCode());
            data.putExtra("projectName", model.getShortName());
            setResult(0, data);
            finish();
        } else {
            Intent intent = new Intent(this, VerifyInfoActivity.class);
            intent.putExtra("projectCode", model.getCode());
            intent.putExtra("projectName", model.getShortName());
            intent.putExtra("intent_flag", intentFlag);
            if (intentFlag == 0) {
                MyApplication.Instance().getUserInfo().setMainProjectName(model.getShortName());
                MyApplication.Instance().getUserInfo().setMainProjectCode(model.getCode());
            } else {
                finish();
            }
            startActivityForResult(intent, 0);
        }
    }

    private void init() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // A null location or a non-zero error code is only logged, so no request is sent
                // and the searching hint remains.
                if (null != location) {
                    if (location.getErrorCode() == 0) {
                        //定位成功
                        LogUtil.e("定位城市：" + location.getCity());
                        cityName = location.getCity();
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        // The request goes through mHandler rather than being made from this
                        // callback, so getNearbyCommunity runs on the main thread, where the
                        // handler field was created.
                        mHandler.sendEmptyMessage(1);
                        LogUtil.e("定位成功：" + location.getLatitude() + "————" + location.getLongitude());
                    } else {
                        //定位失败
                        LogUtil.e("定位错误：" + location.getErrorCode() + ", errInfo:"
                                + location.getErrorInfo());
                    }
                }
            }
        };
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
        //不允许模拟位置
        mLocationOption.setMockEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        // After the single fix, onResume calls startLocation again only while mModelList is still
        // null.
        mLocationClient.startLocation();
    }

    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption = null;
    private TextView text_no_search;
    private AutoFlowLayout flowLayout;

    //声明mLocationListener回调监听器
    private AMapLocationListener mLocationListener = null;

    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    private Button[] buttons;

    /**
     * Message 1 is the only one handled; any other what value is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    getNearbyCommunity();
                    break;
            }
        }
    };

    /**
     * 获得附近小区列表数据
     */
    private void getNearbyCommunity() {
        // A fix that arrives while the screen is paused is dropped. onResume restarts location if
        // no list has loaded yet, which later posts a new message.
        if (isStop) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.showDialog();
        }
        LogUtil.i("转换前：" + latitude + "__" + longitude);
        // dealPointToBaidu returns the pair as [latitude, longitude]. Both fields are overwritten,
        // so the request parameters and the second log line use the converted values.
        double[] points = BaiduMapUtil.dealPointToBaidu(latitude, longitude);
        latitude = points[0];
        longitude = points[1];
        LogUtil.i("转换后：" + latitude + "__" + longitude);
        HashMap<String, Object> appParams = new HashMap<>();
        appParams.put("latitude", latitude);
        appParams.put("longitude", longitude);
        appParams.put("cityName", cityName);
        appParams.put("flag", "xl");
        HttpClient.post(UserConfig.GET_NEARBY_COMMUNITY_URL, appParams, new SimpleHttpListener<GetNearbyCommunityResult>() {
            @Override
            public void onSucceed(GetNearbyCommunityResult response) {
                initGetNearbyCommunityResult(response);
            }

            @Override
            public void onFailed(GetNearbyCommunityResult response) {
                loadingDialog.closeDialog();
                // A failure closes the dialog and shows the server's description with its code,
                // leaving the searching hint visible.
                showToast(response.getDesc(), response.getCode());
            }
        });
    }

    private void initGetNearbyCommunityResult(GetNearbyCommunityResult response) {
        loadingDialog.closeDialog();
        // Only code 10000 shows the labels; any other code hides them and replaces the hint with
        // the no-result text.
        if (response.getCode() == 10000) {
            flowLayout.setVisibility(View.VISIBLE);
            text_no_search.setVisibility(View.GONE);
            setButton(response);
        } else {//获取数据失败
            flowLayout.setVisibility(View.GONE);
            text_no_search.setVisibility(View.VISIBLE);
            text_no_search.setText(R.string.text_search_no);
            showToast(response.getDesc(), response.getCode());
        }
    }

    private List<CommunityModel> mModelList;

    public void setButton(GetNearbyCommunityResult response) {
        // mModelList is kept so that both click paths can map a position back to a model, and a
        // non-null list stops onResume from restarting location.
        mModelList = response.getResult();
        flowLayout.removeAllViews();
        flowLayout.setLineCenter(true);
        final LayoutInflater layoutInflater = getLayoutInflater();
        flowLayout.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View item) {
                // Taps are ignored while the result list is null or empty.
                if (mModelList != null && !mModelList.isEmpty()) {
                    onListItemClick(mModelList.get(position));
                }
            }
        });
        flowLayout.setAdapter(new FlowAdapter<CommunityModel>(mModelList) {


            @Override
            public View getView(int position) {
                TextView view = (TextView) layoutInflater.inflate(R.layout.view_select_community_welcome, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                        .LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = DensityUtil.dip2px(WelcomeSelectCommunityActivity.this, 10);
                layoutParams.bottomMargin = DensityUtil.dip2px(WelcomeSelectCommunityActivity.this, 5);
                view.setLayoutParams(layoutParams);
                view.setText(mModelList.get(position).getShortName());
                // The index is stored as the label's hint text, for example "3" for the fourth
                // community, so onButtonClick can look the model up again.
                view.setHint(position + "");
                return view;
            }
        });
    }

    public void onButtonClick(View view) {
        if (mModelList != null && !mModelList.isEmpty()) {
            Button button = (Button) view;
            // Parses the hint written in getView back into an index; a label built for position 2
            // resolves to mModelList.get(2).
            int position = Integer.parseInt(button.getHint().toString());
            onListItemClick(mModelList.get(position - 0));
        }
    }

    public void onAllNoSumbit(View view) {
        // Opens the full community picker without finishing this screen.
        startActivity(new Intent(this, SelectCommunityActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键或者返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            // Back closes the screen directly and returns false instead of passing the key to the
            // superclass.
            return false;
        } else {// 如果不是back键正常响应
            return super.onKeyDown(keyCode, event);
        }

    }


    @Override
    public void onPermissionGranted(int requestCode, List<String> permissions) {
        // Only request code 10002 starts location; grants for other codes are ignored.
        switch (requestCode) {
            case 10002:
                init();
                break;
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> permissions) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * True between onPause and onResume; getNearbyCommunity reads it to skip requests while the
     * screen is not in front.
     */
    boolean isStop = false;

    @Override
    protected void onResume() {
        super.onResume();
        isStop = false;
        // A non-null client means permission was granted and init ran. A null list means no data
        // has arrived yet, so location restarts only while the screen still waits for its first
        // result.
        if (mLocationClient != null && mModelList == null) {
            mLocationClient.startLocation();
        }
    }

    @Override
    protected void onPause() {
        try {
            // If permission was never granted, mLocationClient is null and the exception is caught
            // here. Location stops while paused, and onResume starts it again if the list has not loaded.
            mLocationClient.stopLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isStop = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            // Releases the location client only if init created it; without permission it stays
            // null and is skipped.
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }
}
