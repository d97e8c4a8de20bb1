/*
 * Persists door-module settings and cached objects in Android SharedPreferences. A user ID is kept
 * in a file without a user prefix, and the switches live in a file whose name is that ID followed
 * by the switch file name, so each user sees their own values. This means setUsedId must run
 * before per-user settings are read or written for a new user. Any Serializable object can be
 * stored as uppercase hex text under a fixed key, and the cached key list is read back to test
 * which supplier types the user's devices have.
 */
package com.galdaro.client.door.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.galdaro.client.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

/**
 * 用过保存蓝牙开关的状态
 */
public class MySharePreferencesForBluetooth {
	/**
	 * Each getter reassigns this to the file it last opened, while writers use a local instead, so
	 * no code should rely on its current value.
	 */
	static SharedPreferences share;
	/**
	 * Taken from the application singleton when the class loads, so that instance must exist
	 * before any method here is first used.
	 */
	private static Context context = MyApplication.Instance().getApplicationContext();
	//保存蓝牙开关状态
	private static String SP_BLUETOOTH_SWITCH = "SP_BLUETOOTH_SWITCH";
	private static String BLUETOOTH_SWITCH = "bluetooth_switch";
	
	private static String SCREEN_SWITCH = "screen_switch";
	
	//工程权限
	private static String PROJECT_PROMISSION = "project_Promission";
	//第一次进入新的APP
	private static String FIRST_TIME_IN_APP = "time";
	//当前用户ID
	private static String USED_ID = "USED_ID";
	
	//-----------------------------------------------------------保存蓝牙是否打开----------------------------------------------------
		/**
		 * @Title: GetSwichForBuleTooth
		 * @Description: 读取蓝牙开门开关，SDK未初始化时返回false
		 * @Param: 
		 * @Return: boolean
		 * @Throws：
		 */
		public static boolean GetSwichForBuleTooth() {
			// The stored switch counts only after setSDKIntd(true). While the SDK flag is false
			// this returns false, even if the switch was saved as true.
			share = context.getSharedPreferences(getUsedId()+(SP_BLUETOOTH_SWITCH), Context.MODE_PRIVATE);
			boolean isOpen = share.getBoolean(BLUETOOTH_SWITCH, false);
			if(getSDKIntd()){
				return isOpen;
			}else{
				return false;
			}
		}
		
		/**
		 * 
		 * @Title: GetSwichForOnOffScreen 
		 * @Description 锁屏状态下接收广播开关 
		 * @Param: null 
		 * @Return: boolean
		 * @Throws 
		 */
		public static boolean GetSwichForOnOffScreen() {
			share = context.getSharedPreferences(getUsedId()+(SP_BLUETOOTH_SWITCH), Context.MODE_PRIVATE);
			return share
					.getBoolean(SCREEN_SWITCH, false);
		}

