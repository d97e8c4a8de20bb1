/*
 * Lets the user file a report: choose a type and a time, fill in name, phone and content, attach
 * pictures, and send it with a location fix. onCreate restores saved state and asks for fine
 * location. On grant, a one-shot location client stores latitude and longitude, and pause and
 * resume stop and restart it until a fix arrives. Type and time come back through onActivityResult
 * from picker screens. Submit checks the form, shows the blocking dialog and starts the picture
 * upload; the upload listener then calls submitContent, and on code 10000 the response closes the
 * screen.
 */
package com.galdaro.client.report;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.model.UploadImgResult;
import com.pelreren.lib.util.BaiduMapUtil;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.util.PermissionUtils;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.report_date.WheelActivity;
import com.pelreren.lib.view.report_date.WheelDateForHouseKeepingActivity;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.base.picadd.PicAddView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报事界面
 */
public class ReportAddActivity extends BaseActivity implements PermissionUtils.PermissionCallback {

    /**
     * Owns the picture grid. Its list is saved in onSaveInstanceState, and its upload callback
     * drives the submission.
     */
    private PicAddView picAddView;
    private EditText et_add_report_name, et_report_content, et_add_report_phone;
    private TextView tv_add_report_time, tv_type;
    private RelativeLayout rl_service_time;

    /**
     * Appointment range sent to the server. "0" in both marks the immediate choice, and an empty
     * string means none has been picked since the last type change.
     */
    private String startTime, endTime;
    /**
     * Read from the intent and passed on to the type picker; when true, the time picker is the
     * housekeeping variant.
     */
    boolean isHouseKeeping = false;
    /**
     * True only when the intent's type is "-1"; the type picker is then opened with isHome set.
     */
    Boolean isOther = false;
    /**
     * This default is replaced in initData by the intent's type extra, and later by the type
     * picker's result.
     */
    private String type = "01";
    private String typeName = "";

    /**
     * Raw fix written by the location callback. 0 in both fields means no fix yet, which onResume
     * uses to decide whether to restart the client.
     */
    private double latitude = 0f;// 纬度
    private double longitude = 0f;// 经度
    private AMapLocationClient mLocationClient = null;         //定位发起端
    private AMapLocationListener mLocationListener = null;    //定位监听器
    private AMapLocationClientOption mLocationOption;        //定位参数

