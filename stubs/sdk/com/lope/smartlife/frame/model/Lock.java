/*
 * Stand-in for the Lope door-lock SDK's Lock (com.lope.smartlife, not served): a lock found by a
 * scan, with its Bluetooth address, firmware version and signal strength (RSSI, negative dBm).
 */
package com.lope.smartlife.frame.model;

public class Lock {
    private final String mac;
    private final int fwVersion;
    private final int rssi;

    public Lock(String mac, int fwVersion, int rssi) {
        this.mac = mac;
        this.fwVersion = fwVersion;
        this.rssi = rssi;
    }

    public String getMac() {
        return mac;
    }

    public int getFwVersion() {
        return fwVersion;
    }

    public int getRssi() {
        return rssi;
    }
}
