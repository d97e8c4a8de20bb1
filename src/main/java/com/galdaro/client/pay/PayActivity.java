/*
 * Runs a checkout screen. It reads order details from the launching Intent, checks the fields each
 * trade type requires, loads the payable accounts from the server and shows one row per supported
 * channel. On submit, a second request for the chosen trade type returns an order number and
 * channel parameters, which start the Alipay SDK on a worker thread, the WeChat SDK or the
 * UnionPay control. Each channel's outcome returns by a different route (a Handler message,
 * onResume or onActivityResult), and the routes meet in callBack, which reports a status for the
 * stored order number. The static isPaySuccess flag decides whether the screen closes with result
 * 1001, and on destroy it is passed to a registered H5 callback.
 */
package com.galdaro.client.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.GsonUtil;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.h5.util.H5CallBackManage;
import com.galdaro.client.h5.util.H5CallBackUtil;
import com.galdaro.client.pay.model.GetCompanyAccountsResult;
import com.galdaro.client.pay.model.GetPayParamInfoResult;
import com.galdaro.client.pay.model.GetProjectAccountsResult;
import com.galdaro.client.pay.model.GetThirdpartAccountsResult;
import com.galdaro.client.pay.model.PayAccountModel;
import com.galdaro.client.pay.model.PayCallBackResult;
import com.galdaro.client.pay.model.PayConfig;
import com.galdaro.client.pay.model.PayResult;
import com.galdaro.client.pay.model.UnionPayResultCheckResult;
import com.galdaro.client.pay.model.WXPlayModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 支付页面
 */
public class PayActivity extends BaseActivity {
	/**
	 * tv_money and tv_pay_money both start with the Intent's payCount; only tv_pay_money is
	 * replaced, by the amount returned from the coupon screen.
	 */
	private TextView tv_coupon;
	private TextView tv_pay_money;
	private TextView tv_money;
	
	/**
	 * Channel rows; initAccountsView only switches them to visible by account type, and
	 * setSelectFirst reads that visibility to pick a default.
	 */
	private RelativeLayout rl_zfb_pay;
	private View pay_line_view;
	private RelativeLayout rl_weixin_pay;
	private RelativeLayout rl_union_pay;
	
	
	/**
	 * Order details copied from Intent extras in initData; which of them are required and sent
	 * depends on tradeType.
	 */
	private String businessType;
	private String objectID;
	private String orderNo;
	private String serviceCode;
	private String projectCode;
	private String companyID;
	private String carOrderID;
	private String thirdPayData;
	private String sign;
	/**
	 * Accounts loaded from the server; getAccountID takes the first entry whose type matches the
	 * selected channel.
	 */
	private List<PayAccountModel> accountsResult;
	private String orderType;
	private String parkId;
	private String plateNo;
	private String parkName;
	private String rechargeId;
	private String tpOrderNo;
	private String couponId;
	private String billId;
	private String accBookCode;
	private String bookType;
	private String relationType;
	/**
	 * 微信
	 */
	IWXAPI weixinPayApi;
	/**
	 * Public static, so it outlives this instance and other classes can see it; set in
	 * startWeinxinPay, cleared on submit and after a code-10000 callback, and tested in
	 * dealWeixinPayResult.
	 */
	public static String currentWeixinAppID = null;// 当前的微信支付ID,为空表示没有微信支付流程
	
	/**
	 * 支付成功
	 */
	public static boolean isPaySuccess = false;
	/**
	 * 支付金额
	 */
	String payCount = "0";
	/**
	 * 支付宝支付请求码
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * 支付宝支付结果校验码
	 */
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * 交易类型：1：物业账单，2：物业报修
	 */
	private int tradeType = 0;// 默认
	// 交易类型取值
	private static final int WUYE_PAY = 1;
	private static final int WUYE_REPAIR_PAY = 2;
	private static final int CAR_PAY = 3;
	private static final int THIRD_PAY = 4;
	private static final int PARKING_PAYMENT = 5;
	private static final int PREPAY = 6;
	private static final int NEW_BOOK_BILL = 7;
	private static final int NEW_BOOK_PAY = 8;
	private static final int TRADE_TYPE_WUYE_TEXT_MENU = 9;
	private static final int GETPROJECTACCOUNTSNEW = 10;
	private static final int GETUSERPAYINFO = 10;

