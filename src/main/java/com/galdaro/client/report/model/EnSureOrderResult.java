package com.galdaro.client.report.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 确认工单完成返回Model
 */
public class EnSureOrderResult extends BaseResultModel {
}
