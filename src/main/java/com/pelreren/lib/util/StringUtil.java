package com.pelreren.lib.util;

import com.pelreren.lib.config.CommonLibConfig;

/**
 * 字符串工具
 */
public class StringUtil {
	/** null 或 "" */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 显示网络图片前检查协议：带协议的地址原样返回，服务器给的相对路径拼在 SERVER_URL 之后，空地址返回 ""
	 */
	public static String checkUrlProfix(String url) {
		if (isEmpty(url)) {
			return "";
		}
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		return CommonLibConfig.SERVER_URL + (url.startsWith("/") ? url.substring(1) : url);
	}
}
