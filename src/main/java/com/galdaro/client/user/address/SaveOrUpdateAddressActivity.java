/*
 * Edits one delivery address, opening in add mode when no model is passed and in edit mode when
 * one arrives through the intent. Edit mode prefills the fields and the province, city and county
 * names. The region picker starts from those names and replaces them when a new region is picked.
 * Tapping OK validates the inputs, builds one parameter map and posts it to the add or update
 * endpoint. On success (code 10000) it posts a "SaveOrUpdateAddressSuccess" EventBus message for
 * the list screen and closes.
 */
package com.galdaro.client.user.address;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.citypicker.entity.City;
import com.pelreren.lib.view.citypicker.entity.County;
import com.pelreren.lib.view.citypicker.entity.Province;
import com.pelreren.lib.view.citypicker.picker.AddressPickTask;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.user.model.MessageEvent;
import com.galdaro.client.user.model.MyAddressListResult;
import com.galdaro.client.user.model.UserConfig;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 新增或编辑收货地址页面
 */
public class SaveOrUpdateAddressActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_region;
    private EditText et_name, et_phone_number, et_detail_address;
    private TextView tv_ok;
    private RelativeLayout rl_region;
    private MyAddressListResult.MyAddressInfo myAddressInfo;
    /**
     * The region parts start as empty strings, so in add mode the joined text in saveAddress and
     * on screen is blank, not "null".
     */
    private String provinceName = "", cityName = "", countyName = "";

    /**
     * The model is stored under "myAddressInfo" even when null; initData reads the same key and
     * treats a null extra as add mode.
     */
    public static void actionStart(Activity activity, MyAddressListResult.MyAddressInfo addressInfo){
        Intent intent = new Intent(activity, SaveOrUpdateAddressActivity.class);
        intent.putExtra("myAddressInfo", addressInfo);
        activity.startActivity(intent);
    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_saveorupdate_address);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        rl_region = (RelativeLayout) findViewById(R.id.rl_region);
        et_detail_address = (EditText) findViewById(R.id.et_detail_address);
        tv_region = (TextView) findViewById(R.id.tv_region);
        rl_region.setOnClickListener(this);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void initData() {
        myAddressInfo = (MyAddressListResult.MyAddressInfo) getIntent().getSerializableExtra("myAddressInfo");
        setTitle(myAddressInfo == null ? "新增收货地址" : "编辑收货地址");
        //编辑收货地址
        if (myAddressInfo != null){
            et_name.setText(myAddressInfo.getConsigneeName());
            // Places the cursor after the prefilled name.
            et_name.setSelection(myAddressInfo.getConsigneeName().length());
            et_phone_number.setText(myAddressInfo.getMobile());
            et_detail_address.setText(myAddressInfo.getBuildingName());
            provinceName = myAddressInfo.getProvince();
            cityName = myAddressInfo.getCity();
            countyName = myAddressInfo.getCounty();
            // Parts are joined without separators, so province A, city B and county C show as
            // "ABC".
            tv_region.setText(provinceName + cityName + countyName);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves both views, dispatching on the clicked view's id.
        if (v.getId() == R.id.rl_region){
            toShowCityPicker(provinceName, cityName, countyName);
        }else if (v.getId() == R.id.tv_ok){
            saveAddress();
        }
    }

    private void saveAddress() {
        String userName = et_name.getText().toString();
        String phoneNum = et_phone_number.getText().toString();
        String detailAddress = et_detail_address.getText().toString();

        // Checks run in this order and stop at the first failure, each showing one toast; the
        // phone format check runs only after the empty check passes.
        if (TextUtils.isEmpty(userName)){
            showToast("收货人不能为空");
            return;
        }
        if (TextUtils.isEmpty(phoneNum)){
            showToast("收货电话不能为空");
            return;
        }
        if (!StringUtil.checkIsPhoneNum(phoneNum)){
            showToast(getString(R.string.login_phone_err));
            return;
        }
        // Only the joined text is tested, so this passes when any one of the three region parts is
        // non-empty.
        if (TextUtils.isEmpty(provinceName + cityName + countyName)){
            showToast("所在地区不能为空");
            return;
        }
        if (TextUtils.isEmpty(detailAddress)){
            showToast("详细地址不能为空");
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", String.valueOf( MyApplication.Instance().getUserInfo().getUserId()));
        params.put("consigneeName", userName);
        params.put("mobile", phoneNum);
        params.put("buildingName", detailAddress);
        // The same fixed property value is sent in both add and edit mode.
        params.put("property", "02");
        params.put("province", provinceName);
        params.put("city", cityName);
        params.put("county", countyName);
        // The full address is the region parts followed by the detail text with no separators,
        // e.g. "ABC" plus "Room 5" gives "ABCRoom 5".
        params.put("address", provinceName+ cityName+ countyName + detailAddress);
        // The dialog is shown only after validation passes; both callbacks close it, on success
        // through handlerResult.
        loadingDialog.showDialog();
        //新增地址
        if (myAddressInfo == null){
            HttpClient.post(UserConfig.ADD_DELIVERY_ADDRESS_URL, params, new SimpleHttpListener<BaseResultModel>() {
                @Override
                public void onSucceed(BaseResultModel result) {
                    handlerResult(result);
                }
                @Override
                public void onFailed(BaseResultModel model) {
                    loadingDialog.closeDialog();
                    showToast(model.getDesc(), model.getCode());
                }
            });
            //编辑地址
        }else{
            // Apart from the URL, addressId is the only extra parameter in edit mode; it names the
            // record the server should update.
            params.put("addressId", myAddressInfo.getAddressId());
            HttpClient.post(UserConfig.UPDATE_DELIVERY_ADDRESS_URL, params, new SimpleHttpListener<BaseResultModel>() {
                @Override
                public void onSucceed(BaseResultModel result) {
                    handlerResult(result);
                }
                @Override
                public void onFailed(BaseResultModel model) {
                    loadingDialog.closeDialog();
                    showToast(model.getDesc(), model.getCode());
                }
            });
        }
    }

    private void handlerResult(BaseResultModel result){
        loadingDialog.closeDialog();
        if (result != null && result.getCode() == 10000) {
            // The event is posted before finishing; the list screen registered for it before
            // opening this one and reloads when it arrives.
            EventBus.getDefault().post(new MessageEvent("SaveOrUpdateAddressSuccess"));
            this.finish();
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    //显示城市选择器
    private void toShowCityPicker(String provinceName,String cityName,String countyName) {
        // Builds the picker with both the province and county columns shown; the colors and the
        // text size of 15 only affect how it looks.
        AddressPickTask task = new AddressPickTask.Builder(this)
                .setHideProvince(false)
                .setHideCounty(false)
                .setDividerColor(Color.parseColor("#F6DECA"))
                .setTextColorFocus(Color.parseColor("#FE5858"))
                .setTextColorNormal(Color.parseColor("#AAAAAA"))
                .setSubmitTextColor(Color.parseColor("#FE5858")).setSubmitTextSize(15)
                .setCancelTextColor(Color.parseColor("#4A4A4A")).setCancelTextSize(15)
                .setTitleText("选择地区").setTitleTextSize(15).setTitleTextColor(Color.parseColor("#4A4A4A"))
                .setTextSize(15)
                .setTopLineVisible(false)
                .setCanceledOnTouchOutside(true)
                .build();
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                showToast("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // The picked names overwrite the stored parts, which saveAddress sends and the
                // next picker opens with.
                SaveOrUpdateAddressActivity.this.provinceName = province.getAreaName();
                SaveOrUpdateAddressActivity.this.cityName = city.getAreaName();
                SaveOrUpdateAddressActivity.this.countyName = county.getAreaName();
                String provinceStr = province.getAreaName();
                String cityStr = city.getAreaName();
                String countyStr = county.getAreaName() ;
                // A null county name is shown as nothing rather than "null"; the countyName field
                // keeps whatever the picker returned.
                tv_region.setText(provinceStr + cityStr + (countyStr != null ? countyStr : ""));
            }
        });
        // The current parts are the picker's starting selection; in add mode they are still the
        // empty strings.
        task.execute(provinceName,cityName,countyName);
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
