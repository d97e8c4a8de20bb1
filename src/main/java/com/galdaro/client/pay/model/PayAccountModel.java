/*
 * Pairs a payment channel code with its account id; type is text, so compare with equals("02")
 * rather than as a number.
 */
package com.galdaro.client.pay.model;

/**
 * 类描述:支付账户,type 01支付宝 02微信 03银联
 */
public class PayAccountModel {

    private String type;
    private String accountId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
