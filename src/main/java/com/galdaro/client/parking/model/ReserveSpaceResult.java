/*
 * Response for a space reservation, shaped like CancelReserveSpaceResult: result holds an
 * operation code and description as Strings.
 */
package com.galdaro.client.parking.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 
 * <p>车位预约结果</p>
 * 
 */
public class ReserveSpaceResult extends BaseResultModel {

	private ReserveInfo result;

	/**
	 * The fields here are private, unlike the package-private fields of CancelReserveSpaceInfo.
	 */
	public class ReserveInfo {
		private String operateCode;
		private String operateDesc;

		public String getOperateCode() {
			return operateCode;
		}

		public void setOperateCode(String operateCode) {
			this.operateCode = operateCode;
		}

		public String getOperateDesc() {
			return operateDesc;
		}

		public void setOperateDesc(String operateDesc) {
			this.operateDesc = operateDesc;
		}

	}

	public ReserveInfo getResult() {
		return result;
	}

	public void setResult(ReserveInfo result) {
		this.result = result;
	}

}
