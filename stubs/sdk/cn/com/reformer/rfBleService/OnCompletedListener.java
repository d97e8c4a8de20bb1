/*
 * Stand-in for the Reformer Bluetooth door SDK's OnCompletedListener (cn.com.reformer.rfBleService,
 * not served): the outcome of an open started with RfBleKey.openDoor.
 */
package cn.com.reformer.rfBleService;

public interface OnCompletedListener {
    /**
     * @param recv   the device's answer
     * @param result 0 opened; 1 wrong password; 2 connection lost or failed; 3 retries used up or
     *               timed out; 4 unknown data
     */
    void OnCompleted(byte[] recv, int result);
}
