/*
 * Response for cancelling a space reservation: the inherited code and description, plus an
 * operation code and description in result.
 */
package com.galdaro.client.parking.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 
 * <p>
 * 取消预约结果
 * </p>
 * 
 * 
 */
public class CancelReserveSpaceResult extends BaseResultModel {

	private CancelReserveSpaceInfo result;

	/**
	 * Non-static inner class, so each instance is tied to an enclosing result object; its fields
	 * are package-private Strings.
	 */
	public class CancelReserveSpaceInfo {
		String operateCode;
		String operateDesc;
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

	public CancelReserveSpaceInfo getResult() {
		return result;
	}

	public void setResult(CancelReserveSpaceInfo result) {
		this.result = result;
	}

}
