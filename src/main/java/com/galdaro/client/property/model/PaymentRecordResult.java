/*
 * Adds the list of payment records to BaseResultModel as result; each PaymentRecordInfo is one
 * record with its split sub-items.
 */
package com.galdaro.client.property.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 缴费记录列表结果
 */
public class PaymentRecordResult extends BaseResultModel {

    private List<PaymentRecordInfo> result;

    public List<PaymentRecordInfo> getResult() {
        return result;
    }

    public void setResult(List<PaymentRecordInfo> result) {
        this.result = result;
    }
}
