/*
 * Holds process-wide session values as public static fields that any code can read or overwrite;
 * each one is null until assigned.
 */
package com.pelreren.lib.http.rsa;

/**
 * 请求头所用的会话信息：登录后的 SESSION_ID、USER_ID，启动时交换的 DES_KEY，以及设备信息
 */
public class HttpUtil {
	public static String SESSION_ID;
	public static String USER_ID;
	public static String DES_KEY;
	public static String DEVICE_INFO;
}
