/*
 * Wraps the base result with a single HotTopicBean, which stays null until setResult or
 * deserialization supplies it.
 */
package com.galdaro.client.community.model;

import com.pelreren.lib.model.BaseResultModel;

import java.io.Serializable;

public class HotTopicDetailResult extends BaseResultModel implements Serializable {
	private HotTopicBean result;

	public HotTopicBean getResult() {
		return result;
	}

	public void setResult(HotTopicBean result) {
		this.result = result;
	}

}
