/*
 * Response to a lock or unlock request. WantParkingAdapter reads only the inherited code and
 * description, not the operate code and description in result.
 */
package com.galdaro.client.parking.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 
 * <p>车位锁锁车</p>
 *
 */
public class LockCarResult extends BaseResultModel{
	
	private LockCarInfo result;
	
	public class LockCarInfo {
		/** 操作结果代码**/
		private String operateCode;
		/**操作结果描述**/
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

	public LockCarInfo getResult() {
		return result;
	}

	public void setResult(LockCarInfo result) {
		this.result = result;
	}
	
}
