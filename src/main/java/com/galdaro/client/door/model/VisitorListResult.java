/*
 * Holds one page of a door-access visitor pass list from the server. It keeps the fields inherited
 * from BaseResultModel plus a list of VisitorModel entries, and each entry stores its holder,
 * codes and key data as strings.
 */
package com.galdaro.client.door.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 门禁模块 访客通行码列表
 */
public class VisitorListResult extends BaseResultModel{
	/**
	 * Null until setResult is called, so check it before iterating.
	 */
	private List<VisitorModel> result;

	public List<VisitorModel> getResult() {
		return result;
	}

	public void setResult(List<VisitorModel> result) {
		this.result = result;
	}

	/**
	 * 一条通行码：列表只读名称、状态和有效期，详情还读性别、钥匙类型、二维码和小程序码图片
	 */
	public class VisitorModel{
		//通行码ID，也是列表翻页的游标
		private String passId;
		//访客姓名
		private String name;
		//性别 01 男 02 女
		private String sex;
		//状态 01 生效中 02 已使用 其余 已失效
		private String status;
		//过期时间
		private String endEffectDate;
		//钥匙类型 00 二维码 01 蓝牙小程序码
		private String keyType;
		//二维码内容
		private String passCode;
		//小程序码图片
		private String imgUrl;

		public String getPassId() {
			return passId;
		}
		public void setPassId(String passId) {
			this.passId = passId;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getSex() {
			return sex;
		}
		public void setSex(String sex) {
			this.sex = sex;
		}
		/**
		 * Status is a string code, so compare it with equals against "01" or "02". Any other
		 * value, null included, falls into the expired case.
		 */
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getEndEffectDate() {
			return endEffectDate;
		}
		public void setEndEffectDate(String endEffectDate) {
			this.endEffectDate = endEffectDate;
		}
		public String getKeyType() {
			return keyType;
		}
		public void setKeyType(String keyType) {
			this.keyType = keyType;
		}
		public String getPassCode() {
			return passCode;
		}
		public void setPassCode(String passCode) {
			this.passCode = passCode;
		}
		public String getImgUrl() {
			return imgUrl;
		}
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
	}
}
