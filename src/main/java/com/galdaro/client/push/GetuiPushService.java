/*
 * A bare started service that asks to be kept running and refuses binding.
 */
package com.galdaro.client.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推的推送服务：由 PushManager.initialize 启动，在后台常驻以接收推送
 */
public class GetuiPushService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system restart the service after killing it, passing a null
        // intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
