/*
 * Base for plugins. privateInitialize stores the host interface and web view, then runs the
 * pluginInitialize hook, and execute returns false unless a subclass overrides it.
 */
package com.galdaro.client.h5.util;

import android.webkit.WebView;

import org.json.JSONException;

public class LDJSPlugin {

    public LDJSActivityInterface activityInterface;
    public WebView webView;

    // LDJSPlugin内部初始化的作用
    public final void privateInitialize(LDJSActivityInterface activityInterface, WebView webView) {
        this.activityInterface = activityInterface;
        this.webView = webView;
        // The hook runs after both fields are set, so subclasses can use them inside it.
        this.pluginInitialize();
    }

    // 预留的接口方法
    protected void pluginInitialize() {
    }

    public boolean execute(String action, LDJSParams args, LDJSCallbackContext callbackContext) throws JSONException {
        return false;
    }
}
