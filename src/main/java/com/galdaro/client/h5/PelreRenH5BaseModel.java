/*
 * Hosts H5 pages in a WebView that sits inside either a Fragment or an Activity, and connects
 * those pages to native features such as the camera, QR scanning, contacts, location, image upload
 * and the file chooser. The WebViewClient sends ldjsbridge URLs to the LDJSService bridge, hands
 * other non-web schemes to outside apps, and shows or hides toolbar buttons based on the URL of
 * each finished page. Native actions start by requesting a permission. onPermissionGranted then
 * launches the matching activity, and onActivityResult turns each result into JSON. That JSON goes
 * to the callback stored under the same code in H5CallBackManage, and the callback is removed
 * after one use. The host must call initView before the lifecycle, back or state methods, because
 * they use the WebView and bridge that initView sets up.
 */
package com.galdaro.client.h5;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelreren.lib.config.CommonLibConfig;
import com.pelreren.lib.config.SystemConfig;
import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.http.rsa.HttpUtil;
import com.pelreren.lib.model.UploadImgResult;
import com.pelreren.lib.util.AndroidRomUtil;
import com.pelreren.lib.util.BaiduMapUtil;
import com.pelreren.lib.util.DensityUtil;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.util.PermissionUtils;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.crop.Crop;
import com.pelreren.lib.view.dialog.LoadingDialog;
import com.pelreren.lib.view.nereo_image.util.FileUtils;
import com.pelreren.lib.view.picselect.PicSelectActivity;
import com.pelreren.lib.view.picselect.SelectPicModel;
import com.google.zxing.client.android.CaptureActivity;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.h5.model.PelreRenH5FunctionMenuAdapter;
import com.galdaro.client.h5.model.FunctionMenu;
import com.galdaro.client.h5.util.H5CallBackManage;
import com.galdaro.client.h5.util.H5CallBackUtil;
import com.galdaro.client.h5.util.LDJSActivityInterface;
import com.galdaro.client.h5.util.LDJSService;
import com.galdaro.client.insurance.InsuranceListActivity;
import com.galdaro.client.loan.BrushLoanListActivity;
import com.galdaro.client.loan.ProductListActivity;
import com.galdaro.client.property.invoices.InvoicesListActivity;
import com.galdaro.client.share.ShareToolsActivity;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class PelreRenH5BaseModel implements LDJSActivityInterface, PelreRenH5Base {
    /**
     * Bridge between page JavaScript and native code. initView creates it once from the WebView
     * and this object. It receives ldjsbridge URLs and the ready, page-show, page-hide and go-back
     * events.
     */
    protected LDJSService jsBridgeService;

    private WebView wv_detail;

    public String url;

    private TextView btnRight;

    /**
     * Set by showCamera. onCameraShot reads it to decide whether the photo goes through cropping
     * before upload or is uploaded directly.
     */
    private boolean isCrop = false;

    /**
     * Set in onPageStarted and cleared at the end of onPageFinished. The bridge setup in
     * onPageFinished therefore runs only for a finish that follows a start, not for a repeated
     * finish report.
     */
    private boolean isWebviewStarted = false;

    /**
     * Created by initLocation each time location permission is granted. onPause stops and destroys
     * it.
     */
    private AMapLocationClient mLocationClient = null;
    private AMapLocationListener mLocationListener = null;
    private AMapLocationClientOption mLocationOption = null;

    /**
     * Temporary file the system camera writes into. onCameraShot uploads or crops it, and it is
     * deleted when the capture is cancelled.
     */
    private File mTmpFile;

    /**
     * Server URLs from the latest successful upload. callBack turns them into the page's result
     * array.
     */
    private List<String> imgServerList;

    /**
     * Selects the onBackPressed mode: 0 walks the WebView history, 1 closes, 2 loads backUrl, and
     * 3 hands the decision to JavaScript. The page sets it through setBackFlag, and every page
     * start resets it to 0.
     */
    private int backFlag = 0;
    private String backUrl = null;
    /**
     * Callback code of the upload in progress, stored by startUpload. callBack uses it to find the
     * page callback to answer. It stays -1 until the first upload.
     */
    private int currentWhat = -1;
    /**
     * This flag and electronictype are read only inside initView, so they must be set before
     * initView runs.
     */
    private boolean introduce;
    private boolean electronictype;
    public LoadingDialog loadingDialog;
    /**
     * The host, either a Fragment or an Activity. Any other type leaves context null and makes
     * getCurrentH5Activity return null.
     */
    private Object activityOrFragment;
    /**
     * The Fragment's context or the Activity's base context. Each call to getCurrentH5Activity
     * refreshes it from a Fragment host.
     */
    private Context context;

    private ProgressBar myProgressBar;

    /**
     * Only stores the host, the loading dialog and the root view. No view lookup happens here, so
     * initView is still required before the WebView is used.
     */
    public PelreRenH5BaseModel(Object obj, LoadingDialog dialog, View view) {
        activityOrFragment = obj;
        loadingDialog = dialog;
        rootView = view;
        if (obj instanceof Fragment) {
            context = ((Fragment) obj).getContext();
        } else if (obj instanceof Activity) {
            context = ((Activity) obj).getBaseContext();
        }
    }

    public void setIntroduce(boolean introduce) {
        this.introduce = introduce;
    }

    public void setElectronictype(boolean electronictype) {
        this.electronictype = electronictype;
    }

    /**
     * Layout that every toolbar view and the WebView are looked up in by id. It must contain
     * wv_show, btn_back, iv_close_web, btn_right, btn_right_1, tv_title and my_progressbar.
     */
    private View rootView;

    /**
     * Saves the WebView's back/forward state into the bundle. wv_detail is only assigned in
     * initView, so initView must have run first.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        LogUtil.d("PelreRenH5Activity onSaveInstanceState");
        wv_detail.saveState(savedInstanceState);
    }

    /**
     * Restores WebView history saved by onSaveInstanceState. Like that method, it depends on
     * initView having already assigned wv_detail.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            wv_detail.restoreState(savedInstanceState);
        }
    }

    /**
     * Both clients are built and installed on the WebView by setUpWebView.
     */
    protected WebViewClient _webviewClient;
    protected WebChromeClient _webviewChromeClient;

    /**
     * The WebView is looked up first because initBtnView reads its layout params and LDJSService
     * needs it. setUpWebView runs last so the clients can use the bridge already created.
     */
    public void initView() {
        wv_detail = (WebView) rootView.findViewById(R.id.wv_show);
        rootView.findViewById(R.id.iv_close_web).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);

        myProgressBar = (ProgressBar) rootView.findViewById(R.id.my_progressbar);

        rootView.findViewById(R.id.iv_close_web).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSelf();
            }
        });
        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (introduce) {
            initBtnView();
        }
        if (electronictype) {
            handleRightButton();
        }
        // The bridge is created only once, so a second initView keeps the existing service and its
        // plugin configuration.
        if (jsBridgeService == null) {
            jsBridgeService = new LDJSService(wv_detail, this, "PluginConfig.json");
        }


        setUpWebView();
    }

    /**
     * Enables JavaScript and DOM/database storage, then installs the WebViewClient and
     * WebChromeClient that drive navigation, the title, progress and file choosing.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setUpWebView() {
        this.wv_detail.getSettings().setJavaScriptEnabled(true);
        // Build type 3 uses default caching and leaves remote debugging off. Every other build
        // bypasses the cache and, on KitKat and later, enables WebContents debugging.
        if (CommonLibConfig.buildType != 3) {
            this.wv_detail.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            this.wv_detail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        this.wv_detail.getSettings().setDomStorageEnabled(true);
        this.wv_detail.getSettings().setDatabaseEnabled(true);
        this.wv_detail.getSettings().setAppCacheEnabled(true);
        this.wv_detail.getSettings().setUseWideViewPort(true);
        this.wv_detail.getSettings().setLoadWithOverviewMode(true);
        this.wv_detail.getSettings().setAppCachePath(MyApplication.Instance().getCacheDir().getAbsolutePath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, HTTPS pages are not allowed to load HTTP subresources.
            this.wv_detail.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && CommonLibConfig.buildType != 3) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        _webviewClient = new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // At each page start the right menu button is hidden, because showFunctionMenu may
                // show it again for the new page. backFlag is reset so a back mode chosen by the
                // previous page does not carry over.
                rootView.findViewById(R.id.btn_right).setVisibility(View.GONE);
                isWebviewStarted = true;
                backFlag = 0;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtil.i("h5URL onReceivedSslError:" + error.getUrl());
                LogUtil.i("h5URL onReceivedSslError:" + error.toString());
                showToast("SSL Error : " + error);
                handler.cancel();
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.i("h5URL finished:" + url);
                // The close icon is hidden on the tourist page, where back closes the page
                // outright.
                rootView.findViewById(R.id.iv_close_web).setVisibility(isTouristBack() ? View.GONE : View.VISIBLE);
                finishedPageUrl = url;
                if (activityOrFragment instanceof Fragment) {
                    if (url.contains("?")) {
                        String mallIndex = CommonLibConfig.SERVER_URL + "gshop/enjoyMall/html/findindex.do";
                        if(filter(mallIndex.substring(mallIndex.indexOf("//"), mallIndex.length())).equals(filter(url.substring(url.indexOf("//"), url.indexOf("?"))))){
                            handleLeftButton();
                        }else {
                            initTopBtn();
                        }
                    } else {
                        // Without a query, the full URLs are compared after filtering. Filter
                        // keeps the letters of http or https, so here the scheme must match
                        // SERVER_URL.
                        if (filter(CommonLibConfig.SERVER_URL + "gshop/enjoyMall/html/findindex.do").equals(filter(url))) {
                            handleLeftButton();
                        }else {
                            initTopBtn();
                        }
                    }
                }
                // The toolbar title is updated only with a non-empty title that does not start
                // with http, so a URL reported as a title does not replace the toolbar text.
                if (!TextUtils.isEmpty(view.getTitle()) && !view.getTitle().startsWith("http")) {
                    setTitle(view.getTitle());
                }
                // After a fresh load, the bridge receives the key constant and a "|"-joined
                // identifier string, then the page gets the LDJSBridgeServiceReady event.
                if (isWebviewStarted) {
                    jsBridgeService.onWebPageFinished(HttpUtil.DES_KEY, "enjoy_link" + "|" + "ghome" + "|" + "2.4.0");
                    jsBridgeService.readyWithEventName("LDJSBridgeServiceReady");
                }
                isWebviewStarted = false;
            }

            // Returning true keeps the WebView from loading the URL itself. Only http, https and
            // ftp URLs return false and load normally.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("GifHeaderParser", "shouldOverrideUrlLoading: ````````````````" + url);
                if (url.startsWith("intent://")) { // for processing intent url
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.setSelector(null);
                        }
                        List<ResolveInfo> resolves = context.getPackageManager()
                                .queryIntentActivities(intent, 0);
                        if (resolves.size() > 0) {
                            getCurrentH5Activity().startActivityIfNeeded(intent, -1);
                        }
                        return true;
                    } catch (URISyntaxException ex) {
                        LogUtil.e("错误的scheme请求:" + url);
                        ex.printStackTrace();
                        return true;
                    }
                } else if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")
                        || url.startsWith("ldjsbridge")) {
                    LogUtil.i("h5URL:" + url);
                    // ldjsbridge URLs carry bridge calls from the page and are consumed here
                    // rather than loaded.
                    if (url.startsWith("ldjsbridge")) {
                        jsBridgeService.handleURLFromWebview(url);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    // Any other scheme is handed to the system with ACTION_VIEW. NEW_TASK is
                    // needed because context may be an Activity's base context rather than the
                    // Activity. If no app handles the URL, the exception is logged and true is
                    // still returned.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.e("错误的scheme请求:" + url);
                        e.printStackTrace();
                    }
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                setTitle(view.getTitle());
            }
        };
        this.wv_detail.setWebViewClient(_webviewClient);

        _webviewChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtil.i("h5URL onReceivedTitle:" + title);
                // The same rule as in onPageFinished applies: empty or URL-like titles are
                // ignored.
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    setTitle(title);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, final String message,
                                     final JsResult result) {
                return super.onJsAlert(view, url, message, result);

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.d("webview load page "+newProgress);
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    if(View.INVISIBLE == myProgressBar.getVisibility()){
                        myProgressBar.setVisibility(View.VISIBLE);
                    }
                    myProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            // Older WebViews call this hidden method instead of onShowFileChooser. It stores the
            // single-Uri callback that onActivityResult answers under REQUEST_SELECT_FILE.
            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                LogUtil.e("acceptType:" + acceptType);
                openImageChooserActivity(acceptType);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                LogUtil.e("acceptType:" + acceptType);
                openImageChooserActivity(acceptType);
            }


            // For Android >= 5.0
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                StringBuffer stringBuffer = new StringBuffer();
                int i = 0;
                for (String s : fileChooserParams.getAcceptTypes()) {
                    LogUtil.e("acceptType_" + i + ":" + s);
                    stringBuffer.append(s+",");
                    i++;
                }

                openImageChooserActivity(stringBuffer.toString());
                return true;
            }
        };
        this.wv_detail.setWebChromeClient(_webviewChromeClient);
    }

    /**
     * Uses the application context, so the toast can be shown even when the host has no usable
     * context.
     */
    public void showToast(String message) {
        Toast.makeText(MyApplication.Instance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A retCode of -10001 shows the logged-in-elsewhere string and logs the user out, and -6
     * restarts the app; neither case shows message. Any other code shows message as is.
     */
    public void showToast(String message, int retCode) {
        if (retCode == -10001) {
            showToast(context.getResources().getString(R.string.base_elsewhere_login));
            MyApplication.Instance().logOut();
        } else if (retCode == -6) {
            MyApplication.Instance().restart();
        } else {
            showToast(message);
        }
    }

    public void setTitle(String title) {
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(""+title);
    }

    /*
    // 选择图片
    */
    private void openImageChooserActivity(String acceptType) {
        // Any accept string containing "video", in any case, asks for camera permission under
        // REQUEST_VIDEO, and the grant starts recording. Other strings, including an empty one,
        // open the picture selector in single mode, and its result comes back under
        // REQUEST_SELECT_FILE.
        if (acceptType.toLowerCase().contains("video")) {
            PermissionUtils.with(activityOrFragment).addRequestCode(REQUEST_VIDEO).permissions(Manifest.permission.CAMERA)
                    .rationale("没有照相权限").request();
        } else {
            Intent intent = new Intent(context, PicSelectActivity.class);
            intent.putExtra("select_count_mode", PicSelectActivity.MODE_SINGLE);
            getCurrentH5Activity().startActivityForResult(intent, REQUEST_SELECT_FILE);
        }
    }

    /**
     * @功能：消除特殊符号
     */
    public String filter(String str) {
        String regEx = "[`~!@#$%^&*()\\-+={}':;,\\[\\].<>/?￥%…（）_+|【】‘；：”“’。，、？\\s]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 录制视频
     */
    private void toStartVideo() {
        // Asks the system camera to record video at EXTRA_VIDEO_QUALITY 1, the high-quality
        // setting. The result comes back under REQUEST_VIDEO.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // 开启摄像机
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        getCurrentH5Activity().startActivityForResult(intent, REQUEST_VIDEO);
    }

    /**
     * URL of the last finished page, or null before the first finish. closeSelf uses it to decide
     * whether to go back.
     */
    private String finishedPageUrl;

    private void initLocation() {
        // Builds a one-shot location client and its listener but does not start it.
        // onPermissionGranted calls startLocation right after this.
        LogUtil.i("开始定位");
        //初始化定位
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        //设置定位回调监听
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    // Starts at 0,0 so that a failed fix still answers the page, with zero
                    // coordinates.
                    double[] currentPoint = new double[]{0, 0};
                    if (amapLocation.getErrorCode() == 0) {//可在其中解析amapLocation获取相应内容。
                        // On success, the raw latitude and longitude are converted through
                        // BaiduMapUtil. Element 0 is sent as latitude and element 1 as longitude.
                        currentPoint = BaiduMapUtil.dealPointToBaidu(amapLocation.getLatitude(), amapLocation.getLongitude());
                        LogUtil.e("定位成功：" + amapLocation.getLatitude() + "————" + amapLocation.getLongitude());

                    } else {
                        //定位失败
                        LogUtil.e("定位错误：" + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                    JSONObject result = new JSONObject();
                    try {
                        result.put("latitude", currentPoint[0]);
                        result.put("longitude", currentPoint[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The location callback is answered once and then removed, so a later fix
                    // finds no callback and sends nothing.
                    if (H5CallBackManage.Instance().getCallBack(CODE_LOCATION) != null) {
                        H5CallBackManage.Instance().getCallBack(CODE_LOCATION).success(result);
                        H5CallBackManage.Instance().remove(CODE_LOCATION);
                    }
                }
            }
        };
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // With once-location set, the listener receives a single result for each startLocation
        // call.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Location permission is only requested here. On grant, onPermissionGranted creates the client
     * and starts it, and the result reaches the page through the CODE_LOCATION callback.
     */
    @Override
    public void getLocation() {
        PermissionUtils.with(activityOrFragment).addRequestCode(CODE_LOCATION).permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).
                rationale("没有获取位置信息权限").request();
    }

    private PopupWindow popupWindow;

    /**
     * A null or empty list hides the menu button. Otherwise the button opens a popup list. Type 0
     * loads the item's content URL here and hides the button. Types 1 and 3 open sharing. Types 99
     * and 100 open a native list screen and close this page. Any other type only closes the popup.
     */
    @Override
    public void showFunctionMenu(final List<FunctionMenu> menus) {
        final ImageButton btn = (ImageButton) rootView.findViewById(R.id.btn_right);
        if (menus == null || menus.size() < 1) {
            btn.setVisibility(View.GONE);
            return;
        }

        btn.setVisibility(View.VISIBLE);
        btn.setImageResource(R.drawable.icon_function_menu);
        PelreRenH5FunctionMenuAdapter adapter = new PelreRenH5FunctionMenuAdapter(context, menus, R.layout.adapter_h5_menu);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_function_menu, null);
        ListView listView = (ListView) view.findViewById(R.id.menu_list);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FunctionMenu menu = menus.get(position);
                if (menu.getType() == 0) {
                    loadUrl(menu.getContent());
                    btn.setVisibility(View.GONE);
                } else if (menu.getType() == 1) {
                    toShare(menu.getTitle(), menu.getContent(), menu.getRemark(), menu.getImageUrl(), menu.getType());
                } else if(menu.getType() == 99) {
                    Intent intent = new Intent();
                    intent.setClassName(context, InsuranceListActivity.class.getName());
                    // NEW_TASK lets the activity start from context, which may not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    closeSelf();
                }else if(menu.getType() == 100){
                    Intent intent = new Intent();
                    intent.setClassName(context, BrushLoanListActivity.class.getName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    closeSelf();
                }
                else if (menu.getType()== 3){
                    toShare(menu.getTitle(), menu.getContent(), menu.getRemark(), menu.getImageUrl(), menu.getType());
                }
                popupWindow.dismiss();
            }
        });

        // The popup is 118dp wide. The nine-patch background is used only when the decoded bitmap
        // carries a valid chunk; otherwise the background drawable is null.
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(DensityUtil.dip2px(context, 118f));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_select_down_bg);
        NinePatchDrawable drawable = null;
        if(NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk())) {
            drawable = new NinePatchDrawable(context.getResources(), bitmap, bitmap.getNinePatchChunk(), new Rect(), null);
        }
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(view);
        // The button toggles the popup. The -73.5dp x offset shifts the dropdown left so it lines
        // up under the button.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(btn, -DensityUtil.dip2px(context, 73.5f), 0);
                }
            }
        });
    }

    /**
     * Type 1 passes share type 7 with title, content, link and image. Type 3 passes share type 6
     * with an empty title, the content and the logged-in user's mobile number. Any other type
     * starts the share screen with no extras.
     */
    private void toShare(String title, String shareUrl, String content, String imgUrl, int type){
        Intent intent = new Intent(getCurrentH5Activity(), ShareToolsActivity.class);
        if (type == 1){
            intent.putExtra("type", 7);
            intent.putExtra("shareType", 0);
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            intent.putExtra("shareUrl", shareUrl);
            intent.putExtra("shareImgUrl", imgUrl);
        }else if (type == 3){
            intent.putExtra("type", 6);
            intent.putExtra("shareType", 6);
            intent.putExtra("title", "");
            intent.putExtra("content", content);
            intent.putExtra("phoneNum", MyApplication.Instance().getUserInfo().getMobile());
        }
        getCurrentH5Activity().startActivity(intent);
        getCurrentH5Activity().overridePendingTransition(R.anim.picselect_slide_in, R.anim.picselect_slide_out);
    }

    /**
     * Lets the page choose how back behaves until the next page start resets the flag. url is used
     * only when flag is 2.
     */
    @Override
    public void setBackFlag(int flag, String url) {
        backFlag = flag;
        backUrl = url;
    }

    /**
     * With no WebView yet, the load is skipped but the left buttons are still updated. Only the
     * two fixed mall page URLs hide both left buttons; every other URL shows them.
     */
    public void loadUrl(String url) {
        Log.i("GifHeaderParser", "loadUrl: "+url);
        if(wv_detail != null) {
            wv_detail.loadUrl(url);
        }
        if (url.equals("http://10.243.3.18:8888/pelreren/gshop/enjoyMall/enjoymall.html") || url.equals("https://mall-host.example/pelreren/gshop/enjoyMall/enjoymall.html")) {//商城页无左上方返回按钮
            handleLeftButton();
        }else {
            handleLeftButtonShow();
        }
    }

    /**
     * Camera permission is requested under CODE_QR. On grant, toQrCode opens the scanner, and the
     * scanned text returns through onActivityResult.
     */
    @Override
    public void qrCode() {
        PermissionUtils.with(activityOrFragment).addRequestCode(CODE_QR).permissions(Manifest.permission.CAMERA).
                rationale("没有照相权限").request();
    }

    /**
     * The scanner result arrives under CODE_QR with the text in its "result" extra. It is passed
     * to the page as {"result": text}.
     */
    private void toQrCode() {
        Intent intent = new Intent(context, CaptureActivity.class);
        getCurrentH5Activity().startActivityForResult(intent, CODE_QR);
    }

    /**
     * On grant, toAddressBook opens the contact picker, and the chosen name and phone return
     * through onActivityResult.
     */
    @Override
    public void addressBook() {
        PermissionUtils.with(activityOrFragment).addRequestCode(CODE_ADDRESS_BOOK).permissions(Manifest.permission.READ_CONTACTS).
                rationale("没有读取通讯录权限").request();
    }

    @Override
    public void setTopTitle(String title) {
        setTitle(title);
    }

    /**
     * ACTION_PICK on the contacts URI returns the chosen contact's URI, which getPhoneContacts
     * then reads.
     */
    private void toAddressBook() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        getCurrentH5Activity().startActivityForResult(intent, CODE_ADDRESS_BOOK);
    }

    /**
     * A Fragment host cannot finish itself, so close means going back one history entry, but only
     * after a page has finished, when history exists, and when the current path without query is
     * not the mall index. On the mall index, nothing happens. An Activity host is finished.
     */
    @Override
    public void closeSelf() {
        if (activityOrFragment instanceof Fragment) {
            if(finishedPageUrl != null && wv_detail.canGoBack()) {
                String mallIndex = CommonLibConfig.SERVER_URL + "gshop/enjoyMall/html/findindex.do";
                String path = finishedPageUrl.contains("?") ? finishedPageUrl.substring(0, finishedPageUrl.indexOf("?")) : finishedPageUrl;
                if (!filter(mallIndex).equals(filter(path))) {
                    wv_detail.goBack();
                }
            }

        } else if (activityOrFragment instanceof Activity) {
            ((Activity) activityOrFragment).finish();
        }
    }

    /**
     * 申请相机权限，授权后拍照
     */
    @Override
    public void showCamera(boolean isCrop) {
        this.isCrop = isCrop;
        PermissionUtils.with(activityOrFragment).addRequestCode(CODE_CAMERA).permissions(Manifest.permission.CAMERA).
                rationale("没有照相权限").request();
    }

    /**
     * 调用手机拍照功能
     */
    private void showCameraAction() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens beyond a toast unless some app handles ACTION_IMAGE_CAPTURE.
        if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
            try
            {
                mTmpFile = FileUtils.createTmpFile(context);
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            // The capture starts only if the temporary file was actually created. If createTmpFile
            // throws, mTmpFile keeps any earlier value, so the existence check decides.
            if(mTmpFile != null && mTmpFile.exists()) {
                // 设置系统相机拍摄照片完成后图片文件的存放地址
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uriForFile = FileProvider.getUriForFile(context, "com.galdaro.client.fileProvider", mTmpFile);
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                } else {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                }
                getCurrentH5Activity().startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
            }else {
                showToast("图片错误");
            }
        } else {
            showToast(context.getResources().getString(R.string.msg_no_camera));
        }
    }

    /**
     * For a Fragment host, this also refreshes context from the fragment. A detached fragment
     * yields a null activity.
     */
    @Override
    public Activity getCurrentH5Activity() {
        if (activityOrFragment instanceof Fragment) {
            context = ((Fragment) activityOrFragment).getContext();
            return ((Fragment) activityOrFragment).getActivity();
        } else if (activityOrFragment instanceof Activity) {
            return (Activity) activityOrFragment;
        } else {
            return null;
        }
    }

    @Override
    public Context getCurrentH5Context() {
        return context;
    }


    /**
     * 裁剪图片
     */
    private void startCropPicture(final Uri mUri) {
        // A null URI is ignored. Cropping is started from a new background thread.
        if (mUri != null) {
            new Thread() {
                @Override
                public void run() {
                    beginCrop(mUri);
                }
            }.start();
        }
    }

    private void beginCrop(final Uri source) {
        // The crop is square and written to the fixed head-icon path. The result arrives in
        // onActivityResult under REQUEST_CODE_CROP_IMG.
        Uri mDestinationUri = Uri.fromFile(new File(SystemConfig.SDCARD_HEADICON_PATH));
        new Crop(source).output(mDestinationUri).asSquare().start(getCurrentH5Activity());
    }

