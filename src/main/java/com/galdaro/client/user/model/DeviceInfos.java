/*
 * One intercom device entry holding a name, a code and a status, all as strings, as listed by
 * FindIntercomUserInfoResult. It is Serializable, so it can travel as an Intent or Bundle extra;
 * the status text is kept exactly as received.
 */
package com.galdaro.client.user.model;

public class DeviceInfos implements java.io.Serializable {
    private String intercomDeviceName;
    private String intercomDeviceCode;
    private String deviceStatus;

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