		public static void writeBuleToothStatus(boolean flag) {
			SharedPreferences share =context.getSharedPreferences(getUsedId()+(SP_BLUETOOTH_SWITCH), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = share.edit();
			editor.putBoolean(BLUETOOTH_SWITCH, flag);
			// commit writes synchronously and blocks the caller until the preferences file is
			// saved.
			editor.commit();
		}	
		/**
		 *@Title: writeOnOffScreenStatus 
		 *@Description: 写入开启锁屏开门 广播接收
		 *@Param: flag
		 *@Return: void
		 *@Throws 
		 */
		public static void writeOnOffScreenStatus(boolean flag) {
			SharedPreferences share =context.getSharedPreferences(getUsedId()+(SP_BLUETOOTH_SWITCH), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = share.edit();
			editor.putBoolean(SCREEN_SWITCH, flag);
			editor.commit();
		}
		
		public static boolean GetProjectPromiss() {
			share = context.getSharedPreferences(getUsedId()+(SP_BLUETOOTH_SWITCH), Context.MODE_PRIVATE);
			// Defaults to true when nothing has been written for this user.
			return share.getBoolean(PROJECT_PROMISSION, true);
		}

	public static boolean getCheakFristTimeInApp(){
		share = context.getSharedPreferences(getUsedId()+(SP_BLUETOOTH_SWITCH), Context.MODE_PRIVATE);
		// Defaults to true until setCheakFristTimeInApp(false) is stored for the current user.
		return share.getBoolean(FIRST_TIME_IN_APP, true);
	}

	public static void setCheakFristTimeInApp(boolean first){
		SharedPreferences share =context.getSharedPreferences(getUsedId()+(SP_BLUETOOTH_SWITCH), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putBoolean(FIRST_TIME_IN_APP, first);
		editor.commit();
	}

	public static String getUsedId(){
		// Read from the file without a user prefix, because this ID is what selects every per-user
		// file.
		share = context.getSharedPreferences((SP_BLUETOOTH_SWITCH), Context.MODE_PRIVATE);
		return share.getString(USED_ID, "");
	}
	public static void setUsedId(String userId){
		SharedPreferences share =context.getSharedPreferences((SP_BLUETOOTH_SWITCH), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString(USED_ID, userId);
		editor.commit();
	}
	public static  boolean getSDKIntd(){
		share = context.getSharedPreferences((getUsedId())+SP_BLUETOOTH_SWITCH, Context.MODE_PRIVATE);
		return share.getBoolean("SDK",false);
	}
	public static void setSDKIntd(boolean isOpen){
		SharedPreferences share =context.getSharedPreferences((getUsedId())+SP_BLUETOOTH_SWITCH, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putBoolean("SDK", isOpen);
		editor.commit();
	}
	/**
	 * @Description: 将对象序列化后保存到指定的SharedPreferences中
	 * @Param: 
	 * @Return: 
	 */
	public static void saveObject(String preferencesName, Object saveObject)
	{
		try
		{
			// Each preferences name holds one object under the fixed key, so saving again replaces
			// the earlier object.
			SharedPreferences preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
			SharedPreferences.Editor sharedata = preferences.edit();
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			ObjectOutputStream oos = null;
			oos = new ObjectOutputStream(bao);
			// Throws NotSerializableException, which is an IOException, if the object graph is not
			// Serializable. That exception is logged and nothing is stored.
			oos.writeObject(saveObject);
			// 将序列化后的对象转成一个16进制的字符串
			sharedata.putString("key", bytesToHexString(bao.toByteArray()));
			sharedata.commit();
		} catch (IOException e)
		{
			e.printStackTrace();
			Log.e("", "保存obj失败");
		}
	}
	 /**
     * bytes转换成十六进制字符串
     */
    public static String bytesToHexString(byte[] b) {
        // Each byte becomes two uppercase hex digits, so {0x0A, (byte)0xFF} gives "0AFF". A null
        // array gives null and an empty array gives an empty string.
        if(b == null){
            return null;
        }
        if (b.length == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer(b.length);
        String sTemp;
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF maps negative bytes into 0..255, so (byte)0xFF yields "ff" and not
            // a sign-extended value.
            sTemp = Integer.toHexString(0xFF & b[i]);
            // Pads single-digit values, so 10 becomes "0A" and every byte takes exactly two
            // characters.
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }
    /**
	 * @Description: 从指定的SharedPreferences中取出保存的对象
	 * @Param: 
	 * @Return: 
	 */
	public static Object readObject(String preferencesName)
	{
		try
		{
			SharedPreferences preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
			// An absent key or empty text returns null without attempting to deserialize.
			if (preferences.contains("key"))
			{
				String hexString = preferences.getString("key", "");
				if(TextUtils.isEmpty(hexString)){
					return null;
				}
				//将16进制的字符串转换成byte[]
				byte[] objectBytes = StringToBytes(hexString);
				ByteArrayInputStream bais = new ByteArrayInputStream(objectBytes);
				// Stream, IO and class-not-found errors are printed and give null. A stored class
				// whose serialVersionUID no longer matches gives null too, because that mismatch
				// raises an IOException.
				ObjectInputStream ois = new ObjectInputStream(bais);
				// 向外传出从SharedPreferences中恢复的Obj。
				return ois.readObject();
			}
		} catch (StreamCorruptedException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 将16进制的字符串转换为byte[]
	 */
	public static byte[] StringToBytes(String data)
	{
		// Input is uppercased and trimmed first, so lowercase hex is accepted. An odd length
		// cannot be split into digit pairs and returns null.
		String hexString = data.toUpperCase().trim();
		if (hexString.length() % 2 != 0)
		{
			return null;
		}
		byte[] retData = new byte[hexString.length() / 2];
		for (int i = 0; i < hexString.length(); i++)
		{
			int int_ch; // 两位16进制数转化后的10进制数
			char hex_char1 = hexString.charAt(i); // 两位16进制数中的第一位(高位*16)
			int int_ch1;
			if (hex_char1 >= '0' && hex_char1 <= '9')
				int_ch1 = (hex_char1 - 48) * 16; // 0 的Ascll为48
			else if (hex_char1 >= 'A' && hex_char1 <= 'F')
				int_ch1 = (hex_char1 - 55) * 16; // A 的Ascll为65，减55得10
			else
				return null;
			// Each pass consumes two characters, through this increment plus the loop's own, so i
			// / 2 below is the index of the current pair.
			i++;
			char hex_char2 = hexString.charAt(i); // 两位16进制数中的第二位(低位)
			int int_ch2;
			if (hex_char2 >= '0' && hex_char2 <= '9')
				int_ch2 = (hex_char2 - 48); // 0 的Ascll为48
			else if (hex_char2 >= 'A' && hex_char2 <= 'F')
				int_ch2 = hex_char2 - 55; // A 的Ascll为65，减55得10
			else
				return null;
			// For "FF" this is 15*16+15=255, which the byte cast stores as -1. For "0A" it is
			// 0+10=10, placed at index 0.
			int_ch = int_ch1 + int_ch2;
			retData[i / 2] = (byte) int_ch;// 将转化后的数放入Byte里
		}
		return retData;
	}
		/**
		 * 判断缓存的钥匙中是否有供应商类型为1(诺普顿)的设备
		 * @Return:
		 */
		public static boolean cheackNuoPuDunPromiss(){
			boolean flag = false;
			try {
				// Reads the list cached under KEYSLIST. If nothing is cached, readObject gives
				// null, the exception that follows is swallowed, and the result is false.
				VistorNewGetBlueToothResult result = (VistorNewGetBlueToothResult) readObject("KEYSLIST");
				List<VistorNewGetBlueToothResult.VistorNewKeys> keys = result.getResult().getKeys();
				if(keys != null){
					for (int i = 0; i < keys.size(); i++) {
						// Returns true on the first key whose device has supplier type "1". Keys
						// without a device are skipped.
						if(keys.get(i).getBlueToothDeviceVo() != null && "1".equals(keys.get(i).getBlueToothDeviceVo().getSupplierType())){
							flag = true;
							break;
						}
					}
				}
				return flag;
			} catch (Exception e) {
			}
			return flag;
		}
	/**
	 * 判断缓存的钥匙中是否有供应商类型为2(利房)的设备
	 * @Return:
	 */
	public static boolean cheackLiFangPromiss(){
		boolean flag = false;
		try {
			// Same lookup as the supplier "1" check, but it matches supplier type "2".
			VistorNewGetBlueToothResult result = (VistorNewGetBlueToothResult) readObject("KEYSLIST");
			List<VistorNewGetBlueToothResult.VistorNewKeys> keys = result.getResult().getKeys();
			if(keys != null){
				for (int i = 0; i < keys.size(); i++) {
					if(keys.get(i).getBlueToothDeviceVo() != null && "2".equals(keys.get(i).getBlueToothDeviceVo().getSupplierType())){
						flag = true;
						break;
					}
				}
			}
			return flag;
		} catch (Exception e) {
		}
		return flag;
	}

}
