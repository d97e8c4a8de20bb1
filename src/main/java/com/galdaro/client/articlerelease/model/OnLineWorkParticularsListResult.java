/*
 * Response model for the list of consignment detail rows. It extends BaseResultModel and adds a
 * result list of OnLineWorkDealModel beans. Each bean is a plain set of String fields with getters
 * and setters. No value is checked or converted, so every field is whatever was stored, or null if
 * it was never set.
 */
package com.galdaro.client.articlerelease.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 网上寄货 办理明细列表
 */

public class OnLineWorkParticularsListResult extends BaseResultModel {
    /**
     * Stays null until setResult is called, so callers need to check for null before iterating.
     */
    private List<OnLineWorkDealModel> result;

    public List<OnLineWorkDealModel> getResult() {
        return result;
    }

    public void setResult(List<OnLineWorkDealModel> result) {
        this.result = result;
    }

    /**
     * Declared static, so rows can be created without an instance of the outer result class. It
     * holds only strings, including the image address and the plate and licence numbers.
     */
    public static class OnLineWorkDealModel {

        /**
         * Each row carries both its own detail Id and the Id and number of the application it
         * belongs to, which lets a row be matched back to its application.
         */
        private String onlineWorkDetailId;  // 寄货申请明细Id
        private String onlineWorkId;  // 寄货申请Id
        private String onlineWorkNo;  // 寄货申请号
        private String mainContent;  // 主要内容
        private String extraContent; // 	附加内容
        /**
         * Held only as text. Nothing here loads or validates the address.
         */
        private String imgUrl;    // 照片URL
        private String licensePlate;     // 车牌
        private String driverLicenseNo;  // 驾驶证号
        private String executeContent; // 	事务执行内容


        public String getOnlineWorkDetailId() {
            return onlineWorkDetailId;
        }

        public void setOnlineWorkDetailId(String onlineWorkDetailId) {
            this.onlineWorkDetailId = onlineWorkDetailId;
        }

        public String getOnlineWorkId() {
            return onlineWorkId;
        }

        public void setOnlineWorkId(String onlineWorkId) {
            this.onlineWorkId = onlineWorkId;
        }

        public String getOnlineWorkNo() {
            return onlineWorkNo;
        }

        public void setOnlineWorkNo(String onlineWorkNo) {
            this.onlineWorkNo = onlineWorkNo;
        }

        public String getMainContent() {
            return mainContent;
        }

        public void setMainContent(String mainContent) {
            this.mainContent = mainContent;
        }

        public String getExtraContent() {
            return extraContent;
        }

        public void setExtraContent(String extraContent) {
            this.extraContent = extraContent;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getLicensePlate() {
            return licensePlate;
        }

        public void setLicensePlate(String licensePlate) {
            this.licensePlate = licensePlate;
        }

        public String getDriverLicenseNo() {
            return driverLicenseNo;
        }

        public void setDriverLicenseNo(String driverLicenseNo) {
            this.driverLicenseNo = driverLicenseNo;
        }

        public String getExecuteContent() {
            return executeContent;
        }

        public void setExecuteContent(String executeContent) {
            this.executeContent = executeContent;
        }
    }

}
