/*
 * Wraps one GetTemporaryOrderInfo, whose payable amount WantParkingAdapter reads to choose between
 * the payment screen and the leave screen.
 */
package com.galdaro.client.parking.model;

import com.pelreren.lib.model.BaseResultModel;

public class GetTemporaryOrderInfoResult extends BaseResultModel{
	
	private GetTemporaryOrderInfo result; 

	public GetTemporaryOrderInfo getResult() {
		return result;
	}

	public void setResult(GetTemporaryOrderInfo result) {
		this.result = result;
	} 
	
}
