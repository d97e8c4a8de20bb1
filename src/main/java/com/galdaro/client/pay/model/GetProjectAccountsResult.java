/*
 * Adds a list of payment accounts to BaseResultModel as result; each PayAccountModel pairs a
 * channel type with its account id.
 */
package com.galdaro.client.pay.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 类描述:查询项目账户结果类
 */
public class GetProjectAccountsResult extends BaseResultModel {

    private List<PayAccountModel> result;

    public List<PayAccountModel> getResult() {
        return result;
    }

    public void setResult(List<PayAccountModel> result) {
        this.result = result;
    }
}
