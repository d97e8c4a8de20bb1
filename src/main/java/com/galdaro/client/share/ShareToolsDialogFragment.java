/*
 * Shows a bottom dialog that shares a ShareInfo by SMS, WeChat moments, WeChat friend chat or QQ,
 * and can also list extra items supplied by the caller. newInstance stores the ShareInfo in the
 * arguments. initView reads it back, sets the title and builds the extra list, and initData
 * creates the SDK handles and may start a single-channel share at once. A channel click goes
 * through getShareUrl, which for some types first fetches a link from the server and then calls
 * setResultToShare; that method dispatches on the channel held in currentChannel. Because
 * currentChannel is shared state read by the request builders and by the asynchronous callbacks,
 * it must be set before a request is sent.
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
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.ImageUtils;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.baserecyclerview.BaseQuickAdapter;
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
import com.galdaro.client.base.BaseDialogFragment;
import com.galdaro.client.share.model.ShareConfig;
import com.galdaro.client.share.model.ShareInfo;
import com.galdaro.client.share.model.ShareMessageEvent;
import com.galdaro.client.share.model.ShareResult;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享弹窗
 */
public class ShareToolsDialogFragment extends BaseDialogFragment {
	
	@Override
	public int getLayoutResID() {
		return R.layout.dialog_fragment_share;
	}
	
	@BindView(R.id.tv_title)
	 TextView tv_title;
	 @BindView(R.id.tv_share_message)
	 TextView tv_share_message;
	 @BindView(R.id.tv_share_wechat_circle)
	 TextView tv_share_wechat_circle;
	 @BindView(R.id.tv_share_wechat_friend)
	 TextView tv_share_wechat_friend;
	 @BindView(R.id.tv_share_qq)
	 TextView tv_share_qq;

	/**
	 * Set when initData starts a WeChat-friend or QQ share by itself; onResume then closes the
	 * dialog once the user comes back.
	 */
	private boolean needDismiss;

	private ShareInfo mShareInfo;

	/**
	 * Channel of the share in progress: 0 SMS, 1 WeChat moments, 2 WeChat friend, 3 QQ. A second
	 * click made before a server response arrives overwrites it, and that response is then sent to
	 * the newer channel.
	 */
	private int currentChannel = 0;

	private IWXAPI wxApi;

	private Tencent mTencent;

	/**
	 * Stays null when there are no extra items, and showOtherFunction checks that to decide
	 * whether to attach the item listener.
	 */
	private OtherFunctionAdater mAdapter;

	@BindView(R.id.rv_other)
	RecyclerView rv_other;

	@BindView(R.id.ll_other_function)
	LinearLayout ll_other_function;
	
