/*
 * Response model for fetching payment parameters: besides the inherited base fields, it holds one
 * PayParamInfo, an inner class with an order number and a payment parameter string.
 */
package com.galdaro.client.pay.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 类描述:获取支付参数
 */
public class GetPayParamInfoResult extends BaseResultModel {

    /**
     * 支付参数实体类
     */
    public class PayParamInfo {
        /**
         * PayParamInfo is a non-static inner class, so creating one needs an enclosing
         * GetPayParamInfoResult instance.
         */
        private String orderNo;
        private String payParam;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getPayParam() {
            return payParam;
        }

        public void setPayParam(String payParam) {
            this.payParam = payParam;
        }
    }

    private PayParamInfo result;

    public PayParamInfo getResult() {
        return result;
    }

    public void setResult(PayParamInfo result) {
        this.result = result;
    }
}
