/*
 * Exercises the web-page bridge on its own, outside the app host. Each bridge test hands a bridge
 * URL to the service, idles the main looper, then reads the last script the WebView evaluated: an
 * answer shows up as a callback script, and no answer leaves null. The last test reads a parameter
 * wrapper built from a JSON array, by key from its object element and by index.
 */
package com.galdaro.client.h5.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The page bridge of the in-app web pages: calls reach the plugins PluginConfig.json names, answers reach the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LDJSServiceTest {
    private WebView webView;
    private LDJSService service;

    @Before
    public void setUp() {
        webView = new WebView(RuntimeEnvironment.getApplication());
        // A fresh WebView and service per test, so no evaluated script from an earlier test can be
        // read back as this test's answer.
        service = new LDJSService(webView, null, "PluginConfig.json");
    }

    private String call(String url) {
        service.handleURLFromWebview(url);
        // The answer is run through the main looper, so without idling it the script would not
        // have been evaluated yet and the read would give null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void aCallReachesTheConfiguredPluginAndItsAnswerTheCallerCallback() throws Exception {
        String params = URLEncoder.encode("[{\"url\":\"http://example.test/a?b=1\"}]", "UTF-8");
        String script = call("ldjsbridge://LDPNavCtrl/openLinkInNewWebView?callbackId=cb7&params=" + params);
        // The callback id is quoted and the answer 1 follows as a bare number.
        assertEquals("window.LDJSBridge && LDJSBridge.callback(\"cb7\",1);", script);
    }

    @Test
    public void unknownPluginsAndActionsGetNoAnswer() {
        // Null means no script was evaluated at all for an unknown action or plugin, not that an
        // error callback was sent.
        assertNull(call("ldjsbridge://LDPNavCtrl/noSuchAction?callbackId=cb1&params=%5B%5D"));
        assertNull(call("ldjsbridge://NoSuchPlugin/openLinkInNewWebView?callbackId=cb2&params=%5B%5D"));
    }

    @Test
    public void paramsAreReadByNameFromTheObjectArgumentAndByPosition() throws Exception {
        // Element 0 is a plain string and element 1 is the object that keyed lookups read from.
        LDJSParams params = new LDJSParams(new JSONArray("[\"info\",{\"maxNum\":3,\"isCrop\":true,\"url\":null}]"));
        assertEquals(3, (int) (Integer) params.jsonParamForkey("maxNum"));
        assertEquals(true, params.jsonParamForkey("isCrop"));
        // A key holding JSON null and a key that is absent both read as null.
        assertNull(params.jsonParamForkey("url"));
        assertNull(params.jsonParamForkey("title"));
        assertEquals("info", params.get(0));
        // An index past the end of the two-element array reads as null rather than throwing.
        assertNull(params.get(2));
    }
}
