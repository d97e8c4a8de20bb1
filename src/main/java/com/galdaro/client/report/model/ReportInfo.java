/*
 * Holds one row of the report list: ids, service, content, status code, price, source and the
 * list-wide total and message, all kept as raw Strings with plain getters and setters.
 */
package com.galdaro.client.report.model;

/**
 * 工单列表的一行（reportForMe.do 的 result 元素）
 */
public class ReportInfo {

	private String reportId;
	private String orderNo;
	private String workorderId;
	private String serviceCode;
	private String serviceName;
	private String content;
	/**
	 * 工单状态：00 已取消，01/02/03 待接单，05 已接单，06 处理中，07 暂停中，08/09 待评价，18 待付款，10 已评价
	 */
	private String status;
	/**
	 * Price as a String, so parse it before arithmetic, e.g. "35.00" to 35.0.
	 */
	private String confirmPrice;
	private String projectCode;
	/**
	 * A String here, while ReportDetailInfo.Report holds reportUserId as an int, so comparing them
	 * needs a conversion, e.g. "7" against 7.
	 */
	private String reportUserId;
	private String source;
	/**
	 * 列表的工单总数，每行都带
	 */
	private String total;
	/**
	 * 列表行的提示语
	 */
	private String msg;

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getWorkorderId() {
		return workorderId;
	}

	public void setWorkorderId(String workorderId) {
		this.workorderId = workorderId;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Codes stay Strings, so 01 and 1 differ; compare against the exact two-digit codes.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getConfirmPrice() {
		return confirmPrice;
	}

	public void setConfirmPrice(String confirmPrice) {
		this.confirmPrice = confirmPrice;
	}

	public String getProjectCode() {
		return projectCode;
	}

	public void setProjectCode(String projectCode) {
		this.projectCode = projectCode;
	}

	public String getReportUserId() {
		return reportUserId;
	}

	public void setReportUserId(String reportUserId) {
		this.reportUserId = reportUserId;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * A String, so parse it before comparing it with a loaded count, e.g. "25" to 25; an empty
	 * list offers no row to read it from.
	 */
	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
