/*
 * Turns incoming push messages into system notifications whose tap opens a screen chosen by the
 * message's type code. A lazily created singleton holds the application context.
 * showPushNotification first refreshes user info for type 05, then checks the stored session and
 * tips preference. It then fills an Intent through a switch on the type, with helper methods for
 * types 12, 121 and 041, wraps it in a PendingIntent and posts the notification under a random id.
 * Other methods cancel notifications, inspect running activities, and fetch user info or door keys
 * over HTTP, storing the results in the application's user info or Bluetooth preferences.
 */
package com.galdaro.client.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.http.rsa.Des3_g;
import com.pelreren.lib.http.rsa.HttpUtil;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.util.StringUtil;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.airconditioner.AirConditioningDetailsActivity;
import com.galdaro.client.airconditioner.model.AirCancelApplyEvent;
import com.galdaro.client.airconditioner.model.AirdetailsEvent;
import com.galdaro.client.anno.AnnoDetailActivity;
import com.galdaro.client.articlerelease.AritcleReleaseParticularsActivity;
import com.galdaro.client.community.ActivityDetailActivity;
import com.galdaro.client.community.ActivityListActivity;
import com.galdaro.client.community.HotTopicImageTextMixedDetailActivity;
import com.galdaro.client.community.IdleDetailActivity;
import com.galdaro.client.community.NeighborhoodInteractionDetailActivity;
import com.galdaro.client.decoration.DecorationDetailActivity;
import com.galdaro.client.decoration.DecorationFireDetailActivity;
import com.galdaro.client.door.bluetooth.InitLopeSdk;
import com.galdaro.client.door.model.MySharePreferencesForBluetooth;
import com.galdaro.client.door.model.VistorNewGetBlueToothResult;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.insurance.model.InsuranceConfig;
import com.galdaro.client.loan.LoanProgressActivity;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.message.MessageCenterEmptyActivity;
import com.galdaro.client.report.ReportOrderDetailActivity;
import com.galdaro.client.telephone.MyCommunityActivity;
import com.galdaro.client.user.coupon.UserWalletActivity;
import com.galdaro.client.user.house.HousePeopleCountNewActivity;
import com.galdaro.client.user.house.MyHouseNewActivity;
import com.galdaro.client.user.model.GetUserInfoResult;
import com.galdaro.client.user.model.UserConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/***
 * 需要弹框的信息管理者
 */
public class PushNotificationManager {
	public static PushNotificationManager mInstance;
    
	public  static final int NOTIFY_ID_PUSHCONTENT = 0x23;
    
    /**
     * Only ever the application context, since getInstance is the sole caller of the private
     * constructor, so the static singleton holds no activity.
     */
    private Context mContext;

	public static PushNotificationManager getInstance() {
		if (mInstance == null) {
			mInstance = new PushNotificationManager(MyApplication.Instance()
					.getApplicationContext());
		}
		return mInstance;
	}

	private PushNotificationManager(Context appContext) {
		mContext = appContext;
	}

	/***
	 * 判断是否需要显示通知栏
	 * 
	 * @return 获取是否有信息推送
	 */
	private boolean canShowNotification() {
		// Returns false when USER_INFO has no SessionID, so logged-out users get no notification.
		// Otherwise it returns the TipsButton switch, which defaults to true when never written.
		SharedPreferences preferences = mContext.getSharedPreferences(
				"USER_INFO", Context.MODE_PRIVATE);
		String sessionID = preferences.getString("SessionID", null);
		if (StringUtil.isEmpty(sessionID))
			return false;
		return preferences.getBoolean("TipsButton", true);
	}
	
