/*
 * Sets up an Android WebView for a page and links tapped page images to a native preview.
 * initWebView sets JavaScript, storage and cache options, installs a WebViewClient and a
 * WebChromeClient, then loads the URL. After each page finishes, injected script marks images so
 * that a tap navigates to an imagePreview URL carrying JSON. shouldOverrideUrlLoading catches that
 * URL, rebuilds the image list and index, and passes them to StartPicShowActivityListener.
 * Listeners and the image flag are fields read at callback time, so setters take effect even when
 * called after initWebView.
 */
package com.galdaro.client.user.model;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pelreren.lib.config.CommonLibConfig;
import com.pelreren.lib.util.LogUtil;
import com.galdaro.client.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewBuilder {
    /**
     * All three listeners are optional, and every callback checks for null before using one.
     */
    private WebViewLoadProgressListener progressListener;
    private StartPicShowActivityListener startPicShowActivityListener;
    private SetTitleListener setTitleListener;
    /**
     * Defaults to true. When false, no script is injected and preview URLs are not intercepted, so
     * they fall through to normal loading.
     */
    private boolean isSupportScanImage = true;

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView(WebView webView, String url, ProgressBar myProgressBar) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        /*HTML5的LocalStorage需要setDomStorageEnabled去设置。*/
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        String path = MyApplication.Instance().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(path);
        // Web content debugging is turned on only on API 19 and above, and only when
        // CommonLibConfig.buildType is anything other than 3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && CommonLibConfig.buildType != 3){
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only URLs with the preview prefix are handled here, and only while image
                // scanning is on. Returning false for everything else lets the WebView load it.
                if(!TextUtils.isEmpty(url) && url.startsWith("gemdalehealer://platformapi/imagePreview") && isSupportScanImage){
                    Uri uri = Uri.parse(url);
                    if(uri.getPath().contains("imagePreview")){

                        // getQueryParameter returns the percent-decoded value, which undoes
                        // encodeURIComponent from the injected script, so the result parses
                        // directly as a JSON object.
                        String imageUrls = uri.getQueryParameter("imageUrls");
                        try {
                            if(!TextUtils.isEmpty(imageUrls)){
                                JSONObject object = new JSONObject(imageUrls);
                                String imgUrl = object.optString("url");
                                // optInt gives 0 when index is missing, so the preview then opens
                                // at the first image.
                                int index = object.optInt("index");
                                String urls = object.optString("urls");
                                // The script sends its image array as a JSON array, read element by
                                // element. A comma-joined string is still split on commas; for
                                // example, "a,b,c" becomes a three-element list.
                                JSONArray urlArray = object.optJSONArray("urls");
                                ArrayList<String> arrayList;
                                if(urlArray != null){
                                    arrayList = new ArrayList<>();
                                    for(int i = 0; i < urlArray.length(); i++){
                                        arrayList.add(urlArray.optString(i));
                                    }
                                }else{
                                    arrayList = new ArrayList<>(Arrays.asList(urls.split(",")));
                                }
                                // Example: tapping the third of four images gives index 2 and a
                                // four-element list.
                                if(startPicShowActivityListener != null){
                                    startPicShowActivityListener.onStartPicShowActivity(arrayList, index);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Returning true keeps the WebView from navigating to the custom scheme.
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if(isSupportScanImage){
                    // getImgUrls adds an onClick to each img that is not inside an anchor and has
                    // no onclick of its own, and records its src. showImagePreview finds the
                    // tapped src in imgSrcs and navigates to the preview URL with JSON holding
                    // url, index and urls. imgSrcs reuses window.imgSrcs when it already exists.
                    String imagePreview =  "javascript:var imgSrcs = window.imgSrcs || new Array();" +
                            "function getImgUrls(){" +
                            "var nodeList=document.getElementsByTagName(\"img\");" +
                            "for(var i=0;i<nodeList.length;i++){" +
                                "if(nodeList[i].parentNode.nodeName!=\"A\"&&nodeList[i].onclick==null){"+
                                    "var imgSrc=nodeList[i].src;"+
                                    "nodeList[i].setAttribute(\"onClick\",\"showImagePreview('\"+imgSrc+\"')\");"+
                                    "imgSrcs.push(nodeList[i].src);"+
                                "}"+
                            "}"+
                        "}"+
                        "function showImagePreview(url) {"+
                            "var idx=0;"+
                            "for(var i=0;i<imgSrcs.length;i++){"+
                                "if(imgSrcs[i]==url){"+
                                    "idx=i;"+
                                    "break;"+
                                "}"+
                            "}"+
                            "var jsonData=JSON.stringify({url:url,index:idx,urls:imgSrcs});"+
                            "window.location.href=\"gemdalehealer://platformapi/imagePreview?imageUrls=\"+encodeURIComponent(jsonData);"+
                        "}";
                    // The definitions are loaded first so that the next call can invoke
                    // getImgUrls.
                    view.loadUrl(imagePreview);
                    view.loadUrl("javascript:getImgUrls()");
                }



                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if(setTitleListener != null){
                    setTitleListener.setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.d("webview load page " + newProgress);
                // At 100 the bar is hidden and onComplete fires. Any lower value shows the bar
                // again if it was hidden and sets its progress, so a later load brings it back.
                if(newProgress == 100){
                    myProgressBar.setVisibility(View.INVISIBLE);
                    if(progressListener != null){
                        progressListener .onComplete();
                    }
                }else{
                    if (View.INVISIBLE == myProgressBar.getVisibility()) {
                        myProgressBar.setVisibility(View.VISIBLE);
                    }
                    myProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.loadUrl(url);
    }

    public void setProgressListener(WebViewLoadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setStartPicShowActivityListener(StartPicShowActivityListener startPicShowActivityListener) {
        this.startPicShowActivityListener = startPicShowActivityListener;
    }

    public void setSetTitleListener(SetTitleListener setTitleListener) {
        this.setTitleListener = setTitleListener;
    }

    public void setSupportScanImage(boolean supportScanImage) {
        isSupportScanImage = supportScanImage;
    }

    /**
     * onComplete is called from onProgressChanged each time progress reaches 100.
     */
    public interface WebViewLoadProgressListener{
        void onComplete();
        void onError();
    }

    public interface StartPicShowActivityListener{
        void onStartPicShowActivity(ArrayList<String> list, int index);
    }

    public interface SetTitleListener{
        void setTitle(String title);
    }


}
