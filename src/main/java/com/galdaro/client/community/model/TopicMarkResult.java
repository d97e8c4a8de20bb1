/*
 * Holds the topic mark list response: a list of TopicMarkInfo, each carrying a mark id, a display
 * name, a sort rank, a linked topic id and a status.
 */
package com.galdaro.client.community.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 话题标签结果
 */
public class TopicMarkResult extends BaseResultModel {
	private List<TopicMarkInfo> result;

	public List<TopicMarkInfo> getResult() {
		return result;
	}

	public void setResult(List<TopicMarkInfo> result) {
		this.result = result;
	}

	/**
	 * Static nested, so it can be created on its own. The list is returned in stored order and
	 * rank is only carried, never applied, so callers that want rank order must sort by getRank
	 * themselves.
	 */
	public static class TopicMarkInfo {
		private String markId;// 标签Id

		private String markName;// 标签名称

		private int rank;// 标签排序号

		private String essenceId;// 话题ID

		private String status;// 状态

		public String getMarkId() {
			return markId;
		}

		public void setMarkId(String markId) {
			this.markId = markId;
		}

		public String getMarkName() {
			return markName;
		}

		public void setMarkName(String markName) {
			this.markName = markName;
		}

		public int getRank() {
			return rank;
		}

		public void setRank(int rank) {
			this.rank = rank;
		}

		public String getEssenceId() {
			return essenceId;
		}

		public void setEssenceId(String essenceId) {
			this.essenceId = essenceId;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

	}
}
