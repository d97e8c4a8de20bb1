package com.galdaro.client.report.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 投诉工单返回结果类--无result
 */
public class ReportComplainResult extends BaseResultModel {
}
