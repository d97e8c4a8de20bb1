/*
 * Response for an order lookup: result holds one GetOrderInfo with the order number, the times,
 * the entry photo, the amount and the flags.
 */
package com.galdaro.client.parking.model;

import com.pelreren.lib.model.BaseResultModel;

public class GetOrderInfoResult  extends BaseResultModel{

	private GetOrderInfo result;
	
	/**
	 * Every field is a String, including payable, isFree and lockFlag, so callers must parse or
	 * compare them as text. By contrast, WantParkingAdapter compares GetTemporaryOrderInfo's
	 * payable as a number.
	 */
	public class GetOrderInfo{
		/**
		 * The fields have no access modifier, so the rest of the package can reach them directly
		 * as well as through the getters.
		 */
		String orderNo; //订单编号
		String entryTime;  //入场时间
		String leaveTime; //离场时间
		String payTime; //缴费时间
		String elapsedTime; //消耗时间
		String entryImg;  //入场照片
		String payable; //应付金额
		String delayTime; //延期时间
		String isFree; //是否免费
		String lockFlag; //是否车位锁
		public String getOrderNo() {
			return orderNo;
		}
		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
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
		public String getPayTime() {
			return payTime;
		}
		public void setPayTime(String payTime) {
			this.payTime = payTime;
		}
		public String getElapsedTime() {
			return elapsedTime;
		}
		public void setElapsedTime(String elapsedTime) {
			this.elapsedTime = elapsedTime;
		}
		public String getEntryImg() {
			return entryImg;
		}
		public void setEntryImg(String entryImg) {
			this.entryImg = entryImg;
		}
		public String getPayable() {
			return payable;
		}
		public void setPayable(String payable) {
			this.payable = payable;
		}
		public String getDelayTime() {
			return delayTime;
		}
		public void setDelayTime(String delayTime) {
			this.delayTime = delayTime;
		}
		public String getIsFree() {
			return isFree;
		}
		public void setIsFree(String isFree) {
			this.isFree = isFree;
		}
		public String getLockFlag() {
			return lockFlag;
		}
		public void setLockFlag(String lockFlag) {
			this.lockFlag = lockFlag;
		}
	}

	public GetOrderInfo getResult() {
		return result;
	}

	public void setResult(GetOrderInfo result) {
		this.result = result;
	}
	
}
