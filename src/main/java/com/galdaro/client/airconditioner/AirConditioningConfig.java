/*
 * Holds the endpoint URLs for the air-conditioning requests, each formed from
 * CommonLibConfig.SERVER_URL plus a fixed path.
 */
package com.galdaro.client.airconditioner;

import com.pelreren.lib.config.CommonLibConfig;

class AirConditioningConfig {



    /**
     * Computed once when this class is first initialized, so a later change to SERVER_URL does not
     * reach these constants.
     */
    public static final String CHECKAIRCONDIYIONAPPLY = CommonLibConfig.SERVER_URL + "ghome/air/checkAirCondiyionApply.do";
    public static final String AIRCONDITIONLIST = CommonLibConfig.SERVER_URL + "ghome/air/airConditionList.do";
    public static final String AIRCONDITIONDETAIL = CommonLibConfig.SERVER_URL + "ghome/air/airConditionDetail.do";
    public static final String CANCEL = CommonLibConfig.SERVER_URL + "ghome/air/cancel.do";

}
