/*
 * Response wrapper whose payload is a single TopicInfo, the same payload type that
 * NeighorhoodInteractionDetailResult uses.
 */
package com.galdaro.client.community.model;

import com.pelreren.lib.model.BaseResultModel;

import java.io.Serializable;

public class IdleDetailResult extends BaseResultModel implements Serializable {

	private TopicInfo result;

	public TopicInfo getResult() {
		return result;
	}

	public void setResult(TopicInfo result) {
		this.result = result;
	}

}
