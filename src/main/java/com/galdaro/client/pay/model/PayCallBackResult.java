package com.galdaro.client.pay.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 类描述:支付回调结果实体类
 */
public class PayCallBackResult extends BaseResultModel {
}
