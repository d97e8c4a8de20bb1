/*
 * Carries a single string that is set at construction and cannot be changed afterwards.
 */
package com.galdaro.client.user.house;

/**
 * EventBus 房屋事件：msg 为发出事件的页面名，收到的页面据此决定是否刷新
 */
public class HouseEvent {
    private String msg;

    public HouseEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
