/*
 * Drives a Bluetooth door-lock SDK. It creates and initializes the SDK, starts scans, and acts as
 * the SDK's listener to open any lock it detects, using a secret key, device id and guard id
 * looked up by MAC in a key list cached under "KEYSLIST". All shared state is static, so every
 * instance sees the same context, the same trigger number and the ids of the last open attempt. A
 * constructor must run before CreateLope, because CreateLope reads the static context. A
 * successful open stops the scan, and each open result may notify a LopeForEmpty callback and post
 * an entry to a remote unlock log.
 */
package com.galdaro.client.door.bluetooth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.lope.smartlife.frame.model.Access;
import com.lope.smartlife.frame.model.Lock;
import com.lope.smartlife.sdk.ILopeStateListener;
import com.lope.smartlife.sdk.LopeAPI;
import com.galdaro.client.MyApplication;
import com.galdaro.client.door.model.AddBlueToothLogResult;
import com.galdaro.client.door.model.DoorConfig;
import com.galdaro.client.door.model.MySharePreferencesForBluetooth;
import com.galdaro.client.door.model.VistorNewGetBlueToothResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitLopeSdk implements ILopeStateListener {

    /**
     * Static and overwritten by every constructor, so CreateLope passes the SDK the context of the
     * most recently constructed instance.
     */
    private static Context context;
    /**
     * Per-instance, so only the instance registered as the SDK listener in CreateLope can have its
     * callback reached.
     */
    private LopeForEmpty lopeForEmpty;
    // the callback is only notified when number == 2
    private static int number;

    /**
     * Sets only the shared context and leaves the callback null, so an instance built this way
     * notifies no one of open results.
     */
    public InitLopeSdk(Context context) {
        InitLopeSdk.context = context;
    }

    /**
     * Also sets the shared trigger number; a value of 2 enables callback notifications until the
     * next scanLock call overwrites it.
     */
    public InitLopeSdk(Context context, LopeForEmpty lopeForEmpty, int number) {
        InitLopeSdk.number = number;
        InitLopeSdk.context = context;
        this.lopeForEmpty = lopeForEmpty;
    }

    public static void CreateLope(InitLopeSdk initLopeSdk) {
        // Below API 17 the SDK is never created, and both Bluetooth preference switches are turned
        // off instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            LopeAPI.create(context, true);
            // The listener is attached before init so that onInitSuccess or onInitFail reaches
            // this instance.
            LopeAPI.get().setListener(initLopeSdk);
            initLope("YOUR_LOPE_APP_KEY");
        } else {
            MySharePreferencesForBluetooth.writeBuleToothStatus(false);
            MySharePreferencesForBluetooth.writeOnOffScreenStatus(false);
        }

    }

    public static void initLope(String appKey) {
        LopeAPI.get().init(appKey);
    }

    /**
     * time and isFirstTime go to the SDK unchanged. number replaces the shared trigger value even
     * when the Bluetooth switch is off and no scan starts.
     */
    public static void scanLock(int time, boolean isFirstTime, int number) {
        InitLopeSdk.number = number;
        if (MySharePreferencesForBluetooth.GetSwichForBuleTooth()) {
            try {
                // Any exception from the SDK is dropped here, so the caller gets no signal that
                // the scan failed to start.
                LopeAPI.get().startScan(time, isFirstTime);
            } catch (Exception e) {

            }

        }
    }

    public static void stopScanLock() {
        LopeAPI.get().stopScan();
    }

    /**
     * Stores the ids before asking the SDK to open, so that onOpenSuccess or onOpenFailed can
     * attach them to the log entry. They stay set after the attempt ends.
     */
    public static void openLock(String bleMac, String secretKey, int fwVersion, String deivcid, String entracID) {
        deviceId = deivcid;
        greadId = entracID;
        // When the Bluetooth switch is off, no open is attempted, but the ids have still been
        // replaced.
        if (MySharePreferencesForBluetooth.GetSwichForBuleTooth()) {
            LopeAPI.get().openLock(bleMac, secretKey, fwVersion);
        }
    }

    private static String deviceId;
    private static String greadId;

    /**
     * Returns the secret key of the cached entry whose device MAC equals mac. It returns null when
     * the cache, its result or its key list is missing, or when nothing matches. The loop runs to
     * the end, so with duplicate MACs the last match wins. mac must be non-null because equals is
     * called on it.
     */
    public static String openLockForList(String mac) {
        String secretKey = null;
        VistorNewGetBlueToothResult vistorNewGetBlueToothResult = (VistorNewGetBlueToothResult) MySharePreferencesForBluetooth.readObject("KEYSLIST");
        if (vistorNewGetBlueToothResult == null || vistorNewGetBlueToothResult.getResult() == null || vistorNewGetBlueToothResult.getResult().getKeys() == null) {
            return secretKey;
        }
        for (int i = 0; i < vistorNewGetBlueToothResult.getResult().getKeys().size(); i++) {
            if (vistorNewGetBlueToothResult.getResult() != null && vistorNewGetBlueToothResult.getResult().getKeys() != null) {
                if (vistorNewGetBlueToothResult.getResult().getKeys().get(i).getBlueToothDeviceVo() != null && mac.equals(vistorNewGetBlueToothResult.getResult().getKeys().get(i).getBlueToothDeviceVo().getMacAddress())) {
                    secretKey = vistorNewGetBlueToothResult.getResult().getKeys().get(i).getBlueToothDeviceVo().getSecretKey();

                }
            }
        }

        return secretKey;
    }

    @Override
    public void onTagAccessNotify(List<Access> list) {

    }

    @Override
    public void onScanning() {
        Log.i("TAG", "-------------------onScanning");
    }

    @Override
    public void onScanFail(int i) {
        Log.i("TAG", "-------------------onScanFail");
    }


    /**
     * Takes the single lock the SDK reports and resolves all three lookups from the cached key
     * list by that lock's MAC.
     */
    @Override
    public void onScanDetectedImmediately(Lock lock) {
        openLock(lock.getMac(), openLockForList(lock.getMac()), lock.getFwVersion(), SelectDeivcId(lock.getMac()), SelectGuardId(lock.getMac()));
        Log.i("TAG", "-------------------onScanDetectedImmediately");
    }

    @Override
    public void onScanDetectedTogether(List<Lock> list) {
        if (list == null || list.size() < 1) {
            return;
        }
        // The list is known to be non-empty here, which `strongestLock` needs because it reads
        // index 0 unconditionally.
        Lock openLOck = strongestLock(list);
        openLock(openLOck.getMac(), openLockForList(openLOck.getMac()), openLOck.getFwVersion(), SelectDeivcId(openLOck.getMac()), SelectGuardId(openLOck.getMac()));
    }


    // picks the lock with the strongest signal
    private Lock strongestLock(List<Lock> list) {
        // Starts from the first lock and switches to any later lock with a smaller absolute RSSI.
        // For example, with -72, -55 and -55 it picks the second lock, because on a tie the
        // earlier lock is kept.
        Lock lock = list.get(0);
        for (int i = 1; i < list.size(); i++) {
            if (Math.abs(list.get(i).getRssi()) < Math.abs(lock.getRssi())) {
                lock = list.get(i);
            }
        }
        return lock;
    }

    @Override
    public void onConnected() {
        Log.i("TAG", "-------------------onConnected");
    }

    @Override
    public void onDisconnected() {
        Log.i("TAG", "-------------------onDisconnected");
    }

    @Override
    public void onOpenSuccess() {
        // Scanning stops only on success; a failed open leaves the scan running.
        stopScanLock();
        // number is shared and is set by the constructor or by scanLock. A scan started from the
        // screen-on path passes 1, which suppresses this callback even if the instance was built
        // with 2.
        if (this.lopeForEmpty != null && number == 2) {
            this.lopeForEmpty.openSusses();
        }
        // Status "0" marks success. Nothing is logged when either id is empty, for example when
        // the MAC had no cached entry.
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(greadId)) {
            addLogToService("0", deviceId, greadId, "开门成功");
        }
    }

    @Override
    public void onOpenFailed(int i) {

        Log.i("TAG", "-------------------onOpenFailed");
        if (this.lopeForEmpty != null && number == 2) {
            this.lopeForEmpty.openFiled();
        }
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(greadId)) {
            // Status "1" marks failure, and failMessage turns the SDK's code into the message
            // text.
            addLogToService("1", deviceId, greadId, failMessage(i));
        }
    }

    @Override
    public void onInitSuccess() {
        // The Bluetooth status is switched on only while the first-run flag is set. Clearing the
        // flag stops later inits from setting the status again.
        if (MySharePreferencesForBluetooth.getCheakFristTimeInApp()) {
            MySharePreferencesForBluetooth.writeBuleToothStatus(true);
            MySharePreferencesForBluetooth.setCheakFristTimeInApp(false);
        }
        MySharePreferencesForBluetooth.setSDKIntd(true);
        Log.i("TAG", "-------------------onInitSuccess");
    }

    @Override
    public void onInitFail() {
        // A failed init turns off both switches and the initialized flag, leaving the same state
        // as on devices below API 17.
        MySharePreferencesForBluetooth.writeBuleToothStatus(false);
        MySharePreferencesForBluetooth.writeOnOffScreenStatus(false);
        MySharePreferencesForBluetooth.setSDKIntd(false);
        Log.i("TAG", "-------------------onInitFail");
    }

    @Override
    public void onSetLockSetSuccess() {
        Log.i("TAG", "-------------------onSetLockSetSuccess");
    }

    @Override
    public void onSetLockSetFail() {
        Log.i("TAG", "-------------------onSetLockSetFail");
    }

    /**
     * Receives open results only from an instance built with a callback, and only while the shared
     * number is 2.
     */
    public interface LopeForEmpty {
        void openSusses();

        void openFiled();
    }


    /**
     * Reports whether any cached key carries Bluetooth device data. A missing cache makes
     * getResult throw; that and any other exception give false, as does a null key list.
     */
    public static boolean cheackBulePromiss() {
        try {
            VistorNewGetBlueToothResult cachedKeysResult = (VistorNewGetBlueToothResult) MySharePreferencesForBluetooth.readObject("KEYSLIST");
            List<VistorNewGetBlueToothResult.VistorNewKeys> keys = cachedKeysResult.getResult().getKeys();
            if (keys != null) {
                for (int i = 0; i < keys.size(); i++) {
                    if (keys.get(i).getBlueToothDeviceVo() != null) {

                        return true;
                    }
                }


            }
            return false;
        } catch (Exception e) {

            return false;
        }
    }

    /**
     * status, deviceId and entranceGuardId are sent as given, and the rest of the body comes from
     * the logged-in user and the device. With no user info the method returns without sending
     * anything.
     */
    public static void addLogToService(String status, String deviceId, String entranceGuardId, String message) {
        String[] deviceinfo = initDeviceInfo();
        Map<String, String> httpParams = new HashMap<>();
        if (com.galdaro.client.MyApplication.Instance().getUserInfo() == null) {
            return;
        }
        httpParams.put("entranceGuardId", entranceGuardId);
        httpParams.put("deviceId", deviceId);
        httpParams.put("status", status);
        httpParams.put("type", com.galdaro.client.MyApplication.Instance().getUserInfo().getMainRelationType());
        httpParams.put("name", com.galdaro.client.MyApplication.Instance().getUserInfo().getUserName());
        httpParams.put("phone", com.galdaro.client.MyApplication.Instance().getUserInfo().getMobile());
        httpParams.put("sysType", "0");
        // houseName joins the project, building and house names with no separator.
        httpParams.put("houseName", com.galdaro.client.MyApplication.Instance().getUserInfo().getMainProjectName() + com.galdaro.client.MyApplication.Instance().getUserInfo().getMainBuildingName() + com.galdaro.client.MyApplication.Instance().getUserInfo().getMainHouseName());
        httpParams.put("message", message);
        // initDeviceInfo always returns three slots, but all three are null when its package
        // lookup failed.
        if (deviceinfo != null && deviceinfo.length == 3) {
            httpParams.put("phoneModel", deviceinfo[2]);
            httpParams.put("systemVersion", deviceinfo[1]);
            httpParams.put("appVersion", deviceinfo[0]);

        }
        // Both outcomes are ignored, so a lost log entry is neither retried nor reported.
        HttpClient.post(DoorConfig.VISITOR_BULETOOTH_ADD_URL, httpParams, new SimpleHttpListener<AddBlueToothLogResult>() {
            @Override
            public void onFailed(AddBlueToothLogResult addBlueToothLogResult) {

            }

            @Override
            public void onSucceed(AddBlueToothLogResult addBlueToothLogResult) {

            }
        });

    }

    /**
     * Slot 0 gets the app version name, slot 1 the OS release and slot 2 the device model.
     */
    protected static String[] initDeviceInfo() {
        String[] deviceInfo = new String[3];
        PackageManager packageManager = com.galdaro.client.MyApplication.Instance().getApplicationContext().getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(com.galdaro.client.MyApplication.Instance().getApplicationContext().getPackageName(), 0);
            deviceInfo[0] = packInfo.versionName;
            deviceInfo[1] = android.os.Build.VERSION.RELEASE;
            deviceInfo[2] = android.os.Build.MODEL;
        } catch (PackageManager.NameNotFoundException e) {
            // The release and model are assigned only after a successful package lookup, so on
            // this failure all three slots stay null.
            e.printStackTrace();
        }


        return deviceInfo;
    }

    /**
     * Uses the same MAC lookup as openLockForList but returns the guard id. A null result later
     * suppresses logging for the open attempt.
     */
    public static String SelectGuardId(String mac) {
        String guardId = null;
        VistorNewGetBlueToothResult vistorNewGetBlueToothResult = (VistorNewGetBlueToothResult) MySharePreferencesForBluetooth.readObject("KEYSLIST");
        if (vistorNewGetBlueToothResult == null || vistorNewGetBlueToothResult.getResult() == null || vistorNewGetBlueToothResult.getResult().getKeys() == null) {
            return guardId;
        }
        for (int i = 0; i < vistorNewGetBlueToothResult.getResult().getKeys().size(); i++) {
            if (vistorNewGetBlueToothResult.getResult().getKeys() != null && vistorNewGetBlueToothResult.getResult().getKeys().get(i).getBlueToothDeviceVo() != null && mac.equals(vistorNewGetBlueToothResult.getResult().getKeys().get(i).getBlueToothDeviceVo().getMacAddress())) {
                guardId = vistorNewGetBlueToothResult.getResult().getKeys().get(i).getBlueToothDeviceVo().getGuardId();

            }
        }
        return guardId;
    }

    /**
     * Uses the same MAC lookup and returns the device id as text through string concatenation, or
     * null when nothing matches.
     */
    public static String SelectDeivcId(String mac) {
        String deviceIdResult = null;
        VistorNewGetBlueToothResult vistorNewGetBlueToothResult = (VistorNewGetBlueToothResult) MySharePreferencesForBluetooth.readObject("KEYSLIST");
        if (vistorNewGetBlueToothResult == null || vistorNewGetBlueToothResult.getResult() == null || vistorNewGetBlueToothResult.getResult().getKeys() == null) {
            return deviceIdResult;
        }
        for (int i = 0; i < vistorNewGetBlueToothResult.getResult().getKeys().size(); i++) {
            if (vistorNewGetBlueToothResult.getResult().getKeys() != null && vistorNewGetBlueToothResult.getResult().getKeys().get(i).getBlueToothDeviceVo() != null && mac.equals(vistorNewGetBlueToothResult.getResult().getKeys().get(i).getBlueToothDeviceVo().getMacAddress())) {
                deviceIdResult = "" + vistorNewGetBlueToothResult.getResult().getKeys().get(i).getBlueToothDeviceVo().getDeviceId();

            }
        }
        return deviceIdResult;
    }

    /**
     * Maps SDK failure codes 1 to 5 to messages meaning failure, wrong key, not authorized, failed
     * to get access info, and timeout. Any other code gives null, which is then sent as the log
     * message.
     */
    private String failMessage(int failCode) {
        String result = null;
        switch (failCode) {
            case 1:
                result = "失败";
                break;
            case 2:
                result = "密钥错误";
                break;
            case 3:
                result = "无授权";
                break;
            case 4:
                result = "获取门禁信息失败";
                break;
            case 5:
                result = "超时";
                break;

        }
        return result;
    }

}
