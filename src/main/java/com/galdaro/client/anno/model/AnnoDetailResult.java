/*
 * Response for one announcement's detail: the base status fields plus a single AnnoModel.
 */
package com.galdaro.client.anno.model;

import com.pelreren.lib.model.BaseResultModel;

public class AnnoDetailResult extends BaseResultModel {

	private AnnoModel result;

	public AnnoModel getResult() {
		return result;
	}
	public void setResult(AnnoModel result) {
		this.result = result;
	}
}
