/*
 * Endpoint addresses for the online consignment screens. Each one is CommonLibConfig.SERVER_URL
 * followed by a relative path, so all of them move together when that base changes.
 */
package com.galdaro.client.articlerelease.model;

import com.pelreren.lib.config.CommonLibConfig;

public class ArticleConfig {
    /**
     * Unlike the other constants, this points to a static HTML notice page rather than a .do
     * endpoint.
     */
    public final static String ONLINE_GOODS_NOTICE = CommonLibConfig.SERVER_URL +"document/tip/Tip.html";//网上寄货须知
    public static final String ONLINE_WORK_DEAL_LIST_URL = CommonLibConfig.SERVER_URL + "gkeeper/onlineWork/detailList.do"; //网上寄货办理明细列表信息
    public static final String ONLINE_WORK_LIST_URL = CommonLibConfig.SERVER_URL + "gkeeper/onlineWork/list.do"; //网上寄货申请信息列表信息
    public static final String ONLINE_WORK_APPLY_URL = CommonLibConfig.SERVER_URL + "gkeeper/onlineWork/create.do"; //网上寄货申请请求接口
    public static final String ONLINE_WORK_DETAIL_URL = CommonLibConfig.SERVER_URL + "gkeeper/onlineWork/info.do"; //网上寄货办理详情信息
    public static final String ONLINE_WORK_DEAl_URL = CommonLibConfig.SERVER_URL + "gkeeper/onlineWork/deal.do"; //网上寄货办理请求接口
}
