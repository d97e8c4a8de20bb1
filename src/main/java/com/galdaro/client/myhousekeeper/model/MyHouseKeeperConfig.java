/*
 * Holds the relative request paths for the housekeeper detail, save-evaluation and evaluation-list
 * calls.
 */
package com.galdaro.client.myhousekeeper.model;

public class MyHouseKeeperConfig {

	// 1.获取管家详情
	public static final String GET_BUTLER_DETAIL = "api/ghome/butler/getDetail.do";
	// 2.管家评价
	public static final String SAVE_BUTLER_EVALUATION = "api/ghome/butler/saveEvaluation.do";
	// 3.管家评价列表
	public static final String GET_BUTLER_EVALUATION = "api/ghome/butler/getEvaluation.do";
}
