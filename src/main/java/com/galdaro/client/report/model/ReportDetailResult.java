/*
 * Response model that adds a ReportDetailInfo result to whatever fields BaseResultModel already
 * carries.
 */
package com.galdaro.client.report.model;

import com.pelreren.lib.model.BaseResultModel;

public class ReportDetailResult extends BaseResultModel {

	private ReportDetailInfo result;

	public ReportDetailInfo getResult() {
		return result;
	}

	public void setResult(ReportDetailInfo result) {
		this.result = result;
	}

}
