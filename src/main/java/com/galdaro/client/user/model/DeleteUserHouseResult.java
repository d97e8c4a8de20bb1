/*
 * Response for deleting a user's house; beyond the inherited status fields, its result body has no
 * fields.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

public class DeleteUserHouseResult extends BaseResultModel{
	private DelUserHouseResult result;

	public DelUserHouseResult getResult() {
		return result;
	}

	public void setResult(DelUserHouseResult result) {
		this.result = result;
	}

	public class DelUserHouseResult {}
}
