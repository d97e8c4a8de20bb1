/*
 * Describes one completed parking payment for display. It has shared fields (plate, park, amounts,
 * channel, pay time) plus two optional groups: entry time, leave time and duration for temporary
 * parking, and old and new validity ranges with payMessage for a month card. Every field is
 * independent get/set state, and nothing here checks which group is filled.
 */
package com.galdaro.client.parking.model;

/**
 * 
 * <p>停车支付详情</p>
 *
 */
public class ChargePaymentDetail {
	/** 车牌号 **/
	private String plateNo;
	/** 停车场名称 **/
	private String parkName;
	/** 实付金额（单位：元） **/
	private String amount;
	/** 应付金额（单位：元） **/
	private String originalAmount;
	/** 支付渠道：01支付宝 02微信 03银联 **/
	private String channel;
	/** 支付时间 **/
	private String payTime;
	/** 充值内容（月卡） **/
	private String payMessage;
	/** 入场时间（临停） **/
	private String entryTime;
	/** 最晚离场时间（临停） **/
	private String leaveTime;
	/** 停车时长（分钟） **/
	private int elapsedTime;
	/** 原有效期开始（月卡） **/
	private String oldStartTime;
	/** 原有效期截止（月卡） **/
	private String oldEndTime;
	/** 新有效期开始（月卡） **/
	private String newStartTime;
	/** 新有效期截止（月卡） **/
	private String newEndTime;

	public String getPlateNo() {
		return plateNo;
	}

	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
	}

	public String getParkName() {
		return parkName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	/**
	 * Returns the text as set. This amount is in yuan, while BillList.paid is in fen, so the two
	 * must be converted before they are compared or added.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getOriginalAmount() {
		return originalAmount;
	}

	public void setOriginalAmount(String originalAmount) {
		this.originalAmount = originalAmount;
	}

	/**
	 * A two-character code string, so compare with equals("01") rather than as a number; "1" would
	 * not match.
	 */
	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getPayMessage() {
		return payMessage;
	}

	public void setPayMessage(String payMessage) {
		this.payMessage = payMessage;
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

	/**
	 * Whole minutes as an int, 0 if never set; for example 135 reads as 2 hours 15 minutes.
	 */
	public int getElapsedTime() {
		return elapsedTime;
	}

	public void setElapsedTime(int elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public String getOldStartTime() {
		return oldStartTime;
	}

	public void setOldStartTime(String oldStartTime) {
		this.oldStartTime = oldStartTime;
	}

	public String getOldEndTime() {
		return oldEndTime;
	}

	public void setOldEndTime(String oldEndTime) {
		this.oldEndTime = oldEndTime;
	}

	public String getNewStartTime() {
		return newStartTime;
	}

	public void setNewStartTime(String newStartTime) {
		this.newStartTime = newStartTime;
	}

	public String getNewEndTime() {
		return newEndTime;
	}

	public void setNewEndTime(String newEndTime) {
		this.newEndTime = newEndTime;
	}
}
