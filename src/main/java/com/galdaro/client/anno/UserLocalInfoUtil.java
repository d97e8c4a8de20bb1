/*
 * Reads and writes per-user values in SharedPreferences. The session id, user id and mobile go in
 * the "USER_INFO" file, and the last-seen announcement, message and parcel ids go in the
 * "REFRESH_INFO" file. The last-seen keys include the user id from getSafetyUserID, and the
 * announcement key also includes the main project code, so each user and project keeps its own
 * value. Every writer commits synchronously, and the last-seen writers also copy the id into the
 * in-memory user info.
 */
package com.galdaro.client.anno;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galdaro.client.MyApplication;

public class UserLocalInfoUtil {

	private static final String USER_LOCAL_INFO_NAME = "REFRESH_INFO";
	private static final String USER_INFO_NAME = "USER_INFO";

	public static String getSafetyUserID() {
		// Prefixing "" turns the id into a string, so even a null id gives "null", which is not
		// empty. The stored "UserID" is used only when no user info is loaded.
		if (MyApplication.Instance().getUserInfo() != null && !TextUtils.isEmpty("" + MyApplication.Instance().getUserInfo().getUserId())) {
			return "" + MyApplication.Instance().getUserInfo().getUserId();
		} else {
			return MyApplication.Instance().getApplicationContext().getSharedPreferences(USER_INFO_NAME, Context.MODE_PRIVATE).getString("UserID", "");
		}
	}

	public static String getSessionID(Context mActivity) {
		SharedPreferences sp = mActivity.getSharedPreferences(USER_INFO_NAME, Context.MODE_PRIVATE);
		// Returns null when no session has been written.
		return sp.getString("SessionID", null);
	}

	public static void writeSessionID(Context mActivity, String sessionID, String userId, String phone) {
		SharedPreferences sp = mActivity.getSharedPreferences(USER_INFO_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously. The "UserID" saved here is the fallback that
		// getSafetyUserID reads.
		sp.edit().putString("SessionID", sessionID).putString("UserID", userId).putString("Mobile", phone).commit();
	}

	/**
	 * 获取 最后一条公告id
	 * @param context
	 * @return
	 */
	public static String getLastAnnoID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(USER_LOCAL_INFO_NAME, Context.MODE_PRIVATE);
		// Example: project "P1" and user "42" give the key "AnnoID_P1_42". The user info must be
		// loaded, because it is dereferenced for the project code.
		return sp.getString("AnnoID_" + MyApplication.Instance().getUserInfo().getMainProjectCode() + "_" + getSafetyUserID(), null);
	}

	/**
	 * 记录 最后一条公告id
	 * @param context
	 * @param id
	 */
	public static void writeLastAnnoID(Context context, String id) {
		SharedPreferences sp = context.getSharedPreferences(USER_LOCAL_INFO_NAME, Context.MODE_PRIVATE);
		sp.edit().putString("AnnoID_" + MyApplication.Instance().getUserInfo().getMainProjectCode() + "_" + getSafetyUserID(),id)
				.commit();
		// Keeps the in-memory user info in step with the stored value.
		MyApplication.Instance().getUserInfo().setLastAnnoId(id);
	}

	/**
	 * 获取 最后一条消息id
	 * @param context
	 * @return
	 */
	public static String getLastMessageID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(USER_LOCAL_INFO_NAME, Context.MODE_PRIVATE);
		// Message and parcel keys use only the user id, not the project.
		return sp.getString("MessageID_" + getSafetyUserID(), null);
	}

	/**
	 * 记录 最后一条消息id
	 * @param context
	 * @param id
	 */
	public static void writeLastMessageID(Context context, String id) {
		SharedPreferences sp = context.getSharedPreferences(USER_LOCAL_INFO_NAME, Context.MODE_PRIVATE);
		sp.edit().putString("MessageID_" + getSafetyUserID(),id)
				.commit();
		MyApplication.Instance().getUserInfo().setLastMsgId(id);
	}

	/**
	 * 获取  最后一条无好包裹id
	 * @param context
	 * @return
	 */
	public static String getLastPackagesID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(USER_LOCAL_INFO_NAME, Context.MODE_PRIVATE);
		return sp.getString("PackagesID_" + getSafetyUserID(), null);
	}

	/**
	 * 记录  最后一条无好包裹id
	 * @param context
	 * @param id
	 */
	public static void writeLastPackagesID(Context context, String id) {
		SharedPreferences sp = context.getSharedPreferences(USER_LOCAL_INFO_NAME, Context.MODE_PRIVATE);
		sp.edit().putString("PackagesID_" + getSafetyUserID(),id)
				.commit();
		MyApplication.Instance().getUserInfo().setLastParcelId(id);
	}
}
