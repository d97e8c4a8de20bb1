/*
 * Constants for the praise screens: a request code, a result code and three endpoint URLs built on
 * CommonLibConfig.SERVER_URL.
 */
package com.galdaro.client.praise;

import com.pelreren.lib.config.CommonLibConfig;

/**
 * Package-private, so only classes in this package can read these constants.
 */
class PropertyPraiseConfig {
    public static  final int EDIT_REQUEST_CODE = 1;
    public static  final int EDIT_RESULT_CODE = 2;
    public static final String PRAISE_LIST = CommonLibConfig.SERVER_URL + "ghome/praiseEstate/myPraiseList.do";
    public static final String PRAISE_ADD = CommonLibConfig.SERVER_URL + "gkeeper/report/reportAdd.do";
    public static final String PRAISE_DETAIL = CommonLibConfig.SERVER_URL + "gkeeper/report/praiseDetail.do";
}
