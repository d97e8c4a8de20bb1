/*
 * Holds a visitor-vehicle reservation list as an ArrayList of FindReserveInfo records on top of
 * BaseResultModel. Each record carries the reservation and visit dates, entry and leave times,
 * park, plate, status and visitor contact, all as strings. The record type is static and
 * Serializable, so a single entry can be written out on its own without the enclosing result.
 */
package com.galdaro.client.parking.model;

import com.pelreren.lib.model.BaseResultModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * <p>访客车预约列表结果</p>
 *
 */
public class FindReserveResult extends BaseResultModel {

	/**
	 * Declared as ArrayList rather than List, so the list type itself is Serializable along with
	 * its elements.
	 */
	private ArrayList<FindReserveInfo> result;

	/**
	 * 一条访客车预约；整条放进 Intent 传给详情页。
	 * status：4 已预约，3 已入场，1 已离场，2 已过期，5 已取消
	 */
	public static class FindReserveInfo implements Serializable {
		/**
		 * Fixed at 1 so that a serialized record still reads back after compatible field changes;
		 * changing this value makes older serialized forms fail to load.
		 */
		private static final long serialVersionUID = 1L;
		/** 预约ID **/
		private String reserveId;
		/** 预约时间 **/
		private String createDate;
		/** 来访日期 **/
		private String visitDate;
		/** 入场时间 **/
		private String entryTime;
		/** 离场时间 **/
		private String leaveTime;
		private String parkId;
		private String parkName;
		private String plateNo;
		/**
		 * Stored as text, so compare with equals("4") and the like. The codes do not follow
		 * lifecycle order (1 means left and 3 means entered), so do not sort by them.
		 */
		private String status;
		/** 访客姓名 **/
		private String visitName;
		/** 访客手机 **/
		private String visitMobile;

		public String getReserveId() {
			return reserveId;
		}

		public void setReserveId(String reserveId) {
			this.reserveId = reserveId;
		}

		public String getCreateDate() {
			return createDate;
		}

		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}

		public String getVisitDate() {
			return visitDate;
		}

		public void setVisitDate(String visitDate) {
			this.visitDate = visitDate;
		}

		public String getEntryTime() {
			return entryTime;
		}

		public void setEntryTime(String entryTime) {
			this.entryTime = entryTime;
		}

		public String getLeaveTime() {
			return leaveTime;
		}

		public void setLeaveTime(String leaveTime) {
			this.leaveTime = leaveTime;
		}

		public String getParkId() {
			return parkId;
		}

		public void setParkId(String parkId) {
			this.parkId = parkId;
		}

		public String getParkName() {
			return parkName;
		}

		public void setParkName(String parkName) {
			this.parkName = parkName;
		}

		public String getPlateNo() {
			return plateNo;
		}

		public void setPlateNo(String plateNo) {
			this.plateNo = plateNo;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getVisitName() {
			return visitName;
		}

		public void setVisitName(String visitName) {
			this.visitName = visitName;
		}

		public String getVisitMobile() {
			return visitMobile;
		}

		public void setVisitMobile(String visitMobile) {
			this.visitMobile = visitMobile;
		}
	}

	public ArrayList<FindReserveInfo> getResult() {
		return result;
	}

	public void setResult(ArrayList<FindReserveInfo> result) {
		this.result = result;
	}

}
