package com.galdaro.client.report.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 工单取消返回结果类--无result
 */
public class ReportCancelResult extends BaseResultModel {
}
