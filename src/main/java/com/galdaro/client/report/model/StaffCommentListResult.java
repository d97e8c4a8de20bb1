/*
 * Holds the evaluation list for a staff member, one StaffCommentInfo per evaluation with reviewer
 * name, avatar, text, date and score.
 */
package com.galdaro.client.report.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 员工收到的评价列表（workOrderEvaluateList.do），以 evaluateId 为游标分页
 */
public class StaffCommentListResult extends BaseResultModel {

	private List<StaffCommentInfo> result;

	/**
	 * Null until set, and an empty list is a separate case, so check both before reading the last
	 * evaluateId.
	 */
	public List<StaffCommentInfo> getResult() {
		return result;
	}

	public void setResult(List<StaffCommentInfo> result) {
		this.result = result;
	}

	public static class StaffCommentInfo {
		private String evaluateId;
		private String userName;
		private String userImg;
		private String content;
		/**
		 * Kept as a raw String with no parsing.
		 */
		private String createDate;
		/**
		 * A float, unlike the String scores in ReportDetailInfo.ProcessInfo and StaffDetailResult,
		 * so 4.5 needs no parsing; it reads 0.0f when never set.
		 */
		private float score;

		public String getEvaluateId() {
			return evaluateId;
		}

		public void setEvaluateId(String evaluateId) {
			this.evaluateId = evaluateId;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getUserImg() {
			return userImg;
		}

		public void setUserImg(String userImg) {
			this.userImg = userImg;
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

		public float getScore() {
			return score;
		}

		public void setScore(float score) {
			this.score = score;
		}
	}
}
