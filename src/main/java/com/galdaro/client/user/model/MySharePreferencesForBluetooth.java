/*
 * Keeps per-user Bluetooth, screen, first-launch and SDK flags in SharedPreferences, and stores
 * whole objects as hex-encoded Java serialization. The flags live in a file named by the stored
 * user id followed by SP_BLUETOOTH_SWITCH, while the id itself sits in the plain
 * SP_BLUETOOTH_SWITCH file, so every flag access first calls getUsedId. saveObject and readObject
 * pair bytesToHexString with StringToBytes, and the two supplier checks read the object saved
 * under "KEYSLIST".
 */
package com.galdaro.client.user.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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

public class MySharePreferencesForBluetooth {

    /**
     * Read once when the class loads, so MyApplication.Instance() must already return the running
     * application before any method here is first used.
     */
    private static Context context=MyApplication.Instance().getApplicationContext();
    private static String PROJECT_PROMISSION="project_Promission";
    private static String SP_BLUETOOTH_SWITCH="SP_BLUETOOTH_SWITCH";
    private static String BLUETOOTH_SWITCH="bluetooth_switch";
    private static String SCREEN_SWITCH="screen_switch";
    private static String TIME="time";
    private static String USED_ID="USED_ID";
    /**
     * Overwritten by every getter, including inside getUsedId, so it only holds whichever
     * preferences file was opened last.
     */
    static SharedPreferences share ;

//    获取蓝牙开关状态
    public static boolean GetSwichForBuleTooth(){
        share =context.getSharedPreferences(getUsedId()+SP_BLUETOOTH_SWITCH, Activity.MODE_PRIVATE);
        boolean isCanInitSdk = share.getBoolean(BLUETOOTH_SWITCH, false);
        boolean sDKIntd=getSDKIntd();
        if (sDKIntd) {
            return isCanInitSdk;
        } else {
            return false;
        }
    }

    //    获取息屏开关状态
    public static boolean GetSwichForOnOffScreen(){
        share =context.getSharedPreferences(getUsedId()+SP_BLUETOOTH_SWITCH, Activity.MODE_PRIVATE);
        boolean isCanInitSdk = share.getBoolean(SCREEN_SWITCH, false);
        return isCanInitSdk;
    }

//    设置蓝牙开关状态
    public static void writeBuleToothStatus(boolean can) {
        // commit writes the change before returning, so a read right after sees it.
        Editor editor = context.getSharedPreferences(getUsedId()+SP_BLUETOOTH_SWITCH, Activity.MODE_PRIVATE).edit();
        editor.putBoolean(BLUETOOTH_SWITCH, can);
        editor.commit();
    }
    //    设置息屏开关状态
    public static void writeOnOffScreenStatus(boolean can) {
        Editor editor = context.getSharedPreferences(getUsedId()+SP_BLUETOOTH_SWITCH, Activity.MODE_PRIVATE).edit();
        editor.putBoolean(SCREEN_SWITCH, can);
        editor.commit();
    }

    //    获取项目权限
    public static boolean GetProjectPromiss() {
        share =context.getSharedPreferences(getUsedId()+SP_BLUETOOTH_SWITCH, Activity.MODE_PRIVATE);
        boolean isCanInitSdk = share.getBoolean(PROJECT_PROMISSION, true);
        return isCanInitSdk;
    }

    //   得到是不是第一次进入这个APP
    public static boolean getCheakFristTimeInApp() {
        share =context.getSharedPreferences(getUsedId()+SP_BLUETOOTH_SWITCH, Activity.MODE_PRIVATE);
        boolean isFristTimeInApp = share.getBoolean(TIME, true);
        return isFristTimeInApp;
    }

    //   设置是不是第一次进入这个APP
    public static void setCheakFristTimeInApp(boolean Time) {
        Editor editor = context.getSharedPreferences(getUsedId()+SP_BLUETOOTH_SWITCH, Activity.MODE_PRIVATE).edit();
        editor.putBoolean(TIME, Time);
        editor.commit();
    }



    //   获取用户ID
    public static String getUsedId() {
        // Kept outside the per-user file because that file's name is built from this value;
        // returns an empty string if none was saved.
        share =context.getSharedPreferences(SP_BLUETOOTH_SWITCH, Activity.MODE_PRIVATE);
        String isFristTimeInApp = share.getString(USED_ID, "");
        return isFristTimeInApp;
    }

    //   设置用户ID
    public static void setUsedId(String Time) {
        Editor editor = context.getSharedPreferences(SP_BLUETOOTH_SWITCH, Activity.MODE_PRIVATE).edit();
        editor.putString(USED_ID, Time);
        editor.commit();
    }
    //     得到是不是启动过SDK
    public static boolean getSDKIntd() {
        share =context.getSharedPreferences(getUsedId()+SP_BLUETOOTH_SWITCH, Activity.MODE_PRIVATE);
        boolean isFristTimeInApp = share.getBoolean("SDK", false);
        return isFristTimeInApp;
    }

    //     设置是不是启动过SDK
    public static void setSDKIntd(boolean Time) {
        Editor editor = context.getSharedPreferences(getUsedId()+SP_BLUETOOTH_SWITCH, Activity.MODE_PRIVATE).edit();
        editor.putBoolean("SDK", Time);
        editor.commit();
    }



