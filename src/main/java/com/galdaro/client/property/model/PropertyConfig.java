package com.galdaro.client.property.model;

import com.pelreren.lib.config.CommonLibConfig;

/**
 * 物业缴费相关地址
 */
public final class PropertyConfig {

    /** 电子发票(H5页面,参数p为加密的{houseCode}) */
    public static final String ELECTRONIC_INVOICES = CommonLibConfig.SERVER_URL + "ghome/invoice/getOpened.do";

    /** 电子发票开票须知 */
    public static final String ELECTRONIC_INVOICES_GET = CommonLibConfig.SERVER_URL + "document/needToKnow.html";
}
