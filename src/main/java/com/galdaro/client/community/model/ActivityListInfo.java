/*
 * Holds one decoded page of activity rows as a list of ActivityInfo under the outer bean, which
 * extends BaseResultModel. Each row is Serializable, so it can be stored or passed as a whole.
 * Every field is text, so the status and version codes and the remaining-day counts are compared
 * or parsed as strings.
 */
package com.galdaro.client.community.model;

import com.pelreren.lib.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

/**
 * One page of activities.
 */
public class ActivityListInfo extends BaseResultModel {

	/**
	 * Null until set; getResult hands back this same list.
	 */
	private List<ActivityInfo> result;

	public List<ActivityInfo> getResult() {
		return result;
	}

	public void setResult(List<ActivityInfo> result) {
		this.result = result;
	}

	/**
	 * An activity row. version "02" shows imgUrl (comma-separated urls); status "02" enrolling,
	 * "03" cancelled, "04"/"05" ongoing, "06" ended.
	 */
	public static class ActivityInfo implements Serializable {

		private String activityId;

		private String title;

		private String imgUrl;

		/**
		 * Compared as a string code, so "2" does not match "02"; the match has to use equals on
		 * the exact text.
		 */
		private String version;

		private String activityType;

		private String status;

		/**
		 * The remaining-day counts are strings, so turning them into numbers needs parsing plus
		 * handling of null or non-numeric text.
		 */
		private String activityRemainDay;

		private String enrollRemainDay;

		public String getActivityId() {
			return activityId;
		}

		public void setActivityId(String activityId) {
			this.activityId = activityId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getActivityType() {
			return activityType;
		}

		public void setActivityType(String activityType) {
			this.activityType = activityType;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getActivityRemainDay() {
			return activityRemainDay;
		}

		public void setActivityRemainDay(String activityRemainDay) {
			this.activityRemainDay = activityRemainDay;
		}

		public String getEnrollRemainDay() {
			return enrollRemainDay;
		}

		public void setEnrollRemainDay(String enrollRemainDay) {
			this.enrollRemainDay = enrollRemainDay;
		}
	}
}
