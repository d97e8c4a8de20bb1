/*
 * Shows one announcement whose id arrives as the "id" intent extra. initData posts that id to the
 * detail endpoint, and initDetailResult loads the returned page URL into the WebView through
 * WebViewBuilder and fills the read count, like count and like icon. When WebViewBuilder calls
 * onComplete, a "read" report is sent; tapping like sends a "laud" report. Both go through
 * sendInfo, and initDealInfoResult uses the shared isLaud flag to choose which counter to raise.
 * Those handlers read the fetched counts from detail, which initDetailResult sets.
 */
package com.galdaro.client.anno;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.picselect.PicShowActivity;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.anno.model.AnnoDetailResult;
import com.galdaro.client.anno.model.AnnoReadOrLaudResult;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.user.model.WebViewBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class AnnoDetailActivity extends BaseActivity implements WebViewBuilder.WebViewLoadProgressListener, WebViewBuilder.StartPicShowActivityListener {
    private static final String TAG = AnnoDetailActivity.class.getSimpleName();

    private WebView wv_detail;
    private ProgressBar myProgressBar;

    private String id;
    private AnnoDetailResult detail;
    private boolean isLaud = false;

    @Override
    public void initView() {
        setContentView(R.layout.activity_anno_detail);
        wv_detail = (WebView) findViewById(R.id.wv_show);
        myProgressBar = (ProgressBar) findViewById(R.id.my_progressbar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_NEVER_ALLOW keeps HTTPS pages from loading HTTP content. The setter
            // exists only from Lollipop on.
            wv_detail.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        findViewById(R.id.btn_right).setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        id = getIntent().getStringExtra("id");

        // The loading dialog opened here is closed by initDetailResult or by the failure callback.
        loadingDialog.showDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        HttpClient.post(AnnoConfig.GET_ANNO_DETAIL_URL, params, new SimpleHttpListener<AnnoDetailResult>() {
            @Override
            public void onSucceed(AnnoDetailResult result) {
                initDetailResult(result);
            }

            @Override
            public void onFailed(AnnoDetailResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    /**
     * Reads the per-user preferences under the key "ANNO_" plus the id plus "_LAUD"; for id 42
     * that key is "ANNO_42_LAUD". A missing key means not liked. writeLaudInfo sets the same key,
     * so a liked announcement shows the icon_praise_orangle icon when reopened.
     */
    private boolean checkIsLaud() {
        return getSharedPreferences("ANNO_INFO_" + MyApplication.Instance().getUserInfo().getUserId(), Context.MODE_PRIVATE)
                .getBoolean("ANNO_" + id + "_LAUD", false);
    }

    private void writeLaudInfo() {
        getSharedPreferences("ANNO_INFO_" + MyApplication.Instance().getUserInfo().getUserId(), Context.MODE_PRIVATE).edit()
                .putBoolean("ANNO_" + id + "_LAUD", true).apply();
    }

    protected void initDetailResult(AnnoDetailResult result) {
        Log.i(TAG, "initDetailResult: ");
        loadingDialog.closeDialog();
        // Only a code of 10000 fills the screen and keeps detail. Any other code shows the server
        // description and closes the activity.
        if (result.getCode() == 10000) {
            detail = result;
            // detail was assigned above, before this builder exists, so any onComplete it triggers
            // leads to report handling that can read the counts.
            WebViewBuilder webViewBuilder = new WebViewBuilder();
            webViewBuilder.setProgressListener(this);
            webViewBuilder.setStartPicShowActivityListener(this);
            webViewBuilder.initWebView(wv_detail, result.getResult().getAnnoUrl(), myProgressBar);
            ((TextView) findViewById(R.id.tv_read)).setText("阅读" + "  " + result.getResult().getReadCount());
            ((TextView) findViewById(R.id.tv_laud)).setText(result.getResult().getLaudCount() + "");
            if (checkIsLaud()) {
                ((ImageView) findViewById(R.id.iv_laud)).setImageResource(R.drawable.icon_praise_orangle);
            } else {
                ((ImageView) findViewById(R.id.iv_laud)).setImageResource(R.drawable.icon_praise_gray);
            }
        } else {
            showToast(result.getDesc(), result.getCode());
            finish();
        }
    }

    public void onLaudClick(View view) {
        // Users for whom canAddReport is false get the verification dialog and no like request.
        // onComplete applies the same check before sending a read report.
        if (!MyApplication.Instance().getUserInfo().canAddReport()) {
            showVerifyInfoDialog(false);
            return;
        }
        // Marks that a like was sent. Each successful readOrLaud response sets the flag from its
        // own request type, and a like success clears it.
        isLaud = true;
        sendInfo("laud");
    }

    private void sendInfo(final String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("type", type);
        HttpClient.post(AnnoConfig.GET_ANNO_READ_OR_LAUD_URL, params, new SimpleHttpListener<AnnoReadOrLaudResult>() {
            @Override
            public void onSucceed(AnnoReadOrLaudResult result) {
                isLaud = "laud".equals(type);
                initDealInfoResult(result);
            }

            @Override
            public void onFailed(AnnoReadOrLaudResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    private void initDealInfoResult(AnnoReadOrLaudResult result) {
        // Responses with any code other than 10000 leave the screen unchanged. Otherwise each
        // branch shows the fetched count plus one; a like count of 7 is shown as 8.
        if (result.getCode() == 10000) {
            if (isLaud) {
                // Cleared here. writeLaudInfo then stores the liked flag, so checkIsLaud selects
                // the orange icon the next time this announcement opens.
                isLaud = false;
                ((TextView) findViewById(R.id.tv_laud)).setText("" + (detail.getResult().getLaudCount() + 1));
                ((ImageView) findViewById(R.id.iv_laud)).setImageResource(R.drawable.icon_praise_orangle);

                writeLaudInfo();
            } else {
                ((TextView) findViewById(R.id.tv_read)).setText("阅读" + "  " + (detail.getResult().getReadCount() + 1));
            }
        }
    }

    /**
     * Page load errors leave the screen as it is and send no read report.
     */
    @Override
    public void onError() {

    }

    @Override
    public void onComplete() {
        if (MyApplication.Instance().getUserInfo().canAddReport()) {
            sendInfo("read");
        }
    }

    @Override
    public void onStartPicShowActivity(ArrayList<String> imgurls, int index) {
        // Passes the page's image URLs and the tapped index to PicShowActivity under the "picList"
        // and "index" extras.
        Intent intent = new Intent(AnnoDetailActivity.this, PicShowActivity.class);
        intent.putExtra("picList", imgurls);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy releases the WebView after the activity's own teardown; the null check skips the
        // call for a WebView that was never assigned.
        if (wv_detail != null) {
            wv_detail.destroy();
        }
    }
}
