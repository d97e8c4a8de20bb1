/*
 * Triggers automatic door unlocking when the screen turns on. A broadcast receiver listens for
 * screen and Bluetooth-state changes and posts message 100 to a static handler, which starts a
 * scan with one of two lock SDKs. If Bluetooth is off, cheackBuletooth asks the adapter to enable,
 * and the scan waits in mPendingScan until the adapter reports STATE_ON. setPhoneScreenLister must
 * run before UnregisterReceiver, which uses the stored receiver.
 */
package com.galdaro.client.door.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.galdaro.client.MyApplication;
import com.galdaro.client.door.model.MySharePreferencesForBluetooth;

public class InitScreenOnOffOpen {
    private static BroadcastReceiver mScreenReceiver;

    /**
     * Set when a screen-on finds Bluetooth off and requests enabling. Cleared when the adapter
     * turns on and the deferred scan message is sent.
     */
    private static boolean mPendingScan;

    public static void setPhoneScreenLister(Context mContext) {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        localIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        localIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        mScreenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    Message m = new Message();
                    m.what = 100;
                    // Bluetooth is checked, and enabled if needed; the scan message is queued
                    // once the adapter is on.
                    if (cheackBuletooth() && !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                        // cheackBuletooth has just called enable(). Without an adapter, or below
                        // API 17, it returns false and the scan message is sent at once instead.
                        mPendingScan = true;
                    } else {
                        mHandler.sendMessage(m);
                    }
                } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action) && mPendingScan
                        && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
                    mPendingScan = false;
                    mHandler.sendEmptyMessage(100);
                }
            }
        };
        // Each call builds a new receiver and overwrites the stored one, so only the latest
        // receiver can later be unregistered.
        mContext.registerReceiver(mScreenReceiver, localIntentFilter);
    }


    public static void UnregisterReceiver(Context applicationContext) {
        if (mScreenReceiver != null) {
            try {
                applicationContext.unregisterReceiver(mScreenReceiver);
            } catch (Exception e) {

            }

        }
    }

    /**
     * Created without a Looper, so it runs on the looper of the thread that first loads this
     * class.
     */
    static Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 100) {
                // When the screen-unlock switch is off, the feature is stopped through the
                // application instead of scanning.
                if (MySharePreferencesForBluetooth.GetSwichForOnOffScreen()) {
                    if (MySharePreferencesForBluetooth.cheackNuoPuDunPromiss()) {
                        // Trigger number 1 keeps LopeForEmpty callbacks silent for screen-on
                        // scans. The Lope SDK is chosen whenever its permission check passes.
                        InitLopeSdk.scanLock(2000, true, 1);
                    } else if (MySharePreferencesForBluetooth.cheackLiFangPromiss()) {
                        InitLiFangSdk.scanBlueTooth();
                        InitLiFangSdk.pollScanAndOpen(1);
                    }
                } else {
                    com.galdaro.client.MyApplication.Instance().StopOnoffOpen();
                }
            }
            return false;
        }
    });

    /**
     * Returns false and stores a disabled status below API 17 or when there is no adapter.
     * Otherwise it returns true; if the adapter is off, it first requests enabling and leaves the
     * stored status unchanged.
     */
    public static boolean cheackBuletooth() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            MySharePreferencesForBluetooth.writeBuleToothStatus(false);
            return false;
        } else {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                MySharePreferencesForBluetooth.writeBuleToothStatus(false);
                return false;
            } else if (!bluetoothAdapter.isEnabled()) {
                // 没开启蓝牙
                bluetoothAdapter.enable();
                return true;
            } else {
                // 已经开启蓝牙
                MySharePreferencesForBluetooth.writeBuleToothStatus(true);
                return true;
            }
        }
    }
}
