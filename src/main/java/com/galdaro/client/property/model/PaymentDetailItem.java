/*
 * Holds the name of one payment sub-item as a single get/set string, Serializable so it can travel
 * inside a PaymentRecordInfo.
 */
package com.galdaro.client.property.model;

import java.io.Serializable;

/**
 * 缴费记录中的一个缴费子项(由缴费描述拆分而来)
 */
public class PaymentDetailItem implements Serializable {

    private String paymentDetailName;

    public String getPaymentDetailName() {
        return paymentDetailName;
    }

    public void setPaymentDetailName(String paymentDetailName) {
        this.paymentDetailName = paymentDetailName;
    }
}
