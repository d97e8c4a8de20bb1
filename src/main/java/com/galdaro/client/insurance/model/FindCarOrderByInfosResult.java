/*
 * Holds one page of the user's car-insurance orders from the server. It keeps the fields inherited
 * from BaseResultModel plus a list of InsuranceInfo records whose fields are all strings.
 */
package com.galdaro.client.insurance.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.ArrayList;

/**
 * One page of my car-insurance orders (ghome/carinsurance/findCarOrderByInfos.do), paged by the last
 * orderId.
 */
public class FindCarOrderByInfosResult extends BaseResultModel {

    /**
     * Null until set, so check it before reading the last entry's orderId for the next page.
     */
    private ArrayList<InsuranceInfo> result;

    public ArrayList<InsuranceInfo> getResult() {
        return result;
    }

    public void setResult(ArrayList<InsuranceInfo> result) {
        this.result = result;
    }

    /**
     * One car-insurance order. status: 00 expired, 01 quoting, 02 issuing, 03 to confirm, 04 to pay,
     * 05 paid, 06 issued, 07 cancelled.
     */
    public static class InsuranceInfo {
        private String orderId;
        private String orderNo;
        /**
         * Status is a two-character string code, so compare it with equals("05") rather than as a
         * number; the leading zero matters.
         */
        private String status;
        private String createDate;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
