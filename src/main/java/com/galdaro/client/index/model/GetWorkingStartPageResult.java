/*
 * Response model for the start-page request; IndexActivity reads result.thumbUrl as the image to
 * fade in when the code is 10000.
 */
package com.galdaro.client.index.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 获取启动页面信息
 */
public class GetWorkingStartPageResult extends BaseResultModel{
	/**
	 * 返回信息实例
	 */
	private Thumburl result;
	public Thumburl getResult() {
		return result;
	}
	public void setResult(Thumburl result) {
		this.result = result;
	}
	/**
	 * Non-static inner class, so each instance belongs to an enclosing result object.
	 */
	public class Thumburl{
		/**
		 * 启动页图片地址
		 */
		private String thumbUrl;
		public String getThumbUrl() {
			return thumbUrl;
		}
		public void setThumbUrl(String thumbUrl) {
			this.thumbUrl = thumbUrl;
		}
		
	}
}
