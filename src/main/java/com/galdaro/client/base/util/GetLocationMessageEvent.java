package com.galdaro.client.base.util;

/**
 * Holds the caller's array itself, so later changes to it show through getEvent.
 */
public class GetLocationMessageEvent {
    private double[] event;

    public GetLocationMessageEvent(double[] event) {
        this.event = event;
    }

    public double[] getEvent() {
        return event;
    }

    public void setEvent(double[] event) {
        this.event = event;
    }
}
