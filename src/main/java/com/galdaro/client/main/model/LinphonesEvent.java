package com.galdaro.client.main.model;

/**
 * An immutable event that carries a message and the ispush flag, which isPush returns.
 */
public class LinphonesEvent {
    private String mMsg;

    public LinphonesEvent(String msg, boolean ispush) {
        mMsg = msg;
        this.ispush = ispush;
    }

    public String getMsg() {
        return mMsg;
    }

    private boolean ispush=false;//状态

    public boolean isPush() {

        return ispush;
    }
}
