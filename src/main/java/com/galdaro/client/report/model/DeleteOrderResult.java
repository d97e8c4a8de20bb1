package com.galdaro.client.report.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 删除工单返回结果类--无result
 */
public class DeleteOrderResult extends BaseResultModel {
}
