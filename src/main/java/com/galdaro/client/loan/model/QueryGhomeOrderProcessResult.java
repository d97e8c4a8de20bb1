/*
 * Response model for the order-progress request: inherits the base result fields and carries one
 * LoanProgressInfo payload in result.
 */
package com.galdaro.client.loan.model;

import com.pelreren.lib.model.BaseResultModel;

public class QueryGhomeOrderProcessResult extends BaseResultModel {
    private LoanProgressInfo result;

    public LoanProgressInfo getResult() {
        return result;
    }

    public void setResult(LoanProgressInfo result) {
        this.result = result;
    }
}
