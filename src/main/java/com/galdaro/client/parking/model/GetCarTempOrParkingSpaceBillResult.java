/*
 * Wraps, in one CarBillInfo, the invoiceable parking bills (each a BillList) together with the
 * invoice title.
 */
package com.galdaro.client.parking.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 
 * <p>可开票的停车账单结果（也是申请开票的结果）</p>
 *
 */
public class GetCarTempOrParkingSpaceBillResult extends BaseResultModel {

	private CarBillInfo result;

	public class CarBillInfo {
		/** 可开票账单 **/
		private List<BillList> billList;
		/** 发票抬头 **/
		private Title title;

		public List<BillList> getBillList() {
			return billList;
		}

		public void setBillList(List<BillList> billList) {
			this.billList = billList;
		}

		public Title getTitle() {
			return title;
		}

		public void setTitle(Title title) {
			this.title = title;
		}
	}

	/**
	 * Title is a sibling inner class of CarBillInfo, not nested inside it; both need an enclosing
	 * result instance to be created.
	 */
	public class Title {
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	public CarBillInfo getResult() {
		return result;
	}

	public void setResult(CarBillInfo result) {
		this.result = result;
	}

}
