/*
 * Wraps the online bill list. Each OnlinePaymentInfo has ids, dates, total and unpaid amounts, and
 * a list of fee items with their own status. Both nested types are static and Serializable, so a
 * bill and its items can be written out without the enclosing result.
 */
package com.galdaro.client.property.model.online;

import com.pelreren.lib.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

/**
 * 线上缴费账单列表(status 01待缴 03已缴)
 */
public class OnlinePaymentListResult extends BaseResultModel {

    private List<OnlinePaymentInfo> result;

    public List<OnlinePaymentInfo> getResult() {
        return result;
    }

    public void setResult(List<OnlinePaymentInfo> result) {
        this.result = result;
    }

    public static class OnlinePaymentInfo implements Serializable {
        private String billId;
        private String billDate;
        private String appBillDate;
        /**
         * Boxed Double, so amount and unpayAmount are null when never set, and unboxing them in
         * arithmetic then throws NullPointerException; check for null first.
         */
        private Double amount;
        private Double unpayAmount;
        /**
         * May be null or empty. Each item carries its own status, so one bill can hold both paid
         * and unpaid items.
         */
        private List<BillDetailListBean> billDetailList;

        public String getBillId() {
            return billId;
        }

        public void setBillId(String billId) {
            this.billId = billId;
        }

        public String getBillDate() {
            return billDate;
        }

        public void setBillDate(String billDate) {
            this.billDate = billDate;
        }

        public String getAppBillDate() {
            return appBillDate;
        }

        public void setAppBillDate(String appBillDate) {
            this.appBillDate = appBillDate;
        }

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public Double getUnpayAmount() {
            return unpayAmount;
        }

        public void setUnpayAmount(Double unpayAmount) {
            this.unpayAmount = unpayAmount;
        }

        public List<BillDetailListBean> getBillDetailList() {
            return billDetailList;
        }

        public void setBillDetailList(List<BillDetailListBean> billDetailList) {
            this.billDetailList = billDetailList;
        }

        /**
         * 账单中的一个费项,status 03为已缴
         */
        public static class BillDetailListBean implements Serializable {
            private String itemName;
            /**
             * Also a boxed Double, so it can be null.
             */
            private Double amount;
            /**
             * Status is text, so compare with equals("03"); "3" would not match.
             */
            private String status;

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public Double getAmount() {
                return amount;
            }

            public void setAmount(Double amount) {
                this.amount = amount;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
