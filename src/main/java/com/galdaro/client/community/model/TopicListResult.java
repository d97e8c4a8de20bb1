/*
 * Wraps the base result with a list of TopicInfo. getResult hands back the stored list itself, or
 * null if none was set.
 */
package com.galdaro.client.community.model;

import com.pelreren.lib.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

public class TopicListResult extends BaseResultModel implements Serializable {

	private List<TopicInfo> result;

	public List<TopicInfo> getResult() {
		return result;
	}

	public void setResult(List<TopicInfo> result) {
		this.result = result;
	}
}
