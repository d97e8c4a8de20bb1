/*
 * Carries the report list and lets the caller pick the element type when reading it.
 */
package com.galdaro.client.report.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.ArrayList;

/**
 * 我的工单列表（reportForMe.do）。工单页把每行读作 ReportInfo，房屋工单页（user.house）读作
 * ReportForMeInfo；每行都是 ReportForMeInfo，两种读法都成立。
 */
public class ReportForMeResult extends BaseResultModel {

	private ArrayList<ReportForMeInfo> result;

	@SuppressWarnings("unchecked")
	public <T extends ReportInfo> ArrayList<T> getResult() {
		// A direct cast between the two list types does not compile, so it passes through
		// ArrayList<?>; no copy is made.
		return (ArrayList<T>) (ArrayList<?>) result;
	}

	public void setResult(ArrayList<ReportForMeInfo> result) {
		this.result = result;
	}

	public static class ReportForMeInfo extends ReportInfo {
	}
}
