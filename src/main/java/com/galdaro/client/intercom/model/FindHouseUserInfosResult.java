/*
 * Holds a cloud-intercom house's data from the server. It keeps the fields inherited from
 * BaseResultModel plus one FindHouseUserInfos, which groups the house members, the intercom
 * devices and the call number. The nested classes are non-static inner classes, so creating one in
 * code needs an enclosing instance, as in result.new FindHouseUserInfos().
 */
package com.galdaro.client.intercom.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 云对讲：房屋的成员、对讲设备和呼叫号码
 */
public class FindHouseUserInfosResult extends BaseResultModel {

    /**
     * Null until set, so check it before reading any of the three parts.
     */
    private FindHouseUserInfos result;

    public FindHouseUserInfos getResult() {
        return result;
    }

    public void setResult(FindHouseUserInfos result) {
        this.result = result;
    }

    public class FindHouseUserInfos {
        /**
         * Each list stays null when not set, since no empty-list default is given.
         */
        private List<UserInfoVos> userInfoVos;
        private List<DeviceInfoVos> deviceInfoVos;
        /**
         * This is a single object rather than a list, holding one call number for the house.
         */
        private CallNumInfo ghomeCloudInterCallNumInfo;

        public List<UserInfoVos> getUserInfoVos() {
            return userInfoVos;
        }

        public void setUserInfoVos(List<UserInfoVos> userInfoVos) {
            this.userInfoVos = userInfoVos;
        }

        public List<DeviceInfoVos> getDeviceInfoVos() {
            return deviceInfoVos;
        }

        public void setDeviceInfoVos(List<DeviceInfoVos> deviceInfoVos) {
            this.deviceInfoVos = deviceInfoVos;
        }

        public CallNumInfo getGhomeCloudInterCallNumInfo() {
            return ghomeCloudInterCallNumInfo;
        }

        public void setGhomeCloudInterCallNumInfo(CallNumInfo ghomeCloudInterCallNumInfo) {
            this.ghomeCloudInterCallNumInfo = ghomeCloudInterCallNumInfo;
        }

        /** 房屋成员 */
        public class UserInfoVos {
            private String userName;
            /**
             * The mobile number is kept as a string, so leading zeros and formatting stay as sent.
             */
            private String mobile;
            /** 01 业主 02 租户 03 业主亲属 */
            private String relationType;
            /** 01 优先呼叫 00 否 */
            private String status;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getRelationType() {
                return relationType;
            }

            public void setRelationType(String relationType) {
                this.relationType = relationType;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }

        /** 对讲设备 */
        public class DeviceInfoVos {
            /**
             * The device id is a string, so compare ids with equals.
             */
            private String intercomDeviceId;
            private String intercomDeviceName;
            /** 01 开启 00 关闭 */
            private String deviceStatus;

            public String getIntercomDeviceId() {
                return intercomDeviceId;
            }

            public void setIntercomDeviceId(String intercomDeviceId) {
                this.intercomDeviceId = intercomDeviceId;
            }

            public String getIntercomDeviceName() {
                return intercomDeviceName;
            }

            public void setIntercomDeviceName(String intercomDeviceName) {
                this.intercomDeviceName = intercomDeviceName;
            }

            public String getDeviceStatus() {
                return deviceStatus;
            }

            public void setDeviceStatus(String deviceStatus) {
                this.deviceStatus = deviceStatus;
            }
        }

        /** 呼叫号码 */
        public class CallNumInfo {
            /**
             * The number to dial for the house, kept as a string.
             */
            private String callNumber;

            public String getCallNumber() {
                return callNumber;
            }

            public void setCallNumber(String callNumber) {
                this.callNumber = callNumber;
            }
        }
    }
}
