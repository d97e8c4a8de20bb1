/*
 * Models arrears grouped by account period: each HistoryPayMentInfo holds one period, its DataBean
 * list holds the products owed for it, and each product's BillItemDetailBean lists fee items with
 * name and amount. The four beans sit side by side as static members of the outer class rather
 * than inside each other, so they are named as SipHistoryPayMentResult.DataBean and so on. Only
 * the open flag is client state; every other field is stored as given.
 */
package com.galdaro.client.property.model.sip;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 欠费明细:按账期分组,每期有若干产品,每个产品有费项
 */
public class SipHistoryPayMentResult extends BaseResultModel {

    private List<HistoryPayMentInfo> result;

    public List<HistoryPayMentInfo> getResult() {
        return result;
    }

    public void setResult(List<HistoryPayMentInfo> result) {
        this.result = result;
    }

    /**
     * 一个账期的欠费,open为列表中是否展开(仅客户端使用)
     */
    public static class HistoryPayMentInfo {
        private String accountPeriod;
        /**
         * Stored as given and never recomputed, so it need not equal the sum of the products'
         * allUnpaidAmt values.
         */
        private double totalUnpaidAmt;
        private List<DataBean> data;
        /**
         * A boolean defaults to false, so every period starts collapsed until setOpen(true) is
         * called.
         */
        private boolean open;

        public String getAccountPeriod() {
            return accountPeriod;
        }

        public void setAccountPeriod(String accountPeriod) {
            this.accountPeriod = accountPeriod;
        }

        public double getTotalUnpaidAmt() {
            return totalUnpaidAmt;
        }

        public void setTotalUnpaidAmt(double totalUnpaidAmt) {
            this.totalUnpaidAmt = totalUnpaidAmt;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }
    }

    /**
     * 一个产品(如物业服务费)的欠费
     */
    public static class DataBean {
        private String productName;
        private double allUnpaidAmt;
        /**
         * Null when never set; the fee items are reached in two steps, and either step can yield
         * null.
         */
        private BillItemDetailBean billItemDetail;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public double getAllUnpaidAmt() {
            return allUnpaidAmt;
        }

        public void setAllUnpaidAmt(double allUnpaidAmt) {
            this.allUnpaidAmt = allUnpaidAmt;
        }

        public BillItemDetailBean getBillItemDetail() {
            return billItemDetail;
        }

        public void setBillItemDetail(BillItemDetailBean billItemDetail) {
            this.billItemDetail = billItemDetail;
        }
    }

    public static class BillItemDetailBean {
        private List<FeeItemsIfon> feeItems;

        public List<FeeItemsIfon> getFeeItems() {
            return feeItems;
        }

        public void setFeeItems(List<FeeItemsIfon> feeItems) {
            this.feeItems = feeItems;
        }
    }

    /**
     * 费项名称和金额
     */
    public static class FeeItemsIfon {
        private String feeItemName;
        /**
         * A double here, while ColligateBillDetail keeps feeItemNum as a String.
         */
        private double feeItemNum;

        public String getFeeItemName() {
            return feeItemName;
        }

        public void setFeeItemName(String feeItemName) {
            this.feeItemName = feeItemName;
        }

        public double getFeeItemNum() {
            return feeItemNum;
        }

        public void setFeeItemNum(double feeItemNum) {
            this.feeItemNum = feeItemNum;
        }
    }
}