    /**
     * 保存对象
     *
     * @param obj
     */
    public static void saveObject(String SP_BLUETOOTH_SWITCH,Object obj) {
        // The parameter names the file and hides the field of the same name. The value always goes
        // under "key", so a second save to one file replaces the first. obj must be Serializable,
        // or writeObject throws an IOException that is caught below.
        try {
            // 获取SharedPreferences对象
            SharedPreferences sp = context.getSharedPreferences(SP_BLUETOOTH_SWITCH, Context.MODE_PRIVATE);
            Editor editor = sp.edit();
            // 创建字节输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // 将对象写入字节流
            oos.writeObject(obj);
            // 将字节流编码成十六进制字符串
            String str = bytesToHexString(baos.toByteArray());
            editor.putString("key", str);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("", "保存obj失败");
        }
    }

    /**
     * Each byte becomes two uppercase hex digits, doubling the length: masking with 0xFF turns
     * byte -1 into "ff" rather than a negative number, and byte 10 gives "a", padded to "0A". Null
     * gives null and an empty array gives an empty string.
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return null;
        }

        if (src.length == 0) {
            return "";
        }

        StringBuffer stringBuffer = new StringBuffer(src.length);
        String hex;
        for (int i = 0; i < src.length; i++) {
            hex = Integer.toHexString(src[i] & 0xFF);
            if (hex.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(hex.toUpperCase());
        }

        return stringBuffer.toString();
    }
    /**
     * 读取对象
     *
     * @return
     */
    public static Object readObject(String SP_BLUETOOTH_SWITCH) {
        // Returns null if the file has no "key", if the stored string is empty, or if reading
        // throws an IOException or ClassNotFoundException; the caller casts the result to the
        // saved type.
        try {
            SharedPreferences sp = context.getSharedPreferences(SP_BLUETOOTH_SWITCH, Context.MODE_PRIVATE);
            if (sp.contains("key")) {
                String str = sp.getString("key", "");
                if (TextUtils.isEmpty(str)) {
                    return null;
                }else {
                    byte[] bis = StringToBytes(str);
                    ByteArrayInputStream bais = new ByteArrayInputStream(bis);
                    ObjectInputStream ois = new ObjectInputStream(bais);
                    return ois.readObject();
                }
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reverses bytesToHexString. Input is uppercased and trimmed, and an odd length or any
     * character outside 0-9 and A-F returns null. For "0A", '0' (48) gives 0*16 and 'A' (65) gives
     * 65-55=10, so the byte is 10.
     */
    public static byte[] StringToBytes(String str){
        int c1,c2,result;
        str=str.toUpperCase().trim();
        if(str.length()%2!=0){
            return null;
        }
        byte[] bs = new byte[str.length()/2];

        for (int i = 0; i <str.length(); i++) {
            c1=(int) str.charAt(i);
            if(c1>=48&&c1<=57){
                c1=(c1-48)*16;
            }else if(c1>=65&&c1<=70){
                c1=(c1-55)*16;
            }else{
                return null;
            }
            // The pre-increment takes the pair's second digit and leaves i odd, so i/2 is the pair
            // index: i=1 writes bs[0], i=3 writes bs[1].
            c2=(int) str.charAt(++i);
            if(c2>=48&&c2<=57){
                c2=c2-48;
            }else if(c2>=65&&c2<=70){
                c2=c2-55;
            }else{
                return null;
            }
            result=c1+c2;
            // Sums of 128 to 255 wrap to negative bytes in the cast, matching the masked encoding.
            bs[i/2]=(byte) result;
        }
        return bs;
    }

    /**
     * Looks for a key whose device has supplier type "1", stopping at the first match and skipping
     * keys without a device. If nothing was saved or the object has another type, the exception is
     * caught and false returned.
     */
    public static boolean cheackNuoPuDunPromiss(){
        try {
            VistorNewGetBlueToothResult result = (VistorNewGetBlueToothResult) MySharePreferencesForBluetooth.readObject("KEYSLIST");
            List<VistorNewGetBlueToothResult.VistorNewKeys> keys = result.getResult().getKeys();
            boolean istyteNuoPuDun = false;
            if (keys != null) {

                    for (int i = 0; i < keys.size(); i++) {
                        if (keys.get(i).getBlueToothDeviceVo() != null) {
                        if ("1".equals(keys.get(i).getBlueToothDeviceVo().getSupplierType())) {
                            istyteNuoPuDun = true;
                            break;
                        }
                    }
                }
            }
            return istyteNuoPuDun;
        } catch (Exception e){
            return false;
        }
    }

    /**
     * Same scan for supplier type "2"; any exception falls through to the final false.
     */
    public static boolean cheackLiFangPromiss(){
        VistorNewGetBlueToothResult result = null;
        try {
            result = (VistorNewGetBlueToothResult) MySharePreferencesForBluetooth.readObject("KEYSLIST");
            List<VistorNewGetBlueToothResult.VistorNewKeys> keys = result.getResult().getKeys();
            boolean istyteLiFang = false;
            if (keys != null) {
                for (int i = 0; i < keys.size(); i++) {
                    if (keys.get(i).getBlueToothDeviceVo() != null) {
                        if ("2".equals(keys.get(i).getBlueToothDeviceVo().getSupplierType())) {
                            istyteLiFang = true;
                            break;
                        }
                    }
                }
            }
            return istyteLiFang;
        } catch (Exception e) {

        }
        return false;
    }



}
