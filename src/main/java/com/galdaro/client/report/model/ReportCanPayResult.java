/*
 * Response model whose result wraps a single canPayFlag string, read through
 * getResult().getCanPayFlag(). The nested model is a non-static inner class, so creating it needs
 * an enclosing ReportCanPayResult.
 */
package com.galdaro.client.report.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 对应的订单是否可以支付
 */
public class ReportCanPayResult extends BaseResultModel {

	private ReportCanPayModel result;

	public ReportCanPayModel getResult() {
		return result;
	}

	public void setResult(ReportCanPayModel result) {
		this.result = result;
	}

	public class ReportCanPayModel {
		private String canPayFlag;

		public String getCanPayFlag() {
			return canPayFlag;
		}

		public void setCanPayFlag(String canPayFlag) {
			this.canPayFlag = canPayFlag;
		}
	}
}
