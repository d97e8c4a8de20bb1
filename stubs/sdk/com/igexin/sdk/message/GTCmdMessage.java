/*
 * Stand-in for the Getui push SDK's message types (com.igexin.sdk.message, not served), with the
 * getters the app reads.
 */
package com.igexin.sdk.message;

/** the result of a command (set tag 10009, bind alias 10010, unbind alias 10011, feedback 10006) */
public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
