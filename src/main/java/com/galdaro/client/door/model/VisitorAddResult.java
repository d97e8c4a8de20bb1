/*
 * Response model for creating a visitor pass. It adds to the base result a nested holder of the
 * pass image URL, the pass code and the expiry date, all kept as strings.
 */
package com.galdaro.client.door.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 门禁模块 点击生成二维码 返回含有二维码的返回结果
 */
public class VisitorAddResult extends BaseResultModel{
	private GenerateResult result;
	
	public GenerateResult getResult() {
		return result;
	}

	public void setResult(GenerateResult result) {
		this.result = result;
	}

	/**
	 * A non-static inner class, so each instance is bound to an enclosing VisitorAddResult
	 * instance.
	 */
	public class GenerateResult{
		//二维码图片
		private String imgUrl;
		//二维码
		private String passCode;
		//过期时间
		private String endEffectDate;
		
		public String getImgUrl() {
			return imgUrl;
		}
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
		public String getPassCode() {
			return passCode;
		}
		public void setPassCode(String passCode) {
			this.passCode = passCode;
		}
		public String getEndEffectDate() {
			return endEffectDate;
		}
		public void setEndEffectDate(String endEffectDate) {
			this.endEffectDate = endEffectDate;
		}
	}
}
