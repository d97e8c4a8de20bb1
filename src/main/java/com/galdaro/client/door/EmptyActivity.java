/*
 * A transparent screen that tries to open a door over Bluetooth, then either finishes or falls
 * back to the key list. initView checks InitLopeSdk.cheackBulePromiss and the user's saved switch.
 * cheackBuletooth then asks to turn the adapter on and requests location permission. A grant runs
 * startBluetoothOpen and a denial opens MyKeyActivity. The chosen SDK reports through openSusses,
 * openFiled or openResult: success toasts and finishes, failure goes to MyKeyActivity. On the
 * InitLopeSdk path, MyThread and the handler share watchdogActive so that about 8 s after the scan
 * starts the user is sent to the key list, unless a result has already finished the activity.
 */
package com.galdaro.client.door;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.pelreren.lib.util.PermissionUtils;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.door.bluetooth.InitLiFangSdk;
import com.galdaro.client.door.bluetooth.InitLopeSdk;
import com.galdaro.client.door.model.MySharePreferencesForBluetooth;

import java.util.List;

public class EmptyActivity extends BaseActivity implements InitLopeSdk.LopeForEmpty,
        PermissionUtils.PermissionCallback, InitLiFangSdk.LiFangForEmpty {

    /**
     * Volatile because the UI thread clears it while MyThread reads it. It starts true, and on the
     * InitLiFangSdk path, which starts no thread, it stays true until onDestroy.
     */
    private volatile boolean watchdogActive = true;
    /**
     * Kept so stopThread can interrupt the 8 s sleep; null until the InitLopeSdk path starts the
     * thread.
     */
    private Thread watchdog;
    private RelativeLayout activity_empty;
    /**
     * Created during construction on the UI thread, so handleMessage runs there and may start an
     * activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The first message posted by MyThread switches to the key list when NuoPuDun
            // permission holds. Clearing watchdogActive makes later messages do nothing and ends
            // MyThread's loop.
            if (watchdogActive) {
                watchdogActive = false;
                if(MySharePreferencesForBluetooth.cheackNuoPuDunPromiss()){
                    TurnToMyKeActivity();
                }
            }

            super.handleMessage(msg);
        }

    };
    /**
     * One-button notice: confirming dismisses it and finishes, so this screen ends once the user
     * has read it.
     */
    private void showDialog(String content, String confirmText) {
        new SweetAlertDialog(this)
                .setContentText(content)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        finish();
                    }
                }).setConfirmText(confirmText).showContentText(false).showCancelButton(false).show();
    }

    @Override
    public void initView() {
        // The loading dialog covers the whole attempt; cancelling it finishes the activity.
        loadingDialog.showDialog();
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });
        setContentView(R.layout.activity_empty_buletooth);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Alpha 0 hides the window so only the dialogs and toasts show.
        attributes.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;// 保持屏幕常亮
        attributes.alpha = 0; // 完全透明
        window.setAttributes(attributes);

        // If this check fails nothing else runs: the user gets a toast and the activity finishes.
        if (!InitLopeSdk.cheackBulePromiss()) {
            showToast("你所在小区暂未开通，如需开通请与服务中心联系。");
            finish();
            return;
        }
        // 是否打开蓝牙开门
        if (!MySharePreferencesForBluetooth.GetSwichForBuleTooth() && InitLopeSdk.cheackBulePromiss()) {
            // The switch is off, so only a notice is shown; the tap listener on the layout below
            // is not set on this path.
            showDialog(getString(R.string.bluetooth_enabled), getString(R.string.sure));
            return;
        }else{
            cheackBuletooth();
        }
        // Tapping the transparent layout abandons the attempt and finishes.
        activity_empty= (RelativeLayout) findViewById(R.id.activity_empty);
        activity_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Picks one SDK, checking cheackNuoPuDunPromiss first. The InitLopeSdk branch also starts
     * MyThread as an 8 s timeout: if no open callback has finished the activity by then, the
     * handler moves to the key list. The InitLiFangSdk branch relies only on its callbacks. With
     * neither permission the activity simply finishes.
     */
    private void startBluetoothOpen() {
        if (MySharePreferencesForBluetooth.cheackNuoPuDunPromiss()) {
            // Passes this activity, which implements the SDK's LopeForEmpty callback interface.
            MyApplication.Instance().StartLopeLockSkdForEmpty(this, 2);

            InitLopeSdk.scanLock(2000, false,
                    2);

            // Stored in watchdog before start so stopThread can interrupt it.
            Thread thread = new Thread(new MyThread());
            watchdog = thread;
            thread.start();
        }else if(MySharePreferencesForBluetooth.cheackLiFangPromiss()){
            MyApplication.Instance().StartLiFangSdkForEmpty(this, 2);
            InitLiFangSdk.scanBlueTooth();
            InitLiFangSdk.pollScanAndOpen(2);
        }else{
            finish();
        }
    }

    /**
     * 成功开门
     */
    @Override
    public void openSusses() {
        // finish leads to onDestroy, which clears watchdogActive so the watchdog no longer
        // navigates.
        loadingDialog.closeDialog();
        Log.i("TAG", "************onOpenSuccess");
        showToast("门已开");
        InitLopeSdk.stopScanLock();
        finish();
    }

    /**
     * 开门失败
     */
    @Override
    public void openFiled() {
        loadingDialog.closeDialog();
        InitLopeSdk.stopScanLock();
        // A failed open falls back to the key list instead of only finishing.
        TurnToMyKeActivity();
    }

    /**
     * Shared exit used by the timeout, a failed open and a denied permission. It finishes this
     * screen so that back does not return to the transparent window.
     */
    private void TurnToMyKeActivity(){
        loadingDialog.closeDialog();
        Intent intent = new Intent();
        intent.setClass(this, MyKeyActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 成功的回调
     *
     * @param requestCode  权限请求的Code
     * @param permissions  成功申请到的权限列表
     */
    @Override
    public void onPermissionGranted(int requestCode, List<String> permissions) {
        // Location permission granted: the scan and open can start.
        startBluetoothOpen();
    }

    /**
     * 失败的回调(包含失败的权限)
     *
     * @param requestCode  权限请求的Code
     * @param permissions  失败的权限列表
     */
    @Override
    public void onPermissionDenied(int requestCode, List<String> permissions) {
        // Without location permission no scan is tried and the key list is shown instead.
        TurnToMyKeActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to PermissionUtils together with this activity, which
        // implements its PermissionCallback.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // stopThread clears watchdogActive so MyThread exits after its current sleep and the
        // handler does nothing after destroy.
        PermissionUtils.removeOnCancelClickListener();
        stopThread();
        super.onDestroy();

    }

    @Override
    public void initData() {

    }

    public void cheackBuletooth() {
        // Bluetooth opening needs API 17 (JELLY_BEAN_MR1) or later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            showToast("你的手机蓝牙版本不支持此功能");
            return;
        }
        // 获取蓝牙适配器
        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();
        // 判断蓝牙是否有效
        if (mBluetoothAdapter == null) {
            return;
        }
        if (!InitLopeSdk.cheackBulePromiss()){
            showToast("没有权限开通蓝牙开门");
            return;
        }
        // 判断蓝牙是否开启
        if (!mBluetoothAdapter.isEnabled()) {
            SweetAlertDialog dialog = new SweetAlertDialog(this);
            dialog.setContentText("您还未开启蓝牙设备，是否开启蓝牙");
            dialog.setCancelText("否");
            dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    finish();
                }
            });
            dialog.setConfirmText("是");
            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    // enable() starts turning the radio on and returns without waiting. The switch
                    // is recorded and the permission request follows at once.
                    mBluetoothAdapter.enable();
                    MySharePreferencesForBluetooth.writeBuleToothStatus(true);

                    cheakPromission(EmptyActivity.this);

                }

            });
            dialog.show();
        } else {
            // The adapter is already on, so the code goes straight to the permission request,
            // whose result decides between startBluetoothOpen and the key list.
            cheakPromission(this);
            MySharePreferencesForBluetooth.writeBuleToothStatus(true);
        }
    }

    /**
     * 检查权限
     */
    public static void cheakPromission(Activity activity) {
        // 在 Android 6.0 以后需要动态去请求权限
        // 请求定位权限

        PermissionUtils.with(activity)
                // 添加请求码
                .addRequestCode(10002)
                // 设置需要请求的权限
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                // 设置权限说明
                .rationale("获取蓝牙开门所需权限")
                .request();
    }


    /**
     * 开门结果回调
     *
     * @param resultCode 0 表示开门成功
     */
    @Override
    public void openResult(int resultCode) {
        loadingDialog.closeDialog();
        Log.i("Tag","**********************2222---"+resultCode);
        // runOnUiThread puts the toast and navigation on the UI thread, whatever thread the SDK
        // calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any nonzero code counts as a failure and falls back to the key list.
                if(resultCode==0){
                    showToast("门已开");
                    finish();
                }else{
                    TurnToMyKeActivity();
                }
            }
        });

    }

    /**
     * Loops while watchdogActive is true. The 8 s sleep happens only while NuoPuDun permission
     * holds; without it, messages are posted with no delay.
     */
    public class MyThread implements Runnable {

        @Override
        public void run() {
            while (watchdogActive) {
                try {
                    // Only the InitLopeSdk path starts this thread, and that path checks this same
                    // permission first, so the 8 s sleep normally applies.
                    if(MySharePreferencesForBluetooth.cheackNuoPuDunPromiss())
                      Thread.sleep(8000);

                    // Checked again after the sleep, so a stop during the wait posts nothing.
                    if (watchdogActive) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                } catch (InterruptedException e) {
                    // An interrupt from stopThread lands here; the loop then sees watchdogActive
                    // false and exits.
                    e.printStackTrace();
                }
            }
        }
    }
   /**
    * Clearing watchdogActive ends MyThread's loop at its next check and stops the handler from
    * acting.
    */
   public void stopThread() {
        // Only the first call interrupts. Later calls, or calls after the handler has already
        // fired and cleared the flag, do nothing.
        if (watchdogActive) {
            watchdogActive = false;

            Thread thread = watchdog;
            if (thread != null) {
                thread.interrupt();
            }
        }
    }
}
