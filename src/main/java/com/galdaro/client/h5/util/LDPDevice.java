/*
 * Serves calls from a web page's script bridge, choosing the work by action name. Some actions
 * answer at once through callbackContext.success. Others start a screen or a host-page method and
 * store callbackContext in H5CallBackManage under a request code, so whatever later looks up that
 * code can reply. pluginInitialize must run before execute, because it creates loadingDialog and
 * serviceUtils, which the loading and page actions use.
 */
package com.galdaro.client.h5.util;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.pelreren.lib.model.BaseParamterModel;
import com.pelreren.lib.util.GsonUtil;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.view.citypicker.entity.City;
import com.pelreren.lib.view.citypicker.entity.County;
import com.pelreren.lib.view.citypicker.entity.Province;
import com.pelreren.lib.view.citypicker.picker.AddressPickTask;
import com.pelreren.lib.view.dateselect.TimePickerActivity;
import com.pelreren.lib.view.dialog.LoadingDialog;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.pelreren.lib.view.picselect.PicSelectActivity;
import com.pelreren.lib.view.picselect.PicShowActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.h5.model.FunctionMenu;
import com.galdaro.client.pay.PayActivity;
import com.galdaro.client.service.model.ServiceUtils;
import com.galdaro.client.share.ShareToolsActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LDPDevice extends LDJSPlugin {

	/** Miscellaneous constants */
	public static final String TAG = "Device";

	/** The device's platform */
	public static String platform;

	/** The device's Universally Unique Identifier (UUID). */
	public static String uuid;

	private static final String ANDROID_PLATFORM = "Android";
	private static final String AMAZON_PLATFORM = "amazon-fireos";
	private static final String AMAZON_DEVICE = "Amazon";
	private ServiceUtils serviceUtils;
	/**
	 * A Handler built with no Looper argument binds to the creating thread's Looper, so the
	 * delayed test replies run on that thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Stays null until pluginInitialize builds it; showLoading and hideLoading depend on it.
	 */
	public LoadingDialog loadingDialog;

	/**
	 * Constructor.
	 */
	public LDPDevice() {

		LogUtil.e("我被初始化了....");
	}

	@Override
	public void pluginInitialize() {
		super.pluginInitialize();

		// The dialog cycles through the eight frames below and is cancelable, so the user can
		// close it without a hideLoading call.
		loadingDialog = new LoadingDialog(
				activityInterface.getCurrentH5Activity(), R.style.loading_dialog);
		int[] listImageResource = new int[] {
		R.drawable.icon_loading1, R.drawable.icon_loading2,
				R.drawable.icon_loading3, R.drawable.icon_loading4,
				R.drawable.icon_loading5, R.drawable.icon_loading6,
				R.drawable.icon_loading7, R.drawable.icon_loading8 };
		loadingDialog.setImages(listImageResource);
		loadingDialog.setCancelable(true);

		serviceUtils = new ServiceUtils();
	}

	/**
	 * Executes the request.
	 * 
	 * @param action
	 *            The action to execute.
	 * @param callbackContext
	 *            The callback context used when calling back into JavaScript.
	 */
	@Override
	public boolean execute(String action, LDJSParams params,
			final LDJSCallbackContext callbackContext) throws JSONException {
		// Actions match by exact, case-sensitive string equality. Every branch ends in return true
		// except testParamterArray, which returns false.
		if (action.equals("getDeviceInfo")) {

			JSONObject r = new JSONObject();
			r.put("uuid", uuid);
			r.put("version", this.getOSVersion());
			r.put("platform", this.getPlatform());
			r.put("model", this.getModel());
			callbackContext.success(r);
		} else if (action.equals("selectImages")) {

			// The value must arrive as an Integer or the cast fails. A value of 1 selects
			// single-pick mode; any other value, e.g. 9, goes through as the "num" extra.
			int maxNum = (Integer) params.jsonParamForkey("maxNum");

			Intent intent = new Intent(
					activityInterface.getCurrentH5Activity(),
					PicSelectActivity.class);
			if (maxNum == 1) {
				intent.putExtra("select_count_mode", PicSelectActivity.MODE_SINGLE);
			} else {
				intent.putExtra("num", maxNum);
			}
			activityInterface.getCurrentH5Activity().startActivityForResult(
					intent, H5CallBackUtil.SELECT_IMAGES);
			// The callback is registered after the launch, which is in time because the picked
			// result comes back only later on the UI thread.
			H5CallBackManage.Instance().addCallBack(H5CallBackUtil.SELECT_IMAGES, callbackContext);
			return true;
		} else if (action.equals("openCamera")) {
			// isCrop picks the request code, OPEN_CAMERA_AND_CROP or OPEN_CAMERA, so the later
			// result can be told apart.
			boolean isCrop = (Boolean) params.jsonParamForkey("isCrop");
			activityInterface.getCurrentH5Base().showCamera(isCrop);
			H5CallBackManage.Instance().addCallBack(
					isCrop == true ? H5CallBackUtil.OPEN_CAMERA_AND_CROP : H5CallBackUtil.OPEN_CAMERA, callbackContext);
			return true;

		} else if (action.equals("selectDate")) {
			String template = (String) params.jsonParamForkey("template");

			Intent i = new Intent(activityInterface.getCurrentH5Activity(),
					TimePickerActivity.class);
			i.putExtra("template", template);
			activityInterface.getCurrentH5Activity().startActivityForResult(i,
					H5CallBackUtil.SELECT_DATE);
			// Called right after starting the picker, so the slide animation applies to that
			// transition.
			activityInterface.getCurrentH5Activity().overridePendingTransition(
					R.anim.picselect_slide_in, R.anim.picselect_slide_out);
			H5CallBackManage.Instance().addCallBack(H5CallBackUtil.SELECT_DATE, callbackContext);
			return true;
		} else if (action.equals("showBigImg")) {
			// PicShowActivity takes a list, so the single path is wrapped in a one-item list. No
			// callback is stored, so the page gets no reply.
			String path = (String) params.jsonParamForkey("path");
			ArrayList<String> picList = new ArrayList<String>();
			picList.add(path);
			Intent intent = new Intent(
					activityInterface.getCurrentH5Activity(),
					PicShowActivity.class);
			intent.putExtra("picList", picList);
			activityInterface.getCurrentH5Activity().startActivity(intent);

			return true;
		} else if (action.equals("qrCode")) {

			activityInterface.getCurrentH5Base().qrCode();

			H5CallBackManage.Instance().addCallBack(H5CallBackUtil.OPEN_SCANNER, callbackContext);

			return true;
		} else if (action.equals("callPhone")) {
			String mobile = (String) params.jsonParamForkey("mobile");
			// ACTION_DIAL only opens the dialer with the number filled in and places no call;
			// mobile "123" becomes "tel:123".
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + mobile));
			activityInterface.getCurrentH5Activity().startActivity(intent);
			return true;
		} else if (action.equals("getLocation")) {

			activityInterface.getCurrentH5Base().getLocation();

			H5CallBackManage.Instance().addCallBack(H5CallBackUtil.GET_LOCATION, callbackContext);

			return true;
		} else if (action.equals("showLoading")) {
			// showLoading and hideLoading send no reply and fall through to return true.
			loadingDialog.showDialog();
		} else if (action.equals("hideLoading")) {
			loadingDialog.closeDialog();
		} else if (action.equals("getDataHeader")) {
			// Replies with a freshly built BaseParamterModel, turned into a JSON string by
			// GsonUtil and then parsed back into a JSONObject.
			BaseParamterModel baseParamterModel = new BaseParamterModel();

			callbackContext
					.success(new JSONObject(GsonUtil
							.objToString(baseParamterModel)));
		} else if (action.equals("PelreRenPay")) {
			// Script keys are renamed for PayActivity: orderNo becomes carOrderID, amount becomes
			// payCount and shopID becomes companyID. tradeType 3 marks this path.
			String carOrderID = (String) params.jsonParamForkey("orderNo");
			String payCount = (String) params.jsonParamForkey("amount");
			String objectID = (String) params.jsonParamForkey("objectID");
			String companyID = (String) params.jsonParamForkey("shopID");

			Intent intent = new Intent(activityInterface.getCurrentH5Activity(),
					PayActivity.class);
			intent.putExtra("carOrderID", carOrderID);
			intent.putExtra("payCount", payCount);
			intent.putExtra("objectID", objectID);
			intent.putExtra("companyID", companyID);
			intent.putExtra("tradeType", 3);// E链支付

			activityInterface.getCurrentH5Activity().startActivity(intent);

			// PayActivity is started without a request code, so the reply depends on
			// TO_PELREREN_PAY being looked up elsewhere. The third-party path uses the same code.
			H5CallBackManage.Instance().addCallBack(H5CallBackUtil.TO_PELREREN_PAY, callbackContext);

			return true;
		}else if(action.equals("goBack")){
			// The flag and URL are handed to the host page as they are, and the page gets no
			// reply.
			int flag =  (Integer)params.jsonParamForkey("flag");
			String goBackUrl = (String)params.jsonParamForkey("url");
			
			LogUtil.i("goBack:"+flag);
			activityInterface.getCurrentH5Base().setBackFlag(flag,goBackUrl);
		}else if(action.equals("logOut")){
			// A toast with base_elsewhere_login is shown before the application-wide logOut runs.
			Toast.makeText(activityInterface.getCurrentH5Activity(),activityInterface.getCurrentH5Activity().getString(R.string.base_elsewhere_login), Toast.LENGTH_SHORT).show();
			MyApplication.Instance().logOut();
		}else if(action.equals("getUserInfo")){
			JSONObject r = new JSONObject();

			// Prefixing "" turns each value into a String, so a null ID is sent as the text
			// "null".
			r.put("userId", "" + MyApplication.Instance().getUserInfo().getUserId());
			r.put("projectCode", "" + MyApplication.Instance().getUserInfo().getMainProjectCode());
			callbackContext.success(r);
		}else if(action.equals("getSessionInfo")){
			JSONObject r = new JSONObject();

			// Unlike userId, sessionId is put without conversion; JSONObject.put with a null value
			// removes the key instead of storing it.
			r.put("sessionId", MyApplication.Instance().getUserInfo().getUniqueId());
			r.put("projectCode", "" + MyApplication.Instance().getUserInfo().getMainProjectCode());
		
			callbackContext.success(r);
		}else if(action.equals("PelreRenThirdPay")){
			// payCount is read from inside the data JSON, not from a separate argument, and is ""
			// when it can't be found. tradeType 4 marks this path.
			String thirdPayData = (String) params.jsonParamForkey("data");
			String thirdPaySign = (String) params.jsonParamForkey("sign");

			Intent intent = new Intent(activityInterface.getCurrentH5Activity(),
					PayActivity.class);
			intent.putExtra("thirdPayData", thirdPayData);
			intent.putExtra("sign", thirdPaySign);
			intent.putExtra("payCount", getThirdPayAmount(thirdPayData));
			intent.putExtra("tradeType", 4);

			activityInterface.getCurrentH5Activity().startActivity(intent);

			H5CallBackManage.Instance().addCallBack(H5CallBackUtil.TO_PELREREN_PAY, callbackContext);

			return true;
		}else if(action.equals("testParamters")){
			// Reads the first positional parameter, shows it, then replies {"result":0} after 3000
			// ms through testSome.
			String info = params.get(0);
			Toast.makeText(activityInterface.getCurrentH5Activity(), info, Toast.LENGTH_SHORT).show();
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					testSome(callbackContext);
				}
			}, 3000);
		}else if(action.equals("testParamterArray")){
			// Shows the two values joined by an underscore, e.g. "abc" and 5 give "abc_5", then
			// replies after 3000 ms.
			String header = (String)params.jsonParamForkey("str");
			int code = (Integer)params.jsonParamForkey("intNum");
		
			Toast.makeText(activityInterface.getCurrentH5Activity(), header+"_"+code, Toast.LENGTH_SHORT).show();
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					testSome(callbackContext);
				}
			}, 3000);
			return false;
		}else if(action.equals("functionMenu")){
			// data is a JSON array string. The list is null when parsing fails, and it is passed
			// to showFunctionMenu as it is.
			String data = (String)params.jsonParamForkey("data");
	
			List<FunctionMenu> list = getFunctionMenuList(data);

			activityInterface.getCurrentH5Base().showFunctionMenu(list);
		}else if(action.equals("goLocalPage")){
			// type 1 closes the current page and type 2 opens a function page; any other value
			// does nothing. No reply is sent in any case.
			int flag = (Integer)params.jsonParamForkey("type");
			String guid =  (String)params.jsonParamForkey("code");
			String name = (String)params.jsonParamForkey("name");
			String pageUrl = (String)params.jsonParamForkey("url");
			String needVerify =(String) params.jsonParamForkey("needVerify");
			String androidMinVersion = (String)params.jsonParamForkey("androidMinVersion");
			
			if(1 == flag){
				activityInterface.getCurrentH5Base().closeSelf();
			}else if(2 == flag){
//						跳转
				
				try {
					// Failures to open the page are printed and swallowed, so execute still
					// returns true.
					serviceUtils.startFunctionPageActivity(name, pageUrl, guid, needVerify, androidMinVersion, activityInterface.getCurrentH5Activity(), null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
		}else if(action.equals("openShareBoard")){
			// All five values go to toShare, where type decides which of them are used.
			String title =(String) params.jsonParamForkey("title");
			String url = (String)params.jsonParamForkey("url");
			String content = (String)params.jsonParamForkey("content");
			String imageUrl =(String) params.jsonParamForkey("imageUrl");
			String type = (String)params.jsonParamForkey("type");
			toShare(title, url, content, imageUrl, type);
		}else if(action.equals("getContacts")){
			activityInterface.getCurrentH5Base().addressBook();

			// The contact result comes back through OPEN_ADDRESS_BOOK rather than through an
			// immediate reply.
			H5CallBackManage.Instance().addCallBack(H5CallBackUtil.OPEN_ADDRESS_BOOK, callbackContext);
		}else if(action.equals("getCityPicker")){
			
			// The current province, city and district are passed to the picker task as its execute
			// arguments.
			String curProvince = (String)params.jsonParamForkey("curProvince");
			String curCity =(String) params.jsonParamForkey("curCity");
			String curDistrict = (String)params.jsonParamForkey("curDistrict");
			
			toShowCityPicker(callbackContext, curProvince, curCity, curDistrict);
		}else if(action.equals("setTopTitle")){
			String content = (String)params.jsonParamForkey("content");
			
			activityInterface.getCurrentH5Base().setTopTitle(content);
			
		}else{
			
			///暂未添加此接口
			new SweetAlertDialog(activityInterface.getCurrentH5Activity())
		
			.setContentText("此版本暂未提供此接口!")
			.setConfirmText("知道了")
			.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

				// Confirm only closes the dialog. The unknown action then falls through to return
				// true, so the caller counts it as handled and callbackContext gets no reply.
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {

					sweetAlertDialog.dismiss();
				}
			}).show();
			
		}

		return true;
	}

	/**
	 * Builds a province, city and county picker with fixed colors and 15-point text, then runs it
	 * with the current values. Only a pick replies to the page.
	 */
	private void toShowCityPicker(final LDJSCallbackContext callbackContext,String curProvince,String curCity,String curDistrict) {
		AddressPickTask task = new AddressPickTask.Builder(activityInterface.getCurrentH5Activity())
                .setHideProvince(false)
                .setHideCounty(false)
                .setDividerColor(Color.parseColor("#F6DECA"))
                .setTextColorFocus(Color.parseColor("#FF7200"))
                .setTextColorNormal(Color.parseColor("#AAAAAA"))
                .setSubmitTextColor(Color.parseColor("#FF7200"))
                .setSubmitTextSize(15)
                .setCancelTextColor(Color.parseColor("#4A4A4A"))
                .setCancelTextSize(15)
                .setTitleText("选择地区")
                .setTitleTextSize(15)
                .setTitleTextColor(Color.parseColor("#4A4A4A"))
                .setTextSize(15)
                .setTopLineVisible(false)
                .setCanceledOnTouchOutside(true)
                .build();
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                // On an init failure only a toast appears, and callbackContext never gets a reply.
                Toast.makeText(activityInterface.getCurrentH5Activity(), "数据初始化失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                JSONObject r = new JSONObject();
				try {
					r.put("province", province.getAreaName());
					r.put("city", city.getAreaName());
					// The county may be missing, and then district is sent as "". A JSONException
					// is printed and success still runs with whatever keys were added.
					r.put("district", county!=null?county.getAreaName():"");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callbackContext.success(r);
            }
        });
        task.execute(curProvince, curCity, curDistrict);
	}

	private void toShare(String title, String shareUrl,String content,String imgUrl,String type){
		Intent intent = new Intent(activityInterface.getCurrentH5Activity(),
				ShareToolsActivity.class);
		// type "1" sends type 6 and shareType 6 with an empty title, the content and the signed-in
		// user's mobile, and ignores the URL and image. Any other type, null included, sends type
		// 7 and shareType 0 with title, content, URL and image.
		if ("1".equals(type)) {
			intent.putExtra("type", 6);
			intent.putExtra("shareType", 6);
			intent.putExtra("title", "");
			intent.putExtra("content", content);
			intent.putExtra("phoneNum", MyApplication.Instance().getUserInfo()
					.getMobile());
		} else {
			intent.putExtra("type", 7);
			intent.putExtra("shareType", 0);
			intent.putExtra("title", title);
			intent.putExtra("content", content);
			intent.putExtra("shareUrl", shareUrl);
			intent.putExtra("shareImgUrl", imgUrl);
		}

		activityInterface.getCurrentH5Activity().startActivity(intent);
		activityInterface.getCurrentH5Activity().overridePendingTransition(
				R.anim.picselect_slide_in, R.anim.picselect_slide_out);
	}
	
	/**
	 * Gson reads the array into FunctionMenu objects. A null input or any parse exception gives
	 * null, not an empty list.
	 */
	private List<FunctionMenu> getFunctionMenuList(String json){
		List<FunctionMenu> list = null;

		try {
			Gson gson = new Gson();
			Type type = new TypeToken<List<FunctionMenu>>() {
			}.getType();
			list = gson.fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
	
	/**
	 * Returns the "amount" value as a string, e.g. {"amount":"12.50"} gives "12.50" and a number
	 * 12.5 gives "12.5". A missing key or invalid JSON gives "".
	 */
	private String getThirdPayAmount(String thirdPayData) {
		JSONObject jsonObject = null;
		String amount = "";

		try {
			jsonObject = new JSONObject(thirdPayData);

			if (jsonObject.has("amount")) {
				amount = jsonObject.getString("amount");
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
		return amount;
	}
	
	/**
	 * Always replies {"result":0}; a JSONException here is only printed before the reply.
	 */
	private void testSome(final LDJSCallbackContext callbackContext){
		JSONObject r = new JSONObject();

		try {
			r.put("result", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		callbackContext.success(r);
	}

	/**
	 * Get the OS name.
	 * 
	 * @return
	 */
	public String getPlatform() {
		String platform;
		// Uses the AMAZON_PLATFORM name only when isAmazonDevice matches; every other manufacturer
		// reports ANDROID_PLATFORM.
		if (isAmazonDevice()) {
			platform = AMAZON_PLATFORM;
		} else {
			platform = ANDROID_PLATFORM;
		}
		return platform;
	}

	public String getModel() {
		return android.os.Build.MODEL;
	}

	public String getOSVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public boolean isAmazonDevice() {
		// An exact, case-sensitive match against AMAZON_DEVICE, so a different spelling or case
		// counts as the plain platform.
		if (android.os.Build.MANUFACTURER.equals(AMAZON_DEVICE)) {
			return true;
		}
		return false;
	}

}
