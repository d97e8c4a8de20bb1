/*
 * Holds one page of loan products as a list of ProductInfo records. Each record is a plain set of
 * strings, read and written only through its getters and setters. Nothing here checks, converts or
 * orders the values. The productId needed for the next page has to be read by the caller from the
 * last element of the list.
 */
package com.galdaro.client.loan.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.ArrayList;

/**
 * One page of loan products (ghome/loan/queryProductList.do), paged by the last productId.
 */
public class QueryProductListResult extends BaseResultModel {

    /**
     * Stays null until setResult assigns it, so callers should check for null before iterating.
     */
    private ArrayList<ProductInfo> result;

    public ArrayList<ProductInfo> getResult() {
        return result;
    }

    public void setResult(ArrayList<ProductInfo> result) {
        this.result = result;
    }

    /**
     * One loan product. productUrl is the product page's path on the server, with a query string;
     * loanLow and loanTop are amounts, rate and timeLimit are shown as given.
     */
    public static class ProductInfo {
        /**
         * Kept as a string, so comparing ids with compareTo is textual. For example, "10" sorts
         * before "9".
         */
        private String productId;
        private String title;
        private String applyType;
        /**
         * Both bounds are strings. To compare or sort by amount they must be parsed first, and a
         * null or non-numeric value has to be handled at that point.
         */
        private String loanLow;
        private String loanTop;
        private String rate;
        private String timeLimit;
        private String salaryClass;
        private String selfClass;
        private String productUrl;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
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

        public String getLoanLow() {
            return loanLow;
        }

        public void setLoanLow(String loanLow) {
            this.loanLow = loanLow;
        }

        public String getLoanTop() {
            return loanTop;
        }

        public void setLoanTop(String loanTop) {
            this.loanTop = loanTop;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getTimeLimit() {
            return timeLimit;
        }

        public void setTimeLimit(String timeLimit) {
            this.timeLimit = timeLimit;
        }

        public String getSalaryClass() {
            return salaryClass;
        }

        public void setSalaryClass(String salaryClass) {
            this.salaryClass = salaryClass;
        }

        public String getSelfClass() {
            return selfClass;
        }

        public void setSelfClass(String selfClass) {
            this.selfClass = selfClass;
        }

        public String getProductUrl() {
            return productUrl;
        }

        public void setProductUrl(String productUrl) {
            this.productUrl = productUrl;
        }
    }
}
