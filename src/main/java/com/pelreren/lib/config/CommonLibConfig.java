package com.pelreren.lib.config;

/**
 * 公共库配置。SERVER_URL 是服务器地址（以 / 结尾），应用启动时可由 IPCONFIG/IP 设置覆盖；
 * 各模块的 *Config 在类加载时拼接它，所以覆盖必须在那之前完成。
 */
public class CommonLibConfig {
	public static String SERVER_URL = "https://mall-host.example/pelreren/";
	/** 图片上传地址，相对 SERVER_URL */
	public static String UPLOAD_IMG_URL = "file/uploadImg.do";
	/** 0 开发，3 正式 */
	public static int buildType = 3;
	public static boolean isDebug = false;
	public static boolean isDebugRequestUrl = false;
	/** 是否自动填写短信验证码 */
	public static boolean isGetPassCode = false;
}
