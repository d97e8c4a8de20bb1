/*
 * Immutable single-message event; the bracelet settings screen posts it with an empty message.
 */
package com.galdaro.client.bracelet.model;

public class FirstEvent {
    private String mMsg;
    public FirstEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
