/*
 * Address list response: result holds MyAddressInfo entries. Each entry has an id, the consignee's
 * name and mobile, province, city and county, the detail and full address, and a default flag.
 * Entries are Serializable with a fixed version id so they can pass through an Intent.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表
 */
public class MyAddressListResult extends BaseResultModel {
    /**
     * Null until setResult is called.
     */
    private List<MyAddressInfo> result;

    public List<MyAddressInfo> getResult() {
        return result;
    }

    public void setResult(List<MyAddressInfo> result) {
        this.result = result;
    }

    /** 一条收货地址；编辑时放进 Intent 传给编辑页 */
    public static class MyAddressInfo implements Serializable {
        /**
         * A fixed serialVersionUID keeps deserialization working after compatible field changes;
         * without it, Java would compute one from the class shape.
         */
        private static final long serialVersionUID = 1L;
        /**
         * addressId is the only field that identifies one address; the rest are its contents.
         */
        private String addressId;
        private String consigneeName;
        private String mobile;
        /**
         * Province, city and county are stored apart, each as plain text.
         */
        private String province;
        private String city;
        private String county;
        /** 详细地址（楼栋门牌） */
        private String buildingName;
        /** 完整地址：省市区加详细地址 */
        private String address;
        /** 01 为默认地址 */
        private String isDefault;

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getConsigneeName() {
            return consigneeName;
        }

        public void setConsigneeName(String consigneeName) {
            this.consigneeName = consigneeName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public void setBuildingName(String buildingName) {
            this.buildingName = buildingName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Per the field comment, only "01" marks the default; any other value, null included, does
         * not.
         */
        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }
    }
}
