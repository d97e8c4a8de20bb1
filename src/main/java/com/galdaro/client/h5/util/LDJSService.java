package com.galdaro.client.h5.util;

import android.net.Uri;
import android.webkit.WebView;

import com.pelreren.lib.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * The native end of the page bridge. A page calls native code by loading
 * {@code ldjsbridge://<plugin>/<action>?callbackId=<id>&params=<URL-encoded JSON array>}; the
 * plugins it may name, and their classes, come from a JSON asset
 * ({@code {"plugins":{"<name>":"<class>"}}}). Each plugin is created on its first call and
 * answers through an LDJSCallbackContext. After each page load, onWebPageFinished gives the page
 * its end of the bridge (window.LDJSBridge) with the 3DES key and the app tag, and
 * readyWithEventName fires a document event the page can listen for.
 */
public class LDJSService {

    private static final String TAG = "LDJSService";

    /** The page end of the bridge; %1$s is the key and %2$s the app tag, both as JSON strings. */
    private static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.LDJSBridge){LDJSBridge.desKey=%1$s;LDJSBridge.appTag=%2$s;return;}"
            + "var seq=0,callbacks={};"
            + "window.LDJSBridge={desKey:%1$s,appTag:%2$s,"
            + "call:function(plugin,action,params,callback){"
            + "var id='cb'+(++seq);if(callback){callbacks[id]=callback;}"
            + "var frame=document.createElement('iframe');frame.style.display='none';"
            + "frame.src='ldjsbridge://'+plugin+'/'+action+'?callbackId='+id+'&params='"
            + "+encodeURIComponent(JSON.stringify(params==null?[]:[].concat(params)));"
            + "document.documentElement.appendChild(frame);"
            + "setTimeout(function(){frame.parentNode.removeChild(frame);},0);},"
            + "callback:function(id,result){var callback=callbacks[id];delete callbacks[id];"
            + "if(callback){callback(result);}}};"
            + "})();";

    private final WebView webView;
    private final LDJSActivityInterface activityInterface;
    /** plugin class names by lower-case plugin name */
    private final Map<String, String> pluginClasses = new HashMap<>();
    private final Map<String, LDJSPlugin> plugins = new HashMap<>();

    public LDJSService(WebView webView, LDJSActivityInterface activityInterface, String configFileName) {
        this.webView = webView;
        this.activityInterface = activityInterface;
        try {
            JSONObject config = new JSONObject(readAsset(configFileName)).getJSONObject("plugins");
            for (Iterator<String> names = config.keys(); names.hasNext(); ) {
                String name = names.next();
                pluginClasses.put(name.toLowerCase(Locale.ROOT), config.getString(name));
            }
        } catch (Exception e) {
            LogUtil.e(TAG + " 插件配置读取失败: " + configFileName + " " + e);
        }
    }

    /** Runs the plugin action an ldjsbridge:// url names. */
    public void handleURLFromWebview(String url) {
        Uri uri = Uri.parse(url);
        String pluginName = uri.getHost();
        String action = uri.getLastPathSegment();
        LDJSPlugin plugin = pluginName == null ? null : plugin(pluginName);
        if (plugin == null || action == null) {
            LogUtil.e(TAG + " 无法处理的调用: " + url);
            return;
        }
        try {
            String params = uri.getQueryParameter("params");
            JSONArray args = params == null || params.isEmpty() ? new JSONArray() : new JSONArray(params);
            LDJSCallbackContext callbackContext = new LDJSCallbackContext(uri.getQueryParameter("callbackId"), webView);
            if (!plugin.execute(action, new LDJSParams(args), callbackContext)) {
                LogUtil.e(TAG + " " + pluginName + " 未处理 " + action);
            }
        } catch (Exception e) {
            LogUtil.e(TAG + " " + pluginName + "." + action + " 失败: " + e);
        }
    }

    /** Gives the loaded page its end of the bridge, with the 3DES key and the app tag. */
    public void onWebPageFinished(String desKey, String appTag) {
        webView.evaluateJavascript(String.format(BRIDGE_SCRIPT, JSONObject.quote(desKey), JSONObject.quote(appTag)), null);
    }

    /** Fires the document event eventName (LDJSBridgeServiceReady, LDJSBridgePageShow, ...) in the page. */
    public void readyWithEventName(String eventName) {
        webView.evaluateJavascript("document.dispatchEvent(new Event(" + JSONObject.quote(eventName) + "));", null);
    }

    private LDJSPlugin plugin(String name) {
        String key = name.toLowerCase(Locale.ROOT);
        LDJSPlugin plugin = plugins.get(key);
        if (plugin == null && pluginClasses.containsKey(key)) {
            try {
                plugin = (LDJSPlugin) Class.forName(pluginClasses.get(key)).newInstance();
            } catch (Exception e) {
                LogUtil.e(TAG + " 插件创建失败: " + pluginClasses.get(key) + " " + e);
                return null;
            }
            plugin.privateInitialize(activityInterface, webView);
            plugins.put(key, plugin);
        }
        return plugin;
    }

    private String readAsset(String fileName) throws Exception {
        InputStream in = webView.getContext().getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
