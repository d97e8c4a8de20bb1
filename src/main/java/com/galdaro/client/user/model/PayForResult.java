/*
 * Response model whose result carries a sign string and a dataContent string.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

public class PayForResult extends BaseResultModel {

	private PayForModel result;

	public PayForModel getResult() {
		return result;
	}

	public void setResult(PayForModel result) {
		this.result = result;
	}

	/**
	 * A non-static inner class, so creating one directly needs an enclosing PayForResult instance.
	 */
	public class PayForModel {

		private String sign;
		private String dataContent;
		public String getSign() {
			return sign;
		}
		public void setSign(String sign) {
			this.sign = sign;
		}
		public String getDataContent() {
			return dataContent;
		}
		public void setDataContent(String dataContent) {
			this.dataContent = dataContent;
		}
		
		
	}

}
