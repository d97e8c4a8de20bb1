/*
 * Stand-in for the Reformer Bluetooth door SDK's BleService (cn.com.reformer.rfBleService, not
 * served): the bound service whose RfBleKey scans for door devices and opens them. No device is in
 * range unless one is given with putInRange(device, password); what a scan finds and how an open
 * ends follow from that, and the outcome of an open comes through the app's OnCompletedListener on
 * the main thread.
 */
package cn.com.reformer.rfBleService;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;

public class BleService extends Service {
    /** devices in range, each with the password it opens with */
    private static final ArrayList<BleDevContext> devices = new ArrayList<>();
    private static final ArrayList<String> passwords = new ArrayList<>();

    private final LocalBinder binder = new LocalBinder();
    private final RfBleKey rfBleKey = new RfBleKey();

    /** stand-in only: a device comes in range, opening with password */
    public static synchronized void putInRange(BleDevContext device, String password) {
        devices.add(device);
        passwords.add(password);
    }

    /** stand-in only: every device goes out of range */
    public static synchronized void clearInRange() {
        devices.clear();
        passwords.clear();
    }

    private static synchronized String passwordOf(byte[] mac) {
        for (int i = 0; i < devices.size(); i++) {
            if (Arrays.equals(devices.get(i).mac, mac)) {
                return passwords.get(i);
            }
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public RfBleKey getRfBleKey() {
        return rfBleKey;
    }

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    /** the key: scans from init() until free(), and opens one device at a time */
    public static class RfBleKey {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private OnCompletedListener listener;
        private boolean scanning;
        private boolean opening;

        /** starts scanning */
        public void init(byte[] appKey) {
            scanning = true;
        }

        public void setOnCompletedListener(OnCompletedListener listener) {
            this.listener = listener;
        }

        /** stops scanning and forgets what was found */
        public void free() {
            scanning = false;
        }

        /** the devices in range while scanning; none after free() */
        public ArrayList<BleDevContext> getDiscoveredDevices() {
            synchronized (BleService.class) {
                return scanning ? new ArrayList<>(devices) : new ArrayList<BleDevContext>();
            }
        }

        /**
         * Starts opening the device with this address; the outcome comes through the
         * OnCompletedListener.
         *
         * @return 0 started; 1 not scanning or a missing argument; 2 an open is under way; 3 the
         * device is not (or no longer) in range
         */
        public int openDoor(byte[] mac, int timeoutSeconds, String password) {
            if (!scanning || mac == null || password == null) {
                return 1;
            }
            if (opening) {
                return 2;
            }
            final String expected = passwordOf(mac);
            if (expected == null) {
                return 3;
            }
            opening = true;
            final boolean right = expected.equals(password);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    opening = false;
                    if (listener != null) {
                        listener.OnCompleted(new byte[0], right ? 0 : 1);
                    }
                }
            });
            return 0;
        }
    }
}
