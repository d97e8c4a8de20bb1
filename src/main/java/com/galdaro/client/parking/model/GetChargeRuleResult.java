/*
 * Response whose result is a list of ChargeRuleInfo entries, held beside the code and description
 * inherited from BaseResultModel.
 */
package com.galdaro.client.parking.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 
 * <p>停车场收费规则结果</p>
 *
 */
public class GetChargeRuleResult extends BaseResultModel{
	private List<ChargeRuleInfo> result;

	public List<ChargeRuleInfo> getResult() {
		return result;
	}

	public void setResult(List<ChargeRuleInfo> result) {
		this.result = result;
	}

	
}
