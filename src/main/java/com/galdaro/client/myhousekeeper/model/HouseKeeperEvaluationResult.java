/*
 * Holds one page of evaluations as a list of HouseKeeperEvaluation records with plain getters and
 * setters and no checks.
 */
package com.galdaro.client.myhousekeeper.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 管家收到的评价（api/ghome/butler/getEvaluation.do），按 pageNo 分页
 */
public class HouseKeeperEvaluationResult extends BaseResultModel {

	/**
	 * Null unless setResult assigns it.
	 */
	private List<HouseKeeperEvaluation> result;

	public List<HouseKeeperEvaluation> getResult() {
		return result;
	}

	public void setResult(List<HouseKeeperEvaluation> result) {
		this.result = result;
	}

	public static class HouseKeeperEvaluation {
		private String userName;
		private String userAvatar;
		/**
		 * 星级 1~5
		 */
		private int level;
		private String content;
		/**
		 * Kept as a string; no parsing or formatting happens here.
		 */
		private String createDate;

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getUserAvatar() {
			return userAvatar;
		}

		public void setUserAvatar(String userAvatar) {
			this.userAvatar = userAvatar;
		}

		/**
		 * Because the field is an int, a level that was never assigned reads 0, below the 1 to 5
		 * range. Code drawing stars should expect that value.
		 */
		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getCreateDate() {
			return createDate;
		}

		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}
	}
}