	/**
	 * ShareInfo travels in the arguments bundle as a Serializable so it survives recreation of the
	 * fragment; initView reads it back under the same "shareInfo" key.
	 */
	public static ShareToolsDialogFragment newInstance(ShareInfo info){
		
		ShareToolsDialogFragment fragment = new ShareToolsDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("shareInfo", info);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void initView() {
		
		mShareInfo = (ShareInfo) getArguments().get("shareInfo");
		
		// When the argument is missing, the title and the extra list keep whatever the layout
		// defines.
		if(mShareInfo == null){
			showToast("请检查配置参数是否出错了~~~");
			return;
		}
		if(!TextUtils.isEmpty(mShareInfo.getViewTitle())){
			tv_title.setText(mShareInfo.getViewTitle());
		}

		showOtherFunction();

	}

	/**
	 * 动态配置额外扩展功能
	 */
	private void showOtherFunction() {
		// The extra block is shown only for a non-null, non-empty list; an empty list hides it
		// with GONE, so it takes no space.
		if (mShareInfo.getmOtherFunctionDatas() != null
				&& mShareInfo.getmOtherFunctionDatas().size() > 0) {
			ll_other_function.setVisibility(View.VISIBLE);
			LinearLayoutManager manager = new LinearLayoutManager(mContext);
			mAdapter = new OtherFunctionAdater(R.layout.share_other_function_item, mShareInfo.getmOtherFunctionDatas());
			rv_other.setLayoutManager(manager);
			rv_other.setAdapter(mAdapter);
		} else {
			ll_other_function.setVisibility(View.GONE);
		}

		if(mAdapter != null){

			mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					// Only the position is posted, so the subscriber must map it back to the list
					// that was passed in ShareInfo. The dialog closes whichever item is chosen.
					EventBus.getDefault().post(new ShareMessageEvent(position));
					dismiss();
				}
			});
		}
	}
	
	@Override
	public void initData() {
		
		// The SDK handles must exist before any share, because the lines below may start one right
		// away.
		initPlatformsConfig();
		
		// WeChat friend wins if both flags are set; the share starts without any click on a
		// channel.
		if(mShareInfo.isOnlyUseWeChatFriend()){
			getShareUrl(2);
			needDismiss = true;
		}else if(mShareInfo.isOnlyUseQQ()){
			getShareUrl(3);
			needDismiss = true;
		}
	}

    @Override
    public void onResume() {
        super.onResume();
        // needDismiss is set on the WeChat-friend and QQ-only paths, so the next resume after that
        // share started closes the dialog.
        if(needDismiss && (mShareInfo.isOnlyUseWeChatFriend() || mShareInfo.isOnlyUseQQ())){
        	dismiss();
        }
    }

    /**
     * Creates the WeChat API handle and registers the app with it, then creates the QQ handle;
     * toWechatShare and toQQShare use these later.
     */
    private void initPlatformsConfig() {

		//第三方分享注册
		wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

   		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
		
	}

	@OnClick(R.id.tv_share_message)
	public void onShareMessageClick(){
		// Types that need no server link close the dialog before the share starts. Link types stay
		// open until setResultToShare runs, and the other three handlers follow the same pattern.
		if(!needsShareLink()){
			dismiss();
		}
		getShareUrl(0);//返回分享者分享链接
	};
	
	@OnClick(R.id.tv_share_wechat_circle)
	public void onShareWechatCircleClick(){
		if(!needsShareLink()){
			dismiss();
		}
		getShareUrl(1);//返回分享者分享链接
	}
	
	@OnClick(R.id.tv_share_wechat_friend)
	public void onShareWechatFriendClick(){
		if(!needsShareLink()){
			dismiss();
		}
		getShareUrl(2);//返回分享者分享链接
	}
	
	@OnClick(R.id.tv_share_qq)
	public void onShareQQClick(){
		if(!needsShareLink()){
			dismiss();
		}
		getShareUrl(3);//返回分享者分享链接
	}
	
	/**
	 * 此处根据类型 生成对应的分享链接，然后进行分享
	 * @param currentChannel 分享渠道:0-短信,1-微信朋友圈,2-微信好友,3-QQ
	 */
	private void getShareUrl(final int currentChannel) {
		
        // Stored in the field rather than passed along, because the request builders and their
        // asynchronous callbacks read it later.
        this.currentChannel = currentChannel;
		// Types 0, 1 and 5 first fetch a link from the server, and type 2 uses a fixed download
		// link. Types 3, 4, 6 and 7 share at once with what ShareInfo already holds, and any other
		// type does nothing.
		if (mShareInfo.getType() == 0) {

			getTopicShare();
			
		}else if(mShareInfo.getType() == 1){

			getActivityShare();
			
		}else if(mShareInfo.getType() == 5){
			
			getEssenceShare();
			
		}else if(mShareInfo.getType() == 2){
			mShareInfo.setLinkURL("http://www.apphome.example/ghdownload.html");
			setResultToShare();
		}else if(mShareInfo.getType() == 3){
			//分享图片
			setResultToShare();
		}else if (mShareInfo.getType() == 4){
			setResultToShare();
		}else if(mShareInfo.getType() == 6){
			setResultToShare();
		}else if(mShareInfo.getType() == 7){
			setResultToShare();
		}
	}
	
	/**
	 * 获取话题分享
	 */
	private void getTopicShare() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("topicId", mShareInfo.getObjID());//话题id
		// currentChannel is used as an index into ShareConfig.SHARE_CHANNEL, so for example QQ (3)
		// needs that array to have at least four entries.
		map.put("channel", ShareConfig.SHARE_CHANNEL[currentChannel]);
		map.put("shareType", mShareInfo.getShareType());

		// 物业id
		map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());

		HttpClient.post("ghome/topic/topicShare.do", map, new SimpleHttpListener<ShareResult>() {

			@Override
			public void onSucceed(ShareResult result) {
				// Only code 10000 counts as success, and the result is passed through
				// checkLinkUrlProfix before it is stored as the link. Any other code shows the
				// server's description and closes the dialog when that text contains "删除".
				if(result.getCode() == 10000){
					mShareInfo.setLinkURL(StringUtil.checkLinkUrlProfix(result.getResult()));
					setResultToShare();
				} else {
					showToast(result.getDesc());
					if (result.getDesc().contains("删除")) {
						dismiss();
					}
				}

			}

			@Override
			public void onFailed(ShareResult result) {
				// A failure only shows a toast and leaves the dialog open.
				showToast(result.getDesc());
			}
		});
	}
	
	/**
	 * 获取活动分享
	 */
	private void getActivityShare() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("activityId", mShareInfo.getObjID());//活动id
		map.put("channel", ShareConfig.SHARE_CHANNEL[currentChannel]);
		map.put("shareType", mShareInfo.getShareType());

		// 物业id
		map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());

		HttpClient.post("ghome/activity/activityShare.do", map, new SimpleHttpListener<ShareResult>() {

			@Override
			public void onSucceed(ShareResult result) {
				if(result.getCode() == 10000){
					mShareInfo.setLinkURL(StringUtil.checkLinkUrlProfix(result.getResult()));
					setResultToShare();
				} else {
					showToast(result.getDesc());
					if (result.getDesc().contains("删除")) {
						dismiss();
					}
				}
			}

			@Override
			public void onFailed(ShareResult result) {
				showToast(result.getDesc());
			}
		});
	}
	
	/**
	 * 获取精华分享链接地址
	 */
	private void getEssenceShare() {
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("essenceId", mShareInfo.getObjID());//精华id
		map.put("channel", ShareConfig.SHARE_CHANNEL[currentChannel]);
		map.put("shareType", mShareInfo.getShareType());
		
		// essenceType is sent only when shareType is 2, and essenceNum only when essenceType is
		// also 0.
		if(mShareInfo.getShareType() == 2){
			map.put("essenceType", mShareInfo.getEssenceType());
			if(mShareInfo.getEssenceType() == 0){
				map.put("essenceNum", mShareInfo.getEssenceNum());
			}
		}
		
		// 物业id
		map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());

		HttpClient.post("ghome/shareEssence/essenceShare.do", map, new SimpleHttpListener<ShareResult>() {
			
			@Override
			public void onSucceed(ShareResult result) {
				if(result.getCode() == 10000){
					mShareInfo.setLinkURL(StringUtil.checkLinkUrlProfix(result.getResult()));
					setResultToShare();
				} else {
					showToast(result.getDesc());
					if (result.getDesc().contains("删除")) {
						dismiss();
					}
				}
				
			}
			
			@Override
			public void onFailed(ShareResult result) {
				showToast(result.getDesc());
			}
		});
	}
	
	private void setResultToShare(){
		
		// A channel outside 0 to 3 shares nothing but still reaches the dismiss check below.
		if(currentChannel == 0){
			toMessageShare();
		}else if(currentChannel == 1){
			toWechatShare(SendMessageToWX.Req.WXSceneTimeline);
		}else if(currentChannel == 2){
			toWechatShare(SendMessageToWX.Req.WXSceneSession);
		}else if(currentChannel == 3){
			toQQShare();
		}
		// Link-based shares keep the dialog open until the link arrives, then close it here.
		if(needsShareLink()){
			dismiss();
		}
	}

	/**
	 * These are exactly the types whose link comes from a server request in getShareUrl.
	 */
	private boolean needsShareLink(){
		int type = mShareInfo.getType();
		return type == 0 || type == 1 || type == 5;
	}
	
	/**
	 * 短信分享
	 */
	private void toMessageShare(){
		
		// The recipient goes in the "address" extra, as an empty string when ShareInfo has no
		// number; the message text goes in "sms_body".
		Uri smsToUri = Uri.parse("smsto:");
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
		String phone = TextUtils.isEmpty(mShareInfo.getPhoneNum()) ? "" : mShareInfo.getPhoneNum();
		sendIntent.putExtra("address", phone); // 设置电话号码
		sendIntent.putExtra("sms_body", mShareInfo.getContent()); // 设置短信内容
		sendIntent.setType("vnd.android-dir/mms-sms");
		startActivity(sendIntent);
	}

    /**
     * scene 1：朋友圈，0：好友
     * @param scene
     */
    private void toWechatShare(int scene) {
        // Builds a WXMediaMessage that depends on the type: plain text for 6, a local image file
        // for 3, and a web page link with a thumbnail for the rest.
        if (wxApi.isWXAppInstalled()) {//判断微信客户端是否安装
            WXMediaMessage msg = null;
            if (mShareInfo.getType() == 6) {//文本分享
                WXTextObject textObj = new WXTextObject();
                textObj.text = mShareInfo.getContent();

                msg = new WXMediaMessage();
                msg.mediaObject = textObj;
                msg.title = mShareInfo.getTitle();
                msg.description = mShareInfo.getContent();
            } else if(mShareInfo.getType() == 3) {//分享图片

                // 本地分享

                File imgFile = new File(mShareInfo.getContent());
                // For type 3 the content field holds a local file path; a missing file ends the
                // share without any message.
                if (!imgFile.exists()) {
                    return;
                }

                WXImageObject imageObject = new WXImageObject();
                imageObject.setImagePath(mShareInfo.getContent());

                msg = new WXMediaMessage(imageObject);
                try {
                    // The thumbnail is a downscaled copy of the same file. If reading it fails,
                    // the stack trace is printed and the request is still sent.
                    msg.setThumbImage(ImageUtils.revitionImageSize(mShareInfo.getContent(), 400, 565));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {//普通分享
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = mShareInfo.getLinkURL();
                msg = new WXMediaMessage(webpage);
                msg.title = mShareInfo.getTitle();
                msg.description = mShareInfo.getContent();

                //是否设置图片
                msg.setThumbImage(checkSharePicturesToBitmap());
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds is used as the transaction id that pairs this
            // request with its response.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;

            // Image shares ignore the requested scene and always go to a friend chat.
            if (mShareInfo.getType() == 3) {//图片分享固定发送给好友
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                // A scene of 0 maps to friend chat, and every other value maps to moments.
                req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            }

            wxApi.sendReq(req);

        } else {//没安装微信客户端
            // The toast text depends on whether the requested scene was friend chat.
            showToast(scene == SendMessageToWX.Req.WXSceneSession ? "您尚未安装微信，无法分享给好友哦~" : "您尚未安装微信，无法分享到朋友圈哦~");
        }
    }

    /**
     * 检查分享的图像，图标
     * @return bitmap
     */
    private Bitmap checkSharePicturesToBitmap(){

        // When the caller supplied no icon, the bundled share_default drawable is decoded and used
        // as the thumbnail.
        if(mShareInfo.getShareIcon() == null){
            return BitmapFactory.decodeResource(MyApplication.Instance().getResources(), R.drawable.share_default);
        }
        return mShareInfo.getShareIcon();
    }
	
	/**
	 * QQ分享
	 */
	private void toQQShare() {

		// Text shares skip the QQ SDK. They send an ACTION_SEND intent aimed straight at QQ's
		// activity, but only after checking that the package is installed.
		if (mShareInfo.getType() == 6) { // 文本分享
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, mShareInfo.getTitle());
			shareIntent.putExtra(Intent.EXTRA_TEXT, mShareInfo.getContent());
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			shareIntent.setComponent(new ComponentName("com.tencent.mobileqq",
					"com.tencent.mobileqq.activity.JumpActivity"));
			if (isAppInstalled("com.tencent.mobileqq")) {
				startActivity(shareIntent);
			} else {
				showToast("系统未安装QQ,无法进行分享");
			}

		} else {
			// Other types go through shareToQQ with a params bundle: a local image path for type
			// 3, or otherwise a link, title, summary and image URL. When ShareInfo has no image
			// URL, a fixed icon URL is used.
			final Bundle params = new Bundle();

			if (mShareInfo.getType() == 3) {// 普通分享图片

				params.putString("imageLocalUrl", mShareInfo.getContent());
				params.putInt("req_type", 5);
				params.putInt("cflag", 2);

			} else {// 普通分享

				params.putString("targetUrl", mShareInfo.getLinkURL());
				params.putString("imageUrl",
						!TextUtils.isEmpty(mShareInfo.getShareImgUrl()) ? mShareInfo.getShareImgUrl()
								: "http://img.apphome.example/ic_launcher.png");
				params.putString("title", mShareInfo.getTitle());
				params.putString("summary", mShareInfo.getContent());
			}
			params.putString("appName", "享家");

			// mContext is cast to Activity here. The listener only logs the result and does not
			// dismiss the dialog.
			mTencent.shareToQQ((Activity) mContext, params, new IUiListener() {
				@Override
				public void onError(UiError e) {
					LogUtil.e("QQ_share_error:" + e.errorDetail + "_" + e.errorMessage);
				}

				@Override
				public void onComplete(Object response) {
					LogUtil.e("QQ_share_complete...");

				}

				@Override
				public void onCancel() {
					LogUtil.e("QQ_share_cancel...");
				}
			});
		}
	}
	
	/*** 检查是否安装了应用
	 * @param packageName
	 * @return
	 */
	public boolean isAppInstalled(String packageName){
		
		// A null or empty name counts as not installed, without asking the package manager.
		if(packageName == null || "".equals(packageName))
			return false;
		try {
			// getApplicationInfo throws NameNotFoundException for an unknown package, and that is
			// returned as false.
			mContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	
	@OnClick(R.id.tv_close)
	public void onCloseDialogClick(){
		dismiss();
	}

	@Override
	public int setGravity() {
		// Anchors the dialog to the bottom of the screen; setWindowAnimations supplies its enter
		// and exit style.
		return Gravity.BOTTOM;
	}

    @Override
    public int setWindowAnimations() {
        return R.style.pop_anim_style2;
    }
	
}
