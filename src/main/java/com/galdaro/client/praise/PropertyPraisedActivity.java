/*
 * Builds and publishes a praise note for the property service. The user fills in the recipient and
 * text in a separate editor, picks one of three styles and turns the share flag on or off.
 * Publishing runs as a chain: the text and style are copied into a detail layout held in a
 * ScrollView, and any selected pictures are compressed, shown in that layout and uploaded. The
 * ScrollView is then captured as one long JPEG and uploaded too. Once every needed upload string
 * is present, the praise record is posted. Flags and upload strings are kept in fields so that the
 * chain's callbacks, which arrive separately, can decide when the chain is done.
 */
package com.galdaro.client.praise;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.pelreren.lib.config.CommonLibConfig;
import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.UploadImgResult;
import com.pelreren.lib.util.FileUtils;
import com.pelreren.lib.util.ImageUtil;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.util.ScreenShotUtil;
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.imageloader.config.SingleConfig;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.pelreren.lib.view.picselect.SelectPicModel;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.community.NeighborhoodInteractionListActivity;
import com.galdaro.client.praise.model.PraiseAddResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyPraisedActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PropertyPraisedActivity.class.getName();
    /**
     * Message codes for mHandler. The first starts the long-image upload; the second starts the
     * screenshot once every small picture has finished loading.
     */
    private static final int CREATE_LONG_IMAGE_COMPLETE = 0;
    private static final int LOADING_IMAGE_COMPLETE = 1;
    private RelativeLayout mBtnBack;
    private TextView mBtnRight1;
    private TextView mTvPraiseTo;
    private TextView mTvPraiseText;
    private Button mBtnPublish;
    private TextView mTvPraiseName;
    private TextView mTvPraiseTime;
    private LinearLayout mLlPraiseContent;
    private LinearLayout mLlPraiseMain;
    private ImageView mIvStyle1;
    private ImageView mIvStyle2;
    private ImageView mIvStyle3;
    private LinearLayout mLlPraiseShare;
    private LinearLayout mLlPraiseTo;
    private TextView mDot;
    /**
     * Selected style, 1 to 3. It drives both the preview backgrounds and the detail layout that is
     * captured, and it is sent to the server as "style".
     */
    private int mStyle = 1;
    private String mUploadStr;
    private String mUserName;
    /**
     * Share flag. It is posted as "1" or "0", and after a successful post it decides whether the
     * community list is opened.
     */
    private boolean mIsShare = true;
    private boolean isPublishing; //发表中 防止多次点击
    private ArrayList<String> mSelectPicList; //选择的图片列表
    private ArrayList<SelectPicModel> mSmallPicList;//小图列表
    private ArrayList<SelectPicModel> mLongPicList;//长图列表
    private ImageView mIvPraiseShare;
    private String mUploadBigImageStr;
    /**
     * Set at publish time. When true, publishPropertyPraise waits for both the small-picture
     * upload string and the long-image upload string; otherwise it waits only for the long-image
     * one.
     */
    private boolean isHaveSmallImg;
    private ScrollView mScrollView;
    private ImageView mDetailIvHeaser;
    private ImageView mDetailIvFooter;
    private TextView mDetailTvPraiseText;
    private TextView mDetailTvPraiseName;
    private TextView mDetailTvPraiseTime;
    private LinearLayout mDetailLlImgs;
    private LinearLayout mDetailLlPraiseContent;
    private String mBigImagePath;
    private TextView mDetailTvPraiseTo;
    /**
     * Used only as a counter: one element is added per finished image load, whether it succeeded
     * or failed.
     */
    private List<Integer> mRecordLoadPic = new ArrayList<>(); //加载完成的图片数量
    private RelativeLayout mDetailLlPraiseMain;
    /**
     * Original background of the detail main layout. Style 1 replaces it, so styles 2 and 3 put
     * this drawable back on a later publish attempt.
     */
    private Drawable mDetailMainDefaultBg;

    /**
     * Created while the activity is constructed, so messages are handled on the main thread, in
     * the same queue that runOnUiThread posts to from a worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CREATE_LONG_IMAGE_COMPLETE:
                    publishPushBigImg();
                    break;
                case LOADING_IMAGE_COMPLETE:
                    //等待小图加载完成开始生成长图
                    createLongImage();
                    break;
            }
        }
    };

    //界面重建后恢复数据
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            String text = savedInstanceState.getString("text");
            String to = savedInstanceState.getString("to");
            // setContentText ignores empty values and recomputes whether publish is enabled.
            // getBoolean falls back to false if "isShare" was never saved.
            setContentText(to, text);
            initShareBtn(savedInstanceState.getBoolean("isShare"));
            mSelectPicList = savedInstanceState.getStringArrayList("selectPicList");
            if (mSelectPicList != null && !mSelectPicList.isEmpty()) {
                LogUtil.i(TAG, "restoreData: " + mSelectPicList.toString());
            }
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_property_praised);
        setTitle(getString(R.string.property_praised));
        mBtnBack = (RelativeLayout) findViewById(R.id.btn_back);
        mBtnRight1 = (TextView) findViewById(R.id.btn_right_1);
        mTvPraiseTo = (TextView) findViewById(R.id.et_praise_to);
        mDot = (TextView) findViewById(R.id.tv_dot);
        mLlPraiseTo = (LinearLayout) findViewById(R.id.ll_praise_to);
        mTvPraiseText = (TextView) findViewById(R.id.et_praise_text);
        //添加滚动
        mTvPraiseText.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTvPraiseName = (TextView) findViewById(R.id.tv_praise_name);
        mTvPraiseTime = (TextView) findViewById(R.id.tv_praise_time);
        mLlPraiseContent = (LinearLayout) findViewById(R.id.ll_praise_content);
        mLlPraiseMain = (LinearLayout) findViewById(R.id.ll_praise_main);
        mIvStyle1 = (ImageView) findViewById(R.id.iv_style_1);
        mIvStyle2 = (ImageView) findViewById(R.id.iv_style_2);
        mIvStyle3 = (ImageView) findViewById(R.id.iv_style_3);
        mLlPraiseShare = (LinearLayout) findViewById(R.id.ll_praise_share);
        mBtnPublish = (Button) findViewById(R.id.btn_publish);
        mIvPraiseShare = (ImageView) findViewById(R.id.iv_praise_share);

        // Listeners are set first, then publish is disabled until setContentText finds non-empty
        // body text.
        initListener();
        setBtnIsEnable(false, mBtnPublish); //默认禁止
        initRightBtn();
        // Also applies the initial preview style by calling pocessStyle with the default mStyle of
        // 1.
        initNameTime();
        // The detail layout must exist before publishing, because publishPushContent writes into
        // it and createLongImage captures it.
        initDetailView();
        initShareBtn(true);
    }

    @Override
    public void initData() {

    }

    private void initListener() {
        mBtnBack.setOnClickListener(this);
        mBtnRight1.setOnClickListener(this);
        mLlPraiseTo.setOnClickListener(this);
        mTvPraiseText.setOnClickListener(this);
        mLlPraiseMain.setOnClickListener(this);
        mIvStyle1.setOnClickListener(this);
        mIvStyle2.setOnClickListener(this);
        mIvStyle3.setOnClickListener(this);
        mLlPraiseShare.setOnClickListener(this);
        mBtnPublish.setOnClickListener(this);
        mTvPraiseTo.setOnClickListener(this);

        mTvPraiseTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty recipient clears the hint and sets the separator text. An empty one
                // brings back the default recipient hint; the separator text is left as it was.
                if (s.length() > 0) {
                    mTvPraiseTo.setHint("");
                    mDot.setText(getResources().getString(R.string.praise_dot));
                } else {
                    mTvPraiseTo.setHint("物业服务中心");
                }
            }
        });
    }

    /**
     * Sets the flag directly, unlike pocessShare, which toggles it. Used for the initial value and
     * for the restored state.
     */
    private void initShareBtn(boolean isShare) {
        mIsShare = isShare;
        if (mIsShare) {
            mIvPraiseShare.setImageResource(R.drawable.praise_praise_checked);
        } else {
            mIvPraiseShare.setImageResource(R.drawable.praise_praise_unchecked);
        }
    }

    private void initNameTime() {
        // The displayed name is the main building name followed by a fixed suffix, or the suffix
        // alone when the building name is empty.
        mTvPraiseTime.setText(TimeUtil.getDateNow());
        String mainBuildingName = MyApplication.Instance().getUserInfo().getMainBuildingName();
        mTvPraiseName.setText(TextUtils.isEmpty(mainBuildingName) ? "示例社区用户" : mainBuildingName + "示例社区用户");
        pocessStyle(mStyle);
    }

    private void initRightBtn() {
        mBtnRight1.setText(R.string.praise_my_praise);
        mBtnRight1.setTextColor(getResources().getColor(R.color.color_555));
        mBtnRight1.setVisibility(View.VISIBLE);
    }

    private void initDetailView() {
        // The detail layout is inflated without a parent and added to the sl_detail ScrollView.
        // createLongImage renders that ScrollView into a bitmap.
        mScrollView = (ScrollView) findViewById(R.id.sl_detail);
        View view = getLayoutInflater().inflate(R.layout.view_property_praise_detail, null);
        mDetailTvPraiseTo = (TextView) view.findViewById(R.id.tv_praise_to);
        mDetailIvHeaser = (ImageView) view.findViewById(R.id.iv_praise_bg_header);
        mDetailIvFooter = (ImageView) view.findViewById(R.id.iv_praise_bg_footer);
        mDetailTvPraiseText = (TextView) view.findViewById(R.id.tv_praise_text);
        mDetailTvPraiseName = (TextView) view.findViewById(R.id.tv_praise_name);
        mDetailTvPraiseTime = (TextView) view.findViewById(R.id.tv_praise_time);
        mDetailLlImgs = (LinearLayout) view.findViewById(R.id.ll_imgs);
        mDetailLlPraiseContent = (LinearLayout) view.findViewById(R.id.ll_praise_content);
        mDetailLlPraiseMain = (RelativeLayout) view.findViewById(R.id.ll_praise_main);
        mDetailMainDefaultBg = mDetailLlPraiseMain.getBackground();
        mScrollView.addView(view);
    }

    private void setBtnIsEnable(boolean enabled, Button btnCommit) {
        btnCommit.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_right_1:
                toPraisesListView();
                break;

            case R.id.et_praise_to:
                // Tapping the recipient opens the editor only while the recipient is empty.
                if (TextUtils.isEmpty(mTvPraiseTo.getText().toString())) {
                    toEditView();
                }
                break;

            case R.id.et_praise_text:
                toEditView();
                break;

            case R.id.ll_praise_main:
                // The main card opens the editor only when the text or the recipient is still
                // empty. Once both are set, tapping it does nothing.
                if (TextUtils.isEmpty(mTvPraiseText.getText().toString()) || TextUtils.isEmpty(mTvPraiseTo.getText().toString())) {
                    toEditView();
                }
                break;

            case R.id.iv_style_1:
                pocessStyle(1);
                break;
            case R.id.iv_style_2:
                pocessStyle(2);
                break;
            case R.id.iv_style_3:
                pocessStyle(3);
                break;
            case R.id.ll_praise_share:
                pocessShare(mIvPraiseShare);
                break;
            case R.id.btn_publish:
                // isPublishing and the disabled button block a second publish until a failure path
                // or the final post clears the flag. The dialog is shown as non-cancelable for the
                // whole chain.
                if (!isPublishing) {
                    loadingDialog.showDialog();
                    loadingDialog.setCancelable(false);
                    isPublishing = true;
                    setBtnIsEnable(false, mBtnPublish);
                    pocessPubish();
                } else {
                    LogUtil.i(TAG, "onClick: 多次点击发布无效");
                }
                break;
        }
    }

    private void pocessPubish() {
        // Both upload strings are cleared, so the gate in publishPropertyPraise cannot reuse
        // results from an earlier attempt.
        mUploadStr = "";
        mUploadBigImageStr = "";
        publishPushContent();
    }

    /**
     * 发表推送文字信息
     */
    private void publishPushContent() {
        LogUtil.i(TAG, "publishPushContent: start");
        // mTvPraiseName is set at startup, so the building name is read again here rather than
        // taken from the label.
        mUserName = mTvPraiseName.getText().toString().isEmpty() ? "示例社区用户" : MyApplication.Instance().getUserInfo().getMainBuildingName() + "示例社区用户";
        String toStr = mTvPraiseTo.getText().toString();
        String contentStr = mTvPraiseText.getText().toString();

        // The detail copy shows the default recipient text when none was entered, matching the
        // value that is posted.
        mDetailTvPraiseTo.setText(TextUtils.isEmpty(toStr) ? "物业服务中心" : toStr);
        mDetailTvPraiseTo.setHint("");
        mDetailTvPraiseText.setText(TextUtils.isEmpty(contentStr) ? "" : contentStr);
        mDetailTvPraiseName.setText(mUserName);
        mDetailTvPraiseTime.setText(TimeUtil.getDateNow());

        // Mirrors pocessStyle for the captured layout. Style 1 uses a repeating background with no
        // header or footer images, while 2 and 3 restore the saved default background and show
        // their own header and footer. Any other value leaves the layout unchanged.
        switch (mStyle) {
            case 1:
                mStyle = 1;
                mDetailLlPraiseMain.setBackgroundResource(R.drawable.praise_bg_1_repeat);
                mDetailIvHeaser.setVisibility(View.GONE);
                mDetailIvFooter.setVisibility(View.GONE);
                mDetailLlPraiseContent.setBackgroundResource(R.drawable.praise_ractangle_bg_brown);
                break;
            case 2:
                mStyle = 2;
                mDetailLlPraiseMain.setBackgroundDrawable(mDetailMainDefaultBg);
                mDetailIvHeaser.setVisibility(View.VISIBLE);
                mDetailIvFooter.setVisibility(View.VISIBLE);
                mDetailIvHeaser.setImageResource(R.drawable.praise_bg_2_header);
                mDetailIvFooter.setImageResource(R.drawable.praise_bg_2_footer);
                mDetailLlPraiseContent.setBackgroundResource(R.drawable.praise_ractangle_bg_black);
                break;
            case 3:
                mStyle = 3;
                mDetailLlPraiseMain.setBackgroundDrawable(mDetailMainDefaultBg);
                mDetailIvHeaser.setVisibility(View.VISIBLE);
                mDetailIvFooter.setVisibility(View.VISIBLE);
                mDetailIvHeaser.setImageResource(R.drawable.praise_bg_3_header);
                mDetailIvFooter.setImageResource(R.drawable.praise_bg_3_footer);
                mDetailLlPraiseContent.setBackgroundResource(R.drawable.praise_ractangle_bg_black);
                break;
        }

        // With no pictures, the screenshot can be taken at once. With pictures, it waits until
        // they are compressed and loaded into the detail layout.
        if (mSelectPicList == null || mSelectPicList.isEmpty()) {
            isHaveSmallImg = false;
            createLongImage();
        } else {
            isHaveSmallImg = true;
            compressSmallImage();
        }
        LogUtil.i(TAG, "publishPushContent: end");
    }

    /**
     * 压缩选择的小图
     */
    private void compressSmallImage() {
        ImageUtil.compressImage(mSelectPicList, new ImageUtil.OnCompressImageListener() {
            @Override
            public void onCompressSuccessClick(ArrayList<SelectPicModel> imageList) {
                // Two branches start here in parallel. Loading the pictures into the layout later
                // triggers the screenshot, while the small-picture upload starts at the same time.
                mSmallPicList = imageList;
                addSmallImageToScrollView();
                publishPushSmallImgs();
            }

            @Override
            public void onCompressErrorClick(Throwable e) {
                // On a compression failure the publish state is reset with no toast, and nothing
                // else in the chain runs.
                loadingDialog.closeDialog();
                isPublishing = false;
                setBtnIsEnable(true, mBtnPublish);
            }
        });
    }

    /**
     * 小图添加到详情滚动界面
     */
    private void addSmallImageToScrollView() {
        // Nothing is added and no load counter fires when the compressed list is null, so
        // LOADING_IMAGE_COMPLETE is never sent.
        if (mSmallPicList == null) {
            return;
        }
        // Clearing the old views and the counter lets a repeated publish start counting from zero
        // again.
        mDetailLlImgs.removeAllViews();
        mRecordLoadPic.clear();
        for (SelectPicModel picModel : mSmallPicList) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 5, 0, 5);
            imageView.setLayoutParams(layoutParams);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Each picture is loaded from its compressed local file. Each view is full width, with
            // its height set by adjustViewBounds.
            ImageLoader.with(this).file(new File(picModel.getLocalUrl()))
                    .into(imageView, new SingleConfig.ImageLoaderListener() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                        }

                        @Override
                        public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                            mRecordLoadPic.add(1);
                            // The count is checked against the size of the selected list. For
                            // example, with 3 pictures the third callback, success or failure,
                            // makes the sizes equal and triggers the screenshot exactly once.
                            if (mSelectPicList.size() == mRecordLoadPic.size()) {
                                mHandler.sendEmptyMessage(LOADING_IMAGE_COMPLETE);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            mRecordLoadPic.add(1);
                            if (mSelectPicList.size() == mRecordLoadPic.size()) {
                                mHandler.sendEmptyMessage(LOADING_IMAGE_COMPLETE);
                            }
                        }
                    });
            mDetailLlImgs.addView(imageView);
        }
    }

    /**
     * 发布推送小图片
     */
    private void publishPushSmallImgs() {
        LogUtil.i(TAG, "publishPushSmallImgs: start");
        // Uploads the compressed pictures. The upload string from the response is stored for the
        // "imgUrl" field.
        HttpClient.uploadFileNoCompress(CommonLibConfig.UPLOAD_IMG_URL, mSmallPicList, "FOREVER", new SimpleHttpListener<UploadImgResult>() {
            @Override
            public void onSucceed(UploadImgResult object) {
                // Success needs code 1 and a non-empty result list. Any other response resets the
                // publish state without a toast.
                if (object.getCode() == 1 && object.getResult().size() > 0) {
                    mUploadStr = object.getUploadStr();
                    publishPropertyPraise();
                } else {
                    loadingDialog.closeDialog();
                    setBtnIsEnable(true, mBtnPublish);
                    isPublishing = false;
                }
            }

            @Override
            public void onFailed(UploadImgResult object) {
                loadingDialog.closeDialog();
                setBtnIsEnable(true, mBtnPublish);
                isPublishing = false;
                // Clearing both strings on failure means that if the other upload succeeds later,
                // publishPropertyPraise still returns early and nothing is posted.
                mUploadBigImageStr = "";
                mUploadStr = "";
                showToast(object.getDesc(), object.getCode());
            }
        });
        LogUtil.i(TAG, "publishPushSmallImgs: end");
    }

    /**
     * 生成详情长图
     */
    private void createLongImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The capture runs on the main thread, because the views must be drawn there.
                    // The worker thread only posts this Runnable and the message that follows it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // currentThreadTimeMillis measures the main thread's running time, so
                            // these logs report work time for capture and save, not elapsed wall
                            // time.
                            long start = SystemClock.currentThreadTimeMillis();
                            Bitmap longBitmap = ScreenShotUtil.getBitmapFromScrollView(mScrollView);
                            long end = SystemClock.currentThreadTimeMillis();
                            LogUtil.e("截图用时：" + (end - start));
                            mBigImagePath = ImageUtil.saveBitmapForLongImage(longBitmap, "jpeg");
                            LogUtil.e("压缩用时：" + (SystemClock.currentThreadTimeMillis() - end));
                            // The bitmap is recycled as soon as it has been written to a file,
                            // because only mBigImagePath is used from here on.
                            longBitmap.recycle();
                        }
                    });
                    // This message goes into the same main-thread queue after the capture
                    // Runnable. That order ensures mBigImagePath is set before publishPushBigImg
                    // reads it.
                    mHandler.sendEmptyMessage(CREATE_LONG_IMAGE_COMPLETE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 发布推送长图片
     */
    private void publishPushBigImg() {
        // The long image is wrapped in a one-element list and kept in a field, so that
        // deleteTempImage can remove its file later.
        mLongPicList = new ArrayList<>();
        SelectPicModel selectPicModel = new SelectPicModel();
        selectPicModel.setLocalUrl(mBigImagePath);
        mLongPicList.add(selectPicModel);
        HttpClient.uploadFileNoCompress(CommonLibConfig.UPLOAD_IMG_URL, mLongPicList, "FOREVER", new SimpleHttpListener<UploadImgResult>() {
            @Override
            public void onSucceed(UploadImgResult object) {
                if (object.getCode() == 1 && object.getResult().size() > 0) {
                    // Stores the long-image upload string, then tries to post. The post only goes
                    // ahead if the small-picture upload string is also present, when pictures were
                    // selected.
                    mUploadBigImageStr = object.getUploadStr();
                    publishPropertyPraise();
                } else {
                    loadingDialog.closeDialog();
                    isPublishing = false;
                    setBtnIsEnable(true, mBtnPublish);
                }
            }

            @Override
            public void onFailed(UploadImgResult object) {
                loadingDialog.closeDialog();
                setBtnIsEnable(true, mBtnPublish);
                isPublishing = false;
                mUploadBigImageStr = "";
                mUploadStr = "";
                showToast(object.getDesc(), object.getCode());
            }
        });
    }

    private void deleteTempImage() {
        // Deletes the local files of the compressed pictures and the long image. The editor's
        // original selection paths are not touched.
        if (mSmallPicList != null && !mSmallPicList.isEmpty()) {
            for (SelectPicModel picModel : mSmallPicList) {
                FileUtils.delete(picModel.getLocalUrl());
            }
        }
        if (mLongPicList != null && !mLongPicList.isEmpty()) {
            for (SelectPicModel picModel : mLongPicList) {
                FileUtils.delete(picModel.getLocalUrl());
            }
        }
    }

    //发布信息和图片
    private void publishPropertyPraise() {
        // Both upload callbacks call this method, so whichever upload finishes last is the one
        // that gets past this check and posts. For example, if the small pictures finish first,
        // their call returns here, and the long-image call posts.
        if (isHaveSmallImg) {
            if (TextUtils.isEmpty(mUploadStr) || TextUtils.isEmpty(mUploadBigImageStr)) {
                return;
            }
        } else {
            if (TextUtils.isEmpty(mUploadBigImageStr)) {
                return;
            }
        }

        String contentStr = mTvPraiseText.getText().toString();
        String toStr = mTvPraiseTo.getText().toString();
        Map<String, Object> map = new HashMap<>();
        map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        map.put("source", "01");
        // An empty recipient is sent as the default recipient text, both here and in "title". An
        // empty body is replaced by a fixed default text.
        map.put("praisedPreson", TextUtils.isEmpty(toStr) ? "物业服务中心" : toStr);
        map.put("content", TextUtils.isEmpty(contentStr) ? "表扬!表扬!" : contentStr);
        map.put("serviceCode", "ET010106");
        map.put("style", mStyle);
        map.put("title", TextUtils.isEmpty(toStr) ? "物业服务中心" : toStr);
        // "imgUrl" is empty when no pictures were selected, because pocessPubish cleared it and no
        // small upload ran.
        map.put("imgUrl", mUploadStr);
        map.put("projectName", MyApplication.Instance().getUserInfo().getMainProjectName());
        map.put("reportUserMobile", MyApplication.Instance().getUserInfo().getMobile());
        map.put("address", MyApplication.Instance().getUserInfo().getMainBuildingName());
        map.put("reportUserName", MyApplication.Instance().getUserInfo().getUserName());
        map.put("isShare", mIsShare ? "1" : "0");
        map.put("longImgUrl", mUploadBigImageStr);
        HttpClient.post(PropertyPraiseConfig.PRAISE_ADD, map, new SimpleHttpListener<PraiseAddResult>() {
            @Override
            public void onSucceed(PraiseAddResult object) {
                // Success does not re-enable the button, because the activity finishes on both
                // paths. Sharing first opens the community interaction list.
                showToast("感谢您的表扬！您的肯定是对我们最大的鼓励！");
                isPublishing = false;
                loadingDialog.closeDialog();
                if (mIsShare) {
                    Intent intent = new Intent(PropertyPraisedActivity.this, NeighborhoodInteractionListActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }

            @Override
            public void onFailed(PraiseAddResult object) {
                isPublishing = false;
                loadingDialog.closeDialog();
                setBtnIsEnable(true, mBtnPublish);
                showToast(object.getDesc(), object.getCode());
            }
        });
        // Runs right after the request is sent, not in its callbacks, so the temporary files are
        // removed whether or not the post succeeds.
        deleteTempImage();
    }

    //编辑界面返回后设置数据
    private void setContentText(String to, String content) {
        // Empty values leave the current text as it is, so a restored blank recipient does not
        // erase anything.
        if (!TextUtils.isEmpty(to)) {
            mTvPraiseTo.setText(to);
        }
        if (!TextUtils.isEmpty(content)) {
            mTvPraiseText.setText(content);
        }
        // Publishing depends only on the body text. A missing recipient falls back to the default
        // text when posting.
        setBtnIsEnable(!mTvPraiseText.getText().toString().isEmpty(), mBtnPublish);
    }

    private void toPraisesListView() {
        Intent i = new Intent(PropertyPraisedActivity.this, PropertyPraiseListActivity.class);
        startActivity(i);
    }

    private void toEditView() {
        Intent intent = new Intent(PropertyPraisedActivity.this, PropertyPraisedEditActivity.class);
        // The current text is handed to the editor, and the picture list is passed only when it
        // has items. onActivityResult reads the edited values back using the same keys.
        intent.putExtra("to", mTvPraiseTo.getText().toString());
        intent.putExtra("text", mTvPraiseText.getText().toString());
        if (mSelectPicList != null && !mSelectPicList.isEmpty()) {
            intent.putStringArrayListExtra("selectPicList", mSelectPicList);
        }
        startActivityForResult(intent, PropertyPraiseConfig.EDIT_REQUEST_CODE);
    }

    private void pocessShare(ImageView iv) {
        // Toggles the flag and swaps the checkbox image. The image shown always matches mIsShare
        // after the call.
        mIsShare = !mIsShare;
        if (mIsShare) {
            iv.setImageResource(R.drawable.praise_praise_checked);
        } else {
            iv.setImageResource(R.drawable.praise_praise_unchecked);
        }
    }

    private void pocessStyle(int styleSelect) {
        // Changes the preview card background and the content background, and marks the chosen
        // thumbnail. Values other than 1 to 3 leave mStyle and the views unchanged.
        switch (styleSelect) {
            case 1:
                mStyle = 1;
                mLlPraiseMain.setBackgroundResource(R.drawable.praise_praise_bg_1);
                mLlPraiseContent.setBackgroundResource(R.drawable.praise_ractangle_bg_brown);
                pocessSmallStyleColor(1);
                break;
            case 2:
                mStyle = 2;
                mLlPraiseMain.setBackgroundResource(R.drawable.praise_praise_bg_2);
                mLlPraiseContent.setBackgroundResource(R.drawable.praise_ractangle_bg_black);
                pocessSmallStyleColor(2);
                break;
            case 3:
                mStyle = 3;
                mLlPraiseMain.setBackgroundResource(R.drawable.praise_praise_bg_3);
                mLlPraiseContent.setBackgroundResource(R.drawable.praise_ractangle_bg_black);
                pocessSmallStyleColor(3);
                break;
        }
    }

    private void pocessSmallStyleColor(int selectStyle) {
        // Only the selected thumbnail gets the orange background; the other two are set to white.
        mIvStyle1.setBackgroundColor(selectStyle == 1 ? getResources().getColor(R.color.orange) : getResources().getColor(R.color.white));
        mIvStyle2.setBackgroundColor(selectStyle == 2 ? getResources().getColor(R.color.orange) : getResources().getColor(R.color.white));
        mIvStyle3.setBackgroundColor(selectStyle == 3 ? getResources().getColor(R.color.orange) : getResources().getColor(R.color.white));
    }

    //记录数据，防止内存回收时发生数据丢失
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String content = mTvPraiseText.getText().toString();
        String to = mTvPraiseTo.getText().toString();
        // Blank text is saved as an empty string, which setContentText ignores on restore.
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        if (TextUtils.isEmpty(to)) {
            to = "";
        }
        outState.putString("text", content);
        outState.putString("to", to);
        outState.putBoolean("isShare", mIsShare);
        // The picture list is saved as it is, so null is saved when nothing was picked.
        outState.putStringArrayList("selectPicList", mSelectPicList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "onActivityResult: requestCode" + requestCode + "resultCode" + resultCode);
        // The resultCode is not checked. Any returned Intent with the edit request code is
        // applied.
        if (requestCode == PropertyPraiseConfig.EDIT_REQUEST_CODE && data != null) {
            String to = data.getStringExtra("to");
            String mcontent = data.getStringExtra("text");
            mSelectPicList = data.getStringArrayListExtra("selectPicList");
            // Returns without touching the text when the editor sent nothing back, but
            // mSelectPicList has already been replaced by then.
            if (to == null && mcontent == null && mSelectPicList == null) {
                return;
            }
            if (mSelectPicList != null && !mSelectPicList.isEmpty()) {
                LogUtil.i(TAG, "onActivityResult: " + mSelectPicList.toString());
            }
            LogUtil.d(TAG, "onActivityResult: to :" + to + "   mcontent:" + mcontent);
            // Applies the returned recipient and text, and enables publish when the body is
            // non-empty.
            setContentText(to, mcontent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
