/*
 * Holds one butler's detail as a MyHouseKeeperDetail record of string fields with getters and
 * setters. Only the inner record implements Serializable, so the record, not the outer result, is
 * what can go into an Intent.
 */
package com.galdaro.client.myhousekeeper.model;

import com.pelreren.lib.model.BaseResultModel;

import java.io.Serializable;

/**
 * 管家详情（api/ghome/butler/getDetail.do）
 */
public class MyHouseKeeperDetailResult extends BaseResultModel {

	private MyHouseKeeperDetail result;

	public MyHouseKeeperDetail getResult() {
		return result;
	}

	public void setResult(MyHouseKeeperDetail result) {
		this.result = result;
	}

	/**
	 * 放进 Intent 传给评价页
	 */
	public static class MyHouseKeeperDetail implements Serializable {
		/**
		 * Every field is a String, which keeps the record serializable. A new field of a type that
		 * is not Serializable would make putting the record into an Intent fail.
		 */
		private String employeeId;
		private String employeeName;
		private String employeeAvatar;
		/**
		 * 身份证号，用来显示年代（"90后"）
		 */
		private String certificateId;
		/**
		 * 入职时间 "yyyy-MM-dd HH:mm:ss"
		 */
		private String hiredate;
		private String mobile;
		private String wechat;
		/**
		 * 服务的楼栋，逗号分隔
		 */
		private String buildingNames;
		/**
		 * 特长标签，分号分隔
		 */
		private String specialty;
		private String individualSign;

		public String getEmployeeId() {
			return employeeId;
		}

		public void setEmployeeId(String employeeId) {
			this.employeeId = employeeId;
		}

		public String getEmployeeName() {
			return employeeName;
		}

		public void setEmployeeName(String employeeName) {
			this.employeeName = employeeName;
		}

		public String getEmployeeAvatar() {
			return employeeAvatar;
		}

		public void setEmployeeAvatar(String employeeAvatar) {
			this.employeeAvatar = employeeAvatar;
		}

		public String getCertificateId() {
			return certificateId;
		}

		public void setCertificateId(String certificateId) {
			this.certificateId = certificateId;
		}

		public String getHiredate() {
			return hiredate;
		}

		public void setHiredate(String hiredate) {
			this.hiredate = hiredate;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getWechat() {
			return wechat;
		}

		public void setWechat(String wechat) {
			this.wechat = wechat;
		}

		/**
		 * Splitting on "," gives one building per element: "A,B" becomes A and B. A null value has
		 * to be checked before splitting.
		 */
		public String getBuildingNames() {
			return buildingNames;
		}

		public void setBuildingNames(String buildingNames) {
			this.buildingNames = buildingNames;
		}

		/**
		 * Splitting on ";" with String.split drops trailing empty strings, so "x;y;" yields the
		 * two tags x and y.
		 */
		public String getSpecialty() {
			return specialty;
		}

		public void setSpecialty(String specialty) {
			this.specialty = specialty;
		}

		/**
		 * Returned as stored, and may be null if never set.
		 */
		public String getIndividualSign() {
			return individualSign;
		}

		public void setIndividualSign(String individualSign) {
			this.individualSign = individualSign;
		}
	}
}
