package com.galdaro.client.h5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaro.client.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * What the tests of messages, notices, sharing, loans, insurance and web pages need of a screen:
 * the rows of a list as drawn, and for a web page the url it loaded, the HTML the server gives for
 * it (what the person sees there; Robolectric's WebView loads nothing) and the bridge calls its
 * script would make.
 */
public final class Screens {
    private Screens() {
    }

    /** the data rows of a list, each drawn as the list draws it */
    public static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        if (list.getAdapter() != null) {
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                rows.add(list.getAdapter().getView(i, null, list));
            }
        }
        return rows;
    }

    /** every text shown in a row */
    public static String text(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** the index of the first row showing every one of the texts, or -1 */
    public static int find(ListView list, String... texts) {
        List<View> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            String shown = text(rows.get(i));
            boolean all = true;
            for (String text : texts) {
                all &= shown.contains(text);
            }
            if (all) {
                return i;
            }
        }
        return -1;
    }

    /** taps the row that shows the texts */
    public static void tap(ListView list, String... texts) {
        int index = find(list, texts);
        if (index < 0) {
            throw new AssertionError("no row shows " + String.join(", ", texts));
        }
        list.performItemClick(rows(list).get(index), index + list.getHeaderViewsCount(), 0);
    }

    public static WebView web(Activity page) {
        return page.findViewById(R.id.wv_show);
    }

    public static String loadedUrl(Activity page) {
        return shadowOf(web(page)).getLastLoadedUrl();
    }

    /** the WebView's engine has loaded the page it was given: it is in the history, the clients hear it as they would */
    public static void loaded(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the HTML the server gives for a url (a GET, as the WebView would load it: '|' and ' ' escaped) */
    public static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replace("|", "%7C").replace(" ", "%20")).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return read(in);
        }
    }

    /** a POST of a JSON body, as a page's script sends one; the reply */
    public static String post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return read(in);
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * A call of the page's script to the native bridge, as the WebViewClient receives it
     * (ldjsbridge://plugin/action?callbackId=..&params=[params]); the answer the page's callback
     * gets (the JSON after the callback id), or null when none came.
     */
    public static String bridge(Activity page, String plugin, String action, String params) throws Exception {
        WebView web = web(page);
        String before = shadowOf(web).getLastEvaluatedJavascript();
        String id = "cb" + System.nanoTime();
        String url = "ldjsbridge://" + plugin + "/" + action + "?callbackId=" + id + "&params="
                + URLEncoder.encode("[" + params + "]", "UTF-8");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(web).getLastEvaluatedJavascript();
        String head = "LDJSBridge.callback(\"" + id + "\",";
        if (script == null || script.equals(before) || !script.contains(head)) {
            return null;
        }
        return script.substring(script.indexOf(head) + head.length(), script.lastIndexOf(");"));
    }
}
