/*
 * Response model for the Bluetooth key list. It nests an info object holding the keys plus SIP
 * fields, and each key holds device and intercom details. Every class implements Serializable, so
 * the whole response can be cached with MySharePreferencesForBluetooth.saveObject, and the
 * supplier checks there read it back from KEYSLIST. The nested classes are non-static inner
 * classes, so each instance carries a hidden reference to its enclosing object, and serializing
 * one also serializes that object.
 */
package com.galdaro.client.door.model;

import com.pelreren.lib.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

/**
 * 门禁模块 服务器返回的蓝牙钥匙信息
 */
public class VistorNewGetBlueToothResult extends BaseResultModel implements Serializable{
	/**
	 * Changing any serialVersionUID here makes bytes cached under the older value fail to
	 * deserialize. readObject then returns null and the cache reads as empty.
	 */
	private static final long serialVersionUID = 6732766144184527600L;
	/**
	 * Public as well as reachable through the accessors. It may be null, and the supplier checks
	 * treat that as no match through their catch.
	 */
	public VistorNewGetBlueToothInfo result;

	public VistorNewGetBlueToothInfo getResult() {
		return result;
	}

	public void setResult(VistorNewGetBlueToothInfo result) {
		this.result = result;
	}
	public class VistorNewGetBlueToothInfo implements Serializable{
		private static final long serialVersionUID = 3401541049424333487L;
		
		/**
		 * May be null, so the supplier checks test for null before iterating.
		 */
		List<VistorNewKeys> keys;
		String sipPwd;
		
		public List<VistorNewKeys> getKeys() {
			return keys;
		}
		public void setKeys(List<VistorNewKeys> keys) {
			this.keys = keys;
		}
		public String getSipPwd() {
			return sipPwd;
		}
		public void setSipPwd(String sipPwd) {
			this.sipPwd = sipPwd;
		}

		
		/**
		 * Kept in the same info object as the keys, so these values are cached and restored
		 * together with them.
		 */
		String toSipCode;
		String url;
		
		
		public String getToSipCode() {
			return toSipCode;
		}
		public void setToSipCode(String toSipCode) {
			this.toSipCode = toSipCode;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		
	}
	
	/**
	 * One key entry holding a Bluetooth device, an intercom user record and type strings, any of
	 * which may be absent.
	 */
	public class VistorNewKeys implements Serializable{
		private static final long serialVersionUID = -2679082944868098029L;
		
		BlueToothDeviceVo blueToothDeviceVo;
		ghomeCloudIntercomUserInfo ghomeCloudIntercomUserInfoVo;
		
		String jmsType;
		String keyType;
		/**
		 * Exposed through isOpen and setOpen in JavaBean boolean style, and false when never set.
		 */
		boolean isOpen;
		
		public boolean isOpen() {
			return isOpen;
		}
		public void setOpen(boolean isOpen) {
			this.isOpen = isOpen;
		}
		public String getJmsType() {
			return jmsType;
		}
		public void setJmsType(String jmsType) {
			this.jmsType = jmsType;
		}
		public BlueToothDeviceVo getBlueToothDeviceVo() {
			return blueToothDeviceVo;
		}
		public void setBlueToothDeviceVo(BlueToothDeviceVo blueToothDeviceVo) {
			this.blueToothDeviceVo = blueToothDeviceVo;
		}
		public ghomeCloudIntercomUserInfo getGhomeCloudIntercomUserInfoVo() {
			return ghomeCloudIntercomUserInfoVo;
		}
		public void setGhomeCloudIntercomUserInfoVo(
				ghomeCloudIntercomUserInfo ghomeCloudIntercomUserInfoVo) {
			this.ghomeCloudIntercomUserInfoVo = ghomeCloudIntercomUserInfoVo;
		}
		public String getKeyType() {
			return keyType;
		}
		public void setKeyType(String keyType) {
			this.keyType = keyType;
		}
	}


	/**
	 * Device details for a key. The supplier checks compare supplierType as a string with "1" and
	 * "2", so it must hold exactly those values to match.
	 */
	public class BlueToothDeviceVo implements Serializable{
		private static final long serialVersionUID = -6686641908984029405L;
		
		String code;
		String guardId;
        String guardName;
        String macAddress;
        String secretKey;
        String version;
        /**
         * A primitive int, so an unset device ID reads as 0 and never as null.
         */
        int deviceId;
        String jmsType;
		String supplierType;
        
        
		public String getSupplierType() {
			return supplierType;
		}
		public void setSupplierType(String supplierType) {
			this.supplierType = supplierType;
		}
		public String getJmsType() {
			return jmsType;
		}
		public void setJmsType(String jmsType) {
			this.jmsType = jmsType;
		}
		public int getDeviceId() {
			return deviceId;
		}
		public void setDeviceId(int deviceId) {
			this.deviceId = deviceId;
		}
		public String getVersion() {
			return version;
		}
		public void setVersion(String version) {
			this.version = version;
		}
		public String getSecretKey() {
			return secretKey;
		}
		public void setSecretKey(String secretKey) {
			this.secretKey = secretKey;
		}
		public String getMacAddress() {
			return macAddress;
		}
		public void setMacAddress(String macAddress) {
			this.macAddress = macAddress;
		}
		public String getGuardId() {
			return guardId;
		}
		public void setGuardId(String guardId) {
			this.guardId = guardId;
		}
		public String getGuardName() {
			return guardName;
		}
		public void setGuardName(String guardName) {
			this.guardName = guardName;
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
	}
	
	/**
	 * Intercom device record for a key, carrying name, code and online status as strings.
	 */
	public class ghomeCloudIntercomUserInfo implements Serializable{
		private static final long serialVersionUID = -6686641908984029405L;
		
		/** 名称*/
		String intercomDeviceName;
		/** 设备编号*/
		String intercomDeviceCode;
		/** 在线状态*/
		String deviceStatus;

		public String getIntercomDeviceName() {
			return intercomDeviceName;
		}

		public void setIntercomDeviceName(String intercomDeviceName) {
			this.intercomDeviceName = intercomDeviceName;
		}



		public String getIntercomDeviceCode() {
			return intercomDeviceCode;
		}

		public void setIntercomDeviceCode(String intercomDeviceCode) {
			this.intercomDeviceCode = intercomDeviceCode;
		}

		public String getDeviceStatus() {
			return deviceStatus;
		}

		public void setDeviceStatus(String deviceStatus) {
			this.deviceStatus = deviceStatus;
		}
     

	}
}
