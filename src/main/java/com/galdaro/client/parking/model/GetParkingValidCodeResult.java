/*
 * Response for checking the verification code used to bind a car; result carries the park id,
 * code, car type and mobile number, all as Strings.
 */
package com.galdaro.client.parking.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 
 * <p>校验临时车绑定验证码结果</p>
 *
 */
public class GetParkingValidCodeResult extends BaseResultModel {
	private VerifyInfo result;

	public class VerifyInfo {
		/**停车ID**/
		private String parkId;
		/**验证码**/
		private String validCode;
		/**车辆类型**/
		private String carType;
		/**手机号**/
		private String mobile;
		
		public String getParkId() {
			return parkId;
		}
		public void setParkId(String parkId) {
			this.parkId = parkId;
		}
		public String getValidCode() {
			return validCode;
		}
		public void setValidCode(String validCode) {
			this.validCode = validCode;
		}
		/**
		 * carType is a String here, as it is in ParkingCarInfo, whose carType WantParkingAdapter
		 * matches against "1" and "4".
		 */
		public String getCarType() {
			return carType;
		}
		public void setCarType(String carType) {
			this.carType = carType;
		}
		public String getMobile() {
			return mobile;
		}
		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
		
		
	}

	public VerifyInfo getResult() {
		return result;
	}

	public void setResult(VerifyInfo result) {
		this.result = result;
	}

	
}
