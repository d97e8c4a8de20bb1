/*
 * Presents a share panel that sends one piece of content to WeChat chat, WeChat Moments, QQ or
 * SMS, or reports a picked extra action over EventBus. The static actionStart helpers pack the
 * inputs into Intent extras. initView sets the layout and title, and initData reads the extras,
 * starts an optional thumbnail load, wires the buttons and creates the SDK handles; initData
 * depends on the layout set by initView. A channel click calls initShareUrl, which stores the
 * channel and gets the link: a server request for types 0, 1 and 5, a fixed page for type 2, and
 * the passed URL otherwise. dealUrlResult then sends to the matching channel, reading the shared
 * fields type, currentChannel, linkURL and shareIcon.
 */
package com.galdaro.client.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.lib.config.CommonLibConfig;
import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.ImageUtils;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.view.baserecyclerview.BaseQuickAdapter;
import com.pelreren.lib.view.imageloader.config.SingleConfig;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.share.model.ShareConfig;
import com.galdaro.client.share.model.ShareMessageEvent;
import com.galdaro.client.share.model.ShareResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Describles:分享Popwindow
 */
@Deprecated
public class ShareToolsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;

    /**
     * Created in addWXPlatform; every WeChat sender calls it, so it must exist before
     * dealUrlResult runs.
     */
    private IWXAPI wxApi;
    /**
     * Created only when isOnlyUsedChat is false; the QQ link share and qqShareVisitor both call
     * it.
     */
    public Tencent mTencent;// qq

    /**
     * initShareUrl also accepts 7, which uses linkURL as passed. Type 3 makes content a local
     * image file path rather than text.
     */
    private int type = 0;//0:话题,1:活动,2:APP,3:访客,4:短信,5:精华,6:从聊天界面
    private int shareType;//话题分享类型 0-自己家的话题,  1-小区话题,项目项目公告,集团公告,2 -推荐话题   3-活动 ,4-运营活动, 5:精华
    /**
     * Starts as the shareUrl extra. initShareUrl replaces it for types 0, 1, 2 and 5 before any
     * sender reads it.
     */
    private String linkURL;
    private String title;
    private String content;
    /**
     * Filled asynchronously by getImagerUrlBitmap and stays null until a load succeeds;
     * checkSharePicturesToBitmap falls back to the bundled logo while it is null.
     */
    private Bitmap shareIcon;
    private String objID;//话题Id 活动Id 精华Id
    private int essenceType;//精华类型 0会议审批,1:项目通知,2项目求助,3:新闻通知
    private int essenceNum;//0:管理员  1：业主  2：物业员工
    private String phoneNum;//手机号码
    private String viewTitle;
    private String shareImgUrl;//分享图片url



    //仅使用微信(聊天)分享
    private boolean isOnlyUsedChat = false;
    /**
     * 朋友、朋友圈、新浪、QQ空间、短信
     */
    private int currentChannel = 0;
    private RecyclerView rv_other;
    private OtherFunctionAdater mAdapter; //自定义的适配器
    /**
     * Null when the extra is absent; actionStart writes the extra only for a non-empty list.
     */
    private List<String> mOtherFunctionDatas; //适配器的数据
    private LinearLayout ll_other_function;

    @Override
    public void initView() {
        // Must come first, because every findViewById here and in initListener depends on this
        // layout.
        setContentView(R.layout.share_popwindow);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_other_function = (LinearLayout) findViewById(R.id.ll_other_function);
        rv_other = (RecyclerView) findViewById(R.id.rv_other);
        viewTitle = getIntent().getStringExtra("viewTitle");
        if (!TextUtils.isEmpty(viewTitle)) {
            tv_title.setText(viewTitle);
        }

    }

    @Override
    public void initData() {
        // A missing extra yields its default: 0 for ints, false for the boolean and null for
        // strings.
        type = getIntent().getIntExtra("type", 0);
        shareType = getIntent().getIntExtra("shareType", 0);
        content = getIntent().getStringExtra("content");
        title = getIntent().getStringExtra("title");
        // title and content become empty strings, so the WeChat, QQ and SMS builders never get
        // null for them. objID, phoneNum and linkURL can still be null.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        objID = getIntent().getStringExtra("objID");
        essenceType = getIntent().getIntExtra("essenceType", 0);
        essenceNum = getIntent().getIntExtra("essenceNum", 0);
        phoneNum = getIntent().getStringExtra("phoneNum");
        shareImgUrl = getIntent().getStringExtra("shareImgUrl");

        isOnlyUsedChat = getIntent().getBooleanExtra("isOnlyUsedChat", false);

        mOtherFunctionDatas = getIntent().getStringArrayListExtra("mOtherFunctionDatas");

        // Starts the load early so it may finish before the user taps WeChat. Nothing waits for
        // the result.
        if (!TextUtils.isEmpty(shareImgUrl)) {
            getImagerUrlBitmap(shareImgUrl);
        }

        linkURL = getIntent().getStringExtra("shareUrl");
        //渠道分享
        initListener();
        // Must run after every extra is read: with isOnlyUsedChat it shares to WeChat chat at once
        // using those values and then closes the activity.
        configPlatforms();

    }


    /**
     * Routes every channel button and both close areas to onClick. It then adjusts which rows are
     * visible by type and builds the optional list of extra actions.
     */
    private void initListener() {
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.wechat_circle).setOnClickListener(this);
        findViewById(R.id.sina).setOnClickListener(this);
        findViewById(R.id.qzone).setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);//底部关闭按钮
        findViewById(R.id.ly_share_popwindow).setOnClickListener(this);//弹出框空白处点击关闭事件
        findViewById(R.id.message).setOnClickListener(this);
        // Type 6 (chat) shows the SMS entry and hides Moments. Every other type hides SMS and
        // shows Moments. Weibo is hidden in both branches.
        if (type == 6) {
            findViewById(R.id.rl_message).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_wechat_circle).setVisibility(View.GONE);
            findViewById(R.id.rl_sina).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_message).setVisibility(View.GONE);
            findViewById(R.id.rl_wechat_circle).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_sina).setVisibility(View.GONE);
        }
        // Runs after the block above, so for type 3 it overrides the Moments visibility that was
        // just set.
        if (type == 3) {//访客身份
            hintView();//隐藏朋友圈和新浪微博

        }
        // The extra-action section appears only when a non-empty list arrived.
        if (mOtherFunctionDatas != null && mOtherFunctionDatas.size() > 0) {
            ll_other_function.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            mAdapter = new OtherFunctionAdater(R.layout.share_other_function_item, mOtherFunctionDatas);
            rv_other.setLayoutManager(manager);
            rv_other.setAdapter(mAdapter);
        } else {
            ll_other_function.setVisibility(View.GONE);
        }

        // mAdapter is non-null only when the list above was built, so no item listener is attached
        // otherwise.
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only the tapped index is posted, not its label. For a list of two labels,
                    // tapping the second posts 1 and then closes the panel.
                    EventBus.getDefault().post(new ShareMessageEvent(position));
                    finish();
                }
            });
        }
    }

    /**
     * 隐藏view
     */
    private void hintView() {
        // Moments is removed from the layout (GONE), while Weibo only becomes INVISIBLE and keeps
        // its space. Both rows are also disabled, and empty_view is shown.
        findViewById(R.id.rl_wechat_circle).setVisibility(View.GONE);
        findViewById(R.id.rl_sina).setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_wechat_circle).setEnabled(false);
        findViewById(R.id.rl_sina).setEnabled(false);
        findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
    }

    /**
     * 获取分享链接
     *
     * @param currentChannel
     */
    private void initShareUrl(final int currentChannel) {
        // Kept in the field because the request helpers read it for the channel parameter and
        // dealUrlResult switches on it after the response.
        this.currentChannel = currentChannel;
        // Types 0, 1 and 5 finish asynchronously through an HTTP callback, while the other handled
        // types send immediately. A type outside 0 to 7 sends nothing.
        if (type == 0) {//话题
            getTopicShare();
        } else if (type == 1) {//活动
            getActivityShare();
        } else if (type == 5) {//精华
            getEssenceShare();
        } else if (type == 2) {//app
            // Type 2 ignores the shareUrl extra and uses a fixed download page, chosen by the
            // debug request flag.
            if (CommonLibConfig.isDebugRequestUrl) {
                linkURL = "http://10.243.3.49:7080/pelreren/download/ghdownload.html";//开发环境
            } else {
                linkURL = "https://share-host.example/pelreren/download/ghdownload.html";
            }
            dealUrlResult();
        } else if (type == 3) {
            dealUrlResult();
        } else if (type == 4) {

            dealUrlResult();
        } else if (type == 6) {

            dealUrlResult();
        } else if (type == 7) {
            dealUrlResult();
        }
    }

    /**
     * Requests a topic share link for objID. The channel value sent is the SHARE_CHANNEL entry at
     * currentChannel, so currentChannel must be set and be a valid index of that array before this
     * runs.
     */
    private void getTopicShare() {
        Map<String, Object> map = new HashMap<>();
        map.put("topicId", objID);
        map.put("channel", ShareConfig.SHARE_CHANNEL[currentChannel]);
        map.put("shareType", shareType);
        map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());

        HttpClient.post("ghome/topic/topicShare.do", map, new SimpleHttpListener<ShareResult>() {
            @Override
            public void onSucceed(ShareResult result) {
                if (result.getCode() == 10000)//成功只是执行到业务层的code
                {
                    // The server returns a path that is appended to SERVER_URL; for example, a
                    // result of "s/1" becomes SERVER_URL + "s/1". Only after that is the channel
                    // sender called.
                    linkURL = CommonLibConfig.SERVER_URL + result.getResult();
                    dealUrlResult();
                } else {
                    showToast(result.getDesc(), result.getCode());
                    // A business error always shows a toast. If the description also contains the
                    // word for "deleted", the panel closes as well.
                    if (result.getDesc().contains("删除")) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailed(ShareResult result) {
                // A transport failure only shows a toast, and no sender runs.
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    /**
     * 获取活动分享的分享链接
     */

    private void getActivityShare() {
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", objID);
        map.put("channel", ShareConfig.SHARE_CHANNEL[currentChannel]);
        map.put("shareType", shareType);
        map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        // Same flow as the topic request, but sends activityId to a different endpoint. Code 10000
        // builds linkURL and dispatches; any other code shows a toast and may finish.
        HttpClient.post("ghome/activity/activityShare.do", map, new SimpleHttpListener<ShareResult>() {
            @Override
            public void onSucceed(ShareResult result) {
                if (result.getCode() == 10000)//成功只是执行到业务层的code
                {
                    linkURL = CommonLibConfig.SERVER_URL + result.getResult();
                    dealUrlResult();
                } else {
                    showToast(result.getDesc(), result.getCode());
                    if (result.getDesc().contains("删除")) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailed(ShareResult result) {
                showToast(result.getDesc(), result.getCode());
            }
        });

    }

    /**
     * 获取精华分享的分享链接
     */
    private void getEssenceShare() {
        Map<String, Object> map = new HashMap<>();
        map.put("essenceId", objID);
        map.put("channel", ShareConfig.SHARE_CHANNEL[currentChannel]);
        map.put("shareType", shareType);
        // For shareType 2 with essenceType 0, essenceNum is added too. essenceType itself ends up
        // in the request in every case.
        if (shareType == 2) {
            map.put("essenceType", getIntent().getIntExtra("essenceType", 0));
            if (getIntent().getIntExtra("essenceType", 0) == 0) {//等于会议时传值
                map.put("essenceNum", essenceNum);
            }
        }
        map.put("essenceType", essenceType);
        map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        HttpClient.post("ghome/shareEssence/essenceShare.do", map, new SimpleHttpListener<ShareResult>() {
            @Override
            public void onSucceed(ShareResult result) {
                if (result.getCode() == 10000)//成功只是执行到业务层的code
                {
                    linkURL = CommonLibConfig.SERVER_URL + result.getResult();
                    dealUrlResult();
                } else {
                    showToast(result.getDesc(), result.getCode());
                    if (result.getDesc().contains("删除")) {
                        finish();
                    }
                }

            }

            @Override
            public void onFailed(ShareResult result) {
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    /**
     * Maps currentChannel to a sender: 0 is WeChat chat, 1 is Moments, 3 is QQ and 4 is SMS.
     * Channel 2 and any other value send nothing. Type 3 switches to the image senders; for
     * example, type 3 on channel 0 goes to wechatShareVisitor, while type 0 on channel 0 goes to
     * wechatShare(0).
     */
    private void dealUrlResult() {
        if (currentChannel == 0)//微信
        {
            if (type == 3) {//访客以照片形式分享
                wechatShareVisitor();
            } else {
                wechatShare(0);
            }
        } else if (currentChannel == 1)//微信朋友圈
        {
            wechatShare(1);
        } else if (currentChannel == 2)//新浪微博：不分享
        {
        } else if (currentChannel == 3)//QQ
        {
            if (type == 3) {//访客以照片形式分享
                qqShareVisitor();
            } else {
                qqShare();
            }

        } else if (currentChannel == 4)//短信
        {
            messageShare();
        }
    }


    /**
     * Only a successful load is stored. On failure shareIcon stays null, so the bundled logo
     * becomes the thumbnail.
     */
    private void getImagerUrlBitmap(String imageUrl) {
        ImageLoader.with(this)
                .url(imageUrl)
                .placeholder(R.drawable.icon_default_img_186x186)
                .error(R.drawable.icon_default_img_186x186)
                .asBitmap(new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        shareIcon = bitmap;
                    }

                    @Override
                    public void onFail() {
                    }
                });
    }

    public void setLinkURL(String linkURL) {
        this.linkURL = linkURL;
        if (!this.linkURL.startsWith("http")) {
            this.linkURL = "http://" + this.linkURL;
        }
    }

    /**
     * With isOnlyUsedChat, the panel takes no input: WeChat is registered, a chat share starts at
     * once, the activity finishes, and QQ is never set up. Otherwise both SDK handles are created
     * for the buttons.
     */
    private void configPlatforms() {
        if (isOnlyUsedChat) {//仅仅使用微信(聊天)
            addWXPlatform();
            onWeixinShare();
            finish();
        } else {
            addWXPlatform();
            addQqPlatform();
        }
    }


    private void addWXPlatform() {
        // Creates the handle with signature checking on (third argument true), then registers the
        // same app id, which the SDK needs before sendReq.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void addQqPlatform() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
    }


    /**
     * 微信分享
     *
     * @param flag 0:分享到微信好友　，1：分享到微信朋友圈
     */
    private void wechatShare(int flag) {
        // Checked on every call, so a missing WeChat client shows only the toast that matches flag
        // and sends nothing.
        if (!wxApi.isWXAppInstalled()) {
            showToast(flag == 0 ? "您尚未安装微信，无法分享给好友哦~" : "您尚未安装微信，无法分享到朋友圈哦~");
            return;
        }
        WXMediaMessage msg;
        // Non-chat types send a webpage card with link, title, description and thumbnail. Type 6
        // sends plain text, using content as the text.
        if (type != 6) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = linkURL;
            msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = content;
            // The thumbnail is whatever shareIcon holds at tap time, or else the bundled logo.
            Bitmap thumbBmp = checkSharePicturesToBitmap();
            msg.setThumbImage(thumbBmp);
        } else {
            //  使用WXTextObject
            WXTextObject textObject = new WXTextObject();
            textObject.text = content;

            msg = new WXMediaMessage();
            msg.mediaObject = textObject;
            msg.title = title;
            msg.description = content;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id that tags this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Flag 0 targets the chat session scene; any other value targets the timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        wxApi.sendReq(req);
    }

    /**
     * 分享图片，没有时使用默认图标
     *
     * @return
     */
    private Bitmap checkSharePicturesToBitmap() {
        Bitmap checkBitmap;
        if (shareIcon == null) {
            checkBitmap = BitmapFactory.decodeResource(ShareToolsActivity.this.getResources(), R.drawable.share_logo);
        } else {
            checkBitmap = shareIcon;
        }
        return checkBitmap;
    }


    /**
     * For visitors, content is a local image file path, not text. If that file does not exist,
     * nothing is sent and no message is shown.
     */
    private void wechatShareVisitor() {
        if (!wxApi.isWXAppInstalled()) {
            showToast("您尚未安装微信，无法分享给好友哦~");
            return;
        }
        File localFile = new File(content);
        if (!localFile.exists()) {
            return;
        }
        WXImageObject imageObject = new WXImageObject();
        // The full image is passed by path. A copy made by ImageUtils.revitionImageSize with 400
        // and 565 becomes the thumbnail; if that throws IOException, the message is sent without a
        // thumbnail.
        imageObject.setImagePath(content);


        WXMediaMessage msg = new WXMediaMessage(imageObject);
        try {
            Bitmap bitmap = ImageUtils.revitionImageSize(content,400,565);
            msg.setThumbImage(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Visitor images go only to a chat session, never to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }


    /**
     * Public entry points that pass a channel index to initShareUrl: 0 for WeChat chat, 1 for
     * Moments and 3 for QQ.
     */
    public void onWeixinShare() {
        initShareUrl(0);
    }

    public void onWeixinCircleShare() {
        initShareUrl(1);
    }

    public void onQQShare() {
        initShareUrl(3);
    }


    /**
     * Channel 4 is SMS, which is reachable only through the message button.
     */
    private void onMessageShare() {
        initShareUrl(4);
    }


    /**
     * 短信分享
     */
    private void messageShare() {
        // Opens the system SMS composer through a smsto: VIEW intent, with phoneNum (if given) as
        // the recipient and content as the body.
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        String realPhone = "";
        if (!TextUtils.isEmpty(phoneNum)) {
            realPhone = phoneNum;
        }
        it.putExtra("address", realPhone); // 电话号码，多个用“;”间隔
        it.putExtra("sms_body", content);
        // setType clears the data Uri set in the constructor, so the intent resolves by this MIME
        // type alone.
        it.setType("vnd.android-dir/mms-sms");
        startActivity(it);
    }

    /**
     * qq分享
     */
    private void qqShare() {
        // Chat shares skip the QQ SDK and aim a plain-text ACTION_SEND directly at QQ's jump
        // activity. It starts only after the package check, since launching an explicit component
        // that is not installed would throw ActivityNotFoundException.
        if (type == 6)//从聊天分享
        {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, content);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            shareIntent.setComponent(comp);
            if (isAppInstalled("com.tencent.mobileqq")) {
                startActivity(shareIntent);
            } else {
                showToast("系统未安装QQ,无法进行分享");
            }
        } else {

            // Other types use the SDK link share: target URL, a thumbnail URL (the shareImgUrl
            // extra, else a fixed logo picked by the debug flag), title and summary.
            Bundle params = new Bundle();
            params.putString("targetUrl", linkURL);
            String imageUrl;
            if (!TextUtils.isEmpty(shareImgUrl)) {//如果传入的分享图片不为空，则获取传入的图片
                imageUrl = shareImgUrl;
            } else {
                if (CommonLibConfig.isDebugRequestUrl) {

                    imageUrl = "http://10.34.4.18/img/zt/share_logo.png";//开发环境
                } else {
                    imageUrl = "https://share-host.example/img/zt/share_logo.png";
                }

            }
            params.putString("imageUrl", imageUrl);//分享链接Icon
            params.putString("title", title);//要分享的标题
            params.putString("summary", content);//要分享的摘要
            params.putString("appName", "Example Home");


            params.putString("appName", "Example Home");

            //分享
            mTencent.shareToQQ(ShareToolsActivity.this, params, new IUiListener() {
                @Override
                public void onError(UiError uiError) {
                    LogUtil.e("QQ_share_error:" + uiError.errorDetail + "_" + uiError.errorMessage);

                }

                @Override
                public void onComplete(Object o) {
                    LogUtil.e("QQ_share_complete...");
                }

                @Override
                public void onCancel() {
                    LogUtil.e("QQ_share_cancel...");
                }
            });
        }
    }

    /**
     * 检测应用是否安装
     *
     * @param packageName
     * @return
     */
    public boolean isAppInstalled(String packageName) {
        // Returns false for a null or empty name without asking the system. Otherwise it returns
        // true when PackageManager finds the package; GET_UNINSTALLED_PACKAGES also counts
        // packages that were removed but kept their data.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shares the image at the local path in content through the SDK's image mode (req_type 5). No
     * file check is made here.
     */
    private void qqShareVisitor() {
        //分享
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", content);//分享本地图片
        params.putString("appName", "Example Home");//APP_NAME
        params.putInt("req_type", 5);//图片分享
        params.putInt("cflag", 2);

        mTencent.shareToQQ(this, params, new IUiListener() {
            @Override
            public void onError(UiError uiError) {
                LogUtil.e("QQ_share_error:" + uiError.errorCode + "_" + uiError.errorDetail + "_" + uiError.errorMessage);
            }

            @Override
            public void onComplete(Object o) {
                LogUtil.e("QQ_share_complete...");

            }

            @Override
            public void onCancel() {
                LogUtil.e("QQ_share_cancel...");

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every channel branch calls finish right after starting a share. For types 0, 1 and 5,
        // the server request therefore completes and sends after finish has been requested.
        int i = v.getId();
        if (i == R.id.wechat) {
            onWeixinShare();
            finish();

        } else if (i == R.id.wechat_circle) {
            onWeixinCircleShare();
            finish();

        } else if (i == R.id.qzone) {
            // QQ is checked before any link request, so no server call is made when QQ is missing.
            if (!isAppInstalled("com.tencent.mobileqq")) {
                showToast("您尚未安装QQ客户端，无法分享给好友哦~");
                finish();
                return;
            }
            onQQShare();
            finish();

        } else if (i == R.id.message) {
            onMessageShare();
            finish();

        } else {
            // Any other view bound in initListener lands here and closes the panel with the slide
            // animation: the Weibo entry, the close button and the blank backdrop.
            finish();
            overridePendingTransition(R.anim.picselect_slide_in, R.anim.picselect_slide_out);
        }
    }

    /**
     * Every overload ends in actionStart and differs only in which extras it fills. The rest are
     * passed as empty strings or null, which actionStart leaves out.
     */
    public static void actionStartForDefault(Activity mContext, int type, int shareType, String title, String content) {
        actionStartForDefault(mContext, type, shareType, title, content, null);
    }

    public static void actionStartForDefault(Activity mContext, String viewTitle, int type, int shareType, String title, String content) {
        actionStartForDefault(mContext, viewTitle, type, shareType, title, content, null);
    }

    public static void actionStartForDefault(Activity mContext, int type, int shareType, String title, String content, ArrayList<String> mData) {
        actionStart(mContext, "", type, shareType, title, content, "", null, null, "", "", "", null, mData);
    }

    public static void actionStartForDefault(Activity mContext, String viewTitle, int type, int shareType, String title, String content, ArrayList<String> mData) {
        actionStart(mContext, viewTitle, type, shareType, title, content, "", null, null, "", "", "", null, mData);
    }

    /**
     * The CommunityOne variants add objId, which the topic, activity and essence requests send.
     */
    public static void actionStartForCommunityOne(Activity mContext, int type, int shareType, String title, String content, String objId) {
        actionStartForCommunityOne(mContext, type, shareType, title, content, objId, null);
    }

    public static void actionStartForCommunityOne(Activity mContext, String viewTitle, int type, int shareType, String title, String content, String objId) {
        actionStartForCommunityOne(mContext, viewTitle, type, shareType, title, content, objId, null);
    }

    public static void actionStartForCommunityOne(Activity mContext, int type, int shareType, String title, String content, String objId, ArrayList<String> mData) {
        actionStart(mContext, "", type, shareType, title, content, objId, null, null, "", "", "", null, mData);
    }

    public static void actionStartForCommunityOne(Activity mContext, String viewTitle, int type, int shareType, String title, String content, String objId, ArrayList<String> mData) {
        actionStart(mContext, viewTitle, type, shareType, title, content, objId, null, null, "", "", "", null, mData);
    }

    /**
     * The CommunityTwo variants add essenceType and essenceNum for essence shares. A null value
     * leaves the extra out, so initData reads 0.
     */
    public static void actionStartForCommunityTwo(Activity mContext, int type, int shareType, String title, String content, String objId, Integer essenceType, Integer essenceNum) {
        actionStartForCommunityTwo(mContext, type, shareType, title, content, objId, essenceType, essenceNum, null);
    }

    public static void actionStartForCommunityTwo(Activity mContext, String viewTitle, int type, int shareType, String title, String content, String objId, Integer essenceType, Integer essenceNum) {
        actionStartForCommunityTwo(mContext, viewTitle, type, shareType, title, content, objId, essenceType, essenceNum, null);
    }

    public static void actionStartForCommunityTwo(Activity mContext, int type, int shareType, String title, String content, String objId, Integer essenceType, Integer essenceNum, ArrayList<String> mData) {
        actionStart(mContext, "", type, shareType, title, content, objId, essenceType, essenceNum, "", "", "", null, mData);
    }

    public static void actionStartForCommunityTwo(Activity mContext, String viewTitle, int type, int shareType, String title, String content, String objId, Integer essenceType, Integer essenceNum, ArrayList<String> mData) {
        actionStart(mContext, viewTitle, type, shareType, title, content, objId, essenceType, essenceNum, "", "", "", null, mData);
    }

    /**
     * The Visitor variants set either isOnlyUsedChat or phoneNum. For type 3, content is read as a
     * local image path.
     */
    public static void actionStartForVisitor(Activity mContext, int type, int shareType, String title, String content, Boolean isOnlyUsedChat) {
        actionStart(mContext, "", type, shareType, title, content, "", null, null, "", "", "", isOnlyUsedChat,null);
    }

    public static void actionStartForVisitor(Activity mContext, String viewTitle, int type, int shareType, String title, String content, Boolean isOnlyUsedChat) {
        actionStart(mContext, viewTitle, type, shareType, title, content, "", null, null, "", "", "", isOnlyUsedChat,null);
    }

    public static void actionStartForVisitor(Activity mContext, int type, int shareType, String title, String content, String phoneNum) {
        actionStart(mContext, "", type, shareType, title, content, "", null, null, "", "", phoneNum, null,null);
    }

    public static void actionStartForVisitor(Activity mContext, String viewTitle, int type, int shareType, String title, String content, String phoneNum) {
        actionStart(mContext, viewTitle, type, shareType, title, content, "", null, null, "", "", phoneNum, null,null);
    }

    /**
     * The H5 variants carry the link and the thumbnail URL. The link is used as given for every
     * type except 0, 1, 2 and 5.
     */
    public static void actionStartForH5(Activity mContext, int type, int shareType, String title, String content, String shareUrl, String shareImgUrl) {
        actionStartForH5(mContext,type,shareType,title,content,shareUrl,shareImgUrl,null);
    }

    public static void actionStartForH5(Activity mContext, String viewTitle, int type, int shareType, String title, String content, String shareUrl, String shareImgUrl) {
        actionStartForH5(mContext, viewTitle,type,shareType,title,content,shareUrl,shareImgUrl,null);
    }

    public static void actionStartForH5(Activity mContext, int type, int shareType, String title, String content, String shareUrl, String shareImgUrl,ArrayList<String> mData) {
        actionStart(mContext, "", type, shareType, title, content, "", null, null, shareUrl, shareImgUrl, null, null,mData);
    }

    public static void actionStartForH5(Activity mContext, String viewTitle, int type, int shareType, String title, String content, String shareUrl, String shareImgUrl,ArrayList<String> mData) {
        actionStart(mContext, viewTitle, type, shareType, title, content, "", null, null, shareUrl, shareImgUrl, null, null,mData);
    }

    /**
     * Empty strings and null values are skipped rather than written, so initData falls back to its
     * defaults; only type and shareType are always written. For example, an objId of "" leaves
     * objID null, and a null essenceNum reads back as 0.
     */
    private static void actionStart(Activity mContext, String viewTitle, int type, int shareType, String title, String content, String objId, Integer essenceType, Integer essenceNum, String shareUrl, String shareImgUrl, String phoneNum, Boolean isOnlyUsedChat,ArrayList<String> mData) {
        Intent intent = new Intent(mContext, ShareToolsActivity.class);
        if (!TextUtils.isEmpty(viewTitle)) {//非必传
            intent.putExtra("viewTitle", viewTitle);
        }
        intent.putExtra("type", type);//必传
        intent.putExtra("shareType", shareType);//必传
        if (!TextUtils.isEmpty(title)) {//非必传
            intent.putExtra("title", title);
        }
        if (!TextUtils.isEmpty(content)) {//非必传

            intent.putExtra("content", content);
        }
        if (!TextUtils.isEmpty(objId)) {//非必传

            intent.putExtra("objID", objId);
        }
        if (essenceType != null) {//非必传
            intent.putExtra("essenceType", essenceType);
        }
        if (essenceNum != null) {//非必传
            intent.putExtra("essenceNum", essenceNum);
        }
        if (!TextUtils.isEmpty(shareUrl)) {//非必传
            intent.putExtra("shareUrl", shareUrl);
        }
        if (!TextUtils.isEmpty(shareImgUrl)) {//非必传
            intent.putExtra("shareImgUrl", shareImgUrl);
        }
        if (!TextUtils.isEmpty(phoneNum)) {//非必传
            intent.putExtra("phoneNum", phoneNum);
        }
        if (isOnlyUsedChat != null) {//非必传
            intent.putExtra("isOnlyUsedChat", isOnlyUsedChat);
        }
        if (mData != null && mData.size()>0) {//非必传
            intent.putStringArrayListExtra("mOtherFunctionDatas", mData);
        }
        mContext.startActivity(intent);
        // Applies the same slide animation used when the panel closes from the backdrop or close
        // button.
        mContext.overridePendingTransition(R.anim.picselect_slide_in, R.anim.picselect_slide_out);
    }

    @Override
    protected boolean setStatusBarColorViaTitleBar() {
        return true;
    }
}
