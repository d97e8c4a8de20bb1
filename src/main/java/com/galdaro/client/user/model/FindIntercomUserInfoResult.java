/*
 * Response for looking up intercom user information: the inherited status fields plus a body
 * holding a SIP password, a target SIP code, a URL and a list of DeviceInfos. The body is a
 * non-static inner class, so a standalone instance needs an enclosing result object.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 *  查询对讲用户信息
 */
public class FindIntercomUserInfoResult extends BaseResultModel {

    private FindIntercomUserInfo result;

    public FindIntercomUserInfo getResult() {
        return result;
    }

    public void setResult(FindIntercomUserInfo result) {
        this.result = result;
    }

    public class FindIntercomUserInfo{
        private String sipPwd;
        /**
         * Null until set, and nothing here substitutes an empty list.
         */
        private List<DeviceInfos> deviceInfos;
        private String url;
        private String toSipCode;

        public List<DeviceInfos> getDeviceInfos() {
            return deviceInfos;
        }

        public void setDeviceInfos(List<DeviceInfos> deviceInfos) {
            this.deviceInfos = deviceInfos;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getToSipCode() {
            return toSipCode;
        }

        public void setToSipCode(String toSipCode) {
            this.toSipCode = toSipCode;
        }

        public String getSipPwd() {
            return sipPwd;
        }

        public void setSipPwd(String sipPwd) {
            this.sipPwd = sipPwd;
        }
    }
}
