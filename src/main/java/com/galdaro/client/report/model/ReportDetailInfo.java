/*
 * Holds one report's detail in two parts: a Report bean with the order's own fields, and a list of
 * ProcessInfo steps giving each status change with its date, description and the staff member
 * involved. All values are raw Strings apart from the int reportUserId and the int stored nowhere
 * else. Nothing here derives one field from another, so a field never set stays null.
 */
package com.galdaro.client.report.model;

import java.util.List;

/**
 * 工单详情（reportDetail.do 的 result）：工单本身和处理过程，过程最新的在前
 */
public class ReportDetailInfo {

	/**
	 * Null until setReport runs; getReport returns the same reference, so edits through it are
	 * shared.
	 */
	private Report report;
	/**
	 * May be null or empty, so check the size before reading the first step.
	 */
	private List<ProcessInfo> processList;

	public Report getReport() {
		return report;
	}

	public void setReport(Report report) {
		this.report = report;
	}

	public List<ProcessInfo> getProcessList() {
		return processList;
	}

	public void setProcessList(List<ProcessInfo> processList) {
		this.processList = processList;
	}

	public static class Report {
		private String reportId;
		/**
		 * An int here, while ReportInfo stores reportUserId as a String, so comparing the two
		 * needs a conversion, e.g. String.valueOf(7) against "7".
		 */
		private int reportUserId;
		private String workorderId;
		private String workorderNo;
		private String projectCode;
		private String serviceCode;
		private String serviceName;
		private String content;
		/**
		 * Status codes as listed on ReportInfo.status, kept as a String so 01 keeps its leading
		 * zero.
		 */
		private String status;
		/**
		 * The price is kept as a String, so it must be parsed before arithmetic, e.g. "35.00" to
		 * 35.0.
		 */
		private String confirmPrice;
		private String address;
		private String contactor;
		private String contactMobile;
		/**
		 * Begin and end are separate raw Strings; nothing checks that the end comes after the
		 * begin.
		 */
		private String appointmentBeginTime;
		private String appointmentEndTime;
		private String createDate;
		private String imgUrl;

		public String getReportId() {
			return reportId;
		}

		public void setReportId(String reportId) {
			this.reportId = reportId;
		}

		public int getReportUserId() {
			return reportUserId;
		}

		public void setReportUserId(int reportUserId) {
			this.reportUserId = reportUserId;
		}

		public String getWorkorderId() {
			return workorderId;
		}

		public void setWorkorderId(String workorderId) {
			this.workorderId = workorderId;
		}

		public String getWorkorderNo() {
			return workorderNo;
		}

		public void setWorkorderNo(String workorderNo) {
			this.workorderNo = workorderNo;
		}

		public String getProjectCode() {
			return projectCode;
		}

		public void setProjectCode(String projectCode) {
			this.projectCode = projectCode;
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

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getContactor() {
			return contactor;
		}

		public void setContactor(String contactor) {
			this.contactor = contactor;
		}

		public String getContactMobile() {
			return contactMobile;
		}

		public void setContactMobile(String contactMobile) {
			this.contactMobile = contactMobile;
		}

		public String getAppointmentBeginTime() {
			return appointmentBeginTime;
		}

		public void setAppointmentBeginTime(String appointmentBeginTime) {
			this.appointmentBeginTime = appointmentBeginTime;
		}

		public String getAppointmentEndTime() {
			return appointmentEndTime;
		}

		public void setAppointmentEndTime(String appointmentEndTime) {
			this.appointmentEndTime = appointmentEndTime;
		}

		public String getCreateDate() {
			return createDate;
		}

		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
	}

	/**
	 * 处理过程的一步
	 */
	public static class ProcessInfo {
		/**
		 * Status of this step only; Report.status is a separate field and is not updated from it.
		 */
		private String status;
		private String createDate;
		private String description;
		/**
		 * 处理人（员工）id 与姓名（已接单时）
		 */
		private String userId;
		private String userName;
		/**
		 * 处理人电话（已接单时显示）
		 */
		private String userMobile;
		/**
		 * 处理人头像
		 */
		private String userImgUrl;
		/**
		 * 评分（已评价时）
		 */
		private String score;
		/**
		 * 工单金额（完成、待付款时）
		 */
		private String price;
		/**
		 * 完成情况的图片，逗号分隔
		 */
		private String imgUrl;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getCreateDate() {
			return createDate;
		}

		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getUserId() {
			return userId;
		}

		public String getUserName() {
			return userName;
		}

		public String getUserMobile() {
			return userMobile;
		}

		public void setUserMobile(String userMobile) {
			this.userMobile = userMobile;
		}

		public String getUserImgUrl() {
			return userImgUrl;
		}

		public void setUserImgUrl(String userImgUrl) {
			this.userImgUrl = userImgUrl;
		}

		/**
		 * Score and price come back as Strings, so parse them before numeric use, e.g. "4.5" to
		 * 4.5f.
		 */
		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		/**
		 * Returns the joined string unsplit; splitting "a.jpg,b.jpg" on a comma gives two entries,
		 * while a value without a comma gives one.
		 */
		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
	}
}
