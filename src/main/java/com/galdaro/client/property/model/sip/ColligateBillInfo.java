/*
 * Lists account periods, one ResultBean per period with its due, paid and unpaid totals and a
 * payment status code; the beans only store values, and nothing here sums, sorts or checks them.
 */
package com.galdaro.client.property.model.sip;

import com.pelreren.lib.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

/**
 * 综合账单列表:每个账期的应缴、已缴、未缴金额和缴费状态(02已缴费)
 */
public class ColligateBillInfo extends BaseResultModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Serializable and made only of String and double fields, so a whole row can be written out
     * with Java serialization, for instance as an Intent extra.
     */
    public static class ResultBean implements Serializable {
        private String accountPeriod;
        /**
         * The three amounts are set independently; nothing here keeps allPaidAmt plus allUnpaidAmt
         * equal to allPayAmt, so 100.0, 40.0 and 60.0 agree only if they are set that way.
         */
        private double allPayAmt;
        private double allPaidAmt;
        private double allUnpaidAmt;
        private String payStatus;

        public String getAccountPeriod() {
            return accountPeriod;
        }

        public void setAccountPeriod(String accountPeriod) {
            this.accountPeriod = accountPeriod;
        }

        public double getAllPayAmt() {
            return allPayAmt;
        }

        public void setAllPayAmt(double allPayAmt) {
            this.allPayAmt = allPayAmt;
        }

        public double getAllPaidAmt() {
            return allPaidAmt;
        }

        public void setAllPaidAmt(double allPaidAmt) {
            this.allPaidAmt = allPaidAmt;
        }

        public double getAllUnpaidAmt() {
            return allUnpaidAmt;
        }

        public void setAllUnpaidAmt(double allUnpaidAmt) {
            this.allUnpaidAmt = allUnpaidAmt;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }
    }
}
