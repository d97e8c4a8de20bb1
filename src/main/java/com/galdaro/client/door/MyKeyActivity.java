/*
 * Lists the user's Bluetooth door keys in a grid and opens the door for a tapped key.
 * LoadBuleOpenKey fetches the keys for the main house. initKeys caches a successful result in
 * preferences under KEYSLIST, and inteBuleTooth starts the permitted SDK and fills the grid from
 * that cache. A tap checks the switch and the adapter. Supplier type 1 then opens at once through
 * InitLopeSdk; type 2 starts a scan and lets MyThread and the handler run the InitLiFangSdk open
 * about a second later. liFangOpenPending, shared by the UI thread and MyThread, makes that
 * delayed open happen once, and results come back through openSusses, openFiled and openResult.
 */
package com.galdaro.client.door;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.door.adapter.MyKeyAdapter;
import com.galdaro.client.door.bluetooth.InitLiFangSdk;
import com.galdaro.client.door.bluetooth.InitLopeSdk;
import com.galdaro.client.door.model.DoorConfig;
import com.galdaro.client.door.model.MySharePreferencesForBluetooth;
import com.galdaro.client.door.model.VistorNewGetBlueToothResult;

import java.util.HashMap;
import java.util.Map;

public class MyKeyActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        InitLopeSdk.LopeForEmpty, InitLiFangSdk.LiFangForEmpty {

    /**
     * The last tapped key. The handler reads it later, so it must be set before liFangOpenPending
     * turns true.
     */
    private VistorNewGetBlueToothResult.VistorNewKeys selectedKey;
    private GridView gv_my_key;
    private MyKeyAdapter adapter;
    /**
     * Grid index of the key being opened. It is set in onItemClick only once Bluetooth is on, and
     * openResult marks that cell.
     */
    private int position;
    private final String EMPETY = "EMPETY";
    private LinearLayout main_layout;

