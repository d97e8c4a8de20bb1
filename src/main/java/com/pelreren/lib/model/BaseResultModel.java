/*
 * Base for server result objects, carrying a numeric status code and a description; subclasses add
 * their own payload fields.
 */
package com.pelreren.lib.model;

import java.io.Serializable;

/**
 * 服务器返回结果的基类：code 为业务状态码（10000 为成功），desc 为说明文字
 */
public class BaseResultModel implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int code;
	private String desc;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
