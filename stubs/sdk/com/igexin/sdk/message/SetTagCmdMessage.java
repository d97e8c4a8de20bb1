/*
 * Stand-in for the Getui push SDK's message types (com.igexin.sdk.message, not served), with the
 * getters the app reads.
 */
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {
    public SetTagCmdMessage() {
        super(10009);
    }
}
