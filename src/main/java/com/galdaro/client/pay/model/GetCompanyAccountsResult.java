/*
 * Response model for the company-accounts query: the inherited base result plus a list of payment
 * account models held in result.
 */
package com.galdaro.client.pay.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 类描述:查询公司账户结果类
 */
public class GetCompanyAccountsResult extends BaseResultModel {

    private List<PayAccountModel> result;

    public List<PayAccountModel> getResult() {
        return result;
    }

    public void setResult(List<PayAccountModel> result) {
        this.result = result;
    }

}
