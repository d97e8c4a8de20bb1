/*
 * Event object carrying one message string, fixed when it is constructed.
 */
package com.galdaro.client.parking.view;

public class FirstEvent {

    private String mMsg;

    public FirstEvent(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
