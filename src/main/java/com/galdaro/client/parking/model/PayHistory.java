/*
 * Holds one parking payment record for the history list: ids, plate, car type, amount and time,
 * all kept as strings.
 */
package com.galdaro.client.parking.model;

/**
 * 
 * <p>一条停车缴费记录</p>
 *
 */
public class PayHistory {
	/** 缴费ID（翻页游标） **/
	private String payId;
	/** 订单编号 **/
	private String orderNo;
	/** 车牌号 **/
	private String plateNo;
	/** 车辆类型（1：月租车 4:临时车） **/
	private String carType;
	/** 金额（单位：元） **/
	private String amount;
	/** 缴费时间 **/
	private String payTime;

	public String getPayId() {
		return payId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPlateNo() {
		return plateNo;
	}

	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
	}

	/**
	 * Uses the same "1"/"4" codes as the vehicle list and is compared as a string.
	 */
	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	/**
	 * Yuan as text, unlike BillList.paid, which is in fen. A value such as "12.5" needs no
	 * division by 100, but it must be parsed before any arithmetic.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
}