	/**
	 * Channel code 01, 02 or 03, set by the item click handlers; it stays null until a channel is
	 * chosen, and onSubmitClick rejects that case.
	 */
	private String payType = null;
	/**
	 * Filled from the coupon screen (request code 1) and sent by the bill, repair and car
	 * branches; the other branches send the Intent extra couponId instead, and only when it is
	 * non-empty.
	 */
	private String couponID = "";
	/**
	 * Recomputed on every channel click; it is an empty string when no account of that type
	 * exists.
	 */
	private String accountId;//当前支付账户ID
	private String billDate;
	
	
	/**
	 * Creates the WeChat API handle before anything can use it and resets both static flags, which
	 * an earlier instance of this screen may have left set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		weixinPayApi = WXAPIFactory.createWXAPI(this, null);
		setContentView(R.layout.activity_pay);
		super.onCreate(savedInstanceState);
		currentWeixinAppID = null;
		isPaySuccess = false;
	}

	@Override
	public void initView() {
		// Binds the views that initData, initAccountsView and onActivityResult later update.
		setTitle(getString(R.string.pay));
		tv_coupon = (TextView) findViewById(R.id.tv_coupon);
		tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
		tv_money = (TextView) findViewById(R.id.tv_money);

		rl_zfb_pay = (RelativeLayout) findViewById(R.id.rl_zfb_pay);
		pay_line_view = findViewById(R.id.pay_line_view);
		rl_weixin_pay = (RelativeLayout) findViewById(R.id.rl_weixin_pay);
		rl_union_pay = (RelativeLayout) findViewById(R.id.rl_union_pay);
	}

	@Override
	public void initData() {
		// The loading dialog opened here is closed by whichever account callback answers.
		loadingDialog.showDialog();
		payCount = getIntent().getStringExtra("payCount");
		businessType = getIntent().getStringExtra("businessType");
		objectID = getIntent().getStringExtra("objectID");
		// tradeType defaults to 0 when the extra is absent; 0 matches no validation rule and falls
		// through to the general project-accounts request.
		tradeType = getIntent().getIntExtra("tradeType", 0);
		billDate = getIntent().getStringExtra("billDate");
		serviceCode = getIntent().getStringExtra("serviceCode");
		projectCode = getIntent().getStringExtra("projectCode");
		companyID = getIntent().getStringExtra("companyID");
		carOrderID = getIntent().getStringExtra("carOrderID");
		thirdPayData = getIntent().getStringExtra("thirdPayData");
		sign = getIntent().getStringExtra("sign");
		billId = getIntent().getStringExtra("billId");
		orderType = getIntent().getStringExtra("orderType");
		parkId = getIntent().getStringExtra("parkId");
		plateNo = getIntent().getStringExtra("plateNo");
		parkName = getIntent().getStringExtra("parkName");
		rechargeId = getIntent().getStringExtra("rechargeId");
		tpOrderNo = getIntent().getStringExtra("tpOrderNo");
		couponId = getIntent().getStringExtra("couponId");
		
		accBookCode = getIntent().getStringExtra("accBookCode");
		bookType = getIntent().getStringExtra("bookType");
		relationType = getIntent().getStringExtra("relationType");
		tv_money.setText(payCount);
		tv_pay_money.setText(payCount);
		// Required extras per trade type: tradeType 3 with an empty objectID, or tradeType 4
		// missing either thirdPayData or sign, shows the missing-parameter toast and closes the
		// screen; types without a rule here pass unchecked.
		if (tradeType == WUYE_REPAIR_PAY && StringUtil.isEmpty(objectID)) {
			showToast(getString(R.string.pay_must_parameter));
			finish();
			return;
		} else if (tradeType == WUYE_PAY && StringUtil.isEmpty(billDate)) {
			showToast(getString(R.string.pay_must_parameter));
			finish();
			return;
		} else if (tradeType == CAR_PAY && StringUtil.isEmpty(objectID)) {
			showToast(getString(R.string.pay_must_parameter));
			finish();
			return;
		} else if (tradeType == THIRD_PAY
				&& (StringUtil.isEmpty(thirdPayData) || StringUtil
						.isEmpty(sign))) {
			showToast(getString(R.string.pay_must_parameter));
			finish();
			return;
		} else if (tradeType == PARKING_PAYMENT
				&& (StringUtil.isEmpty(orderType) || StringUtil.isEmpty(parkId) || StringUtil.isEmpty(plateNo)) ) {
			showToast(getString(R.string.pay_must_parameter));
			finish();
			return;
		} else if (tradeType == PREPAY && StringUtil.isEmpty(payCount)) {
			showToast(getString(R.string.pay_must_parameter));
			finish();
			return;
		} else if (tradeType == NEW_BOOK_PAY && (StringUtil.isEmpty(accBookCode)||StringUtil.isEmpty(bookType))) {
			showToast(getString(R.string.pay_must_parameter));
			finish();
			return;
		}

		// The account source depends on the trade type. Car payments look up accounts by
		// companyID, third-party payments by the signed data, value 10 uses the newer project
		// endpoint, and every other type uses the project endpoint; each success path ends in
		// initAccountsView.
		if (tradeType == CAR_PAY) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", companyID);
			HttpClient.post(PayConfig.GET_COMPANY_ACCOUNTS_URL, map,
					new SimpleHttpListener<GetCompanyAccountsResult>() {

						@Override
						public void onSucceed(GetCompanyAccountsResult result) {
							initCompanyAccounts(result);
						}

						@Override
						public void onFailed(GetCompanyAccountsResult result) {
							loadingDialog.closeDialog();
							showToast(result.getDesc(), result.getCode());
						}
					});
		} else if (tradeType == THIRD_PAY) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("sign", sign);
			map.put("dataContent", thirdPayData);
			HttpClient.post(PayConfig.GET_THIRD_ACCOUNTS_URL, map,
					new SimpleHttpListener<GetThirdpartAccountsResult>() {

						@Override
						public void onSucceed(
								GetThirdpartAccountsResult result) {
							initThirdAccounts(result);
						}

						@Override
						public void onFailed(GetThirdpartAccountsResult result) {
							loadingDialog.closeDialog();
							showToast(result.getDesc(), result.getCode());
						}
					});
		} else if(tradeType == GETPROJECTACCOUNTSNEW){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("projectCode", projectCode);
			map.put("code", serviceCode);
			HttpClient.post(PayConfig.GETPROJECTACCOUNTSNEW, map,
					new SimpleHttpListener<GetProjectAccountsResult>() {

						@Override
						public void onSucceed(GetProjectAccountsResult result) {
							initGetPayAccounts(result);
						}

						@Override
						public void onFailed(GetProjectAccountsResult result) {
							loadingDialog.closeDialog();
							showToast(result.getDesc(), result.getCode());
						}
					});
		}else {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("projectCode", projectCode);
			map.put("code", serviceCode);
			HttpClient.post(PayConfig.GET_PROJECT_ACCOUNTS_URL, map,
					new SimpleHttpListener<GetProjectAccountsResult>() {

						@Override
						public void onSucceed(GetProjectAccountsResult result) {
							initGetPayAccounts(result);
						}

						@Override
						public void onFailed(GetProjectAccountsResult result) {
							loadingDialog.closeDialog();
							showToast(result.getDesc(), result.getCode());
						}
					});
		}

	}

	// 提交按钮点击
	public void onSubmitClick(View view) {
		// Clears the flags from any earlier attempt, so a stale success or WeChat app ID cannot
		// trigger a callback for this attempt.
		isPaySuccess = false;
		currentWeixinAppID = null;
		if (StringUtil.isEmpty(payType)) {
			showToast(getString(R.string.pay_select_way), -1);
			return;
		}
		if (payType.equals("02")) {
			// WeChat needs the app installed and an API level of at least
			// Build.PAY_SUPPORTED_SDK_INT; both checks run before the loading dialog, so a
			// rejected click leaves no dialog open.
			if (!weixinPayApi.isWXAppInstalled()) {
				showToast(getString(R.string.pay_install_wx), -1);
				return;
			}
			if (weixinPayApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
				showToast(getString(R.string.pay_nonsupport_wx), -1);
				return;
			}
		}
		loadingDialog.showDialog();
		// Each trade type posts its own field set to its own endpoint to get payment parameters;
		// every success goes through initPayInfoResult, which launches the channel chosen by
		// payType.
		if (tradeType == WUYE_PAY) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("couponId", couponID);
			map.put("billDate", billDate);
			map.put("houseCode", MyApplication.Instance().getUserInfo()
					.getMainHouseCode());
			map.put("projectAccountId", accountId);
			HttpClient.post(PayConfig.PAY_PROPERTY_PARAMTER_URL, map,
					new SimpleHttpListener<GetPayParamInfoResult>() {

						@Override
						public void onSucceed(GetPayParamInfoResult result) {
							initPayInfoResult(result);
						}

						@Override
						public void onFailed(GetPayParamInfoResult result) {
							loadingDialog.closeDialog();
							showToast(result.getDesc(), result.getCode());
						}
					});
		} else if (tradeType == WUYE_REPAIR_PAY) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("couponId", couponID);
			map.put("objectId", objectID);
			map.put("objectType", businessType);
			map.put("projectAccountId", accountId);
			HttpClient.post(PayConfig.PAY_REPORT_PARAMTER_URL, map,
					new SimpleHttpListener<GetPayParamInfoResult>() {

						@Override
						public void onSucceed(GetPayParamInfoResult result) {
							initPayInfoResult(result);
						}

						@Override
						public void onFailed(GetPayParamInfoResult result) {
							loadingDialog.closeDialog();
							showToast(result.getDesc(), result.getCode());
						}
					});
		} else if (tradeType == CAR_PAY) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("couponId", couponID);
			map.put("mainPlanId", objectID);
			map.put("orderNo", carOrderID);
			HttpClient.post(PayConfig.GET_CAR_PAY_INFO_URL, map,
					new SimpleHttpListener<GetPayParamInfoResult>() {

						@Override
						public void onSucceed(GetPayParamInfoResult result) {
							initPayInfoResult(result);
						}

						@Override
						public void onFailed(GetPayParamInfoResult result) {
							loadingDialog.closeDialog();
							showToast(result.getDesc(), result.getCode());
						}
					});
		} else if (tradeType == THIRD_PAY) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("accountId", accountId);
			map.put("dataContent", thirdPayData);
			map.put("sign", sign);
			map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
			HttpClient.post(PayConfig.GET_THIRD_PAY_INFO_URL, map,
					new SimpleHttpListener<GetPayParamInfoResult>() {

						@Override
						public void onSucceed(GetPayParamInfoResult result) {
							initPayInfoResult(result);
						}

						@Override
						public void onFailed(GetPayParamInfoResult result) {
							loadingDialog.closeDialog();
							showToast(result.getDesc(), result.getCode());
						}
					});
		} else if(tradeType == PARKING_PAYMENT){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("orderType", orderType);
			map.put("parkId", parkId);
			map.put("plateNo", plateNo);
			map.put("amount", payCount);
			map.put("projectAccountId", accountId);
			map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
			// Optional parking fields are added only when non-empty, so the server receives them
			// as absent rather than as empty values.
			if(!StringUtil.isEmpty(parkName)){
				map.put("parkName", parkName);
			}
			if (!StringUtil.isEmpty(rechargeId)) {
				map.put("rechargeId", rechargeId);
			}
			if(!StringUtil.isEmpty(tpOrderNo)){
				map.put("tpOrderNo", tpOrderNo);
			}
			if (!StringUtil.isEmpty(couponId)) {
				map.put("couponId", couponId);
			}
			HttpClient.post(PayConfig.PARKING_ORDER_PAYMENT, map,
					new SimpleHttpListener<GetPayParamInfoResult>() {

						@Override
						public void onSucceed(GetPayParamInfoResult result) {
							initPayInfoResult(result);
						}

						@Override
						public void onFailed(GetPayParamInfoResult result) {
							loadingDialog.closeDialog();
							showToast(result.getDesc(), result.getCode());
						}
					});
		} else if(tradeType == PREPAY){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
			map.put("projectAccountId", accountId);
			if (!StringUtil.isEmpty(couponId)) {
				map.put("couponId", couponId);
			}
			
			HttpClient.post(PayConfig.GET_HOUSE_PREPAY_INFO_URL, map,
					new SimpleHttpListener<GetPayParamInfoResult>() {

						@Override
						public void onSucceed(GetPayParamInfoResult result) {
							initPayInfoResult(result);
						}

						@Override
						public void onFailed(GetPayParamInfoResult result) {
							loadingDialog.closeDialog();
							showToast(result.getDesc(), result.getCode());
						}
					});
		} else if(tradeType == NEW_BOOK_BILL){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
			map.put("billId", billId);
			map.put("projectAccountId", accountId);
			map.put("billDate", billDate);
			if (!StringUtil.isEmpty(couponId)) {
				map.put("couponId", couponId);
			}
			
			HttpClient.post(PayConfig.GET_PAY_INFO_URL, map,
					new SimpleHttpListener<GetPayParamInfoResult>() {

						@Override
						public void onSucceed(GetPayParamInfoResult result) {
							initPayInfoResult(result);
						}

						@Override
						public void onFailed(GetPayParamInfoResult result) {
							loadingDialog.closeDialog();
							showToast(result.getDesc(), result.getCode());
						}
					});
		} else if(tradeType == NEW_BOOK_PAY){
			// payCount is sent as busiOrderAmt here, and as amount in the parking branch.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("accBookCode", accBookCode);
			map.put("busiOrderAmt", payCount);
			map.put("bookType", bookType);
			map.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
			map.put("projectAccountId", accountId);
			map.put("projectCode", projectCode);
			if (!StringUtil.isEmpty(couponId)) {
				map.put("couponId", couponId);
			}
			
			HttpClient.post(PayConfig.GET_BOOK_PAY_INFO, map,
					new SimpleHttpListener<GetPayParamInfoResult>() {

						@Override
						public void onSucceed(GetPayParamInfoResult result) {
							initPayInfoResult(result);
						}

						@Override
						public void onFailed(GetPayParamInfoResult result) {
							loadingDialog.closeDialog();
							showToast(result.getDesc(), result.getCode());
						}
					});
		} else if(tradeType == TRADE_TYPE_WUYE_TEXT_MENU){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
			map.put("projectAccountId", accountId);
			// relationType is forwarded only when it is exactly 01, 02 or 03; any other value is
			// dropped.
			if(!TextUtils.isEmpty(relationType)&& ("01".equals(relationType) || "02" .equals(relationType)||"03".equals(relationType))){
				map.put("relationType", relationType);
			}
			if (!StringUtil.isEmpty(couponId)) {
				map.put("couponId", couponId);
			}
			
			HttpClient.post(PayConfig.GET_JF_PAY_INFO, map,
					new SimpleHttpListener<GetPayParamInfoResult>() {

						@Override
						public void onSucceed(GetPayParamInfoResult result) {
							initPayInfoResult(result);
						}

						@Override
						public void onFailed(GetPayParamInfoResult result) {
							loadingDialog.closeDialog();
							showToast(result.getDesc(), result.getCode());
						}
					});
		}else if(tradeType == GETUSERPAYINFO){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("objectId", objectID);
			map.put("objectType", businessType);
			map.put("projectAccountId", accountId);
			HttpClient.post(PayConfig.GETUSERPAYINFO, map,
					new SimpleHttpListener<GetPayParamInfoResult>() {

						@Override
						public void onSucceed(GetPayParamInfoResult result) {
							initPayInfoResult(result);
						}

						@Override
						public void onFailed(GetPayParamInfoResult result) {
							loadingDialog.closeDialog();
							showToast(result.getDesc(), result.getCode());
						}
					});
		}
	}

	// 处理支付参数结果，按支付方式发起支付
	private void initPayInfoResult(GetPayParamInfoResult result) {
		// Runs after the payment-parameter request. On code 10000 it stores orderNo, which
		// callBack reports later, and reads payParam according to the channel: a raw order string
		// for Alipay, JSON mapped to WXPlayModel for WeChat, and JSON carrying code and tn for
		// UnionPay.
		loadingDialog.closeDialog();
		if (result != null && result.getCode() == 10000) {
			orderNo = result.getResult().getOrderNo();
			if (payType.equals("01")) {
				startAilpay(result.getResult().getPayParam());
			} else if (payType.equals("02")) {
				// Gson maps payParam into WXPlayModel; startWeinxinPay reads every request field
				// from its data object.
				WXPlayModel weixinPayModel = GsonUtil.jsonToObj(
						result.getResult().getPayParam(), WXPlayModel.class);
				startWeinxinPay(weixinPayModel);
			} else if (payType.equals("03")) {
				startUnionPay(result.getResult().getPayParam());
			}
		} else {
			showToast(result.getDesc(), result.getCode());
		}
	}

	/**
	 * 开始支付微信支付
	 * 
	 * @param weixinPayModel
	 */
	private void startWeinxinPay(WXPlayModel weixinPayModel) {
		// 将该app注册到微信
		currentWeixinAppID  = weixinPayModel.getData().getAppId();
		// The app ID is stored before this check, so dealWeixinPayResult, which runs when the user
		// returns from WeChat, knows a WeChat flow is pending; the app is registered with that
		// same ID before sendReq.
		if(StringUtil.isEmpty(currentWeixinAppID)){
			showToast("支付失败，appID为空");
			return;
		}
		weixinPayApi.registerApp(currentWeixinAppID );
		// The request fields are copied one-for-one from the server-signed data; the outcome is
		// not returned here but is picked up in onResume.
		PayReq req = new PayReq();
		req.appId = weixinPayModel.getData().getAppId();
		req.packageValue = weixinPayModel.getData().getPackageValue();
		req.partnerId = weixinPayModel.getData().getPartnerId();
		req.prepayId = weixinPayModel.getData().getPrepayId();
		req.nonceStr = weixinPayModel.getData().getNonceStr();
		req.sign = weixinPayModel.getData().getSign();
		req.timeStamp = weixinPayModel.getData().getTimeStamp();
		weixinPayApi.sendReq(req);
	}

