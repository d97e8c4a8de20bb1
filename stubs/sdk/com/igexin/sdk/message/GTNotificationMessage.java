/*
 * Stand-in for the Getui push SDK's message types (com.igexin.sdk.message, not served), with the
 * getters the app reads.
 */
package com.igexin.sdk.message;

/** a notification the push service showed by itself */
public class GTNotificationMessage {
    private final String taskId;
    private final String messageId;

    public GTNotificationMessage(String taskId, String messageId) {
        this.taskId = taskId;
        this.messageId = messageId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }
}