//#################################上传图片#################################

    /**
     * 上传图片
     */
    private void startUpload(int postType, ArrayList<String> pathlist) {
        // A null or empty list is ignored. postType is stored in currentWhat so callBack answers
        // the page callback that asked for the upload.
        if (pathlist == null || pathlist.size() < 1) {
            return;
        }
        LogUtil.i("开始上传图片【" + pathlist.size() + "张】");
        loadingDialog.showDialog();
        currentWhat = postType;
        HttpClient.uploadFile(CommonLibConfig.UPLOAD_IMG_URL, pathlist, "FOREVER",
                new SimpleHttpListener<UploadImgResult>() {
                    @Override
                    public void onSucceed(UploadImgResult models) {
                        loadingDialog.closeDialog();
                        // Only code 1 with a non-empty result list counts as success. Failures and
                        // onFailed go through showToast with the code, so -10001 logs out and -6
                        // restarts.
                        if (models.getCode() == 1 && models != null && models.getResult().size() > 0) {
                            imgServerList = new ArrayList<String>();
                            imgServerList.addAll(models.getResult());

                            callBack(models.getSourceList());
                        } else {
                            showToast(models.getDesc(), models.getCode());
                        }
                    }

                    @Override
                    public void onFailed(UploadImgResult o) {
                        loadingDialog.closeDialog();
                        showToast(o.getDesc(), o.getCode());
                    }

                });
    }

    /**
     * 返回JSCallBack
     */
    private void callBack(List<SelectPicModel> picList) {
        // Builds {"result": [server URLs]}. When exactly one picture was uploaded, it adds
        // "detail" with that local file's width, height and byte length. The callback under
        // currentWhat is answered once and then removed.
        loadingDialog.closeDialog();
        LogUtil.i("上传图片结束");
        JSONObject jsonObject = new JSONObject();
        try
        {
            JSONArray array = new JSONArray();
            for (String url : imgServerList) {
                array.put(StringUtil.checkUrlProfix(url));
            }
            jsonObject.put("result", array);

            if (picList != null && picList.size() == 1) {
                File file = new File(picList.get(0).getLocalUrl());
                LogUtil.d("获取图片宽高：" + file.getAbsolutePath());
                BitmapFactory.Options options = new BitmapFactory.Options();
                /**
                 * 最关键在此，把options.inJustDecodeBounds = true;
                 * 这里再decodeFile()，返回的bitmap为空，但此时调用options.outHeight时，已经包含了图片的高了
                 */
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(picList.get(0).getLocalUrl(), options);
                JSONObject detailObject = new JSONObject();
                detailObject.put("width", options.outWidth);
                detailObject.put("height", options.outHeight);
                detailObject.put("length", file.length());
                jsonObject.put("detail", detailObject);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        if (H5CallBackManage.Instance().getCallBack(currentWhat) != null) {
            H5CallBackManage.Instance().getCallBack(currentWhat).success(jsonObject);
            H5CallBackManage.Instance().remove(currentWhat);
            loadingDialog.closeDialog();
        }

    }

//#################################上传图片#################################

    /**
     * 页面返回结果回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first chain handles results that go straight to a page callback or to an upload. The
        // separate if blocks after it handle cropping, the invoice screen, the WebView file
        // chooser, video and the camera.
        if (null != loadingDialog) {
            loadingDialog.setCanShow(true);
        }
        // The selected local paths are uploaded under CODE_SELECT_IMG. The page receives the
        // server URLs from callBack, not these paths.
        if (requestCode == CODE_SELECT_IMG && data != null) {
            ArrayList<String> pathlist = data.getStringArrayListExtra("picList");
            JSONObject jsonObject = new JSONObject();
            try
            {
                JSONArray array = new JSONArray();
                for (String url : pathlist) {
                    array.put(url);
                }
                jsonObject.put("result", array);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            startUpload(CODE_SELECT_IMG, pathlist);
        } else if (requestCode == CODE_TIME && data != null) {
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("result", data.getStringExtra("time"));
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            if (H5CallBackManage.Instance().getCallBack(CODE_TIME) != null) {
                H5CallBackManage.Instance().getCallBack(CODE_TIME).success(jsonObject);
                H5CallBackManage.Instance().remove(CODE_TIME);
            }
        } else if (requestCode == CODE_QR && data != null) {
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("result", data.getStringExtra("result"));
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            if (H5CallBackManage.Instance().getCallBack(CODE_QR) != null) {
                H5CallBackManage.Instance().getCallBack(CODE_QR).success(jsonObject);
                H5CallBackManage.Instance().remove(CODE_QR);
            }
        } else if (requestCode == CODE_ADDRESS_BOOK && data != null) {
            // If getPhoneContacts returns null, indexing contacts throws inside the try and the
            // catch swallows it, so the callback gets an empty object.
            String[] contacts = getPhoneContacts(data.getData());
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("name", contacts[0]);
                jsonObject.put("phone", contacts[1]);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            if (H5CallBackManage.Instance().getCallBack(CODE_ADDRESS_BOOK) != null) {
                H5CallBackManage.Instance().getCallBack(CODE_ADDRESS_BOOK).success(jsonObject);
                H5CallBackManage.Instance().remove(CODE_ADDRESS_BOOK);
            }
        }
        // Cropped output is uploaded from the fixed head-icon path under CODE_CROP_FINISH, but
        // only when the crop succeeded and the file still exists.
        if (requestCode == REQUEST_CODE_CROP_IMG) {//判断是否裁剪完成的图片
            if (resultCode == Activity.RESULT_OK) {
                File file = new File(SystemConfig.SDCARD_HEADICON_PATH);//裁剪完的图片的位置
                if (file.exists()) {//判断图片是否被删掉了
                    ArrayList<String> pathlist = new ArrayList<String>();
                    pathlist.add(SystemConfig.SDCARD_HEADICON_PATH);
                    startUpload(CODE_CROP_FINISH, pathlist);
                }
            }
        }
        // Request code 0 is used by the invoice screen opened from handleRightButton. A result
        // code of 100 from it closes this page.
        if (requestCode == REQUEST_CODE_ONE && resultCode == 100) {
            closeSelf();
        }

        if (requestCode == REQUEST_SELECT_FILE) {
            // With no pending chooser callback, the result is ignored.
            if (uploadMessage == null && uploadMessageAboveL == null) {
                return;
            }
            // A cancelled pick answers the pending callback with null, so the chooser request is
            // completed.
            if(data == null) {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                return;
            }
            ArrayList<String> paths = data.getStringArrayListExtra("picList");
            if(paths == null || paths.size() < 1) {
                return;
            }
            // Only the first selected path is returned, because the selector was opened in single
            // mode.
            Uri result = Uri.fromFile(new File(paths.get(0)));

            LogUtil.d("使用webview自带图片选择控件:" + result.getPath());
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                uploadMessageAboveL = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else if (requestCode == REQUEST_VIDEO) {
            // 视频
            Uri videoUri = null;
            // Video is returned only when the capture succeeded. Otherwise every pending callback
            // receives null.
            if (data != null && resultCode == Activity.RESULT_OK) {
                videoUri = data.getData();
            }
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(videoUri != null ? new Uri[]{videoUri} : null);
                uploadMessageAboveL = null;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(videoUri);
                uploadMessage = null;
            }
        }

        // A successful capture goes to onCameraShot. On cancel, the temporary file is deleted, and
        // deletion is retried until it succeeds.
        if (requestCode == REQUEST_CODE_CAMERA) {
            // 拍照
            if (resultCode == Activity.RESULT_OK) {
                if (mTmpFile != null) {
                    onCameraShot(mTmpFile);
                }
            } else {
                while (mTmpFile != null && mTmpFile.exists()) {
                    if (mTmpFile.delete()) {
                        mTmpFile = null;
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_SETTING) {
            if (PermissionUtils.hasPermissions(context, Manifest.permission.CAMERA)) {
                showCameraAction();
            } else {
                showToast("获取相机权限失败");
            }
        }
    }

    /* 拍照完成后处理照片*/
    private void onCameraShot(File imagePath) {
        // With crop enabled, the photo goes to cropping and is uploaded later under
        // CODE_CROP_FINISH. Otherwise the media scanner is told about the file and the photo is
        // uploaded at once under CODE_CAMERA.
        if (isCrop) {
            Uri uri = Uri.fromFile(mTmpFile);
            startCropPicture(uri);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imagePath)));
            ArrayList<String> pathlist = new ArrayList<String>();
            pathlist.add(mTmpFile.getPath());
            startUpload(CODE_CAMERA, pathlist);
        }
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * The CODE_ and REQUEST_VIDEO/REQUEST_SELECT_FILE values come from H5CallBackUtil. Each serves
     * as both the permission or activity request code and the key of the page callback in
     * H5CallBackManage.
     */
    private static final int REQUEST_CODE_CROP_IMG = Crop.REQUEST_CROP;
    private static final int REQUEST_CODE_CAMERA = 100;// 拍照
    private static final int REQUEST_CODE_SETTING = 10000;// 权限设置页面
    private static final int REQUEST_CODE_ONE = 0;
    private static final int REQUEST_VIDEO = H5CallBackUtil.VIDEO_CHOOSER_RESULT_CODE;//视频
    private static final int REQUEST_SELECT_FILE = H5CallBackUtil.FILE_CHOOSER_RESULT_CODE;// webview选择文件
    private static final int CODE_SELECT_IMG = H5CallBackUtil.SELECT_IMAGES;
    private static final int CODE_CAMERA = H5CallBackUtil.OPEN_CAMERA;
    private static final int CODE_CROP_FINISH = H5CallBackUtil.OPEN_CAMERA_AND_CROP;
    private static final int CODE_TIME = H5CallBackUtil.SELECT_DATE;
    private static final int CODE_QR = H5CallBackUtil.OPEN_SCANNER;
    private static final int CODE_LOCATION = H5CallBackUtil.GET_LOCATION;
    private static final int CODE_ADDRESS_BOOK = H5CallBackUtil.OPEN_ADDRESS_BOOK;

    /**
     * 获取通讯录
     */
    private String[] getPhoneContacts(Uri uri) {
        // Returns {name, phone}. The phone stays null when the contact has no number. Null is
        // returned when the picked URI yields no row.
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = context.getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // Phone numbers live in a separate table, so they are looked up by the contact's _ID.
            // The first matching number is used.
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{String.valueOf(ContactId)}, null);
            if (phone != null && phone.getCount() > 0) {
                phone.moveToFirst();
                contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            phone.close();
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        return contact;
    }

    /**
     * Opens the product list from the confirm button, then closes this page.
     */
    public void onConfirmClick(View view) {
        Intent intent = new Intent();
        intent.setClassName(context, ProductListActivity.class.getName());
        getCurrentH5Activity().startActivity(intent);
        closeSelf();
    }

    //带有按钮的通知界面
    public void initBtnView() {
        // A 60dp bottom margin keeps the confirm button from covering the page. The cast requires
        // the WebView to sit in a RelativeLayout.
        rootView.findViewById(R.id.btn_confirm).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick(v);
            }
        });
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) wv_detail.getLayoutParams();
        params.setMargins(0, 0, 0, DensityUtil.dip2px(context, 60f));
        wv_detail.setLayoutParams(params);
    }

    /**
     * Shows back and hides close for every Fragment-hosted page other than the mall index.
     */
    public void initTopBtn() {

        rootView.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.iv_close_web).setVisibility(View.GONE);
    }

    /**
     * The WebView is paused through reflection before destroy. A failed reflective call is only
     * logged and does not prevent destroy.
     */
    public void onDestroy() {
        if (wv_detail != null) {
            try
            {
                Class.forName("android.webkit.WebView").getMethod("onPause").invoke(wv_detail, (Object[]) null);
            } catch (Exception e1)
            {
                e1.printStackTrace();
            }
            wv_detail.destroy();
        }

    }

    /**
     * Tells the page it is visible again, then resumes the WebView. jsBridgeService must already
     * exist, so initView must have run.
     */
    public void onResume() {
        jsBridgeService.readyWithEventName("LDJSBridgePageShow");
        if (wv_detail != null) {
            try
            {
                Class.forName("android.webkit.WebView").getMethod("onResume").invoke(wv_detail, (Object[]) null);
            } catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Tells the page it is hidden, then stops and destroys any location client. The next location
     * grant builds a new one in initLocation.
     */
    public void onPause() {
        jsBridgeService.readyWithEventName("LDJSBridgePageHide");
        if (mLocationClient != null) {
            try
            {
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (wv_detail != null) {
            try
            {
                Class.forName("android.webkit.WebView").getMethod("onPause").invoke(wv_detail, (Object[]) null);
            } catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the page is being closed and false when it stays open. For example,
     * backFlag 2 with an empty backUrl closes, while a non-empty backUrl is loaded and false is
     * returned. Unknown flag values behave like 0.
     */
    public boolean onBackPressed() {
        if (backFlag == 0) {//webview回退
            return webViewGoBack();
        } else if (backFlag == 1) {//关闭当前页面
            closeSelf();
            return true;
        } else if (backFlag == 2) {//回退指定页面，若无指定页面则关闭当前页面
            if (StringUtil.isEmpty(backUrl)) {
                closeSelf();
                return true;
            } else {
                loadUrl(backUrl);
                return false;
            }
        } else if (backFlag == 3) {//由js直接控制,不作任何操作
            jsBridgeService.readyWithEventName("LDJSBridgeServiceGoBack");
            return false;
        } else {
            return webViewGoBack();
        }
    }

    /**
     * 返回函数
     * @return true 返回则退出，false不退出
     */
    private boolean webViewGoBack() {

        // The tourist page closes directly. Otherwise the WebView goes back when it has history
        // and closes when it has none. Only going back returns false.
        if (isTouristBack()) {
            closeSelf();
            return true;
        }
        if (wv_detail.canGoBack()) {
            // The previous entry's URL is read before goBack. Returning to the code-change-rule
            // page shows btn_right_1 again, because onPageStarted does not touch that button.
            WebBackForwardList backList = wv_detail.copyBackForwardList();
            String backTarget = backList.getItemAtIndex(backList.getCurrentIndex() - 1).getUrl();
            wv_detail.goBack();
            if ((CommonLibConfig.SERVER_URL +"gshop/scoreshop/codeChangeRule.html").equals(backTarget)){
                rootView.findViewById(R.id.btn_right_1).setVisibility(View.VISIBLE);
            }
            return false;
        } else {
            closeSelf();
            return true;
        }
    }

    /**
     * 未登录状态下的返回
     */
    private boolean isTouristBack(){
        // Checks for a fixed URL fragment together with a fixed page title. Both must match for
        // the page to count as the tourist page.
        return wv_detail.getUrl().contains("http://203.0.113.10/pelreren/sip") && wv_detail.getTitle().equals("页面提示");
    }

    /**
     * Each grant starts the action its request code stands for. REQUEST_VIDEO is checked in its
     * own if block, after the chain.
     */
    public void onPermissionGranted(int requestCode, List<String> grantPermissions) {
        if (requestCode == CODE_CAMERA) {
            showCameraAction();
        } else if (requestCode == CODE_QR) {
            toQrCode();
        } else if (requestCode == CODE_LOCATION) {
            initLocation();

            // Runs a contacts query before starting location, but only on pre-Marshmallow devices
            // whose ROM check reports sys_flyme. initLocation has just built the client, so
            // startLocation has a client to start.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M && "sys_flyme".equals(AndroidRomUtil.getSystem())) {
                context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            }

            // 启动定位
            mLocationClient.startLocation();

        } else if (requestCode == CODE_ADDRESS_BOOK) {
            toAddressBook();
        }
        if(requestCode == REQUEST_VIDEO) {
            toStartVideo();
        }
    }

    /**
     * Denied requests are left as they are; no page callback is answered or removed.
     */
    public void onPermissionDenied(int requestCode, List<String> deniedPermissions) {
    }

    /**
     * The host must forward its permission results here so PermissionUtils can process them for
     * this host.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(activityOrFragment, requestCode, permissions, grantResults);
    }

    /**
     * Used on the mall index, which has no left navigation.
     */
    public void handleLeftButton() {

        rootView.findViewById(R.id.btn_back).setVisibility(View.GONE);
        rootView.findViewById(R.id.iv_close_web).setVisibility(View.GONE);
    }


    public void handleLeftButtonShow() {

        rootView.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.iv_close_web).setVisibility(View.VISIBLE);
    }

    /**
     * The invoice button opens InvoicesListActivity under request code 0. A result code of 100
     * from that screen closes this page.
     */
    public void handleRightButton() {

        TextView btn_right_1 = (TextView) rootView.findViewById(R.id.btn_right_1);
        btn_right_1.setVisibility(View.VISIBLE);
        btn_right_1.setText("开发票");
        btn_right_1.setTextColor(context.getResources().getColor(R.color.color_orange));
        btn_right_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getCurrentH5Activity(), InvoicesListActivity.class);
                getCurrentH5Activity().startActivityForResult(intent, REQUEST_CODE_ONE);
            }
        });
    }

    /**
     * 以下为webView选择文件的回调
     */
    private ValueCallback uploadMessage;
    /**
     * uploadMessage comes from the older openFileChooser methods and takes a single Uri.
     * uploadMessageAboveL comes from onShowFileChooser and takes a Uri array. Each is cleared once
     * answered, so a callback is never answered twice.
     */
    private ValueCallback uploadMessageAboveL;

    /**
     * The same object implements PelreRenH5Base, so it returns itself.
     */
    @Override
    public PelreRenH5Base getCurrentH5Base() {
        return this;
    }
}
