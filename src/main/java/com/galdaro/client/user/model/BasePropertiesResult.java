/*
 * Holds a list of configuration entries returned with the status fields inherited from
 * BaseResultModel; each entry carries a config name, a config code, its parent's code and a
 * property value. The entry type is a non-static inner class, so creating one directly needs an
 * enclosing BasePropertiesResult instance.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

/**
 *  基础信息
 */
public class BasePropertiesResult extends BaseResultModel implements Serializable{
	
	/**
	 * Stays null until set, and no empty list is substituted, so check for null before iterating.
	 */
	private List<BasePropertiesModel> result;

	public List<BasePropertiesModel> getResult() {
		return result;
	}

	public void setResult(List<BasePropertiesModel> result) {
		this.result = result;
	}

	public class BasePropertiesModel implements Serializable{
		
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
}
