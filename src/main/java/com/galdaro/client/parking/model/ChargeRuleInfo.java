/*
 * Describes one month-card recharge option: its code and name, its price, and the validity range
 * before and after recharging, so a screen can show what buying it would change. All fields are
 * plain get/set values with no derived logic.
 */
package com.galdaro.client.parking.model;

/**
 * 
 * <p>月卡充值规则：充值后的有效期与金额</p>
 *
 */
public class ChargeRuleInfo {
	/** 充值规则编码 **/
	private String rechargeId;
	/** 规则名称 **/
	private String rechargeName;
	/** 充值金额（单位：分） **/
	private int rechargeAmount;
	/** 原有效期开始 **/
	private String oldStartTime;
	/** 原有效期截止 **/
	private String oldEndTime;
	/** 新有效期开始 **/
	private String newStartTime;
	/** 新有效期截止 **/
	private String newEndTime;

	public String getRechargeId() {
		return rechargeId;
	}

	public void setRechargeId(String rechargeId) {
		this.rechargeId = rechargeId;
	}

	public String getRechargeName() {
		return rechargeName;
	}

	public void setRechargeName(String rechargeName) {
		this.rechargeName = rechargeName;
	}

	/**
	 * The price as an int in fen, so 30000 means 300.00 yuan; divide by 100 before showing it.
	 */
	public int getRechargeAmount() {
		return rechargeAmount;
	}

	public void setRechargeAmount(int rechargeAmount) {
		this.rechargeAmount = rechargeAmount;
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
