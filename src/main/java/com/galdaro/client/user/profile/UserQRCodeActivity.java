/*
 * Shows the signed-in user's invitation QR code next to their avatar. initData opens the loading
 * dialog and starts a worker thread. That thread reuses the image at SDCARD_QRCODE_PATH if it
 * exists, and otherwise renders one from an invitation URL built from the user id and encoded user
 * name. On either path, showQrImg decodes the file and updates the views on the UI thread, closing
 * the dialog. The avatar loads separately, and onShareClick hands the same invitation URL to
 * ShareToolsActivity.
 */
package com.galdaro.client.user.profile;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.lib.config.CommonLibConfig;
import com.pelreren.lib.config.SystemConfig;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.google.zxing.client.android.QRCodeUtil;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.share.ShareToolsActivity;

import java.io.File;

public class UserQRCodeActivity extends BaseActivity {

    private ImageView img_my_qr_code, img_user_photo;
    private TextView tv_my_name;

    @Override
    public void initView() {
        setContentView(R.layout.activity_qr_code);
        img_my_qr_code = (ImageView) findViewById(R.id.img_my_qr_code);
        img_user_photo = (ImageView) findViewById(R.id.img_user_photo);
        tv_my_name = (TextView) findViewById(R.id.tv_my_name);
    }

    @Override
    public void initData() {
    	loadingDialog.showDialog();
        setTitle(getString(R.string.userqr_myqr));
        tv_my_name.setText(R.string.user_QRcode_lable);
        new Thread(new Runnable() {
			@Override
			public void run() {
                // The file acts as a cache: once it exists, generation is skipped and the stored
                // image is shown as-is.
                File file = new File(SystemConfig.SDCARD_QRCODE_PATH);
                if (!file.exists()) {
                    DisplayMetrics dm = new DisplayMetrics();
                    UserQRCodeActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // QR code side is three quarters of the screen width
                    int screenWidth = dm.widthPixels;
                    // Worked example: a 1080-pixel-wide screen gives 1080 - 270 = 810, so the code
                    // is rendered at 810 x 810.
                    int qrSize = screenWidth - screenWidth / 4;
                    // Uri.encode percent-encodes the user name so spaces or '&' in it cannot break
                    // the query string; createQRImage reports success as a boolean.
                    if(QRCodeUtil.createQRImage(CommonLibConfig.SERVER_URL + "registInvitation/html/inviteClient.html?invitedUserId=" + MyApplication.Instance().getUserInfo().getUserId() + "&invitedUserName=" + Uri.encode(MyApplication.Instance().getUserInfo().getUserName()), qrSize, qrSize, SystemConfig.SDCARD_QRCODE_PATH)){
                        showQrImg(SystemConfig.SDCARD_QRCODE_PATH);
                    } else {
                        // This runs on the worker thread, so the dialog is closed through
                        // runOnUiThread; on failure the QR view stays empty.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.closeDialog();
                            }
                        });
                    }
                } else {
                   showQrImg(SystemConfig.SDCARD_QRCODE_PATH);
                }
            }
		}).start();
        // The avatar load is independent of the QR thread and is skipped when the user has no head
        // image URL.
        if (!StringUtil.isEmpty(MyApplication.Instance().getUserInfo().getHeadImgUrl())) {
			ImageLoader.with(this).url(StringUtil.checkUrlProfix(MyApplication.Instance().getUserInfo().getHeadImgUrl())).placeholder(R.drawable.icon_img_default).error(R.drawable.icon_error_default).into(img_user_photo);
		}
    }
    
    /**
     * Called from the worker thread, so all view work is posted to the UI thread; the avatar view
     * is made visible only once the QR image is shown.
     */
    private void showQrImg(final String QRCodeFilePath){
    	runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingDialog.closeDialog();
				img_user_photo.setVisibility(View.VISIBLE);
		        img_my_qr_code.setImageBitmap(BitmapFactory.decodeFile(QRCodeFilePath));	
			}
        });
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
     * Builds the same invitation URL as initData so the shared link matches the QR code; the type
     * and shareType extras are passed through unchanged.
     */
    public void onShareClick(View v) {
        Intent intent = new Intent(UserQRCodeActivity.this, ShareToolsActivity.class);
        intent.putExtra("type", 7);
        intent.putExtra("shareType", 0);
        intent.putExtra("shareUrl", CommonLibConfig.SERVER_URL + "registInvitation/html/inviteClient.html?invitedUserId=" + MyApplication.Instance().getUserInfo().getUserId() + "&invitedUserName=" + Uri.encode(MyApplication.Instance().getUserInfo().getUserName()));
        intent.putExtra("title", MyApplication.Instance().getUserInfo().getUserName() + "邀请您进入示例家园");
        intent.putExtra("content", "我们都在示例家园，快来加入我们吧！");
        startActivity(intent);
        overridePendingTransition(R.anim.picselect_slide_in, R.anim.picselect_slide_out);
    }
}
