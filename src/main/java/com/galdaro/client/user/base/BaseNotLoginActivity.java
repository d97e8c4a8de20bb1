/*
 * Supplies the shared lifecycle for screens that need no login. onCreate registers the activity
 * with the application and restores cached session data into HttpUtil when either ID is empty. It
 * then creates the loading dialog, inflates the subclass layout, binds views, and calls initView,
 * initImmersionBar and initData in that order. The loading dialog may show only between onResume
 * and onPause/onStop. onDestroy dismisses the dialog, releases the status bar helper, unbinds
 * views and unregisters the activity.
 */
package com.galdaro.client.user.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelreren.lib.http.rsa.HttpUtil;
import com.pelreren.lib.util.CacheUtil;
import com.pelreren.lib.view.dialog.LoadingDialog;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.user.model.UserInfo;
import com.galdaro.client.user.model.UserVerifyUtil;

/**
 * <p>Description:  无需登录的Activity基类</p>
 */
public abstract class BaseNotLoginActivity extends AppCompatActivity {
	/**
	 * 显示Toast
	 * @param message 提示信息
	 */
	public void showToast(String message){
		Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示Toast
	 * @param result 接口返回数据
	 * @param message 提示信息
	 */
	public void showToast(String message,int result){
		// Result -10001 shows the base_elsewhere_login text instead of message and logs the user
		// out; -6 restarts the application and shows nothing; any other code shows message
		// unchanged.
		if (result == -10001)
		{
			showToast(getString(R.string.base_elsewhere_login));
			MyApplication.Instance().logOut();
		} else if(result== -6){
			MyApplication.Instance().restart();
		}else{
			Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Calling the overridden getResources here resets a non-default font scale before the
		// superclass handles the change.
		if (newConfig.fontScale != 1)
			getResources(); // 防止部分机型系统定义字体大小后，字体变大
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// Any font scale other than 1, e.g. 1.15 from system settings, is replaced by a default
		// Configuration whose scale is 1, so text ignores the system font size; the same Resources
		// instance is returned after the update.
		if (res.getConfiguration().fontScale != 1) {
			Configuration configuration = new Configuration();
			configuration.setToDefaults(); // 设置默认
			res.updateConfiguration(configuration, res.getDisplayMetrics());
		}
		return res;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.Instance().addActivity(this);
		// Restores from cache only when either static ID is empty; if both are set, the cache is
		// not read.
		if (TextUtils.isEmpty(HttpUtil.SESSION_ID) || TextUtils.isEmpty(HttpUtil.USER_ID)) {
			recoverUserInfo();
		}
		loadingDialog = new LoadingDialog(BaseNotLoginActivity.this);
		loadingDialog.setCancelable(true);
		// A layout id of 0 skips setContentView. The layout must be set before ButterKnife.bind or
		// no views are found. initView runs before initData so data setup can use the bound views.
		if (getLayoutResID() != 0) {
			setContentView(getLayoutResID());
		}
		mUnbinder = ButterKnife.bind(this);
		initView();
		initImmersionBar();
		initData();

	}

	private void recoverUserInfo() {
		// With no cached object under this key nothing changes and the IDs stay empty; otherwise
		// the application, the HttpUtil statics and the USER_INFO preferences are all refilled
		// from the same object.
		UserInfo userinfo = (UserInfo) CacheUtil.get(this).getAsObject("USER_INFO_CACHE_KEY");
		if (userinfo != null) {
			MyApplication.Instance().setUserInfo(userinfo);
			HttpUtil.USER_ID = userinfo.getUserId() + "";
			HttpUtil.SESSION_ID = userinfo.getSessionId();
			SharedPreferences settings = getSharedPreferences("USER_INFO", MODE_PRIVATE);
			settings.edit().putString("SessionID", HttpUtil.SESSION_ID).putString("UserID", userinfo.getUserId() + "").putString("Mobile", userinfo.getMobile()).apply();
		}
	}

	public abstract int getLayoutResID();
	public abstract void initView();
	public abstract void initData();


	//设置标题
	protected void setTitle(String title) {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title + "");
	}

	//隐藏右边titlebar按钮
	protected void setRightButtonGone() {
		findViewById(R.id.btn_right).setVisibility(View.GONE);
	}

	public void onBackClick(View v) {
		onBackPressed();
	}

	public void onRightClick(View v){

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The dialog is allowed to show only while the activity is in the foreground; onPause and
		// onStop switch this off again.
		setLoadingDialogState(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		setLoadingDialogState(false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		setLoadingDialogState(false);
	}


	@Override
	protected void onDestroy() {
		// Cleanup runs before super.onDestroy, and the activity is removed from the application
		// list that onCreate added it to.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (mImmersionBar != null){
			ImmersionBar.with(this).destroy();
		}
		mUnbinder.unbind();
		MyApplication.Instance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 设置加载对话框
	 *
	 * @param canshow 是否可显示
	 */
	private void setLoadingDialogState(boolean canshow) {
		if (loadingDialog != null) {
			loadingDialog.setCanShow(canshow);
		}
	}

	/**
	 * 设备信息
	 * [0]:version，应用版本号
	 * [1]:chanel，应用渠道号
	 * [2]:deviceInfo，设备型号及系统版本
	 *
	 * @return 信息数组
	 */
	protected String[] initDeviceInfo() {
		// Entries stay null if the package lookup throws. On success HttpUtil.DEVICE_INFO becomes
		// model|release[version]channel, e.g. "Pixel|9[1.2.0]home".
		String[] deviceInfo = new String[3];
		// 获取应用版本号
		PackageManager pm = getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			deviceInfo[0] = packageInfo.versionName;
			pm.getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			// 渠道号固定为"home"
			deviceInfo[1] = "home";
			deviceInfo[2] = Build.MODEL + "|" + Build.VERSION.RELEASE;
			HttpUtil.DEVICE_INFO = deviceInfo[2] + "[" + deviceInfo[0] + "]"
					+ deviceInfo[1];
		} catch (PackageManager.NameNotFoundException ignored) {
			ignored.printStackTrace();
		}
		return deviceInfo;
	}

	public static final int PAGE_SIZE = 20;

	/**
	 * 加载框
	 */
	public LoadingDialog loadingDialog;

	private Unbinder mUnbinder;


	/**
	 * 键盘显示
	 **/
	public void showSoftKeyboard(View view) {
		if (view == null)
			return;
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// A view without a window token is not attached, so the request is skipped.
		if (imm != null && view.getWindowToken() != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		}
	}



	private UserVerifyUtil userVerifyUtil;

	/**
	 * 检验是否满足发布条件
	 */
	protected boolean checkVerifyInfo() {
		// Returns true only when the user may add a report and has a non-empty nickname. Otherwise
		// it shows the verify dialog, passing true when only the nickname is missing and false
		// when reporting is not allowed.
		if (MyApplication.Instance().getUserInfo().canAddReport()) {
			if (!TextUtils.isEmpty(MyApplication.Instance().getUserInfo().getNickName())) {
				return true;
			} else {
				showVerifyInfoDialog(true);
			}
		} else {
			showVerifyInfoDialog(false);
		}
		return false;
	}

	/**
	 * 显示提示
	 *
	 * @param nickNameIsNull 昵称是否为空
	 */
	public void showVerifyInfoDialog(boolean nickNameIsNull) {
		// The helper is created on first use and reused for later dialogs.
		if (userVerifyUtil == null) {
			userVerifyUtil = new UserVerifyUtil();
		}
		userVerifyUtil.showVerifyInfoDialog(this, nickNameIsNull);
	}
	/**
	 * ===========================沉浸式状态栏处理===========================
	 */
	protected ImmersionBar mImmersionBar;

	private void initImmersionBar() {
		mImmersionBar = ImmersionBar.with(this);

		// A subclass returning true lets its title bar handle status bar spacing and may hide the
		// bar through getFlagHideStatusBar. The default path paints the bar white and fits system
		// windows. Both paths use dark status bar icons.
		if (setStatusBarColorViaTitleBar()) {
			mImmersionBar.statusBarDarkFont(true, 0.3f).hideBar(getFlagHideStatusBar()).init();
		} else {
			mImmersionBar.statusBarColor(R.color.white)
					.fitsSystemWindows(true)
					.statusBarDarkFont(true, 0.3f).init();
		}
	}

	protected boolean setStatusBarColorViaTitleBar() {
		return false;
	}

	@NonNull
	protected BarHide getFlagHideStatusBar() {
		return BarHide.FLAG_SHOW_BAR;
	}

	/**
	 * Lets a subclass pass its title bar view so ImmersionBar adjusts it for the status bar.
	 */
	protected void setStatusBarColorViaTitleBar(View titleBar) {
		ImmersionBar.setTitleBar(this, titleBar);
	}
}
