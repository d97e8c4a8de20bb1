/*
 * Plain holder for invoice data: bill IDs and a total amount, both stored as Strings with a getter
 * and setter each.
 */
package com.galdaro.client.parking.model;

public class InvoicesInfo {
	private String billIDs;
	private String allMoney;
	public String getBillIDs() {
		return billIDs;
	}
	public void setBillIDs(String billIDs) {
		this.billIDs = billIDs;
	}
	public String getAllMoney() {
		return allMoney;
	}
	public void setAllMoney(String allMoney) {
		this.allMoney = allMoney;
	}
}
