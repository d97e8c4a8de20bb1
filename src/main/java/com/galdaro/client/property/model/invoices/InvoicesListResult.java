package com.galdaro.client.property.model.invoices;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 未开票的账单科目
 */
public class InvoicesListResult extends BaseResultModel {

    private InvoicesListBean result;

    public InvoicesListBean getResult() {
        return result;
    }

    public void setResult(InvoicesListBean result) {
        this.result = result;
    }
}