	public final void showPushNotification(Context context, 
			PushMessageModel pushMessage) {
		/**
		 * 按消息类型决定点击通知后跳转的页面
		 */
		if (pushMessage.getType().equals("05")) {
			// Runs before the visibility check, so a type 05 push refreshes user info even when
			// the notification itself is suppressed.
			refreshUserInfo();
		}
		if (!canShowNotification()) {
			LogUtil.d("不提醒推送消息");
			return;
		}
		
		Intent intent = new Intent(); 
		// The value, in the range 0 to 9999, is both the PendingIntent request code and the
		// notification id, so successive pushes normally show as separate notifications instead of
		// replacing one another.
		int intentId = new Random().nextInt(10000);  
		
		// A type code with no case leaves the Intent without a target class.
		switch (pushMessage.getType()) {
			case "01" : // 01-文章类（小区互动）
				intent.setClass(mContext, NeighborhoodInteractionDetailActivity.class);
				intent.putExtra("topicId", pushMessage.getObjectId());
				break;
			case "02" : // 02-公告类
				// Records the announcement id on the in-memory user info only when a user is
				// loaded.
				if (MyApplication.Instance().getUserInfo() != null)
					MyApplication.Instance().getUserInfo()
							.setLastAnnoId(pushMessage.getObjectId());
				intent.setClass(mContext, AnnoDetailActivity.class);
				intent.putExtra("id", pushMessage.getObjectId());
				break;
			case "03" : // 03-消息中心钱包推送消息
				intent.setClass(mContext, UserWalletActivity.class);
				break;
			case "04" : // 04-活动详情
				intent.setClass(mContext, ActivityDetailActivity.class);
				intent.putExtra("activityId", pushMessage.getObjectId());
				break;
			case "05" : // 05-消息中心用户信息未完善推送消息
				// With no loaded user, type 05 ends here and posts nothing; otherwise it also
				// stores MainUserInfo=true in the REFRESH_INFO preferences.
				if (MyApplication.Instance().getUserInfo() == null)
					return;
				intent.setClass(mContext, MyHouseNewActivity.class);
				SharedPreferences sp = mContext.getSharedPreferences("REFRESH_INFO", Context.MODE_PRIVATE);
				sp.edit().putBoolean("MainUserInfo", true).apply();
				break;
			case "06" : // 06-消息中心未选中房屋推送跳转到我的房屋
				intent.setClass(mContext, MyHouseNewActivity.class);
				break;
			case "07" : // 07-消息中心未绑定物业卡推送跳转到圈存页面
				intent.setClass(mContext, MyCommunityActivity.class);
				break;
			case "08" : // 08-物业报修流转消息；
				intent.setClass(mContext, ReportOrderDetailActivity.class);
				intent.putExtra("id", pushMessage.getObjectId());
				break;
			case "09" : // 09-保险相关消息
				intent.setClass(mContext, MainActivity.class);
				break;
			case "10" : // 10-全屏广告页
				intent.setClass(mContext, MainActivity.class);
				break;
			case "11" : // 11-推送跳转活动列表
				intent.setClass(mContext, ActivityListActivity.class);
				break;
			case "121" : // 121-推送跳转图文列表详情-道一说
				goMainTopicPage(pushMessage.getObjectId(), intent,false);
				break;
			case "12" : // 12-推送跳转图文列表详情-道一说
				goMainTopicPage(pushMessage.getObjectId(), intent,true);
				break;
			case "13" : // 13-跳转二手跳蚤详情
				intent.setClass(mContext, IdleDetailActivity.class);
				intent.putExtra("topicId", pushMessage.getObjectId());
				break;
			case "041" : // 041-推送跳转活动详情
				goMainAvtivityPage(pushMessage.getObjectId(), intent);
				break;
			case "15" :  // 15--装修（新版）
				// The id has the form id$kind, and the dollar sign is escaped because split takes
				// a regex. For example, "123$02" opens DecorationFireDetailActivity with
				// decorateId "123". Without a dollar sign the array has one element and no target
				// is set.
				String idAndType[] = pushMessage.getObjectId().split("\\$");
				if (idAndType == null || idAndType.length <= 1)
					break;
				if (idAndType[1].equals("01")) {
					intent.setClass(mContext, DecorationDetailActivity.class);
				} else if (idAndType[1].equals("02")) {
					intent.setClass(mContext, DecorationFireDetailActivity.class);
				}
				intent.putExtra("decorateId", idAndType[0]);
				break;
			case "21" : // 21-包裹
				"01".equals(MyApplication.Instance().getUserInfo().getParcelAgr());
				intent.putExtra("parcelId", pushMessage.getObjectId());
				break;
			case "31" : // 31-消息中心
				intent.setClass(mContext, MessageCenterEmptyActivity.class);
				intent.putExtra("noJurisdictionJump", true);
				intent.putExtra("data", pushMessage.getObjectId());
				break;
			case "80" : // 80--保险订单详情
				intent.setClass(mContext, PelreRenH5Activity.class);
				String url = null;
				try {
					// The p parameter is the 3DES encoding of an orderId payload keyed with
					// HttpUtil.DES_KEY. If encoding throws, url stays null and is passed on as
					// null.
					url = InsuranceConfig.SERVER_INSURANCE_DETAIL
							+ "?shareType=pelreren_share&v=enjoy_link|ghome|2.4.0&p="
							+ Des3_g.encode("{orderId:" + pushMessage.getObjectId() + ",\"isList\":1}", HttpUtil.DES_KEY);
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent.putExtra("title", "订单详情");
				intent.putExtra("url", url);
				break;
			case "55" : // 55--访客功能
				intent.setClass(mContext, HousePeopleCountNewActivity.class);
				intent.putExtra("houseCode", pushMessage.getObjectId());
				break;
			case "81" : // 81--贷款详情
				intent.setClass(mContext, LoanProgressActivity.class);
				// Expects exactly three semicolon-separated parts; any other count leaves both
				// extras as empty strings. For example, "7;N9;2" gives orderId "7" and orderNo
				// "N9".
				String str[] = pushMessage.getObjectId().split(";");
				String orderId = "", orderNo = "", status = "";
				if (str != null && str.length == 3) {
					orderId = str[0]; 
					orderNo = str[1]; 
					status = str[2]; 
				}
				intent.putExtra("orderId", orderId);
				intent.putExtra("orderNo", orderNo);
				break;
			case "53" : // 53--房屋租赁公告
				intent.setClass(mContext, AritcleReleaseParticularsActivity.class); 
				intent.putExtra("id", pushMessage.getObjectId());
				break;
			case "58"://空调保养
				// Both events are posted when the push arrives, before any tap, and only if
				// canShowNotification passed.
				EventBus.getDefault().post(new AirCancelApplyEvent());
				EventBus.getDefault().post(new AirdetailsEvent());
				intent.setClass(mContext, AirConditioningDetailsActivity.class);
				// Throws NumberFormatException when the object id is not a decimal integer, so no
				// notification is posted.
				intent.putExtra("id", Integer.parseInt(pushMessage.getObjectId()));
				break;
		}
		// If the target activity is already on top of its task, it is reused and receives the
		// Intent rather than being created again.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// FLAG_UPDATE_CURRENT only rewrites extras of an existing PendingIntent with the same
		// request code and matching Intent, which the random intentId makes uncommon.
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
				intentId, intent,   
				PendingIntent.FLAG_UPDATE_CURRENT); 

		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			//Android 8.0 及以上必须有下面的代码，否则通知不会显示
            NotificationChannel channel = new NotificationChannel("notification_simple", "simple", NotificationManager.IMPORTANCE_DEFAULT);
            // Recreating a channel with an existing id is allowed by the platform and does not
            // duplicate it, so this runs on every push.
            nm.createNotificationChannel(channel);
        }
		