	// 开始支付支付宝支付
	private void startAilpay(final String orderInfo) {
		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and passes its
		// raw result string to mHandler as an SDK_PAY_FLAG message.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(PayActivity.this);
				// 打印当前支付版本
				LogUtil.i("当前支付版本：" + alipay.getVersion());
				String result = alipay.pay(orderInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled
	 * there and can show toasts and start callBack.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				LogUtil.e("支付结果："+"[" + resultStatus + "]"+resultInfo);
				// Only 9000 reports success to the server. 8000 sets isPaySuccess but sends no
				// callback, so the screen stays open. Any other status reports failure with 03.
				if (TextUtils.equals(resultStatus, "9000")) {
					showToast(getString(R.string.pay_succeed));
					isPaySuccess = true;
					callBack("02");
				}else if (TextUtils.equals(resultStatus, "8000")) {
					// 8000代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					showToast(getString(R.string.pay_result_affirm));
					isPaySuccess = true;
				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					isPaySuccess = false;
					showToast(getString(R.string.pay_defeated));
					callBack("03");
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				showToast(getString(R.string.pay_examine_result) + msg.obj);
				break;
			}
			default:
				break;
			}
		}
	};

	// 开始支付银联支付
	private void startUnionPay(String orderInfo) {
		// Expects JSON such as {"code":"01","tn":"..."}. Code 01 with a non-empty tn opens the
		// UnionPay control, whose result comes back through onActivityResult; any other code, a
		// missing code or a blank tn shows a toast, and malformed JSON or a missing tn is only
		// logged.
		try {
			JSONObject json = new JSONObject(orderInfo);
			if (json.has("code")) {
				String result = json.getString("code");
				if ("01".equals(result)) {
					String tn = json.getString("tn");
					if (StringUtil.isEmpty(tn)) {
						showToast("支付失败");
					} else {
						UPPayAssistEx.startPay(PayActivity.this, null, null,
								tn, "00");
					}
				} else {
					showToast("支付失败");
				}
			} else {
				showToast("错误的支付参数");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据类型查找方式查找方式获取支付账户ID
	 * 
	 * @param payType
	 *            01支付宝 02微信 03银联
	 * @return 支付账户ID，未找到时为空字符串
	 */
	private String getAccountID(String payType) {
		// Linear scan that returns the first match: with accounts [{type 02, id A}, {type 01, id
		// B}], payType 01 yields B and 03 yields "".
		for (int i = 0; i < accountsResult.size(); i++) {
			if (payType.equals(accountsResult.get(i).getType())) {
				return accountsResult.get(i).getAccountId();
			}
		}
		return "";
	}

	/**
	 * 支付宝支付点击
	 */
	public void onZfbItemClick(View v) {
		// Also called with a null view from setSelectFirst; it only switches the checkmarks and
		// recomputes accountId.
		payType = "01";
		findViewById(R.id.iv_select_zfb).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_select_weixin).setVisibility(View.GONE);
		findViewById(R.id.iv_select_union).setVisibility(View.GONE);
		accountId = getAccountID(payType);
	}

	/**
	 * 微信支付点击
	 */
	public void onWeixinItemClick(View v) {
		payType = "02";
		findViewById(R.id.iv_select_zfb).setVisibility(View.GONE);
		findViewById(R.id.iv_select_union).setVisibility(View.GONE);
		findViewById(R.id.iv_select_weixin).setVisibility(View.VISIBLE);
		accountId = getAccountID(payType);
	}

	/**
	 * 银联控件支付点击
	 */
	public void onUnionItemClick(View v) {
		payType = "03";
		findViewById(R.id.iv_select_zfb).setVisibility(View.GONE);
		findViewById(R.id.iv_select_weixin).setVisibility(View.GONE);
		findViewById(R.id.iv_select_union).setVisibility(View.VISIBLE);
		accountId = getAccountID(payType);
	}

	/**
	 * 回调
	 * 
	 * @param appStatus
	 *            支付状态 02成功 03失败
	 */
	private void callBack(String appStatus) {
		// Blocks the screen with a non-cancelable dialog while reporting appStatus for orderNo, so
		// orderNo must already have been set by initPayInfoResult; the reply is handled in
		// initCallBackResult.
		loadingDialog.showDialog();
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(false);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("orderNo", orderNo);
		map.put("appStatus", appStatus);
		HttpClient.post(PayConfig.PAY_CALL_BACK_URL, map,
				new SimpleHttpListener<PayCallBackResult>() {

					@Override
					public void onSucceed(PayCallBackResult result) {
						initCallBackResult(result);
					}

					@Override
					public void onFailed(PayCallBackResult result) {
						loadingDialog.closeDialog();
						showToast(result.getDesc(), result.getCode());
					}
				});
	}

	/**
	 * 处理回调
	 * 
	 * @param result
	 */
	private void initCallBackResult(PayCallBackResult result) {
		// A code-10000 reply clears currentWeixinAppID, so a later onResume does not report again.
		// The activity finishes with result code 1001 only when isPaySuccess is true, so after a
		// reported failure the user stays here and can retry.
		loadingDialog.closeDialog();
		if (result != null && result.getCode() == 10000) {
			currentWeixinAppID = null;
			if (isPaySuccess) {
				setResult(1001, new Intent());
				finish();
			}
		} else {
			showToast(result.getDesc(), result.getCode());
		}
	}

	/**
	 * 通知H5支付结果
	 */
	private void callBackToH5() {
		// Reports 1 or 0 to the H5 callback registered under TO_PELREREN_PAY, if there is one; it
		// reads the static flag, so it must run before onDestroy resets that flag.
		if (H5CallBackManage.Instance().getCallBack(H5CallBackUtil.TO_PELREREN_PAY) != null) {
			H5CallBackManage.Instance()
					.getCallBack(H5CallBackUtil.TO_PELREREN_PAY)
					.success(isPaySuccess ? 1 : 0);
		}
	}

	/**
	 * Unparsable or null input keeps the -1 sentinel: "12.5" returns true, while "0", "-3" and
	 * "abc" return false.
	 */
	public static boolean isPositiveNumber(String str) {
		double number = -1;
		try {
			number = Double.parseDouble(str);
		} catch (Exception ignored) {
		}
		return number > 0;
	}

	// 优惠券点击事件
	public void onCouponClick(View view) {
	}

	/**
	 * 优惠券
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles two kinds of return: request code 1 carries the chosen coupon, and any result
		// with a pay_result extra comes from the UnionPay control; a null Intent is ignored.
		if (data == null) {
			return;
		}
		if (requestCode == 1) {
			// Stores the coupon for the branches that send couponID and shows the discounted
			// amount returned by the coupon screen.
			couponID = data.getStringExtra("couponID");
			String str = "已使用<span color=\"##ff7200\">1张</span>，抵用<span color=\"##ff7200\">"
					+ data.getStringExtra("couponAmount") + "元</span>";
			tv_coupon.setText(Html.fromHtml(str));
			tv_pay_money.setText(data.getStringExtra("amount"));
		}
		if (data.hasExtra("pay_result")) {
			// 处理银联返回
			dealUnionPayResult(data);
		}
	}

	/**
	 * 获取支付数据
	 * 
	 * @param result
	 */
	private void initGetPayAccounts(GetProjectAccountsResult result) {
		// Any reply other than 10000 closes the screen after the toast, because no channel can be
		// offered.
		loadingDialog.closeDialog();
		if (result != null && result.getCode() == 10000) {
			initAccountsView(result.getResult());
		} else {
			showToast(result.getDesc(), result.getCode());
			finish();
		}
	}

	/**
	 * 获取公司支付数据
	 * 
	 * @param result
	 */
	private void initCompanyAccounts(GetCompanyAccountsResult result) {
		// Same handling as initGetPayAccounts, for the company account list used by car payments.
		loadingDialog.closeDialog();
		if (result != null && result.getCode() == 10000) {
			initAccountsView(result.getResult());
		} else {
			showToast(result.getDesc(), result.getCode());
			finish();
		}
	}

	/**
	 * 获取第三方支付数据
	 * 
	 * @param result
	 */
	private void initThirdAccounts(GetThirdpartAccountsResult result) {
		// Same handling as initGetPayAccounts, for the account list obtained with the signed
		// third-party data.
		loadingDialog.closeDialog();
		if (result != null && result.getCode() == 10000) {
			initAccountsView(result.getResult());
		} else {
			showToast(result.getDesc(), result.getCode());
			finish();
		}
	}

	/**
	 * 视图构建
	 * 
	 * @param accountsResult
	 */
	private void initAccountsView(List<PayAccountModel> accountsResult) {
		// Type 01 makes the Alipay row visible and type 02 the WeChat row, then the first visible
		// row is preselected. A null or empty list shows a blocking dialog that closes the screen.
		this.accountsResult = accountsResult;
		if (null != this.accountsResult && this.accountsResult.size() > 0) {
			pay_line_view.setVisibility(View.VISIBLE);
			for (int i = 0; i < this.accountsResult.size(); i++) {
				if (this.accountsResult.get(i).getType().equals("01")) {
					rl_zfb_pay.setVisibility(View.VISIBLE);
				} else if (this.accountsResult.get(i).getType().equals("02")) {
					rl_weixin_pay.setVisibility(View.VISIBLE);
				} else if (this.accountsResult.get(i).getType().equals("03")) {
				}
			}
			setSelectFirst();
		} else {
			showTipsDialog();
		}
	}

	/**
	 * 设置默认选中
	 */
	private void setSelectFirst() {
		// Prefers Alipay over WeChat; if neither row is visible, payType stays null and submit
		// asks the user to choose.
		if (rl_zfb_pay.getVisibility() == View.VISIBLE) {
			onZfbItemClick(null);
		} else if (rl_weixin_pay.getVisibility() == View.VISIBLE) {
			onWeixinItemClick(null);
		}
	}

	/**
	 * 显示对话框
	 */
	private void showTipsDialog() {
		// Non-cancelable with only a confirm button, so the user can leave only through confirm,
		// which also finishes the activity.
		SweetAlertDialog dialog = new SweetAlertDialog(this);
		dialog.setContentText("该项目暂不支持在线支付");
		dialog.setCancelable(false);
		dialog.setConfirmText("确定");
		dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
				PayActivity.this.finish();
			}
		});
		dialog.showCancelButton(false);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		// Reports to H5 before clearing isPaySuccess; reversing these two steps would always
		// report 0.
		super.onDestroy();
		callBackToH5();
		isPaySuccess = false;
	}

	/**
	 * 处理微信支付结果
	 */
	private void dealWeixinPayResult() {
		// Runs on every resume. A selected WeChat channel together with a non-null
		// currentWeixinAppID means a WeChat flow was started, and the static isPaySuccess then
		// chooses status 02 or 03. On first launch currentWeixinAppID is null, so nothing is sent.
		if (null != payType && payType.equals("02")) {
			if (currentWeixinAppID != null) {
				if (isPaySuccess) {
					callBack("02");
				} else {
					callBack("03");
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		dealWeixinPayResult();
	}

	/**
	 * 处理银联返回结果
	 */
	private void dealUnionPayResult(Intent data) {
		if (data == null) {
			return;
		}
		// pay_result is compared ignoring case. success is verified on the server only when
		// result_data is present, and nothing further happens otherwise. fail and cancel report
		// status 03 at once, and any other value is ignored.
		String str = data.getExtras().getString("pay_result");
		LogUtil.i("银联控件回调：" + str);
		if (str.equalsIgnoreCase("success")) {
			// 支付成功后，extra中如果存在result_data，取出校验
			if (data.hasExtra("result_data")) {
				String result = data.getExtras().getString("result_data");
				verifyUnionPayResult(result);
			}
		} else if (str.equalsIgnoreCase("fail")) {
			callBack("03");
			showToast("支付失败！");
		} else if (str.equalsIgnoreCase("cancel")) {
			callBack("03");
			showToast("用户取消了支付");
		}
	}

	/**
	 * 验证银联支付
	 */
	private void verifyUnionPayResult(String result) {
		// Sends result_data as content for server-side verification; initUnionPayResultCheck then
		// sets isPaySuccess and reports 02 or 03.
		loadingDialog.showDialog();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("content", result);
		HttpClient.post(PayConfig.UNION_PAY_RESULT_CHECK_URL, map,
				new SimpleHttpListener<UnionPayResultCheckResult>() {

					@Override
					public void onSucceed(UnionPayResultCheckResult result) {
						initUnionPayResultCheck(result);
					}

					@Override
					public void onFailed(UnionPayResultCheckResult result) {
						loadingDialog.closeDialog();
						showToast(result.getDesc(), result.getCode());
					}
				});
	}

	/**
	 * 获取用户支付信息
	 * 
	 * @param result
	 */
	private void initGetHousePayInfoResultCheck(GetPayParamInfoResult result) {
		// Forwards code-10000 replies to initPayInfoResult, which closes the loading dialog and
		// starts the selected channel.
		if (result != null && result.getCode() == 10000) {
			initPayInfoResult(result);
		} else {
			showToast(result.getDesc(), result.getCode());
		}
	}

	/**
	 * 验证银联支付返回结构
	 * 
	 * @param result
	 */
	private void initUnionPayResultCheck(UnionPayResultCheckResult result) {
		// Sets isPaySuccess before callBack, so initCallBackResult finishes the screen after a
		// verified payment and keeps it open otherwise.
		loadingDialog.closeDialog();
		if (result != null && result.getCode() == 10000) {
			isPaySuccess = true;
			showToast("支付成功！");
			callBack("02");
		} else {
			showToast(result.getDesc(), result.getCode());
			isPaySuccess = false;
			callBack("03");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