    /**
     * Saves the pictures, type, type name, content and housekeeping flag. startTime and endTime
     * are not in the bundle, so after recreation they are null and onSubmitClick asks for a time
     * again.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        LogUtil.d("ReportAddActivity onSaveInstanceState");
        bundle.putSerializable("picList", picAddView.getPicList());
        bundle.putString("type", type);
        bundle.putString("typeName", typeName);
        bundle.putString("content", et_report_content.getText().toString());
        bundle.putBoolean("isHouseKeeping", isHouseKeeping);
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate. The restore block below uses picAddView and
        // et_report_content, which initView creates, so initView must have run by the time
        // super.onCreate returns.
        setContentView(R.layout.activity_report_add);
        super.onCreate(savedInstanceState);
        // Restored values are assigned after super.onCreate returns, so they replace any value set
        // for these fields earlier in this call.
        if (savedInstanceState != null) {
            picAddView.setData((ArrayList) savedInstanceState.getSerializable("picList"));
            type = savedInstanceState.getString("type");
            typeName = savedInstanceState.getString("typeName");
            isHouseKeeping = savedInstanceState.getBoolean("isHouseKeeping");
            et_report_content.setText(savedInstanceState.getString("content"));
        }
        // Asks for fine location under request code 10002. The answer comes back through
        // onRequestPermissionsResult, and only the granted callback starts initLocation.
        PermissionUtils.with(this)
                .addRequestCode(10002)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                .rationale("没有获取地址权限")
                .request();
    }

    /**
     * 初始化界面
     */
    @Override
    public void initView() {
        setTitle(getIntent().getStringExtra("Title"));
        // The listener set next is how an upload's outcome reaches submitContent or the error
        // toast.
        picAddView = new PicAddView(this, (GridView) findViewById(R.id.gv_add_report_img));
        picAddView.setUploadListener(picAddListener);
        et_add_report_name = (EditText) findViewById(R.id.et_add_report_name);
        et_report_content = (EditText) findViewById(R.id.et_report_content);
        et_add_report_phone = (EditText) findViewById(R.id.et_add_report_phone);
        tv_add_report_time = (TextView) findViewById(R.id.tv_add_report_time);
        tv_type = (TextView) findViewById(R.id.tv_type);
        rl_service_time = (RelativeLayout) findViewById(R.id.rl_service_time);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // The dialog stays up from submit until a response or an upload failure closes it, so the
        // user cannot dismiss it in between.
        loadingDialog.setCancelable(false);
        type = getIntent().getStringExtra("type");
        typeName = getIntent().getStringExtra("typeName");
        isHouseKeeping = getIntent().getBooleanExtra("isHouseKeeping", false);
        // The type row is shown when no type name came in or the type is "-1", so the user must
        // pick one; otherwise the caller fixes the type.
        if (StringUtil.isEmpty(typeName) || type.equals("-1")) {
            findViewById(R.id.rl_select_type).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_select_type).setVisibility(View.GONE);
        }
        if ("-1".equals(type)) {
            isOther = true;
        }
        // Name and phone default to the signed-in user's values but stay editable; onSubmitClick
        // reads whatever is in the fields.
        et_add_report_name.setText(MyApplication.Instance().getUserInfo().getUserName());
        et_add_report_phone.setText(MyApplication.Instance().getUserInfo().getMobile());
        initEditHintContent();
    }

    /**
     * Chooses the content hint by exact type code, and any other code keeps the layout's hint. It
     * is called only from initData, so a type picked later in onActivityResult does not change the
     * hint.
     */
    private void initEditHintContent() {
        if ("ET010106".equals(type)) {
            et_report_content.setHint(R.string.add_report_praise_property_hint);
        } else if ("ET010101".equals(type)) {
            et_report_content.setHint(R.string.add_report_maintenance_service_hint);
        } else if ("ET010103".equals(type)) {
            et_report_content.setHint(R.string.add_report_house_renting_hint);
        } else if ("ET010102".equals(type)) {
            et_report_content.setHint(R.string.add_report_opinions_suggestions_hint);
        } else if ("ET010104".equals(type)) {
            et_report_content.setHint(R.string.add_report_collection_package_hint);
        } else if ("ET010108".equals(type)) {
            et_report_content.setHint(R.string.add_report_housing_guarantee_hint);
        } else if ("ET010107".equals(type)) {
            et_report_content.setHint(R.string.add_report_other_requirement_hint);
        } else if ("ET02".equals(type)) {
            et_report_content.setHint(R.string.add_report_community_discovery_hint);
        } else if ("ET0103".equals(type)) {
            et_report_content.setHint(R.string.add_report_praise_hint);
        }
    }

    /**
     * Builds a one-shot, high-accuracy client with mock locations off and starts it. The callback
     * writes latitude and longitude only when the error code is 0; a failure leaves both at 0, so
     * onResume will start the client again.
     */
    private void initLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //声明定位回调监听器
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        //解析定位结果
                        latitude = amapLocation.getLatitude();
                        longitude = amapLocation.getLongitude();
                        LogUtil.e("定位成功：" + amapLocation.getLatitude() + "————" + amapLocation.getLongitude());
                    } else {
                        LogUtil.e("定位错误：" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                    }
                }
            }
        };
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //声明AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        //设置强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //关闭模拟定位
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 点击类型按钮
     */
    public void onSelectTypeClick(View view) {
        // Request code 3 routes the chosen type back to onActivityResult.
        Intent intent = new Intent(this, SelectReportTypeActivity.class);
        if (isOther) {
            intent.putExtra("isHome", true);
        }
        intent.putExtra("isHouseKeeping", isHouseKeeping);
        startActivityForResult(intent, 3);
    }

    /**
     * 选择时间
     */
    public void onSelectTimeClick(View v) {
        // A type is required first because the housekeeping picker's options depend on it.
        if (StringUtil.isEmpty(type)) {
            showToast("请选择类型");
            return;
        }
        Intent intent;
        if (isHouseKeeping) {
            intent = new Intent(ReportAddActivity.this, WheelDateForHouseKeepingActivity.class);
            // Types ET010302 and ET010304 pass addDays 2 to the housekeeping picker; other types
            // use its default.
            if (type.equals("ET010302") || type.equals("ET010304"))
                intent.putExtra("addDays", 2);
        } else {
            intent = new Intent(ReportAddActivity.this, WheelActivity.class);
        }
        // Request code 2 delivers the chosen time to onActivityResult.
        startActivityForResult(intent, 2);
        overridePendingTransition(R.anim.picselect_slide_in, R.anim.picselect_slide_out);
    }

    /**
     * 提交按钮
     */
    public void onSubmitClick(View v) {
        String name = et_add_report_name.getText().toString();
        String phone = et_add_report_phone.getText().toString();
        String content = et_report_content.getText().toString();
        // Checks run in order and stop at the first failure with a toast; the upload starts only
        // when all of them pass.
        if (StringUtil.isEmpty(typeName) || StringUtil.isEmpty(type)) {
            showToast("请选择类型");
            return;
        } else if (name.length() < 1) {
            showToast(getString(R.string.report_contact_name));
            return;
        } else if (name.matches("(.*)[0-9_\\W]{1,}(.*)")) {//test1234567_!@#
            showToast(getString(R.string.report_not_symbol));
            return;
        } else if (phone.length() < 11) {
            showToast(getString(R.string.report_contact_phone));
            return;
        } else if (content.length() < 1) {
            showToast("报事内容不允许为空");
            return;
        } else if (content.length() > 300) {
            showToast("最多可以输入300个字");
            return;
        } else if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            showToast(getString(R.string.report_create_add_time_select));
            return;
        } else if (startTime.equals("0") || endTime.equals("0")) {
            endTime = startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
        // Submission continues asynchronously: the upload listener calls submitContent when the
        // upload completes, or closes the dialog if it fails.
        loadingDialog.showDialog();
        picAddView.startUpload();
    }

    /**
     * Builds the report request from the form, the stored location and the signed-in user's main
     * project, building and house, then posts it. imgUrl may be null when the upload returned no
     * result.
     */
    private void submitContent(String imgUrl) {
        Map<String, Object> params = new HashMap<>();
        String name = et_add_report_name.getText().toString();
        String phone = et_add_report_phone.getText().toString();
        String content = et_report_content.getText().toString();
        params.put("pageSize", PAGE_SIZE);
        params.put("serviceCode", type);
        params.put("serviceName", typeName);
        params.put("content", content);
        // The converted point is kept in locals, so each call converts the raw location held in
        // the fields.
        double[] point = BaiduMapUtil.dealPointToBaidu(latitude, longitude);
        double baiduLatitude = point[0];
        double baiduLongitude = point[1];
        params.put("longitude", baiduLongitude + "");//经度
        params.put("latitude", baiduLatitude + "");//纬度
        params.put("reportUserType", "01");
        params.put("reportUserName", MyApplication.Instance().getUserInfo().getUserName());
        params.put("reportUserMobile", MyApplication.Instance().getUserInfo().getMobile());
        params.put("contactor", name);
        params.put("contactMobile", phone);
        params.put("appointmentBeginTime", startTime);
        params.put("appointmentEndTime", endTime);
        params.put("imgUrl", imgUrl);
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        params.put("projectName", MyApplication.Instance().getUserInfo().getMainProjectName());
        params.put("buildingCode", MyApplication.Instance().getUserInfo().getMainBuildingCode());
        params.put("buildingName", MyApplication.Instance().getUserInfo().getMainBuildingName());
        params.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
        params.put("houseName", MyApplication.Instance().getUserInfo().getMainHouseName());
        params.put("source", "01");
        // The address is the project, building and house names joined with no separator.
        params.put("address", MyApplication.Instance().getUserInfo().getMainProjectName() + MyApplication.Instance().getUserInfo().getMainBuildingName() + MyApplication.Instance().getUserInfo().getMainHouseName());
        // Success hands the body to initAddResult, which still checks the code; failure closes the
        // dialog and shows the server's description.
        HttpClient.post(ReportConfig.REPORT_ADD_URL, params, new SimpleHttpListener<BaseResultModel>() {
            @Override
            public void onSucceed(BaseResultModel obj) {
                initAddResult(obj);
            }

            @Override
            public void onFailed(BaseResultModel obj) {
                loadingDialog.closeDialog();
                ReportAddActivity.this.showToast(obj.getDesc(), obj.getCode());
            }
        });
    }

    //处理提交结果
    private void initAddResult(BaseResultModel addResult) {
        loadingDialog.closeDialog();
        // Only code 10000 counts as success and closes the screen. Any other code keeps the form
        // open so the user can submit again.
        if (addResult.getCode() == 10000) {
            showToast("操作成功");
            finish();
        } else {
            showToast(addResult.getDesc(), addResult.getCode());
        }
    }

    /**
     * This is the only place the location client is created. Without this grant, mLocationClient
     * stays null and submissions send the conversion of 0, 0.
     */
    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        initLocation();
    }

    /**
     * Nothing happens on denial; the form still works without a location.
     */
    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {

    }

    /**
     * Passes the system result on so that PermissionUtils can call onPermissionGranted or
     * onPermissionDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        // The client is only stopped here. onResume restarts it while no fix has arrived, and
        // onDestroy destroys it.
        try {
            if (mLocationClient != null) {
                mLocationClient.stopLocation();//停止定位
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Connects the picture upload to submission. On completion, the upload string (null when no
     * result came back) becomes the report's imgUrl; on failure, the dialog closes and the form
     * stays.
     */
    private PicAddView.PicAddListener picAddListener = new PicAddView.PicAddListener() {
        @Override
        public void onUploadCompleted(UploadImgResult uploadResult) {
            String imgStr = null;
            if (uploadResult != null) {
                imgStr = uploadResult.getUploadStr();
            }
            submitContent(imgStr);
        }

        @Override
        public void onUploadFail(BaseResultModel baseResult) {
            loadingDialog.closeDialog();
            ReportAddActivity.this.showToast(baseResult.getDesc(), baseResult.getCode());
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only if the client exists, which needs the permission grant, and neither
        // coordinate has been set yet.
        if (mLocationClient != null && latitude == 0 && longitude == 0) {
            mLocationClient.startLocation();
        }
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();//销毁定位客户端
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picture results go to picAddView and return early, so they are never read as a time or
        // type result.
        if (requestCode == PicAddView.PICADD_TAG) {
            picAddView.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Null data means the picker closed without a choice, so the previous time stays.
        if (requestCode == 2 && data != null) {
            // The isNow choice stores "0" as both times, which onSubmitClick later turns into the
            // current timestamp; otherwise the picker's begin and end strings are used as given.
            if (data.getBooleanExtra("isNow", false)) {
                startTime = "0";
                endTime = "0";
                tv_add_report_time.setText("立即");
            } else {
                startTime = data.getStringExtra("appointBeginTime");
                endTime = data.getStringExtra("appointEndTime");
                tv_add_report_time.setText(data.getStringExtra("appointTime"));
            }
        }
        // A new type also becomes the title. The time is cleared to empty strings, so
        // onSubmitClick requires a new time for the new type.
        if (requestCode == 3 && data != null) {
            typeName = data.getStringExtra("reportTypeName");
            type = data.getStringExtra("reportType");
            tv_type.setText(typeName);
            setTitle(typeName);
            startTime = "";
            endTime = "";
            tv_add_report_time.setText("");
        }
    }
}
