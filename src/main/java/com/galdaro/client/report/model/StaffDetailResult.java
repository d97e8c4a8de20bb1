/*
 * Nests StaffInfo under result, pairing a skill array with a StaffDetailInfo of score, order
 * counts and position; each level can be null until set.
 */
package com.galdaro.client.report.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 员工详情（userProfile.do）：技能和员工信息
 */
public class StaffDetailResult extends BaseResultModel {

	private StaffInfo result;

	public StaffInfo getResult() {
		return result;
	}

	public void setResult(StaffInfo result) {
		this.result = result;
	}

	public static class StaffInfo {
		/**
		 * A raw array; getSkills returns this same array, so a caller that writes into it changes
		 * the stored skills.
		 */
		private String[] skills;
		private StaffDetailInfo userInfo;

		public String[] getSkills() {
			return skills;
		}

		public void setSkills(String[] skills) {
			this.skills = skills;
		}

		public StaffDetailInfo getUserInfo() {
			return userInfo;
		}

		public void setUserInfo(StaffDetailInfo userInfo) {
			this.userInfo = userInfo;
		}
	}

	public static class StaffDetailInfo {
		/**
		 * 平均评分
		 */
		private String avgScore;
		/**
		 * 服务工单数
		 */
		private String workOrderCount;
		/**
		 * 为我服务的工单数
		 */
		private String myWorkOrderCount;
		private String positionName;

		/**
		 * Scores and counts are Strings here, so parse them before numeric use, e.g. "4.8" to
		 * 4.8f; a null or non-numeric value makes Float.parseFloat throw.
		 */
		public String getAvgScore() {
			return avgScore;
		}

		public void setAvgScore(String avgScore) {
			this.avgScore = avgScore;
		}

		public String getWorkOrderCount() {
			return workOrderCount;
		}

		public void setWorkOrderCount(String workOrderCount) {
			this.workOrderCount = workOrderCount;
		}

		public String getMyWorkOrderCount() {
			return myWorkOrderCount;
		}

		public void setMyWorkOrderCount(String myWorkOrderCount) {
			this.myWorkOrderCount = myWorkOrderCount;
		}

		public String getPositionName() {
			return positionName;
		}

		public void setPositionName(String positionName) {
			this.positionName = positionName;
		}
	}
}
