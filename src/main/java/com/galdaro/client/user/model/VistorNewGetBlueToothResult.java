/*
 * Holds a server response whose result carries sipPwd, toSipCode, a URL and a list of keys. Each
 * key links a BlueToothDeviceVo and a ghomeCloudIntercomUserInfo. Data nests from
 * VistorNewGetBlueToothResult.result to VistorNewGetBlueToothInfo.keys to each VistorNewKeys and
 * then to its two device objects. Every nested type is a non-static inner class that implements
 * Serializable, so under Java serialization each nested object also writes out the result instance
 * that encloses it. No method holds logic beyond getting or setting a field.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

public class VistorNewGetBlueToothResult extends BaseResultModel implements Serializable {
    private static final long serialVersionUID = 6732766144184527600L;
    /**
     * Exposed both as a public field and through accessors. It is null when the response carries
     * no result.
     */
    public VistorNewGetBlueToothInfo result;

    public VistorNewGetBlueToothInfo getResult() {
        return result;
    }

    public void setResult(VistorNewGetBlueToothInfo result) {
        this.result = result;
    }

    /**
     * A non-static inner class, so building one directly needs an enclosing result instance. Its
     * fields are package-private and can be read in this package without the accessors.
     */
    public class VistorNewGetBlueToothInfo implements Serializable {
        /**
         * 3401541049424333487L
         */
        private static final long serialVersionUID = 3401541049424333487L;
        String sipPwd;
        String toSipCode;
        String url;
        /**
         * Null until it is set or deserialized. A null list and an empty list are different states
         * to callers.
         */
        List<VistorNewKeys> keys;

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
     * One entry per key in the result. The device and intercom references are set separately, and
     * either one may be null.
     */
    public class VistorNewKeys implements Serializable {
        /**
         * -2679082944868098029L
         */
        private static final long serialVersionUID = -2679082944868098029L;

        BlueToothDeviceVo blueToothDeviceVo;
        ghomeCloudIntercomUserInfo ghomeCloudIntercomUserInfoVo;
        /**
         * jmsType exists both here and on BlueToothDeviceVo. They are separate fields, and nothing
         * here keeps them in sync.
         */
        String jmsType;
        String keyType;
        /**
         * A primitive, so it is false when never set. The accessor pair forms the bean property
         * "open" while the field is named isOpen, so field-based and accessor-based mappers see
         * different names.
         */
        boolean isOpen;

        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean open) {
            isOpen = open;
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

        public void setGhomeCloudIntercomUserInfoVo(ghomeCloudIntercomUserInfo ghomeCloudIntercomUserInfoVo) {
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
     * The lower-case class name is used as written. It holds the intercom device name, code and
     * status, all as strings.
     */
    public class ghomeCloudIntercomUserInfo implements Serializable {
        /**
         * -6686641908984029405L
         */
        private static final long serialVersionUID = -6686641908984029405L;

        String intercomDeviceName;
        String intercomDeviceCode;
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

    /**
     * secretKey, macAddress, guardId and code are kept as raw strings with no format checks.
     * deviceId alone is a primitive int.
     */
    public class BlueToothDeviceVo implements Serializable {
        /**
         * -6686641908984029405L
         */
        private static final long serialVersionUID = -6686641908984029405L;

        String secretKey;
        String macAddress;
        String guardId;
        String guardName;
        String code;
        String version;

        public int getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        /**
         * Defaults to 0 when absent, so a zero id cannot be told apart from a missing one.
         */
        int deviceId;

        String jmsType;

        public String getJmsType() {
            return jmsType;
        }

        public void setJmsType(String jmsType) {
            this.jmsType = jmsType;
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

        /**
         * Null unless it is set through its setter or by deserialization.
         */
        String supplierType;

        public String getSupplierType() {
            return supplierType;
        }

        public void setSupplierType(String supplierType) {
            this.supplierType = supplierType;
        }
    }
}
