/*
 * The text has no setter, so it is fixed once the event is built and can only be read.
 */
package com.galdaro.client.property.model.sip;

/**
 * 充值缴费页面间的EventBus消息,"finsh"表示关闭页面
 */
public class SipRechargeEvent {

    private String message;

    public SipRechargeEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