		// The channel id must match the one created above for the notification to show on Android
		// 8.0 and later.
		Notification notification = new NotificationCompat.Builder(mContext, "notification_simple")
				.setContentTitle(pushMessage.getTitle())
				.setContentText(pushMessage.getContent())
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.mipmap.logo)
				.setContentIntent(pendingIntent)
				.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo))
				.build(); 
		
		// Posting under intentId means a later push with the same random id replaces this one.
		nm.notify(intentId, notification);
	} 

	/**
	 * Fills the Intent exactly as case 04 does, with the activityId extra.
	 */
	private void goMainAvtivityPage(String objectId, Intent intent) {
		intent.setClass(mContext, ActivityDetailActivity.class);
		intent.putExtra("activityId", objectId);
	}

	/** 跳转到道一说详情页面
	 * @param objectId 格式为 essenceId$styleCode
	 * @param intent
	 * @param  isThreeMainStyle 是否为三个款式之一
	 */
	private void goMainTopicPage(String objectId, Intent intent,Boolean isThreeMainStyle) {
		// Leaves the Intent untouched when the id is empty or has no dollar sign. Otherwise it
		// splits at the first dollar sign, so "88$3" gives essenceId "88" and styleCode "3".
		if(StringUtil.isEmpty(objectId) || !objectId.contains("$"))return;
				String essenceId = objectId.substring(0,objectId.indexOf("$"));
				String styleCode = objectId.substring(objectId.indexOf("$") + 1);
				intent.setClass(mContext, HotTopicImageTextMixedDetailActivity.class);
				intent.putExtra("essenceId", essenceId); 
				intent.putExtra("styleCode", styleCode);
				intent.putExtra("isThreeMainStyle", isThreeMainStyle);

	}

	/**
	 * Cancels only notification id 0, whereas showPushNotification posts under random ids.
	 */
	private void cancel() {
		Context context = MyApplication.Instance().getApplicationContext();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager == null)
			return;
		notificationManager.cancel(0);
	}
	
	/**
	 * 取消所有推送
	 */
	public final void forceCancelNotification() {
		// After cancelling id 0, cancelAll removes every notification this app has posted.
		this.cancel();
			Context context = MyApplication.Instance().getApplicationContext();
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager == null)
				return;
			notificationManager.cancelAll();
	}
	
	/**
	 * Matches by substring of each tracked activity's local class name and keeps scanning after a
	 * hit. A null or empty list gives false.
	 */
	private boolean isExistActivity(String activityName) {
		List<Activity> activities = MyApplication.Instance().getAllActivity();
		if (activities == null || activities.size() < 1) {
			return false;
		}
		boolean isExit = false;
		for (int count = 0; count < activities.size(); count++) {
			if (activities.get(count).getLocalClassName().contains(activityName)) {
				isExit = true;
			}
		}
		return isExit;
	}

	/*判断栈顶是不是指定的activity*/
	private static boolean isTopActivity(String activityName) {
		// Reads the top activity of the most recent task. On current Android versions
		// getRunningTasks reports only the caller's own tasks. The result is a substring match on
		// the class name.
		ActivityManager manager = (ActivityManager) MyApplication.Instance().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
		ComponentName cn = runningTaskInfo.get(0).topActivity;
		return cn.getClassName().contains(activityName);
	}

	/**
	 * Does nothing without a loaded user. Otherwise the POST runs asynchronously, so the refreshed
	 * data may arrive after the notification is already shown.
	 */
	private void refreshUserInfo() {
		if (MyApplication.Instance().getUserInfo() == null)
			return;
		HttpClient.post(UserConfig.GET_USER_INFO_URL,
				new SimpleHttpListener<GetUserInfoResult>() {

					@Override
					public void onSucceed(GetUserInfoResult result) {
						initGetUserInfoResult(result);
					}

					@Override
					public void onFailed(GetUserInfoResult result) {
						LogUtil.e("刷新个人信息失败:" + result.getDesc());
					}
				});
	}

	private void initGetUserInfoResult(GetUserInfoResult result) {
		// Code 10000 marks success, and the result is copied into the in-memory user info. Any
		// other code is only logged.
		if (result.getCode() == 10000) {
			MyApplication.Instance().getUserInfo().setInfo(result.getResult());
		} else {
			LogUtil.e("刷新个人信息失败:" + result.getDesc());
		}
	}

	private void LoadBuleOpenKey(){
		// Sends the main house code so the response can be read as a VistorNewGetBlueToothResult
		// carrying door keys.
		Map<String, Object> params = new HashMap<>();
		params.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());

		HttpClient.post(UserConfig.GET_USER_INFO_URL, params,
				new SimpleHttpListener<VistorNewGetBlueToothResult>() {

					@Override
					public void onSucceed(VistorNewGetBlueToothResult result) {
						initKeys(result);
					}

					@Override
					public void onFailed(VistorNewGetBlueToothResult result) {
						LogUtil.e("LoadBuleOpenKey失败:" + result.getDesc());
					}
				});
	}

	private void initKeys(VistorNewGetBlueToothResult result) {
		// On success the whole result is saved under KEYSLIST before any SDK starts. With
		// Bluetooth permission, the user id is stored and each lock SDK starts only if its own
		// permission flag is set. Without permission, both the Bluetooth and on/off screen
		// switches are written as false.
		if (result.getCode() == 10000) {
			MySharePreferencesForBluetooth.saveObject("KEYSLIST",result);
			if(InitLopeSdk.cheackBulePromiss()) {
				MySharePreferencesForBluetooth.setUsedId(MyApplication.Instance().getUserInfo().getUserId() + "");
				//取诺普盾锁
				if (MySharePreferencesForBluetooth.cheackNuoPuDunPromiss()) {
					MyApplication.Instance().StartLopeLockSdk();
				}
				//取李仿锁
				if (MySharePreferencesForBluetooth.cheackLiFangPromiss()) {
					MyApplication.Instance().StartLiFangSdk();
				}
			}else{
				//没有蓝牙权限,且没有授权过
				MySharePreferencesForBluetooth.writeBuleToothStatus(false);
				MySharePreferencesForBluetooth.writeOnOffScreenStatus(false);
			}
			// Screen-triggered opening starts only when the permission check passes again and the
			// stored on/off screen switch is on.
			if (InitLopeSdk.cheackBulePromiss()){
				if(MySharePreferencesForBluetooth.GetSwichForOnOffScreen()){
					MyApplication.Instance().StartOnoffOpen();
				}
			}
		}
	}
}
