/*
 * Drives Bluetooth door opening through a bound BleService, keeping all state in static fields
 * shared by every instance. Constructing an instance binds the service; once it connects, rfBleKey
 * is taken from it, scanBlueTooth attaches the completion listener, and pollScanAndOpen polls the
 * discovered devices, picks the strongest one that has a stored key and calls
 * openDoorForBuleTooth. Keys, device ids and guard ids are matched by MAC string against the key
 * list saved in MySharePreferencesForBluetooth. Results go to the LiFangForEmpty callback and,
 * through addLogToService, to the server; stopLiFangSdk frees the key and unbinds.
 */
package com.galdaro.client.door.bluetooth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import cn.com.reformer.rfBleService.BleDevContext;
import cn.com.reformer.rfBleService.BleService;
import cn.com.reformer.rfBleService.OnCompletedListener;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.LogUtil;
import com.galdaro.client.MyApplication;
import com.galdaro.client.door.model.AddBlueToothLogResult;
import com.galdaro.client.door.model.DoorConfig;
import com.galdaro.client.door.model.MySharePreferencesForBluetooth;
import com.galdaro.client.door.model.VistorNewGetBlueToothResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InitLiFangSdk {
	 /**
	  * Set by the two-argument constructor and by pollScanAndOpen; a missing rfBleKey in
	  * pollScanAndOpen and a non-zero openDoor code reach the callback only when it is 2.
	  */
	 private static int number;
	 /**
	  * Set only in onServiceConnected; every scan and open method checks it for null, so nothing
	  * happens until the bound service has connected.
	  */
	 private static BleService.RfBleKey rfBleKey;
	 private static BleService mService;
	 /**
	  * DeivcID and GuarId keep the ids of the last openDoor call so the later OnCompleted listener
	  * can log against that door.
	  */
	 private static String DeivcID;
	 private static String GuarId;
	 /**
	  * True only after a successful bind; stopLiFangSdk checks it because unbindService throws
	  * IllegalArgumentException for a connection that is not bound.
	  */
	 private static boolean isStartLiFang;
	 private static Runnable runable;
	 private static final long SCAN_PERIOD = 1000;
	 /**
	  * Receives 0 or an OnCompleted code, a non-zero openDoor code, or 1000 when polling finds no
	  * device, rfBleKey is missing or openDoor throws.
	  */
	 public interface LiFangForEmpty{
		 public void openResult(int result);
	 }
	 private static LiFangForEmpty liFang;
	 //构造方法
     public InitLiFangSdk() {
    	 // liFang and number stay as earlier calls set them, since both are static.
    	 startLiFangSdk();
	}
     
     public InitLiFangSdk(LiFangForEmpty liFangForEmpty,int setNumber) {
		number = setNumber;
		liFang = liFangForEmpty;
		startLiFangSdk();
	}
     
     /**启动蓝牙*/
     public void startLiFangSdk() {
		 if (null != mServiceConnection) {
			 LogUtil.i("......................");
			 // Below API 17 nothing is bound and both the Bluetooth and on/off-screen switches are
			 // turned off; from 17 on, the bind result is saved and a failed bind turns them off
			 // too.
			 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				 Intent rfBleService = new Intent(MyApplication.Instance().getApplicationContext(), BleService.class);
				 boolean state = MyApplication.Instance().getApplicationContext().bindService(rfBleService, mServiceConnection, Context.BIND_AUTO_CREATE);
				 MySharePreferencesForBluetooth.setSDKIntd(state);
				 isStartLiFang = state;
				 if (state == false) {
					 MySharePreferencesForBluetooth.writeBuleToothStatus(false);
					 MySharePreferencesForBluetooth.writeOnOffScreenStatus(false);
				 }
				 // This runs after the failure branch, so on the first run the Bluetooth switch
				 // ends up on even if the bind failed.
				 if (MySharePreferencesForBluetooth.getCheakFristTimeInApp()) {
					 MySharePreferencesForBluetooth.writeBuleToothStatus(true);
					 MySharePreferencesForBluetooth.setCheakFristTimeInApp(false);
				 }
			 }else{
				 MySharePreferencesForBluetooth.writeBuleToothStatus(false);
				 MySharePreferencesForBluetooth.writeOnOffScreenStatus(false);
			 }
		 }
	 }
     
     /**关闭蓝牙*/
     public static void stopLiFangSdk() {
		 if (null != mServiceConnection && isStartLiFang) {
			 stopScanBlueTooth();
			 MyApplication.Instance().getApplicationContext().unbindService(mServiceConnection);
			 isStartLiFang = false;
		 }
	 }
     
  	 private static final ServiceConnection mServiceConnection = new ServiceConnection() {

		 @Override
		 public void onServiceConnected(ComponentName componentName, IBinder service) {
			 mService = ((BleService.LocalBinder) service).getService();
			 rfBleKey = mService.getRfBleKey();
		 }

		 @Override
		 public void onServiceDisconnected(ComponentName componentName) {
			 mService = null;
		 }
	 };
     
     /**开门回调*/
     public static void scanBlueTooth(){
    	 if(rfBleKey != null ){
    		 Log.i("Tag", "***********scan");
        	 // Does nothing before the service has connected, since rfBleKey is still null then.
        	 rfBleKey.init(null);
    		 rfBleKey.setOnCompletedListener(new OnCompletedListener() {  
                 @Override  
                 public void OnCompleted(final byte[] recv, final int offset) {  
                     // When a listener is set, it gets the code and scanning stops. Offset 0 is
                     // logged as success; any other code is logged with the text from
                     // completedFailMessage.
                     if(liFang != null){
                    	 liFang.openResult(offset);
                    	 stopScanBlueTooth();
                     }
                     if(offset == 0){
                    	 addLogToService("0", DeivcID , GuarId , "开门成功");
                     }else{
                    	 addLogToService("1", DeivcID , GuarId , completedFailMessage(offset));
                     }
                 	
                 }  
             });  
         }
     }
     /**手动关闭蓝牙扫描*/
     public static void stopScanBlueTooth(){
    	 if(rfBleKey != null){
	         // Called by stopLiFangSdk before unbinding, by the OnCompleted listener and on
	         // openDoor failures.
	         rfBleKey.free();
	         Log.i("Tag", "***********stop");
    	 }
     }
     
     /**轮询扫描到的设备并尝试开门，最多8次，每次间隔1秒*/
     public static void pollScanAndOpen(int  setNumber){
    	 // new Handler() uses the calling thread's Looper, so this must be called on a thread that
    	 // has one, such as the main thread.
    	 final Handler mHandler = new Handler();
    	 number = setNumber;
         LogUtil.i("******-getResult");
    	 if(rfBleKey != null){
			 LogUtil.i("******-getResult");
			 final int[] i = {0};
			 runable = new Runnable() {
						 @Override
						 public void run() {
							 // At most 8 polls: runs 1 to 7 repost themselves 1000 ms later while
							 // nothing is discovered, and run 8 reports 1000; a device first seen
							 // on run 3 is tried about 2 s after the call.
							 i[0]++;
							 LogUtil.i("******-getResult+" + i[0]);
							 ArrayList<BleDevContext> devList = rfBleKey.getDiscoveredDevices();
							 if (devList != null && devList.size() > 0) {
								 BleDevContext bleDevContext = strongestKeyedDevice(devList);
								 // Once any device is discovered polling stops either way; if none
								 // has a stored key it stops with no callback.
								 if (bleDevContext != null) {
									 mHandler.removeCallbacks(runable);
									 // All three lookups match the same upper-case MAC string
									 // against the stored key list.
									 openDoorForBuleTooth(BytesToString(bleDevContext), openLockForList(BytesToString(bleDevContext)), SelectDeivcId(BytesToString(bleDevContext)), SelectGuardId(BytesToString(bleDevContext)));
								 }else{
									 mHandler.removeCallbacks(runable);
								 }
							 } else {
								 if (i[0] < 8) {
									 mHandler.postDelayed(this, 1000);
								 } else {
									 if (liFang != null) {
										 liFang.openResult(1000);
									 }
									 mHandler.removeCallbacks(runable);
								 }
							 }
						 }
					 };
					 // The first poll runs synchronously on the caller's thread; only retries go
					 // through the Handler.
					 runable.run();
    	 }else{
    		 if(liFang != null&&number == 2){
    			 liFang.openResult(1000);
    		 }
    	 }
     }
     
     /**在有钥匙的设备中选出信号最强的一个*/
     private static BleDevContext strongestKeyedDevice(ArrayList<BleDevContext> devList){
    	 // Keeps only devices whose MAC has a stored key, then the one with the smallest absolute
    	 // rssi, the strongest signal: -45 beats -70. The comparison is strict, so a tie keeps the
    	 // earlier device.
    	 ArrayList<BleDevContext> listData = new ArrayList<BleDevContext>();
    	 for(int i = 0 ; i < devList.size() ; i ++)
			{
			  if(openLockForList(BytesToString(devList.get(i))) != null){
	    		 listData.add(devList.get(i));
			  }
			}
    	 if(listData.size() < 1){
    		 return null;
    	 }
    	 BleDevContext a = listData.get(0);
    	 
    	for(int i = 0 ; i < listData.size() ; i ++){
			if(Math.abs(listData.get(i).rssi) < Math.abs(a.rssi)){
					a = listData.get(i);
			}
		}
    	return a;
     }
     
     /**
      * 进行开门尝试
      */
     public static void openDoorForBuleTooth(String macAddress,String secretKey,String DeivcId,String GuardId){
		LogUtil.i("******-openResult------");
		if(rfBleKey == null){
			if(liFang != null){
				liFang.openResult(1000);
				stopScanBlueTooth();
			}
		}else{
			try {
				// A non-zero return is an immediate failure with the codes of openDoorFailMessage.
				// Success arrives later through OnCompleted, which logs with the DeivcID and
				// GuarId stored next.
				int resultCode = rfBleKey.openDoor(stringToBytes(macAddress),30,secretKey);
				DeivcID = DeivcId;
				GuarId = GuardId;
				LogUtil.i("******-openResult+" + resultCode);
				if(liFang != null&& number ==2&&resultCode != 0){
					liFang.openResult(resultCode);
				}
				// The log needs both ids; with either empty, a failure still reaches the callback
				// but is neither logged nor followed by stopScanBlueTooth.
				if(!TextUtils.isEmpty(DeivcId)&&!TextUtils.isEmpty(GuardId)) {
					if (resultCode != 0) {
						addLogToService("1", DeivcId, GuardId, openDoorFailMessage(resultCode));
						stopScanBlueTooth();
					}
				}
			} catch (Exception e) {
				// Any exception, such as a NumberFormatException from a non-hex MAC string in
				// stringToBytes, reports 1000 and stops scanning, but only when a callback is set.
				if(liFang != null){
					liFang.openResult(1000);
					stopScanBlueTooth();
				}
			}
		}
	 }
     
     /**
      * Parses an 18-character hex string into 9 signed bytes and returns null for any other
      * length. Pairs above 0x7f are moved into byte range: "FF" is 255, minus 0xFF minus 1 gives
      * -1, while "7F" stays 127.
      */
     public static byte[] stringToBytes(String BuleToothStr){//String长度为 18
    	 Log.i("LF_bluetooth", "stringToBytes:"+BuleToothStr);  
    	 if (BuleToothStr.length() != 18){
    		 return null;
    	 }
    	 byte[] data = new byte[BuleToothStr.length()/2];
    	 // 将字符串转换为byte数组
         for (int i = 0; i < data.length; i++) {
        		int j = i * 2;
        		String num = BuleToothStr.substring(j, j + 2);
 				if(Integer.valueOf(num, 16)>0x7f)
 				{
 					data[i] = (byte)(Integer.valueOf(num, 16)-0xFF-1);
 				}
 				else{
 					data[i] = Byte.valueOf(num, 16);
 				}
    	 }
    	 return data;
     }
     
     public static String BytesToString(BleDevContext bleDevContext){
    	 LogUtil.e("***"+bleDevContext.mac);
    	 // The 9 bytes of mac become 18 hex digits. Integer.toHexString widens each signed byte,
    	 // so -1 yields "ffffffff", which bytePadLeft trims to "ff", and 10 yields "a", padded to
    	 // "0a". The result is upper-cased before it is compared with stored MAC strings.
    	 String hexMac = new StringBuffer().append(bytePadLeft(Integer.toHexString(bleDevContext.mac[0]), 2)).append(bytePadLeft(Integer.toHexString(bleDevContext.mac[1]), 2)).
    	 append(bytePadLeft(Integer.toHexString(bleDevContext.mac[2]), 2)).append(bytePadLeft(Integer.toHexString(bleDevContext.mac[3]), 2)).append(bytePadLeft(Integer.toHexString(bleDevContext.mac[4]), 2)).
    	 append(bytePadLeft(Integer.toHexString(bleDevContext.mac[5]), 2)).append(bytePadLeft(Integer.toHexString(bleDevContext.mac[6]), 2)).append(bytePadLeft(Integer.toHexString(bleDevContext.mac[7]), 2))
    	 .append(bytePadLeft(Integer.toHexString(bleDevContext.mac[8]), 2)).toString();
    	 String a = toUpperCaseHex(hexMac);
    	 LogUtil.e("***+++++"+a);
    	 return a;
     }
     
     /**
      * Keeps the last two characters of longer input, then left-pads with zeros up to max; when
      * max is not above that length or lies outside 0..16, the trimmed string is returned as is.
      * ("f", 4) gives "000f".
      */
     public static String bytePadLeft(String str , int max){
    	 String strRel = str;
    	 if(str.length() > 2){
    		 strRel = str.substring(str.length() - 2);
    	 }
    	 
    	 if(max <= strRel.length() || max > 16 ||max < 0){
    		 return strRel;
    	 }
    	 
    	 String op = "0000000000000000";
    	 op = op.substring(0, max - strRel.length());
    	 return op + strRel;
     }
     
     public static String openLockForList(String macAddress){
    	 // Reads the stored key list on every call and returns the secret key of the last entry
    	 // whose device MAC equals macAddress exactly, or null when nothing is stored or nothing
    	 // matches.
    	 VistorNewGetBlueToothResult vistorNewGetBlueToothResult = (VistorNewGetBlueToothResult) MySharePreferencesForBluetooth.readObject("KEYSLIST");
    	 String SecretKey = null;
    	 if(vistorNewGetBlueToothResult == null || vistorNewGetBlueToothResult.getResult() == null || vistorNewGetBlueToothResult.getResult().getKeys() == null){
    		 return SecretKey;
    	 }
    	 for(int i = 0; i < vistorNewGetBlueToothResult.getResult().getKeys().size(); i++){
    		 if(vistorNewGetBlueToothResult.getResult().getKeys() != null){
    			 if(vistorNewGetBlueToothResult.getResult().getKeys().get(i).getBlueToothDeviceVo() != null){
    				 if(macAddress.equals(vistorNewGetBlueToothResult.getResult().getKeys().get(i).getBlueToothDeviceVo().getMacAddress())){
    					 SecretKey =  vistorNewGetBlueToothResult.getResult().getKeys().get(i).getBlueToothDeviceVo().getSecretKey();
    				 }
    			 }
    		 }
    	 }
		return SecretKey;
     }
     
     /**返回记录到服务器中*/
     public static void addLogToService(String status , String deviceId , String guardId, String message){
 		// Device info is gathered first, but with no logged-in user nothing is posted.
 		String[] deviceInfo = initDeviceInfo();
 		if(MyApplication.Instance().getUserInfo() == null){
 			return;
 		}
 		Map<String, String> params = new HashMap<String, String>();
 	    params.put("entranceGuardId", guardId);
 	    params.put("deviceId", deviceId);
 	    params.put("status", status);//开门结果
 	    params.put("type", MyApplication.Instance().getUserInfo().getMainRelationType());//用户的身份
 	    params.put("name", MyApplication.Instance().getUserInfo().getUserName());//业主
 	    params.put("phone", MyApplication.Instance().getUserInfo().getMobile());//手机号
 	    params.put("sysType", "0");//系统的类型
 	    params.put("houseName", MyApplication.Instance().getUserInfo().getMainProjectName() +
 	    				                 MyApplication.Instance().getUserInfo().getMainBuildingName() + 
 	    				                 MyApplication.Instance().getUserInfo().getMainHouseName());//小区名称
 	    params.put("message", message);
 	    // initDeviceInfo always returns three slots; all stay null when the package lookup throws,
 	    // because the version name is read before the other two.
 	    if (deviceInfo != null && deviceInfo.length == 3) {
 			params.put("phoneModel", deviceInfo[2]);
 			params.put("systemVersion", deviceInfo[1]);
 			params.put("appVersion", deviceInfo[0]);	
 		}
 		// Both listener methods are empty, so the post's outcome has no effect here.
 		HttpClient.post(DoorConfig.VISITOR_BULETOOTH_ADD_URL, params, new  SimpleHttpListener<AddBlueToothLogResult>() {

 			@Override
 			public void onFailed(AddBlueToothLogResult t) {
 				
 			}

 			@Override
 			public void onSucceed(AddBlueToothLogResult t) {
 			}
 		});
 	}
     
     protected static String[] initDeviceInfo() {
 		String[] deviceInfos = new String[3];
 		PackageManager pm = MyApplication.Instance().getApplicationContext().getPackageManager();
 		try {
 			PackageInfo pi = pm.getPackageInfo(MyApplication.Instance().getApplicationContext().getPackageName(), 0);
 			deviceInfos[0] = pi.versionName;
 			deviceInfos[1] = Build.VERSION.RELEASE;
 			deviceInfos[2] = Build.MODEL;
 		} catch (PackageManager.NameNotFoundException e) {
 			e.printStackTrace();
 		}
 		return deviceInfos;
 	}
     
     public static String SelectGuardId(String macAddress){
    	 // Same last-match MAC lookup as openLockForList, returning the guard id; the stored list
    	 // and its keys must exist, which holds when openLockForList has already found a key for
    	 // this MAC.
    	 VistorNewGetBlueToothResult vistorNewGetBlueToothResult = (VistorNewGetBlueToothResult) MySharePreferencesForBluetooth.readObject("KEYSLIST");
    	 String GuardId = null;
    	 for(int i = 0; i < vistorNewGetBlueToothResult.getResult().getKeys().size(); i++){
    		 if(vistorNewGetBlueToothResult.getResult().getKeys() != null){
    			 if(vistorNewGetBlueToothResult.getResult().getKeys().get(i).getBlueToothDeviceVo() != null){
    				 if(macAddress.equals(vistorNewGetBlueToothResult.getResult().getKeys().get(i).getBlueToothDeviceVo().getMacAddress())){
    					 GuardId =  vistorNewGetBlueToothResult.getResult().getKeys().get(i).getBlueToothDeviceVo().getGuardId();
    				 }
    			 }
    		 }
    	 }
		return GuardId;
     }
     
     public static String SelectDeivcId(String macAddress){
    	 VistorNewGetBlueToothResult vistorNewGetBlueToothResult = (VistorNewGetBlueToothResult) MySharePreferencesForBluetooth.readObject("KEYSLIST");
    	 String DeivcId = null;
    	 for(int i = 0; i < vistorNewGetBlueToothResult.getResult().getKeys().size(); i++){
    		 if(vistorNewGetBlueToothResult.getResult().getKeys() != null){
    			 if(vistorNewGetBlueToothResult.getResult().getKeys().get(i).getBlueToothDeviceVo() != null){
    				 if(macAddress.equals(vistorNewGetBlueToothResult.getResult().getKeys().get(i).getBlueToothDeviceVo().getMacAddress())){
    					 DeivcId =  vistorNewGetBlueToothResult.getResult().getKeys().get(i).getBlueToothDeviceVo().getDeviceId()+"";
    				 }
    			 }
    		 }
    	 }
		return DeivcId;
     }
     
     public static String toUpperCaseHex(String str) {  
         StringBuffer sb = new StringBuffer();  
         // Works on a copy of str, upper-casing lowercase characters one at a time: "0a1b" becomes
         // "0A1B"; other characters are untouched.
         StringBuilder builder=new StringBuilder(str);
         if (str != null) {  
             for (int i = 0; i < str.length(); i++) {  
                 char c = str.charAt(i);  
                 if (Character.isLowerCase(c)) {  
                     sb.append(Character.toUpperCase(c));  
                     builder.replace(i, i+1, sb.toString());
                     sb.setLength(0);  
                 }  
             }  
         }  
         return builder.toString();  
     }  
     
     /**
      * Texts for the immediate openDoor codes 1 to 3; any other code gives null, which is then
      * posted as the log message.
      */
     private static String openDoorFailMessage(int reason)
	    {
	    	if(reason == 1)
	    	{
	    		return "未初始化或者传参错误";
	    	}	    	
	    	else if (reason == 2) {
	    		return "正在开门中";
			
	    	} 
	    	else if (reason == 3) {
	    		return "蓝牙设备对象过期";
			
	    	} else {
	    		return null;
			}
	    }
     
     /**
      * Texts for OnCompleted codes 1 to 4; other non-zero codes give a null message.
      */
     private static String completedFailMessage(int reason){
    	 if(reason == 1)
		    	{
		    		return "开门失败，设备端应答开门密码错误";
		    	}	 else if(reason == 2){
		    		return "开门失败，蓝牙异常断开或连接失败";
		    	} else if(reason == 3){
		    		return "开门失败，重试次数限制或超时结束";
		    	} else if(reason == 4){
		    		return "失败，未知数据异常";
		    	}else {
		    		return null;
				}
     }
	 
}
