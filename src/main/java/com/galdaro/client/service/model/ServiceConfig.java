package com.galdaro.client.service.model;

import com.pelreren.lib.config.CommonLibConfig;

/**
 * 服务模块接口配置
 */
public final class ServiceConfig {

    /**
     * 获取服务模块列表URL
     */
    public static final String GET_PROJECT_SERVICE_LIST_URL = CommonLibConfig.SERVER_URL + "ghome/new/serviceThree.do";

}
