/*
 * Stand-in for the Lope door-lock SDK's entry point LopeAPI (com.lope.smartlife, not served). The
 * real SDK talks to locks over Bluetooth; here no lock is in range unless one is given with
 * putLockInRange(lock, secretKey). Every outcome is reported through the app's
 * ILopeStateListener on the main thread:
 * - init(appKey): takes the key at once (a scan or an open may follow straight away), then reports
 *   onInitSuccess for a non-empty app key, else onInitFail;
 * - startScan(time, immediately): onScanning, then onScanDetectedImmediately(first lock in range)
 *   when immediately is true, or after `time` ms onScanDetectedTogether(all locks in range);
 *   onScanFail(1) when the SDK is not initialised or no lock is in range after `time` ms;
 * - openLock(mac, secretKey, fwVersion): onConnected, onOpenSuccess, onDisconnected when the lock is
 *   in range and the key is its key; onOpenFailed(2) for a wrong key, onOpenFailed(5) (timed out)
 *   when no such lock is in range, onOpenFailed(3) before init.
 */
package com.lope.smartlife.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lope.smartlife.frame.model.Lock;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LopeAPI {
    /** scan failure: not initialised or nothing found */
    private static final int SCAN_FAIL = 1;
    private static final int OPEN_WRONG_KEY = 2;
    private static final int OPEN_NOT_AUTHORISED = 3;
    private static final int OPEN_TIMEOUT = 5;

    private static LopeAPI instance;
    /** locks in range, by address, with the key each accepts */
    private static final Map<String, Lock> locks = new LinkedHashMap<>();
    private static final Map<String, String> keys = new LinkedHashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ILopeStateListener listener;
    private boolean initialised;
    private Runnable pendingScan;

    private LopeAPI() {
    }

    public static void create(Context context, boolean debug) {
        if (instance != null) {
            instance.stopScan();
        }
        instance = new LopeAPI();
    }

    /** the instance create() made (an uninitialised one before that) */
    public static LopeAPI get() {
        if (instance == null) {
            instance = new LopeAPI();
        }
        return instance;
    }

    /** stand-in only: a lock comes in range, opening with secretKey */
    public static void putLockInRange(Lock lock, String secretKey) {
        locks.put(lock.getMac(), lock);
        keys.put(lock.getMac(), secretKey);
    }

    /** stand-in only: every lock goes out of range */
    public static void clearLocksInRange() {
        locks.clear();
        keys.clear();
    }

    public void setListener(ILopeStateListener listener) {
        this.listener = listener;
    }

    public void init(final String appKey) {
        // the key is taken at once (a scan may follow straight away); the outcome is reported after
        initialised = !TextUtils.isEmpty(appKey);
        post(new Runnable() {
            @Override
            public void run() {
                if (initialised) {
                    listener.onInitSuccess();
                } else {
                    listener.onInitFail();
                }
            }
        });
    }

    public void startScan(final int time, final boolean immediately) {
        stopScan();
        if (!initialised) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onScanFail(SCAN_FAIL);
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onScanning();
                if (immediately && !locks.isEmpty()) {
                    listener.onScanDetectedImmediately(locks.values().iterator().next());
                }
            }
        });
        if (immediately && !locks.isEmpty()) {
            return;
        }
        pendingScan = new Runnable() {
            @Override
            public void run() {
                pendingScan = null;
                if (listener == null) {
                    return;
                }
                if (locks.isEmpty()) {
                    listener.onScanFail(SCAN_FAIL);
                } else {
                    listener.onScanDetectedTogether(new ArrayList<>(locks.values()));
                }
            }
        };
        handler.postDelayed(pendingScan, time);
    }

    public void stopScan() {
        if (pendingScan != null) {
            handler.removeCallbacks(pendingScan);
            pendingScan = null;
        }
    }

    public void openLock(final String mac, final String secretKey, int fwVersion) {
        // the outcome is decided when the open is asked for: the lock in range then, with its key
        final boolean inRange = locks.containsKey(mac);
        final boolean rightKey = secretKey != null && secretKey.equals(keys.get(mac));
        post(new Runnable() {
            @Override
            public void run() {
                if (!initialised) {
                    listener.onOpenFailed(OPEN_NOT_AUTHORISED);
                } else if (!inRange) {
                    listener.onOpenFailed(OPEN_TIMEOUT);
                } else if (!rightKey) {
                    listener.onConnected();
                    listener.onOpenFailed(OPEN_WRONG_KEY);
                    listener.onDisconnected();
                } else {
                    listener.onConnected();
                    listener.onOpenSuccess();
                    listener.onDisconnected();
                }
            }
        });
    }

    /** runs on the main thread when a listener is set */
    private void post(final Runnable report) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    report.run();
                }
            }
        });
    }
}
