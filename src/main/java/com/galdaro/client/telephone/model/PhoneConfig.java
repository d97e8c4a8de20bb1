/*
 * Holds the phone module's endpoint addresses. Some are full URLs built on the server base, while
 * others are relative paths left for the HTTP client to resolve.
 */
package com.galdaro.client.telephone.model;

import com.pelreren.lib.config.CommonLibConfig;

/**
 * 电话模块接口地址
 */
public class PhoneConfig {
    /*黄页列表*/
    public static final String YELLOW_PAGE_LIST_URL = CommonLibConfig.SERVER_URL + "gkeeper/project/getYellowPageList.do";

    /*社区基础信息列表*/
    public static final String GET_COMMUNITY_DETAIL = "api/ghome/community/getDetail.do";

    /**
     * Ends with the projectCode query key, so callers append the code and any further parameters
     * directly.
     */
    public static final String GET_COMMUNITY_DETAIL_H5 = CommonLibConfig.SERVER_URL + "ghome/community/communityInfo.html?projectCode=";

    /*社区图片列表*/
    public static final String GET_COMMUNITY_PAGE_IMAGE = "api/ghome/community/getPageImage.do";

    /*社区图片保存*/
    public static final String SAVE_COMMUNITY_IMAGE = "api/ghome/community/saveImage.do";

}
