package com.galdaro.client.community.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * One participation post of a hot topic, with the topic's title.
 */
public class HotTopicSubDetailResult extends BaseResultModel {

	private HotTopicSubDetailInfo result;

	public HotTopicSubDetailInfo getResult() {
		return result;
	}

	public void setResult(HotTopicSubDetailInfo result) {
		this.result = result;
	}

	/** a participation post as the list shows it, with the topic's title */
	public static class HotTopicSubDetailInfo extends HotTopicSubListResult.HotTopicSubInfo {

		private String title;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
