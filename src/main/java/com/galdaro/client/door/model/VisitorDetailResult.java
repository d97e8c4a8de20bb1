/*
 * Response model for a visitor detail, reusing VisitorListResult.VisitorModel as its single
 * result.
 */
package com.galdaro.client.door.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 门禁模块 列表详情
 */
public class VisitorDetailResult extends BaseResultModel{
	private VisitorListResult.VisitorModel result;

	public VisitorListResult.VisitorModel getResult() {
		return result;
	}

	public void setResult(VisitorListResult.VisitorModel result) {
		this.result = result;
	}
	
}
