/*
 * Adds to BaseResultModel the list of vehicles bound to the user. Each entry gives the plate, car
 * type, park and lock state.
 */
package com.galdaro.client.parking.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 
 * <p>我的车辆列表结果</p>
 *
 */
public class FindParkingCarUsersResult extends BaseResultModel {

	private List<ParkingCarInfo> result;

	/**
	 * A non-static inner class, so every instance holds a reference to an enclosing
	 * FindParkingCarUsersResult and can only be created through one.
	 */
	public class ParkingCarInfo {
		/** 绑定记录ID（翻页游标） **/
		private int id;
		/** 车牌号 **/
		private String plateNo;
		/** 车辆类型（1：月租车 4:临时车） **/
		private String carType;
		/** 停车场ID **/
		private String parkId;
		/** 停车场名称 **/
		private String parkName;
		/** 锁车状态（1：已锁） **/
		private String lockFlag;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getPlateNo() {
			return plateNo;
		}

		public void setPlateNo(String plateNo) {
			this.plateNo = plateNo;
		}

		/**
		 * Car type and lock flag are strings, so test them with equals("1") or equals("4"); the
		 * value is null if the field was never set.
		 */
		public String getCarType() {
			return carType;
		}

		public void setCarType(String carType) {
			this.carType = carType;
		}

		public String getParkId() {
			return parkId;
		}

		public void setParkId(String parkId) {
			this.parkId = parkId;
		}

		public String getParkName() {
			return parkName;
		}

		public void setParkName(String parkName) {
			this.parkName = parkName;
		}

		public String getLockFlag() {
			return lockFlag;
		}

		public void setLockFlag(String lockFlag) {
			this.lockFlag = lockFlag;
		}
	}

	public List<ParkingCarInfo> getResult() {
		return result;
	}

	public void setResult(List<ParkingCarInfo> result) {
		this.result = result;
	}

}
