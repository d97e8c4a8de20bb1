package com.galdaro.client.report.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 订单取消返回Model
 */
public class OrderCancelResult extends BaseResultModel {
}
