/*
 * Collects the intercom endpoint URLs, each made by appending a fixed path to
 * CommonLibConfig.SERVER_URL: finding a user's house information, opening and closing a device,
 * and setting the call level.
 */
package com.galdaro.client.intercom.model;

import com.pelreren.lib.config.CommonLibConfig;

public final class InTercomConfig {

    // 查询用户房屋
    public static final String FING_USER_HOUSE_INFOS_URL = CommonLibConfig.SERVER_URL + "ghome/hanvon/findHouseUserInfos.do";

    // 开启设备
    public static final String SET_OPEN_DEVICE_URL = CommonLibConfig.SERVER_URL + "ghome/hanvon/openDevice.do";

    // 关闭设备
    public static final String SET_CLOSE_DEVICE_URL = CommonLibConfig.SERVER_URL + "ghome/hanvon/closeDevice.do";

    // 设置呼叫等级
    public static final String SET_CLAS_LEVEL_URL = CommonLibConfig.SERVER_URL + "ghome/hanvon/setCallLevel.do";

}
