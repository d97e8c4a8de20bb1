package com.galdaro.client.report.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 工单评论返回结果类--无result
 */
public class ReportCommentResult extends BaseResultModel {
}
