/*
 * Response for the parking payment history query; result is the list of PayHistory records.
 */
package com.galdaro.client.parking.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**停车交费历史查询 */
public class PayHistoryResult  extends BaseResultModel{

	private List<PayHistory> result;

	public List<PayHistory> getResult() {
		return result;
	}

	public void setResult(List<PayHistory> result) {
		this.result = result;
	}
	
}
