/*
 * Hosts a web page in the main screen's shop tab by inflating a web view layout and handing the
 * root view, the fragment and its loading dialog to a PelreRenH5BaseModel, which then receives
 * every lifecycle, activity-result, back-key and permission callback. initView must run before
 * initData, because initView creates the model and initData asks it to load the page. Each
 * forwarding method skips the call while the model is still null, so callbacks that arrive before
 * initView are dropped.
 */
package com.galdaro.client.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelreren.lib.config.CommonLibConfig;
import com.pelreren.lib.util.PermissionUtils;
import com.galdaro.client.R;
import com.galdaro.client.h5.PelreRenH5BaseModel;
import com.galdaro.client.main.view.MainBaseFragment;

import java.util.List;

/**
 * 主页-商城Fragment
 * 
 */
public class ShopFragment extends MainBaseFragment implements PermissionUtils.PermissionCallback {
	PelreRenH5BaseModel pelreRenH5BaseModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (pelreRenH5BaseModel != null) {
			pelreRenH5BaseModel.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (pelreRenH5BaseModel != null) {
			pelreRenH5BaseModel.onCreate(savedInstanceState);
		}
	}

	@Override
	public View initView() {
		mRootView = View.inflate(mContext, R.layout.activity_common_webview, null);
		pelreRenH5BaseModel = new PelreRenH5BaseModel(this, loadingDialog, mRootView);
		if (pelreRenH5BaseModel != null) {
			pelreRenH5BaseModel.initView();
		}
		return mRootView;
	}

	@Override
	public void initData() {
		if (pelreRenH5BaseModel != null) {
			// The fixed page path is joined to SERVER_URL with no separator added between them.
			pelreRenH5BaseModel.loadUrl(CommonLibConfig.SERVER_URL + "gshop/enjoyMall/enjoymall.html");
		}
	}

	/**
	 * Not a framework override: results only reach the model when the hosting code calls this
	 * method itself.
	 */
	public void onActivityResultByMySelf(int requestCode, int resultCode, Intent data) {
		if (pelreRenH5BaseModel != null) {
			pelreRenH5BaseModel.onActivityResult(requestCode, resultCode, data);
		}
	}

	public boolean isWebViewGoBack() {
		// Returns the model's back-press result, or true when no model exists yet.
		if (pelreRenH5BaseModel != null) {
			return pelreRenH5BaseModel.onBackPressed();
		}
		return true;
	}

	@Override
	public void onPermissionGranted(int requestCode, List<String> grantedPermission) {
		if (pelreRenH5BaseModel != null) {
			pelreRenH5BaseModel.onPermissionGranted(requestCode, grantedPermission);
		}
	}

	@Override
	public void onPermissionDenied(int requestCode, List<String> deniedPermissions) {
		if (pelreRenH5BaseModel != null) {
			pelreRenH5BaseModel.onPermissionDenied(requestCode, deniedPermissions);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		if (pelreRenH5BaseModel != null) {
			pelreRenH5BaseModel.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (pelreRenH5BaseModel != null) {
			pelreRenH5BaseModel.onDestroy();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (pelreRenH5BaseModel != null) {
			pelreRenH5BaseModel.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (pelreRenH5BaseModel != null) {
			pelreRenH5BaseModel.onPause();
		}
	}

}
