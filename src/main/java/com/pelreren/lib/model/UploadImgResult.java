/*
 * Extends the base status model with the payload of an image upload: the returned addresses as a
 * list, the same addresses as one string, and the local pictures that were sent. All three fields
 * are plain holders with no checks, so any of them can be null until set.
 */
package com.pelreren.lib.model;

import com.pelreren.lib.view.picselect.SelectPicModel;

import java.util.List;

/**
 * 图片上传结果：code 为 1 表示成功，result 为服务器上的图片地址，uploadStr 为逗号连接的地址串，
 * sourceList 为上传的本地图片（客户端填写）
 */
public class UploadImgResult extends BaseResultModel {
	private List<String> result;
	private String uploadStr;
	private List<SelectPicModel> sourceList;

	public List<String> getResult() {
		return result;
	}

	public void setResult(List<String> result) {
		this.result = result;
	}

	public String getUploadStr() {
		return uploadStr;
	}

	public void setUploadStr(String uploadStr) {
		this.uploadStr = uploadStr;
	}

	public List<SelectPicModel> getSourceList() {
		return sourceList;
	}

	public void setSourceList(List<SelectPicModel> sourceList) {
		this.sourceList = sourceList;
	}
}
