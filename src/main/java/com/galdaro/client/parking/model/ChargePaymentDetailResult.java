/*
 * Holds one ChargePaymentDetail record as result, beside the response fields inherited from
 * BaseResultModel.
 */
package com.galdaro.client.parking.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 
 * <p>支付详情结果</p>
 *
 */
public class ChargePaymentDetailResult extends BaseResultModel{
	private ChargePaymentDetail result;

	public ChargePaymentDetail getResult() {
		return result;
	}

	public void setResult(ChargePaymentDetail result) {
		this.result = result;
	}
	
}