    /**
     * True from a type 2 tap until the handler fires or the activity is destroyed; volatile
     * because MyThread reads it off the UI thread.
     */
    private volatile boolean liFangOpenPending = false;
    private Thread watchdog;
    // 用handler来更新UI
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The first message after the LiFang scan starts, about 1 s later, triggers the open.
            // Clearing liFangOpenPending ignores later messages and ends MyThread.
            if (liFangOpenPending) {
                liFangOpenPending = false;
                //*********利方开门
                if(MySharePreferencesForBluetooth.cheackLiFangPromiss()){
                    // selectedKey is read when the message arrives, not at tap time, so a tap on
                    // another key within that second opens the newer key's device.
                    openByLiFang(selectedKey.getBlueToothDeviceVo().getMacAddress(), selectedKey.getBlueToothDeviceVo().getSecretKey(),
                            "" + selectedKey.getBlueToothDeviceVo().getDeviceId()
                            , selectedKey.getBlueToothDeviceVo().getGuardId());
                }
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_key);
        gv_my_key = (GridView) findViewById(R.id.gv_my_key);
        // The fetch drives the rest: the grid and the SDK are set up only after the request
        // answers.
        LoadBuleOpenKey();
    }

    @Override
    public void initData() {
        setTitle("我的钥匙");
    }

    /**
     * Runs after every key request, success or failure. It reads from preferences rather than from
     * the response, so a failed request still shows the last cached list.
     */
    private void inteBuleTooth() {
        //*******诺普盾
        if (MySharePreferencesForBluetooth.cheackNuoPuDunPromiss()) {
            // This activity is passed as the callback target; it implements both SDK listener
            // interfaces.
            MyApplication.Instance().StartLopeLockSkdForEmpty(this, 2);
            //*******利方
        }else if(MySharePreferencesForBluetooth.cheackLiFangPromiss()){
            MyApplication.Instance().StartLiFangSdkForEmpty(this, 2);
        }

        // 读取本地保存的钥匙列表
        VistorNewGetBlueToothResult result = (VistorNewGetBlueToothResult) MySharePreferencesForBluetooth.readObject("KEYSLIST");
        // No cached list yet: the grid gets no adapter, so there is nothing to tap.
        if (result == null) {
            return;
        }
        adapter = new MyKeyAdapter(this, result.getResult().getKeys());

        gv_my_key.setAdapter(adapter);
        gv_my_key.setOnItemClickListener(this);
    }

    /**
     * Only exceptions thrown by openLock itself are handled here; the door outcome arrives later
     * through the SDK callbacks.
     */
    public void openById(String machaddress, String key, int fwVersion,
                         String deviceId, String guardId) {
        try {
            InitLopeSdk.openLock(machaddress, key, fwVersion, deviceId,
                    guardId);
        } catch (Exception e) {
            loadingDialog.closeDialog();
            showToast("开门失败");
        }

    }

    /**
     * 蓝牙开门
     */
    public void openByLiFang(String machaddress, String key,
                         String deviceId, String guardId) {
        Log.i("Tag","--------------"+machaddress);
        try {
            InitLiFangSdk.openDoorForBuleTooth(machaddress, key, deviceId,
                   guardId);
        } catch (Exception e) {
            loadingDialog.closeDialog();
            showToast("开门失败");
        }

    }

    /**
     * 点击钥匙进行蓝牙开门
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Set before any check, ahead of liFangOpenPending, so the handler always finds it.
        selectedKey = adapter.getItemData(position);
        // A missing device or a switch that is off both stop here, but only the switch-off case
        // shows a notice; a key without a device does nothing.
        if (selectedKey.getBlueToothDeviceVo() == null || !MySharePreferencesForBluetooth.GetSwichForBuleTooth()) {
            if (!MySharePreferencesForBluetooth.GetSwichForBuleTooth()) {

                SweetAlertDialog dialog = new SweetAlertDialog(this);
                dialog.setContentText(getString(R.string.bluetooth_enabled));
                dialog.setConfirmText(getString(R.string.sure));
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                });
                dialog.showCancelButton(false);
                dialog.show();
            }
            return;

        }
        // When Bluetooth is off this shows an enable prompt and returns false, so the user must
        // tap the key again once the adapter is on.
        if (cheackBuletooth()) {
            this.position = position;
            loadingDialog.showDialog();
            if ("1".equals(selectedKey.getBlueToothDeviceVo().getSupplierType())) {
                // getVersion() must parse as an int. Integer.valueOf runs here, before openById's
                // try, so its NumberFormatException is not caught by that try.
                openById(selectedKey.getBlueToothDeviceVo().getMacAddress(), selectedKey.getBlueToothDeviceVo().getSecretKey(),
                        Integer.valueOf(selectedKey.getBlueToothDeviceVo().getVersion()),
                        "" + selectedKey.getBlueToothDeviceVo().getDeviceId()
                        , selectedKey.getBlueToothDeviceVo().getGuardId());

            } else if ("2".equals(selectedKey.getBlueToothDeviceVo().getSupplierType())) {
                // liFangOpenPending is set before the thread starts, otherwise MyThread's loop
                // would exit at once.
                liFangOpenPending = true;
                InitLiFangSdk.scanBlueTooth();
                // Each type 2 tap starts a new thread, and watchdog keeps only the latest one for
                // stopThread.
                Thread thread = new Thread(new MyThread());
                watchdog = thread;
                thread.start();
            }
        }
    }

    /**
     * 开门成功
     */

    @Override
    public void openSusses() {
        // Unlike EmptyActivity, results here keep the screen open so another key can be tried.
        showToast("门已开");
        loadingDialog.closeDialog();
    }

    /**
     * 开门失败
     */
    @Override
    public void openFiled() {
        loadingDialog.closeDialog();
        showToast("开门失败");
    }

    /**
     * 打开蓝牙
     */
    public boolean cheackBuletooth() {
        // Same API 17 floor as EmptyActivity, but silent: the tap is simply ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        // 获取蓝牙适配器
        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();
        // 判断蓝牙是否有效
        if (mBluetoothAdapter == null) {
            return false;
        }

        if (!mBluetoothAdapter.isEnabled()) {
            SweetAlertDialog dialog = new SweetAlertDialog(this);
            dialog.setContentText("您还未开启蓝牙设备，是否开启蓝牙");
            dialog.setCancelText("否");
            dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                }
            });
            dialog.setConfirmText("是");
            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    // enable() returns at once without waiting, and the tap is not retried
                    // automatically.
                    mBluetoothAdapter.enable();

                }

            });
            dialog.show();
            return false;
        }
        return true;
    }

    /**
     * 开门结果回调
     *
     * @param resultCode 0 表示开门成功
     */
    @Override
    public void openResult(int resultCode) {
        loadingDialog.closeDialog();
        Log.i("Tag", "**********************3333---" + resultCode);
        // runOnUiThread keeps the toast and the adapter update on the UI thread, whatever thread
        // the SDK calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 0) {
                    showToast("门已开");
                    // Marks the position stored by the last tap that passed cheackBuletooth.
                    adapter.markOpened(position);
                } else {
                    showToast("开门失败");
                }
            }
        });

    }

    /**
     * 获取和要展示的蓝牙数据
     */
    private void LoadBuleOpenKey() {
        loadingDialog.showDialog();
        // Without user info no request is sent and inteBuleTooth never runs, so the grid stays
        // empty and no SDK is started.
        if (MyApplication.Instance().getUserInfo() == null) {
            loadingDialog.closeDialog();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Keys are requested for the user's main house only.
        map.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
        HttpClient.post(DoorConfig.VISITOR_BULETOOTH_URL, map, new SimpleHttpListener<VistorNewGetBlueToothResult>() {

            @Override
            public void onSucceed(VistorNewGetBlueToothResult vistorNewGetBlueToothResult) {

                initKeys(vistorNewGetBlueToothResult);
            }

            @Override
            public void onFailed(VistorNewGetBlueToothResult vistorNewGetBlueToothResult) {
                loadingDialog.closeDialog();
                showToast(vistorNewGetBlueToothResult.getDesc(), vistorNewGetBlueToothResult.getCode());
            }
        });
    }

    /**
     * 蓝牙的数据存储
     *
     * @param result 钥匙列表请求结果
     */
    private void initKeys(VistorNewGetBlueToothResult result) {
        loadingDialog.closeDialog();
        // Only code 10000 counts as success, and only then is the cache replaced, so any other
        // code keeps the previous list.
        if (result.getCode() == 10000) {
            MySharePreferencesForBluetooth.saveObject("KEYSLIST",
                    result);
            // The user id is saved to MySharePreferencesForBluetooth only when
            // InitLopeSdk.cheackBulePromiss passes.
            if (InitLopeSdk.cheackBulePromiss())
                MySharePreferencesForBluetooth.setUsedId(MyApplication.Instance()
                        .getUserInfo().getUserId() + "");
        } else {
            showToast(result.getDesc(), result.getCode());
        }
        inteBuleTooth();
    }

    /**
     * 每秒向 handler 发送一次消息，触发利方开门
     */
    public class MyThread implements Runnable {

        /**
         * Because the handler clears liFangOpenPending on its first message, this normally posts
         * once and then exits.
         */
        @Override
        public void run() {
            while (liFangOpenPending) {
                try {
                    Thread.sleep(1000);
                    // Checked again after the sleep, so a stop during the wait posts nothing.
                    if (liFangOpenPending) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                } catch (InterruptedException e) {
                    // An interrupt from stopThread lands here; the loop then sees
                    // liFangOpenPending false and exits.
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Clearing liFangOpenPending ends MyThread's loop at its next check and keeps the handler from
     * opening.
     */
    public void stopThread() {
        // Only acts while an open is pending; once the handler has fired, the flag is already
        // false and there is no thread to interrupt.
        if (liFangOpenPending) {
            liFangOpenPending = false;
            Thread t = watchdog;
            if (t != null) {
                t.interrupt();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending type 2 open; a message already queued then does nothing because the
        // flag is false.
        stopThread();
        super.onDestroy();
    }
}
