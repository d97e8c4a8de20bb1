package com.galdaro.client.h5.util;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Answers one bridge call: the result goes back to the page's callback for that call, through
 * LDJSBridge.callback(callbackId, result), on the main thread.
 */
public class LDJSCallbackContext {

    private final String callbackId;
    private final WebView webView;

    public LDJSCallbackContext(String callbackId, WebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void success(JSONObject message) {
        sendResult(message.toString());
    }

    public void success(int message) {
        sendResult(String.valueOf(message));
    }

    private void sendResult(String result) {
        final String script = "window.LDJSBridge && LDJSBridge.callback(" + JSONObject.quote(callbackId) + "," + result + ");";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
