/*
 * Holds a list of ReportContent entries, each a config name with its own code, a parent code and a
 * free-form property string. Entries come back exactly as stored; nothing here groups them by
 * parentCode or sorts them.
 */
package com.galdaro.client.community.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

public class ReportContentResult extends BaseResultModel {

	private List<ReportContent> result;

	/**
	 * Static nested, so callers or Gson can create it without an enclosing ReportContentResult.
	 */
	public static class ReportContent {

		private String configName;

		private String parentCode;

		private String configCode;

		private String property;

		public String getConfigName() {
			return configName;
		}

		public void setConfigName(String configName) {
			this.configName = configName;
		}

		public String getParentCode() {
			return parentCode;
		}

		public void setParentCode(String parentCode) {
			this.parentCode = parentCode;
		}

		public String getConfigCode() {
			return configCode;
		}

		public void setConfigCode(String configCode) {
			this.configCode = configCode;
		}

		public String getProperty() {
			return property;
		}

		public void setProperty(String property) {
			this.property = property;
		}

	}

	public List<ReportContent> getResult() {
		return result;
	}

	public void setResult(List<ReportContent> result) {
		this.result = result;
	}

}
