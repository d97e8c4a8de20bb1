/*
 * Stand-in for the Lope door-lock SDK's state listener (com.lope.smartlife, not served): the
 * callbacks LopeAPI reports through, as the app implements them.
 */
package com.lope.smartlife.sdk;

import com.lope.smartlife.frame.model.Access;
import com.lope.smartlife.frame.model.Lock;

import java.util.List;

public interface ILopeStateListener {
    void onTagAccessNotify(List<Access> list);

    void onScanning();

    void onScanFail(int code);

    /** a scan that reports at once found this lock */
    void onScanDetectedImmediately(Lock lock);

    /** a scan that collects found these locks in its time */
    void onScanDetectedTogether(List<Lock> list);

    void onConnected();

    void onDisconnected();

    void onOpenSuccess();

    /** 1 failed, 2 wrong key, 3 not authorised, 4 no lock information, 5 timed out */
    void onOpenFailed(int code);

    void onInitSuccess();

    void onInitFail();

    void onSetLockSetSuccess();

    void onSetLockSetFail();
}
