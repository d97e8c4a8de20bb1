/*
 * Wraps a latitude-and-longitude double array as a message object. The constructor and setEvent
 * store the caller's array itself, and getEvent returns that same array.
 */
package com.galdaro.client.base.util;

public class GetLocationMessageEvent {
    private double[] latitudeAndLongitude;

    public GetLocationMessageEvent(double[] latitudeAndLongitude) {
        this.latitudeAndLongitude = latitudeAndLongitude;
    }

    public double[] getEvent() {
        return latitudeAndLongitude;
    }

    public void setEvent(double[] latitudeAndLongitude) {
        this.latitudeAndLongitude = latitudeAndLongitude;
    }
}
