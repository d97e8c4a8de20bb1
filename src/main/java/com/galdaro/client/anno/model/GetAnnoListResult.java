/*
 * Response for the announcement list: the base status fields plus one page of AnnoModel items.
 */
package com.galdaro.client.anno.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

public class GetAnnoListResult extends BaseResultModel {

	private List<AnnoModel> result;

	public List<AnnoModel> getResult() {
		return result;
	}
	public void setResult(List<AnnoModel> result) {
		this.result = result;
	}
}
