/*
 * Wraps the base result with a list of HotTopicBean. The list field is public, so code can read or
 * replace it without going through the accessors.
 */
package com.galdaro.client.community.model;

import com.pelreren.lib.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

public class HotTopicListResult extends BaseResultModel implements Serializable {

	public List<HotTopicBean> result;

	public List<HotTopicBean> getResult() {
		return result;
	}

	public void setResult(List<HotTopicBean> result) {
		this.result = result;
	}

}
