package com.galdaro.client.door.model;

import com.pelreren.lib.config.CommonLibConfig;

/**
 * 门禁模块的静态变量
 */
public final class DoorConfig {

	/**
	 * 用户获取在本社区中的所有来访的 二维码的信息
	 */
	public static final String VISITOR_LIST_URL = CommonLibConfig.SERVER_URL + "ghome/pass/getPassList.do";
	/**
	 * 用户获取在本社区中的所有来访的 二维码的信息 详情
	 */
	public static final String VISITOR_DETAIL_URL = CommonLibConfig.SERVER_URL + "ghome/pass/passDetail.do";

	/**
	 * 生成来访二维码，且返回二维码图片
	 */
	public static final String VISITOR_ADD_URL = CommonLibConfig.SERVER_URL + "ghome/pass/addPass.do";
	
	/**
	 * 获取蓝牙钥匙列表
	 */
	public static final String VISITOR_BULETOOTH_URL = CommonLibConfig.SERVER_URL + "ghome/bluetoothDevice/getKeys.do";
	
	/**
	 * 获取蓝牙使用说明
	 */
	public static final String BLUETOOT_GET = CommonLibConfig.SERVER_URL + "document/bluetoothNotice.html";
	/**
	 * 
	 * @Description: 蓝牙开门后记录log日志 
	 */
	public static final String VISITOR_BULETOOTH_ADD_URL = CommonLibConfig.SERVER_URL + "ghome/bluetoothOpenLog/addLog.do";
}
