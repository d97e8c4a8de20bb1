/*
 * Wraps one arrears total inside a nested ArrearAmount; result stays null until set, so check it
 * for null before asking for the amount.
 */
package com.galdaro.client.property.model.sip;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 房屋欠费总额
 */
public class SipPaymentHistoryHeaderResult extends BaseResultModel {

    private ArrearAmount result;

    public ArrearAmount getResult() {
        return result;
    }

    public void setResult(ArrearAmount result) {
        this.result = result;
    }

    public static class ArrearAmount {
        /**
         * Primitive double, so an amount never set reads 0.0.
         */
        private double allUnpaidAmt;

        public double getAllUnpaidAmt() {
            return allUnpaidAmt;
        }

        public void setAllUnpaidAmt(double allUnpaidAmt) {
            this.allUnpaidAmt = allUnpaidAmt;
        }
    }
}
