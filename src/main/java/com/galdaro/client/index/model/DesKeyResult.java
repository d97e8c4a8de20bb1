package com.galdaro.client.index.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 获取 3des key 的结果：code 为 0 时成功，privateKey 为前 3 位和后 5 位填充字符包着的 key，md5 为 key 的 MD5
 */
public class DesKeyResult extends BaseResultModel {
	private String privateKey;
	private String md5;

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
}
