/*
 * Shows a web page whose title and URL come from the launching Intent's "title" and "url" extras,
 * in a WebView set up by WebViewBuilder with a progress bar. initData applies per-launch settings
 * and appends a random query value to the URL. It then installs a WebViewClient that decides which
 * navigations load in place. The lifecycle overrides forward pause and resume to the WebView by
 * reflection and destroy it with the activity.
 */
package com.galdaro.client.user.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelreren.lib.util.LogUtil;
import com.galdaro.client.R;
import com.galdaro.client.user.model.UserConfig;
import com.galdaro.client.user.model.WebViewBuilder;

/**
 * <p>Description: 通用web活动</p>
 */
public class CommonWebViewActivity extends BaseNotLoginActivity {

	private WebView wv_detail;
	private ProgressBar myProgressBar;
	private String type;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_common_webview;
	}

	@Override
	public void initView() {
		wv_detail=(WebView)findViewById(R.id.wv_show);
		myProgressBar=(ProgressBar) findViewById(R.id.my_progressbar);
	}

	@Override
	public void initData() {
		setRightButtonGone();
		String strTitle=getIntent().getStringExtra("title");
		String strUrl=getIntent().getStringExtra("url");
		type=getIntent().getStringExtra("Type");
		// Type "ET9911" hides the action bar and turns on DOM storage, file access and an 8 MB
		// (8,388,608-byte) app cache stored in the app's cache directory.
		if(!TextUtils.isEmpty(type)&&type.equals("ET9911"))
		{
			findViewById(R.id.include_actionbar).setVisibility(View.GONE);
			wv_detail.getSettings().setDomStorageEnabled(true);
			wv_detail.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
			String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
			wv_detail.getSettings().setAppCachePath(appCachePath);
			wv_detail.getSettings().setAllowFileAccess(true);
			wv_detail.getSettings().setAppCacheEnabled(true);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From Lollipop on, HTTP subresources are blocked on HTTPS pages.
			wv_detail.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		LogUtil.d("WebView:"+strUrl);
		// Only the credit agreement page gets the extra right button, which opens this same
		// activity on the credit explanation page.
		if(UserConfig.AGREEMENT_MY_CREDIT.equals(strUrl)){
			findViewById(R.id.btn_right_1).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.btn_right_1)).setText(getString(R.string.commmom_webview_credit_explain));
			findViewById(R.id.btn_right_1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(CommonWebViewActivity.this, CommonWebViewActivity.class);
					intent.putExtra("title", getString(R.string.commmom_webview_credit_explain));
					intent.putExtra("url", UserConfig.AGREEMENT_CREDIT);
					startActivity(intent);
				}
			});
		}
		// 追加随机参数，避免缓存
		strUrl=!strUrl.contains("?")?strUrl+"?"+Math.random():strUrl+"&"+Math.random();
		setTitle(strTitle);
		// The loaded URL carries a random double, so "a.html" becomes "a.html?0.41…" and "a?x=1"
		// becomes "a?x=1&0.41…". Because setWebViewClient runs after initWebView, the client below
		// is the one in effect.
		new WebViewBuilder().initWebView(wv_detail,strUrl,myProgressBar);
		wv_detail.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The exit URL finishes the activity but does not return early; being non-http, it
				// still ends at the scheme check below, which returns true.
				if(url.contains("tongtongsdk://exitSDK"))
				{
					finish();
				}
				// Payment scheme URLs are handed to an external app. If starting it throws, a
				// dialog offers to open an install page instead. Either way the WebView does not
				// load them.
				if (url.startsWith("alipays:") || url.startsWith("alipay")) {
					try {
						CommonWebViewActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
					} catch (Exception e) {
						new AlertDialog.Builder(CommonWebViewActivity.this).setMessage("未检测到支付宝客户端，请安装后重试。")
								.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Uri alipayUrl = Uri.parse("https://d.alipay.com");
										CommonWebViewActivity.this.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
									}
								}).setNegativeButton("取消", null).show();
					}
					return true;
				}
				// Other non-http(s) schemes are swallowed, while http and https URLs are loaded
				// explicitly into the same view.
				if (!url.startsWith("http") && !url.startsWith("https")) {
					return true;
				}
				view.loadUrl(url);
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(wv_detail != null){
			try {
				// Any reflection exception is only printed, so destroy() still runs.
				Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(wv_detail, (Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			wv_detail.destroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(wv_detail != null){
			try {
				// Resume and pause mirror the activity state into the WebView, so it is paused
				// whenever the activity leaves the foreground.
				Class.forName("android.webkit.WebView").getMethod("onResume").invoke(wv_detail, (Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(wv_detail != null){
			try {
				Class.forName("android.webkit.WebView").getMethod("onPause").invoke(wv_detail, (Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
