/*
 * Wraps the details of one vehicle looked up by project code: its type, park name and validity
 * range, held as a single CarInfo rather than a list.
 */
package com.galdaro.client.parking.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 
 * <p>按项目编码获取车辆详情结果</p>
 *
 */
public class GetCarInfoWithProjectCodeResult extends BaseResultModel {

	private CarInfo result;

	/**
	 * A non-static inner class, so each CarInfo is tied to an enclosing result object. carType is
	 * a string, so match codes with equals("1") and treat any unlisted code as temporary.
	 */
	public class CarInfo {
		/** 车辆类型：1固定车（时间卡）2储值车 3固定车（次卡） 其他临时车 **/
		private String carType;
		private String parkName;
		/** 有效期开始 **/
		private String startTime;
		/** 有效期截止 **/
		private String endTime;

		public String getCarType() {
			return carType;
		}

		public void setCarType(String carType) {
			this.carType = carType;
		}

		public String getParkName() {
			return parkName;
		}

		public void setParkName(String parkName) {
			this.parkName = parkName;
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
	}

	public CarInfo getResult() {
		return result;
	}

	public void setResult(CarInfo result) {
		this.result = result;
	}

}
