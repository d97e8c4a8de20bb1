/*
 * Request endpoints for the main module. Two are full URLs built on CommonLibConfig.SERVER_URL.
 */
package com.galdaro.client.main.model;

import com.pelreren.lib.config.CommonLibConfig;

public class MainConfig {

    /**
     * Holds no server prefix, unlike the two URLs below.
     */
    public static final String QUERY_HOME_PAGE = "ghome/threeIndexPage/queryHomePage.do";//首页配置图片
    public final static String GET_USER_INFO_URL= CommonLibConfig.SERVER_URL + "ghome/user/getUserInfo.do"; //用户信息
    public final static String GET_USER_HANWANG_URL= CommonLibConfig.SERVER_URL + "ghome/hanvon/findIntercomUserInfo.do"; //汉王信息

}
