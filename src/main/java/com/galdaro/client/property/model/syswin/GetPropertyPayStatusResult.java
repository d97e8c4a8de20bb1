/*
 * Reports the payment state of one bill through two hops, result to PayStatusInfo to PayInfo, and
 * either hop can be null, so both need a check before status is read.
 */
package com.galdaro.client.property.model.syswin;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 账单支付状态:payInfo为该账单最近一笔支付订单,没有订单时为空。
 * status 01待支付 02已支付 03未支付已关闭;appStatus为客户端回报的结果 02成功 03失败
 */
public class GetPropertyPayStatusResult extends BaseResultModel {

    private PayStatusInfo result;

    public PayStatusInfo getResult() {
        return result;
    }

    public void setResult(PayStatusInfo result) {
        this.result = result;
    }

    public static class PayStatusInfo {
        private PayInfo payInfo;

        public PayInfo getPayInfo() {
            return payInfo;
        }

        public void setPayInfo(PayInfo payInfo) {
            this.payInfo = payInfo;
        }
    }

    public static class PayInfo {
        /**
         * status and appStatus are separate strings that nothing here reconciles; a PayInfo can
         * carry a status of 01 with an appStatus of 02 if it is set that way.
         */
        private String status;
        private String appStatus;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAppStatus() {
            return appStatus;
        }

        public void setAppStatus(String appStatus) {
            this.appStatus = appStatus;
        }
    }
}
