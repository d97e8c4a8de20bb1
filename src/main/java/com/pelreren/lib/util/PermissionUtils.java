/*
 * Runs runtime permission requests through a builder. Each with call makes a fresh instance
 * holding the page, request code, permissions and rationale, and request chooses between an
 * immediate grant callback, a rationale dialog and the system prompt. The system's answer goes to
 * the page, which must pass it to the static onRequestPermissionsResult to get the same callbacks.
 * The cancel listener is static, so it is shared by all instances and the last one set applies
 * until it is cleared.
 */
package com.pelreren.lib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请：
 * PermissionUtils.with(activity 或 fragment).addRequestCode(code).permissions(...).rationale("说明").request();
 * 页面实现 PermissionCallback，并在 onRequestPermissionsResult 里转给 PermissionUtils.onRequestPermissionsResult。
 * 已全部授权时直接回调 onPermissionGranted；用户曾拒绝过时先弹出说明，确定后再申请，取消则回调取消监听和 onPermissionDenied。
 */
public class PermissionUtils {
	/** 从系统设置页返回时 onActivityResult 收到的请求码 */
	public static final int SETTINGS_REQUEST_CODE = 10000;

	/**
	 * Read by both instance and static dialog code; it keeps the listener, and any page that
	 * listener refers to, reachable until removeOnCancelClickListener runs.
	 */
	private static OnCancelClickListener sOnCancelClickListener;

	private final Object object;
	private int requestCode;
	/**
	 * Defaults to an empty array, so a request with no permissions finds nothing denied and
	 * reports a grant with an empty list.
	 */
	private String[] permissions = new String[0];
	private String rationale;

	public interface PermissionCallback {
		void onPermissionGranted(int requestCode, List<String> permissions);

		void onPermissionDenied(int requestCode, List<String> permissions);
	}

	/** 说明对话框或去设置对话框点了取消 */
	public interface OnCancelClickListener {
		void cancel();
	}

	private PermissionUtils(Object object) {
		this.object = object;
	}

	/** @param object Activity 或 Fragment（android.support.v4.app.Fragment），须实现 PermissionCallback */
	public static PermissionUtils with(Object object) {
		return new PermissionUtils(object);
	}

	public PermissionUtils addRequestCode(int requestCode) {
		this.requestCode = requestCode;
		return this;
	}

	public PermissionUtils permissions(String... permissions) {
		this.permissions = permissions;
		return this;
	}

	public PermissionUtils rationale(String rationale) {
		this.rationale = rationale;
		return this;
	}

	public PermissionUtils setOnCancelClickListener(OnCancelClickListener listener) {
		sOnCancelClickListener = listener;
		return this;
	}

	/** 页面销毁时调用，放开对取消监听（及其页面）的引用 */
	public static void removeOnCancelClickListener() {
		sOnCancelClickListener = null;
	}

