/*
 * Stand-in for the Reformer Bluetooth door SDK's BleDevContext (cn.com.reformer.rfBleService, not
 * served): a door device found by a scan, with its 9-byte address and signal strength (RSSI,
 * negative dBm).
 */
package cn.com.reformer.rfBleService;

public class BleDevContext {
    public byte[] mac;
    public int rssi;

    public BleDevContext(byte[] mac, int rssi) {
        this.mac = mac;
        this.rssi = rssi;
    }
}
