/*
 * Describes account history rows, each ResultBean carrying a deposit amount and date, a paid
 * amount and date, and a frozen amount, date and description, plus the account book name, the
 * balance and the payment way code. Which of these a row fills is up to whoever sets it; the bean
 * does not require that only one group is set. Amounts are primitive doubles and dates raw
 * Strings, both stored exactly as given.
 */
package com.galdaro.client.property.model.sip;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 账户的充值、缴费(扣款)或冻结记录
 */
public class RechargeHistoryRecordInfo extends BaseResultModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String accBookName;
        /** 记录后的余额 */
        private double accBalance;
        /**
         * An unset amount reads 0.0, so a row where only the deposit was set reports 0.0, not
         * null, for paidAmt and freezeAmt.
         */
        private double depositAmt;
        /**
         * Dates are kept as raw Strings with no parsing or format check, so any ordering by date
         * must parse them first.
         */
        private String depositDate;
        private double paidAmt;
        private String paidDate;
        private double freezeAmt;
        private String freezeDate;
        /**
         * Goes with freezeAmt and freezeDate, and like freezeDate it stays null when never set.
         */
        private String freezeDesc;
        /** 支付方式编码,1现金…11退款转存 */
        private String paymentWay;

        public String getAccBookName() {
            return accBookName;
        }

        public void setAccBookName(String accBookName) {
            this.accBookName = accBookName;
        }

        public double getAccBalance() {
            return accBalance;
        }

        public void setAccBalance(double accBalance) {
            this.accBalance = accBalance;
        }

        public double getDepositAmt() {
            return depositAmt;
        }

        public void setDepositAmt(double depositAmt) {
            this.depositAmt = depositAmt;
        }

        public String getDepositDate() {
            return depositDate;
        }

        public void setDepositDate(String depositDate) {
            this.depositDate = depositDate;
        }

        public double getPaidAmt() {
            return paidAmt;
        }

        public void setPaidAmt(double paidAmt) {
            this.paidAmt = paidAmt;
        }

        public String getPaidDate() {
            return paidDate;
        }

        public void setPaidDate(String paidDate) {
            this.paidDate = paidDate;
        }

        public double getFreezeAmt() {
            return freezeAmt;
        }

        public void setFreezeAmt(double freezeAmt) {
            this.freezeAmt = freezeAmt;
        }

        public String getFreezeDate() {
            return freezeDate;
        }

        public void setFreezeDate(String freezeDate) {
            this.freezeDate = freezeDate;
        }

        public String getFreezeDesc() {
            return freezeDesc;
        }

        public void setFreezeDesc(String freezeDesc) {
            this.freezeDesc = freezeDesc;
        }

        public String getPaymentWay() {
            return paymentWay;
        }

        public void setPaymentWay(String paymentWay) {
            this.paymentWay = paymentWay;
        }
    }
}
