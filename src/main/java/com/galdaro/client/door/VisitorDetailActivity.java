/*
 * Shows a visitor's door pass, either fetched by pass id or newly created from intent extras plus
 * the logged-in user's main house, chosen by the "isGenerate" extra. After the HTTP response, one
 * of two forms fills the same ImageView: a QR bitmap drawn locally from the pass code on a worker
 * thread, or a remote mini-program image loaded from a URL. The isBuleToot flag picks the form and
 * also picks which field, mPassCode or chatPassCode, names the saved image file. Save and share
 * both snapshot the picture layout into a bitmap and write it to the gallery on a worker thread.
 * The result comes back through mHandler, and isToShare decides whether it opens the share screen
 * or shows a toast.
 */
package com.galdaro.client.door;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.BitmapUtil;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.google.zxing.client.android.QRCodeUtil;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.door.model.DoorConfig;
import com.galdaro.client.door.model.DoorEvent;
import com.galdaro.client.door.model.VisitorAddResult;
import com.galdaro.client.door.model.VisitorDetailResult;
import com.galdaro.client.share.ShareToolsActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VisitorDetailActivity extends BaseActivity {

	private ImageView iv_pass_code;
	private TextView tv_name, tv_house, tv_time, tv_tip_pass;
	private View clickView;
	/**
	 * Set to true by the share click and to false by the save click, then read on the main thread
	 * once the gallery write reports back.
	 */
	private boolean isToShare = false;
	/**
	 * Raw pass code from the server: it is the QR content and the saved file name for the ordinary
	 * QR form.
	 */
	private String mPassCode = null;
	/**
	 * Image URL with slashes and dots removed, used as the file name for the mini-program form.
	 */
	private String chatPassCode  =null;
	/**
	 * Starts from the "isBultToot" extra; the detail path then overwrites it from the server's
	 * keyType.
	 */
	private boolean isBuleToot = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_visitor_detail);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_house = (TextView) findViewById(R.id.tv_house);
		tv_time = (TextView) findViewById(R.id.tv_time);
		iv_pass_code = (ImageView) findViewById(R.id.iv_pass_code);
		tv_tip_pass = (TextView) findViewById(R.id.tv_tip_pass);
		// Runs during view setup, so the "status" extra must already be in the intent.
		initButtonLayout();
	}

	@Override
	public void initData() {
		setTitle("访客通行码");
		tv_house.setText(MyApplication.Instance().getUserInfo()
				.getMainProjectName()
				+ MyApplication.Instance().getUserInfo()
						.getMainBuildingName()
				+ MyApplication.Instance().getUserInfo()
						.getMainHouseName());
		// The dialog is closed on failure, on a non-success code, or once a code image is ready to
		// show.
		loadingDialog.showDialog();
		// The extra key must be spelled exactly "isBultToot" by the caller.
		isBuleToot = getIntent().getBooleanExtra("isBultToot", false);

		if (getIntent().getBooleanExtra("isGenerate", false)) {
			initVisitorAddByParams();
		} else {
			initVisitorDetailByParams();
		}
	}
	
	
	private void initVisitorDetailByParams() {
		if (MyApplication.Instance().getUserInfo() == null) {
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("passId", getIntent().getStringExtra("passId"));
		HttpClient.post(DoorConfig.VISITOR_DETAIL_URL, params,
				new SimpleHttpListener<VisitorDetailResult>() {
			
			@Override
			public void onSucceed(VisitorDetailResult result) {
				initVisitorDetailResult(result);
				// A DoorEvent tagged with this class name goes out only after a successful
				// response, so subscribers can refresh.
				EventBus.getDefault().post(new DoorEvent("VisitorDetailActivity"));
			}
			
			@Override
			public void onFailed(VisitorDetailResult result) {
				LogUtil.e("请求失败" + result.getDesc());
				loadingDialog.closeDialog();
				showToast(result.getDesc());
			}
		
		});
	}	
	
	protected void initVisitorDetailResult(VisitorDetailResult result) {
		// Only 10000 counts as success; any other code is shown together with its description.
		if (result.getCode() == 10000) {
			if (result.getResult() == null) {
				loadingDialog.closeDialog();
				return;
			}
			// 是否是蓝牙小程序的二维码
			if (result.getResult().getKeyType() != null && result.getResult().getKeyType().equals("01") ) {
				isBuleToot = true;
			}else {
				isBuleToot = false;
			}
			if (isBuleToot) {
				// For example, "img/ab.png" becomes "imgabpng", which can be used as a file name.
				chatPassCode = stripSlashesAndDots(result.getResult().getImgUrl());
				showChatPassCode(result.getResult().getImgUrl());
				tv_tip_pass.setText("微信长按识别图中小程序码，进入“安居通”小程序开门");
			} else {
				mPassCode = result.getResult().getPassCode();
				showPictureCode();
				tv_tip_pass.setText("请在门岗出示二维码，即可进入");
			}
			tv_name.setText(result.getResult().getName()
					+ "  "+(result.getResult().getSex().equals("01") ? "男士" : "女士"));
			tv_time.setText(TimeUtil.getTimeAnOtherData(result.getResult()
					.getEndEffectDate()));

		} else {
			loadingDialog.closeDialog();
			showToast(result.getDesc(), result.getCode());
		}
	}

	private void initButtonLayout() {
			// Only status "01" or "invalid" keeps the save/share row visible; every other status
			// hides it.
			if (getIntent().getStringExtra("status").equals("01")
					|| getIntent().getStringExtra("status").equals("invalid")) {
				return;

			} else {
				findViewById(R.id.ll_save_share).setVisibility(View.GONE);
			}
		
	}

	private void showPictureCode() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int width = dm.widthPixels;
				// Example: a screen 1080 pixels wide gives an 864x864 QR bitmap.
				width = width * 4 / 5;
				final Bitmap bitmap = QRCodeUtil.createQRImage(mPassCode, width, width);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							loadingDialog.closeDialog();
							iv_pass_code.setImageBitmap(bitmap);
						}
						
					}
				});
			}
		}).start();
	}

	/**
	 * 保存到相册
	 */
	public void onSavePictureClick(View view) {
		loadingDialog.showDialog();
		isToShare = false;
		saveImg();
	}

	private void saveImg() {
		// The snapshot is taken here on the calling thread, because it reads views; the worker
		// thread only writes the file.
		final Bitmap bitmap = generateBitmap();
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				// what = 2 is the only case mHandler acts on; the 100 ms delay only postpones
				// delivery.
				msg.what = 2;
				// The file name follows the same flag-based choice that onSharePictureClick uses
				// to build the path it checks.
				if (isBuleToot) {
					msg.obj = BitmapUtil.saveImageToGallery(
							VisitorDetailActivity.this, bitmap, chatPassCode);
				} else {
					msg.obj = BitmapUtil.saveImageToGallery(
							VisitorDetailActivity.this, bitmap, mPassCode);	
				}
				mHandler.sendMessageDelayed(msg, 100L);
			}
		}).start();
	}

	/**
	 * A Handler built without a Looper argument binds to the creating thread's looper, here the
	 * main thread, so the view and dialog calls below run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				initSaveVisitorImgResult((String) msg.obj);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * On the share path the saved file path goes straight to the share screen.
	 */
	private void initSaveVisitorImgResult(String imagePath) {
		loadingDialog.closeDialog();
		if (isToShare) {
			openShareBoard(clickView, imagePath);
		} else {
			showToast("已保存到相册");
		}
	}

	public Bitmap generateBitmap() {
		View pictureLayout = findViewById(R.id.fl_picture);
		// The drawing cache is copied into a new bitmap before the cache is disabled, so the
		// returned bitmap does not depend on the view's cache.
		pictureLayout.setDrawingCacheEnabled(true);
		pictureLayout.buildDrawingCache(true);
		Bitmap bitmap = Bitmap.createBitmap(pictureLayout.getDrawingCache());
		pictureLayout.setDrawingCacheEnabled(false);
		return bitmap;
	}

	/**
	 * 分享通行码图片
	 */
	public void onSharePictureClick(View view) {
		clickView = view;
		isToShare = true;
		String path = null;
		// Example: pass code "abc" gives <external storage>/DCIM/abc.jpg; if that file exists it
		// is shared without saving again.
		if ( isBuleToot) {
			path = Environment.getExternalStorageDirectory()
					.getPath() + "/DCIM/"+chatPassCode+".jpg";
		}else {
			path = Environment.getExternalStorageDirectory()
					.getPath() + "/DCIM/"+mPassCode+".jpg";
		}

		File file = new File(path);
		if (file.exists()) {
			openShareBoard(view, path);
		} else {
			// isToShare is already true, so when the save completes the Handler opens the share
			// board with the new path.
			saveImg();
		}
	}

	private void openShareBoard(View view, String filePath) {
		Intent intent = new Intent(this, ShareToolsActivity.class);
		intent.putExtra("type", 3);
		intent.putExtra("shareType", 0);
		intent.putExtra("title", getString(R.string.share_vistor));
		intent.putExtra("content", filePath);
		// Only the mini-program form passes this extra to the share screen.
		if (isBuleToot) {
			intent.putExtra("isOnlyUsedChat", true);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.picselect_slide_in,
				R.anim.picselect_slide_out);
	}

	/**
	 * The request combines the visitor's name and sex from the intent with the user's mobile and
	 * main house codes; houseName uses the same concatenation as the label in initData.
	 */
	private void initVisitorAddByParams() {
		if (MyApplication.Instance().getUserInfo() == null) {
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", getIntent().getStringExtra("name"));
		params.put("mobile", MyApplication.Instance().getUserInfo()
				.getMobile());
		params.put("sex", getIntent().getStringExtra("sex"));
		params.put("projectCode", MyApplication.Instance().getUserInfo()
				.getMainProjectCode());
		params.put("buildingCode", MyApplication.Instance().getUserInfo()
				.getMainBuildingCode());
		params.put("houseCode", MyApplication.Instance().getUserInfo()
				.getMainHouseCode());
		params.put("houseName", MyApplication.Instance().getUserInfo()
				.getMainProjectName()
				+ MyApplication.Instance().getUserInfo()
						.getMainBuildingName()
				+ MyApplication.Instance().getUserInfo()
						.getMainHouseName());
		params.put("type", "01");
		// 蓝牙开门使用小程序码
		if (isBuleToot) {
			params.put("keyType", "01");
		}else {
			//使用普通的二维码分享
			params.put("keyType", "00");
		}
		HttpClient.post(DoorConfig.VISITOR_ADD_URL, params,
				new SimpleHttpListener<VisitorAddResult>() {
					@Override
					public void onSucceed(VisitorAddResult result) {
						initVisitorAddResult(result);
						EventBus.getDefault().post(
								new DoorEvent("VisitorDetailActivity"));
					}

					@Override
					public void onFailed(VisitorAddResult result) {
						LogUtil.e("请求失败" + result.getDesc());
						loadingDialog.closeDialog();
						showToast(result.getDesc());
					}

				});
	}

	protected void initVisitorAddResult(VisitorAddResult result) {
		if (result.getCode() == 10000) {
			// Name, sex and end date come from the intent and the add result, not from a detail
			// query.
			initUserInfoDetail(result.getResult());
			if (isBuleToot) {
				chatPassCode = stripSlashesAndDots(result.getResult().getImgUrl());
				showChatPassCode(result.getResult().getImgUrl());
				tv_tip_pass.setText("微信长按识别图中小程序码，进入“安居通”小程序开门");

			} else {
				mPassCode = result.getResult().getPassCode();
				showPictureCode();
				tv_tip_pass.setText("请在门岗出示二维码，即可进入");
			}
		} else {
			loadingDialog.closeDialog();
			showToast(result.getDesc(), result.getCode());
		}
	}

	private void initUserInfoDetail(VisitorAddResult.GenerateResult result) {
		if (result == null) {
			return;
		}
		// The end date is shown as returned here, while the detail path formats it with TimeUtil.
		tv_time.setText(result.getEndEffectDate());
		tv_name.setText(getIntent().getStringExtra("name")
				+ "  "+(getIntent().getStringExtra("sex").equals("01") ? "男士"
						: "女士"));
	}

	private void showChatPassCode(String url) {
			// The dialog closes before the remote image loads, unlike the QR path, which waits for
			// its bitmap.
			loadingDialog.closeDialog();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			// Example: a screen 1080 pixels wide gives a 648x648 view, smaller than the 4/5 used
			// for the QR bitmap.
			width = width * 3 / 5;
			ViewGroup.LayoutParams layoutParams = iv_pass_code.getLayoutParams();
			layoutParams.height = width;
			layoutParams.width = width;
			iv_pass_code.setLayoutParams(layoutParams);
			
			ImageLoader.with(this)
				.url(StringUtil.checkUrlProfix(url))
				.into(iv_pass_code);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	/**
	 * Null input returns null; otherwise every "/" and "." is removed.
	 */
	public static String stripSlashesAndDots(String url) {
		if (url != null) {
			return url.replace("/", "").replace(".", "");
		}
		return null;
	}
}
