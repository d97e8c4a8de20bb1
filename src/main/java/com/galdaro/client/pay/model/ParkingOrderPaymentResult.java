package com.galdaro.client.pay.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 类描述:支付停车证接口返回数据
 */
public class ParkingOrderPaymentResult extends BaseResultModel {
}
