/*
 * Carries one message string, set in the constructor and only read afterwards.
 */
package com.galdaro.client.decoration.mode;

public class DecorationEvent {
    private String mMsg;

    public DecorationEvent(String msg){
        mMsg=msg;

    }

    public String getMsg() {
        return mMsg;
    }
}
