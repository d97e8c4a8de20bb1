/*
 * Groups device helpers that share no state: dp and screen width delegated to DisplayUtil, the app
 * version with the OS release and model, launching the system installer for an APK file, and
 * adding a space-stripping filter to an EditText.
 */
package com.pelreren.lib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.pelreren.lib.view.util.DisplayUtil;

import java.io.File;

/**
 * 设备信息、屏幕尺寸、安装包等
 */
public class DeviceUtils {
	public static int dip2px(Context context, float dpValue) {
		return DisplayUtil.dip2px(context, dpValue);
	}

	/** 屏幕宽度（像素） */
	public static int getScreenWidth(Context context) {
		return DisplayUtil.getScreenWidth(context);
	}

	/**
	 * @return {应用版本名, 系统版本, 机型}
	 */
	public static String[] getDeviceInfo(Context context) {
		String[] deviceInfo = new String[3];
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			deviceInfo[0] = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// When the lookup fails, deviceInfo[0] stays null while the other two slots are still
			// filled, so callers must allow a null version name.
			LogUtil.e(e);
		}
		deviceInfo[1] = Build.VERSION.RELEASE;
		deviceInfo[2] = Build.MODEL;
		return deviceInfo;
	}

	/**
	 * 打开系统安装界面安装 apk；7.0 起经 FileProvider（authority 为 包名 + ".fileProvider"）授权读取
	 */
	public static void installAPK(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required when context is not an Activity, for example an application
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// From Android 7.0 a file URI handed to another app throws FileUriExposedException, so
			// a content URI is used instead. getUriForFile throws IllegalArgumentException unless
			// a provider with this authority covers the file's folder.
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
			// Gives the installer temporary read access to the content URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(file);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/** 禁止在输入框中输入空格（保留输入框已有的过滤器，如 maxLength） */
	public static void setEditTextInhibitInputSpace(EditText editText) {
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Returning null keeps the inserted text as is; returning the stripped copy
				// replaces it, so pasting "a b c" inserts "abc".
				String text = source.subSequence(start, end).toString();
				if (text.contains(" ")) {
					return text.replace(" ", "");
				}
				return null;
			}
		};
		// Existing filters are copied first so that limits such as maxLength still apply; each
		// call appends one more filter at the end.
		InputFilter[] old = editText.getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = filter;
		editText.setFilters(filters);
	}
}
