/*
 * Holds one page of the user's loan orders from the server. It keeps the fields inherited from
 * BaseResultModel plus a list of LoanInfo records, each stored entirely as strings.
 */
package com.galdaro.client.loan.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.ArrayList;

/**
 * One page of my loan orders (ghome/loan/queryGhomeOrderList.do), paged by the last orderId.
 */
public class QueryGhomeOrderListResult extends BaseResultModel {

    /**
     * Null until set, so check it before taking the last entry's orderId for the next page.
     */
    private ArrayList<LoanInfo> result;

    public ArrayList<LoanInfo> getResult() {
        return result;
    }

    public void setResult(ArrayList<LoanInfo> result) {
        this.result = result;
    }

    /**
     * One loan order. status: 00 applied, 01 submitting, 02 granted, 03 repaid early, 04 done, 05 refused
     * on review, 06 rejected, 07 documents being submitted, 08 waiting for a bank account.
     */
    public static class LoanInfo {
        /**
         * orderId and orderNo are separate fields, and the paging cursor is orderId.
         */
        private String orderId;
        private String orderNo;
        private String title;
        private String applyType;
        /**
         * Status is the two-character code listed above and is compared as a string. statusText is
         * a separate field, so shown text need not be derived from the code.
         */
        private String status;
        private String statusText;
        /**
         * monthToPay and timeLimit are strings, so any arithmetic on them needs parsing, which can
         * fail on empty or non-numeric values.
         */
        private String monthToPay;
        private String timeLimit;
        /**
         * createDate is kept unparsed, so sorting or formatting it needs the caller to parse it
         * first.
         */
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getApplyType() {
            return applyType;
        }

        public void setApplyType(String applyType) {
            this.applyType = applyType;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusText() {
            return statusText;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public String getMonthToPay() {
            return monthToPay;
        }

        public void setMonthToPay(String monthToPay) {
            this.monthToPay = monthToPay;
        }

        public String getTimeLimit() {
            return timeLimit;
        }

        public void setTimeLimit(String timeLimit) {
            this.timeLimit = timeLimit;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
