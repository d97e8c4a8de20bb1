/*
 * Bundles a temporary-parking order's number, entry and billing times, duration, photos, amount
 * due and post-payment grace period as plain Serializable get/set state.
 */
package com.galdaro.client.parking.model;

import java.io.Serializable;

/**
 * 
 * <p>临时车订单：入场信息与应缴金额；放进 Intent 传给缴费页</p>
 *
 */
public class GetTemporaryOrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 订单编号 **/
	private String orderNo;
	/** 入场时间 **/
	private String entryTime;
	/** 计费时间 **/
	private String payTime;
	/** 停车时长（分钟） **/
	private int elapsedTime;
	/** 入场照片，多张以逗号分隔 **/
	private String entryImg;
	/** 应付金额（单位：分） **/
	private int payable;
	/** 缴费后免费离场时间（分钟） **/
	private int delayTime;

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

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public int getElapsedTime() {
		return elapsedTime;
	}

	public void setElapsedTime(int elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	/**
	 * Split on "," to get each photo, so "a.jpg,b.jpg" yields two entries. Splitting an empty
	 * string yields one empty element, so skip blank entries.
	 */
	public String getEntryImg() {
		return entryImg;
	}

	public void setEntryImg(String entryImg) {
		this.entryImg = entryImg;
	}

	/**
	 * An int in fen, so 1250 is 12.50 yuan; an order whose amount was never set also returns 0.
	 */
	public int getPayable() {
		return payable;
	}

	public void setPayable(int payable) {
		this.payable = payable;
	}

	public int getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}
}
