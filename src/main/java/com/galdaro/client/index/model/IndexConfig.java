/*
 * Relative endpoint paths for the launch screen: the 3DES key request and the start-page data.
 */
package com.galdaro.client.index.model;

public final class IndexConfig {
	/**
	 * 获取deskey
	 */
	public final static String GET_DES_KEY_URL="code/getPrivateKey.do";
	
	/**
	 * 获取启动页面数据
	 */
	public final static String GET_WORKING_START_PAGE_URL="ghome/startpage/getWorkingStartPage.do";
}
