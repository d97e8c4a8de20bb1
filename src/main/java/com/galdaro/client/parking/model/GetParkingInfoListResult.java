/*
 * Response listing parking lots: result holds one GetParkingInfoList per lot with its id, name,
 * space counts, charge description, limits and publication text.
 */
package com.galdaro.client.parking.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 
 * <p>
 * 获取停车场列表
 * </p>
 * 
 */
public class GetParkingInfoListResult extends BaseResultModel {

	/**
	 * The element type is a non-static inner class, so each element is created with an enclosing
	 * GetParkingInfoListResult.
	 */
	private List<GetParkingInfoList> result;

	/**
	 * Counts such as totalSpaceNum and freeSpaceNum are kept as Strings, so any arithmetic or
	 * comparison on them needs parsing first.
	 */
	public class GetParkingInfoList {

		/** 停车场ID **/
		private String parkId;

		/** 停车场名称 **/
		private String parkName;

		/** 车位总数 **/
		private String totalSpaceNum;

		/** 空闲车位 **/
		private String freeSpaceNum;

		/** 收费规则 **/
		private String chargeDesc;

		/** 停车限制 **/
		private String limitL;
		private String limitW;
		/** 停车场简介**/
		private String publication;
		
		public String getPublication() {
			return publication;
		}

		public void setPublication(String publication) {
			this.publication = publication;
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

		public String getTotalSpaceNum() {
			return totalSpaceNum;
		}

		public void setTotalSpaceNum(String totalSpaceNum) {
			this.totalSpaceNum = totalSpaceNum;
		}

		public String getFreeSpaceNum() {
			return freeSpaceNum;
		}

		public void setFreeSpaceNum(String freeSpaceNum) {
			this.freeSpaceNum = freeSpaceNum;
		}

		public String getChargeDesc() {
			return chargeDesc;
		}

		public void setChargeDesc(String chargeDesc) {
			this.chargeDesc = chargeDesc;
		}

		public String getLimitL() {
			return limitL;
		}

		public void setLimitL(String limitL) {
			this.limitL = limitL;
		}

		public String getLimitW() {
			return limitW;
		}

		public void setLimitW(String limitW) {
			this.limitW = limitW;
		}

	}

	public List<GetParkingInfoList> getResult() {
		return result;
	}

	public void setResult(List<GetParkingInfoList> result) {
		this.result = result;
	}

}
