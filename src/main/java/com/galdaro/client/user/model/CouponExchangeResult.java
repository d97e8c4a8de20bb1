package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 兑换优惠券返回：调用方只看 code（10000 兑换成功）和 desc
 */
public class CouponExchangeResult extends BaseResultModel {
}
