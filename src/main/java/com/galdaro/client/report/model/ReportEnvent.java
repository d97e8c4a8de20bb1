/*
 * Holds one message string, set only in the constructor and never changed.
 */
package com.galdaro.client.report.model;

public class ReportEnvent {
	private String mMsg;

	public ReportEnvent(String msg) {
		mMsg = msg;
	}

	public String getMsg() {
		return mMsg;
	}
}
