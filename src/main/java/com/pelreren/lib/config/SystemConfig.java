package com.pelreren.lib.config;

import android.os.Environment;

/**
 * 本地缓存目录（以 / 结尾）和文件路径
 */
public class SystemConfig {
	public static final String BASE_CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/galdaro/";
	public static final String FILE_IMG_CASH_PATH = BASE_CACHE_DIR + "imgcache/";
	public static final String FILE_NEW_IMG_CASH_PATH = BASE_CACHE_DIR + "newimgcache/";
	public static final String FILE_IMG_UPLOAD_PATH = BASE_CACHE_DIR + "upload/";
	public static final String SDCARD_HEADICON_PATH = BASE_CACHE_DIR + "headicon.jpg";
	public static final String SDCARD_QRCODE_PATH = BASE_CACHE_DIR + "qrcode.jpg";
}
