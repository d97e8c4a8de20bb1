/*
 * Carries one invoiceable parking bill as plain get/set fields. Every value except checked is a
 * string stored exactly as set, and checked is client state that starts false.
 */
package com.galdaro.client.parking.model;

/**
 * 
 * <p>一条可开票的停车账单；checked 只在客户端勾选时使用</p>
 *
 */
public class BillList {
	private String billID;
	/** 收费类型：1 月卡（显示有效期），其他为临停（显示出入场时间） **/
	private String chargeType;
	/**
	 * This pair is the one shown when chargeType equals the string "1". For any other type, the
	 * startTime/endTime pair below is shown instead.
	 */
	private String validStartDate;
	private String validEndDate;
	private String startTime;
	private String endTime;
	/** 实付金额（单位：分） **/
	private String paid;
	/**
	 * Selection flag for the invoice screen; a new bill stays unselected until setChecked(true) is
	 * called.
	 */
	private boolean checked;

	public String getBillID() {
		return billID;
	}

	public void setBillID(String billID) {
		this.billID = billID;
	}

	public String getChargeType() {
		return chargeType;
	}

	public void setChargeType(String chargeType) {
		this.chargeType = chargeType;
	}

	public String getValidStartDate() {
		return validStartDate;
	}

	public void setValidStartDate(String validStartDate) {
		this.validStartDate = validStartDate;
	}

	public String getValidEndDate() {
		return validEndDate;
	}

	public void setValidEndDate(String validEndDate) {
		this.validEndDate = validEndDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getPaid() {
		return paid;
	}

	public void setPaid(String paid) {
		this.paid = paid;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
