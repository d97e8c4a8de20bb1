/*
 * Immutable holder for one message string, read back through getMsg.
 */
package com.galdaro.client.articlerelease.model;

public class FirstEvent {
    private String mMsg;

    public FirstEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
