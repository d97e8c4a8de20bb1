/*
 * BaseResultModel response whose result is a list of CommunityModel entries, null until set.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

public class SerarchCommunityResult extends BaseResultModel{

	private List<CommunityModel> result;

	public List<CommunityModel> getResult() {
		return result;
	}

	public void setResult(List<CommunityModel> result) {
		this.result = result;
	}

	
	
}
