/*
 * Stand-in for the Getui push SDK's PushManager (com.igexin.sdk, not served). A push service is a
 * server, so this keeps no connection to one: initialize() starts the app's push service and gives
 * the device a client id, registerPushIntentService() names the app's GTIntentService, which is
 * handed that id, and transmit() hands it a message payload the way the push server would.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends GTIntentService> intentService;
    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** starts the app's push service (userServiceClass) and gives this device its client id */
    public void initialize(Context context, Class<?> userServiceClass) {
        SharedPreferences prefs = context.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
        clientId = prefs.getString("clientId", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientId", clientId).apply();
        }
        if (userServiceClass != null) {
            context.startService(new Intent(context, userServiceClass));
        }
        sendClientId(context);
    }

    /** the app's service that receives the client id and the messages */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentService = serviceClass;
        sendClientId(context);
    }

    /** the app reports what it did with a message (actionId 90001..90999); nothing to report to here */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return taskId != null && messageId != null;
    }

    /** a message from the push server: the registered intent service receives its payload */
    public boolean transmit(Context context, String taskId, String messageId, byte[] payload) {
        if (intentService == null) {
            return false;
        }
        Intent intent = new Intent(context, intentService)
                .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_MESSAGE)
                .putExtra(GTIntentService.EXTRA_TASK_ID, taskId)
                .putExtra(GTIntentService.EXTRA_MESSAGE_ID, messageId)
                .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload);
        context.startService(intent);
        return true;
    }

    public String getClientid(Context context) {
        return clientId;
    }

    private void sendClientId(Context context) {
        if (intentService != null && clientId != null) {
            context.startService(new Intent(context, intentService)
                    .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_CLIENT_ID)
                    .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
    }
}