	public void request() {
		Activity activity = getActivity(object);
		// A Fragment with no Activity attached, or an object that is neither, gives null, and the
		// request is dropped without any callback.
		if (activity == null) {
			return;
		}
		// Below Android 6.0 this list is always empty, so the grant callback fires at once.
		final List<String> denied = getDeniedPermissions(activity, permissions);
		if (denied.isEmpty()) {
			// Reports the full requested array. callback throws IllegalArgumentException if the
			// page does not implement PermissionCallback.
			callback(object).onPermissionGranted(requestCode, Arrays.asList(permissions));
			return;
		}
		boolean showRationale = false;
		for (String permission : denied) {
			// The dialog is due if any denied permission has this flag, which the system sets
			// after the user has refused once without choosing never ask again.
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
				showRationale = true;
			}
		}
		// With no rationale text, the system prompt is shown directly even when a rationale is
		// due.
		if (showRationale && !StringUtil.isEmpty(rationale)) {
			new AlertDialog.Builder(activity)
					.setMessage(rationale)
					.setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the still-denied permissions are requested, so granted ones
							// stay out of the prompt.
							requestSystem(denied);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							notifyCancel();
							callback(object).onPermissionDenied(requestCode, denied);
						}
					})
					.show();
		} else {
			requestSystem(denied);
		}
	}

	private void requestSystem(List<String> denied) {
		String[] array = denied.toArray(new String[0]);
		// A Fragment requests through itself so that the result reaches its own
		// onRequestPermissionsResult.
		if (object instanceof Fragment) {
			((Fragment) object).requestPermissions(array, requestCode);
		} else if (object instanceof Activity) {
			ActivityCompat.requestPermissions((Activity) object, array, requestCode);
		}
	}

	/**
	 * 把系统的申请结果转成回调：全部授权回调 onPermissionGranted，否则以被拒的权限回调 onPermissionDenied
	 */
	public static void onRequestPermissionsResult(Object object, int requestCode, String[] permissions, int[] grantResults) {
		// An empty permissions array, which the system delivers when a request is interrupted,
		// produces no callback.
		if (!(object instanceof PermissionCallback) || permissions == null || permissions.length == 0) {
			return;
		}
		List<String> granted = new ArrayList<>();
		List<String> denied = new ArrayList<>();
		for (int i = 0; i < permissions.length; i++) {
			// A permission with no matching grant result counts as denied. Example: {CAMERA,
			// STORAGE} with results {GRANTED, DENIED} calls onPermissionDenied with only STORAGE.
			if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
			}
		}
		if (denied.isEmpty()) {
			((PermissionCallback) object).onPermissionGranted(requestCode, granted);
		} else {
			((PermissionCallback) object).onPermissionDenied(requestCode, denied);
		}
	}

	public static boolean hasPermissions(Context context, String... permissions) {
		return getDeniedPermissions(context, permissions).isEmpty();
	}

	/**
	 * 被拒的权限里有选了“不再询问”的，弹出 message 引导去应用设置页（返回时 onActivityResult 收到 SETTINGS_REQUEST_CODE），
	 * 取消则回调取消监听。
	 *
	 * @return 是否弹出了对话框
	 */
	public static boolean checkDeniedPermissionsNeverAskAgain(final Activity activity, String message, List<String> deniedPermissions) {
		boolean neverAskAgain = false;
		for (String permission : deniedPermissions) {
			// After a refusal the flag is false only if the user chose never ask again or policy
			// blocks the permission. It is also false for a permission that was never requested,
			// so pass only permissions that were just denied.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
				neverAskAgain = true;
			}
		}
		if (!neverAskAgain) {
			return false;
		}
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", activity.getPackageName(), null));
						// The return from settings arrives only as onActivityResult with this
						// code, and the page must check the permissions again itself.
						activity.startActivityForResult(intent, SETTINGS_REQUEST_CODE);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						notifyCancel();
					}
				})
				.show();
		return true;
	}

	private static void notifyCancel() {
		if (sOnCancelClickListener != null) {
			sOnCancelClickListener.cancel();
		}
	}

	private static List<String> getDeniedPermissions(Context context, String... permissions) {
		List<String> denied = new ArrayList<>();
		// Runtime permissions begin at API 23; on older versions they are granted at install, so
		// nothing counts as denied.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return denied;
		}
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		return denied;
	}

	private static Activity getActivity(Object object) {
		if (object instanceof Activity) {
			return (Activity) object;
		}
		if (object instanceof Fragment) {
			return ((Fragment) object).getActivity();
		}
		return null;
	}

	private static PermissionCallback callback(Object object) {
		if (object instanceof PermissionCallback) {
			return (PermissionCallback) object;
		}
		// A page without the interface makes request throw here, while onRequestPermissionsResult
		// simply returns for it.
		throw new IllegalArgumentException(object + " does not implement PermissionUtils.PermissionCallback");
	}
}
