/*
 * BaseResultModel response whose result is a list of ShopOrderInfo entries, null until set.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

public class ReportSearchResult extends BaseResultModel {
	
	private List<ShopOrderInfo> result;

	public List<ShopOrderInfo> getResult() {
		return result;
	}

	public void setResult(List<ShopOrderInfo> result) {
		this.result = result;
	}


}
