/*
 * Event carrying one string, set once in the constructor; there is no setter, so the string never
 * changes.
 */
package com.galdaro.client.user.model;

/**
 * EventBus 消息：只带一段文字
 */
public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
