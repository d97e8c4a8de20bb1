/*
 * Holds the decoded reply for one air conditioning request as a small tree. The outer bean extends
 * BaseResultModel and points at a ResultBean, which pairs the request (ReportBean) with its list
 * of handling steps (DetailonsBean). Every class is a plain holder with the implicit no-argument
 * constructor and paired getters and setters, and no logic. A reader goes from result to report or
 * detailons and checks each level for null, because nothing here fills a default. Reference fields
 * start null and numeric fields start at 0 until their setters run.
 */
package com.galdaro.client.airconditioner.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * Reply of airConditionDetail.do (and of cancel.do, which carries no result): one after-hours air
 * conditioning request, with its handling steps newest first.
 */
public class AirConditionerDetaileBean extends BaseResultModel {

    /**
     * Null until setResult runs, so for a reply that carries no result getResult returns null, and
     * callers must check it before reaching report or detailons.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Getters hand back the stored references themselves, and setters keep the caller's objects
     * without copying, so changing a returned list changes this bean.
     */
    public static class ResultBean {

        /**
         * Stays null if it is never set, which is not the same as an empty list, so a loop over it
         * needs a null check first.
         */
        private List<DetailonsBean> detailons;
        private ReportBean report;

        public List<DetailonsBean> getDetailons() {
            return detailons;
        }

        public void setDetailons(List<DetailonsBean> detailons) {
            this.detailons = detailons;
        }

        public ReportBean getReport() {
            return report;
        }

        public void setReport(ReportBean report) {
            this.report = report;
        }

        /**
         * One handling step; dates are milliseconds since the epoch.
         */
        public static class DetailonsBean {

            private String status;
            private String dealNotes;
            /**
             * A primitive long, so a missing value reads as 0; as milliseconds since the epoch
             * that names the start of 1970 rather than marking the date as absent.
             */
            private long createDate;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getDealNotes() {
                return dealNotes;
            }

            public void setDealNotes(String dealNotes) {
                this.dealNotes = dealNotes;
            }

            public long getCreateDate() {
                return createDate;
            }

            public void setCreateDate(long createDate) {
                this.createDate = createDate;
            }
        }

        /**
         * The request itself; dates are milliseconds since the epoch, the price is a sum in yuan.
         */
        public static class ReportBean {

            /**
             * Primitive int, so an unset id reads as 0 and can't be told apart from a real id of
             * 0.
             */
            private int id;
            private String status;
            private String projectCode;
            private String serviceCode;
            private String houseName;
            private String area;
            private String contactName;
            private String contactMobile;
            private String remark;
            /**
             * startDate and endDate bound the requested period in epoch milliseconds. Both are
             * primitives that default to 0, and this class enforces no ordering between them.
             */
            private long startDate;
            private long endDate;
            private long createDate;
            /**
             * Kept as text rather than a number, so any arithmetic on the sum needs parsing first,
             * and the caller has to handle a null or non-numeric value.
             */
            private String price;
            /**
             * Set separately from price, and the class keeps nothing that ties the two together.
             */
            private String priceDesc;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getProjectCode() {
                return projectCode;
            }

            public void setProjectCode(String projectCode) {
                this.projectCode = projectCode;
            }

            public String getServiceCode() {
                return serviceCode;
            }

            public void setServiceCode(String serviceCode) {
                this.serviceCode = serviceCode;
            }

            public String getHouseName() {
                return houseName;
            }

            public void setHouseName(String houseName) {
                this.houseName = houseName;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getContactName() {
                return contactName;
            }

            public void setContactName(String contactName) {
                this.contactName = contactName;
            }

            public String getContactMobile() {
                return contactMobile;
            }

            public void setContactMobile(String contactMobile) {
                this.contactMobile = contactMobile;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public long getStartDate() {
                return startDate;
            }

            public void setStartDate(long startDate) {
                this.startDate = startDate;
            }

            public long getEndDate() {
                return endDate;
            }

            public void setEndDate(long endDate) {
                this.endDate = endDate;
            }

            public long getCreateDate() {
                return createDate;
            }

            public void setCreateDate(long createDate) {
                this.createDate = createDate;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getPriceDesc() {
                return priceDesc;
            }

            public void setPriceDesc(String priceDesc) {
                this.priceDesc = priceDesc;
            }
        }
    }
}
