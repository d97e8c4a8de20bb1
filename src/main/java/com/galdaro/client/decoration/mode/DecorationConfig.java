/*
 * Holds server endpoint URLs for the ghome/decoration and ghome/applyfire calls, each built by
 * appending a path to CommonLibConfig.SERVER_URL. The values are fixed when this class
 * initializes, so a later change to SERVER_URL does not reach them.
 */
package com.galdaro.client.decoration.mode;

import com.pelreren.lib.config.CommonLibConfig;

public class DecorationConfig {

	/**
	 * 创建装修登记申请
	 * 
	 */
	public static final String GET_DECORATION_URL = CommonLibConfig.SERVER_URL
			+ "ghome/decoration/create.do";

	/**
	 * 创建动火申请
	 * 
	 */
	public static final String GET_CREAT_FIRE_URL = CommonLibConfig.SERVER_URL
			+ "ghome/applyfire/create.do";
	/**
	 * 查询装修登记单列表
	 */
	public static final String GET_DECORTATION_LIST_URL = CommonLibConfig.SERVER_URL
			+ "ghome/decoration/list.do";
	
	/**
	 * 查询装修登记单详情
	 */
	public static final String GET_DECORTATION_DETAIL_URL = CommonLibConfig.SERVER_URL
			+ "ghome/decoration/detail.do";

	/**
	 * 更新装修登记单状态
	 */
	public static final String GET_DECORTATION_UPDATE_STATUS_URL = CommonLibConfig.SERVER_URL
			+ "ghome/decoration/updateStatus.do";
	/**
	 * 延期
	 */
	public static final String GET_DECORTATION_DELAY_URL = CommonLibConfig.SERVER_URL
			+ "ghome/decoration/toDelay.do";

	/**
	 * 动火详情
	 */
	public static final String GET_DECORTATION_FIRE_DETAIL_URL = CommonLibConfig.SERVER_URL
			+ "ghome/applyfire/detail.do";

	/**
	 * 是否允许签署协议
	 */
	public static final String GET_DECORTATION_ISAGREE_URL = CommonLibConfig.SERVER_URL
			+ "ghome/decoration/isAgree.do";

	/**
	 * 同意装修协议
	 */
	public static final String GET_DECORTATION_AGREE_URL = CommonLibConfig.SERVER_URL
			+ "ghome/decoration/agree.do";
}
