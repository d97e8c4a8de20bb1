/*
 * Lets the user write a post, which may be prefilled with #mark# tags, attach images, and publish
 * it together with an optional location. Tapping publish validates the input, shows a blocking
 * dialog and starts the image upload. onUploadCompleted then calls submitContent, which posts the
 * form, and a success broadcasts CommunityPublishMessageEvent and closes the screen. The
 * isSubmiting flag blocks repeated submissions until a failure clears it. The location permission
 * is requested on creation, and once it is granted the activity registers for location events
 * whose coordinates are stored for the submission.
 */
package com.galdaro.client.community;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelreren.lib.DeleteEditText;
import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.model.UploadImgResult;
import com.pelreren.lib.util.BaiduMapUtil;
import com.pelreren.lib.util.PermissionUtils;
import com.pelreren.lib.util.ToastUtil;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.base.picadd.PicAddView;
import com.galdaro.client.base.util.AmapLocationUtil;
import com.galdaro.client.base.util.GetLocationMessageEvent;
import com.galdaro.client.community.model.CommunityPublishMessageEvent;
import com.galdaro.client.community.model.ContentModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 热门话题发布信息
 */
public class HotTopicPublishActivity extends BaseActivity implements PicAddView.PicAddListener, PermissionUtils.PermissionCallback {

    @BindView(R.id.et_content)
    DeleteEditText et_content;
    @BindView(R.id.gv_select_pic_list)
    GridView gv_select_pic_list;
    @BindView(R.id.btn_publish)
    TextView btn_publish;
    @BindView(R.id.cb_share)
    CheckBox cb_share;

    private PicAddView picAddView;
    /**
     * This is the image count last reported by the picture grid, and it drives checkBtnEnable and
     * the all-spaces check in publish.
     */
    private int imageSize;
    /**
     * It becomes true when an upload starts and goes back to false only on an upload failure, a
     * server rejection or a request failure, so a successful publish leaves it set while the
     * activity finishes.
     */
    private boolean isSubmiting;
    /**
     * It stays null until a location event arrives, and submitContent reads index 0 as latitude
     * and index 1 as longitude after conversion.
     */
    private double[] mLatitudeAndLongitude;
    private String mEssenceId = "";
    /**
     * When this prefix is non-empty, the text must be longer than it before text alone enables the
     * button.
     */
    private String mMarkContent = "";
    private List<ContentModel> mMarks;
    /**
     * It is replaced by the upload result, and its size is sent as imgCount.
     */
    private List<String> picList = new ArrayList<>();

    public static void actionStart(Activity activity, String essenceId, List<ContentModel> contents) {
        Intent intent = new Intent(activity, HotTopicPublishActivity.class);
        intent.putExtra("essenceId", essenceId);
        // The list is stored as Serializable through a cast, so callers must pass a Serializable
        // list such as ArrayList, or the cast throws ClassCastException.
        intent.putExtra("marks", (Serializable) contents);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_hot_topic_publish);
        ButterKnife.bind(this);
        picAddView = new PicAddView(this, gv_select_pic_list);
        picAddView.setUploadListener(this);

        // The result comes back through onRequestPermissionsResult to onPermissionGranted or
        // onPermissionDenied.
        PermissionUtils.with(this).addRequestCode(10002)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                .rationale("没有获取地址权限").request();
    }

    @Override
    public void initData() {
        setTitle("发布");
        mEssenceId = getIntent().getStringExtra("essenceId");
        mMarks = (List<ContentModel>) getIntent().getSerializableExtra("marks");
        if (mMarks != null) {
            // Each mark becomes "#text# ", so the marks A and B give "#A# #B# " (8 characters),
            // which is then coloured in full with the caret placed at its end.
            for (ContentModel content : mMarks) {
                mMarkContent += "#" + content.getContent() + "# ";
            }

            SpannableString text = new SpannableString(mMarkContent);
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7200")), 0, mMarkContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            et_content.setText(text);
            et_content.setSelection(mMarkContent.length());
            et_content.setContent(mMarkContent);
        }

        // The listeners attach only after the prefilled text is set, so setting that text does not
        // run checkBtnEnable.
        initListener();
    }

    private void initListener() {
        picAddView.setChangedListener(new PicAddView.PicAddChangedListener() {
            @Override
            public void onImagesChanged(int count) {
                imageSize = count;
                checkBtnEnable();
            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // This only warns and does not cut the text, and the toast repeats on every
                    // edit while the length stays at 200 or more.
                    if (editable.length() >= 200) {
                        showToast("最大字数不能超过200个哦");
                    }
                } catch (Exception e) {

                }
                checkBtnEnable();
            }
        });
    }

    /**
     * For example, with marks "#A# " (4 characters) and no images, the text "#A# " fails 4 > 4 and
     * the button is disabled. Typing "x" makes the length 5, which enables it, and any attached
     * image enables it regardless of the text.
     */
    private void checkBtnEnable() {
        // 当没有内容的时候，btn不可点击
        if (imageSize <= 0 && TextUtils.isEmpty(et_content.getText().toString())) {
            btn_publish.setEnabled(false);
        } else {
            if (TextUtils.isEmpty(mMarkContent)) {
                btn_publish.setEnabled(true);
            } else {
                if (et_content.getText().toString().length() > mMarkContent.length()) {
                    btn_publish.setEnabled(true);
                } else {
                    btn_publish.setEnabled(false);
                }
            }
            if (imageSize > 0) {
                btn_publish.setEnabled(true);
            }
        }
    }

    @OnClick(R.id.btn_publish)
    public void publish(View view) {
        // This drops taps while an upload or submission is still running.
        if (isSubmiting) {
            return;
        }

        if (TextUtils.isEmpty(et_content.getText().toString()) && picAddView.getImageList().size() < 1) {
            showToast("请先输入内容或者请添加图片");
            return;
        }
        // This catches text made only of whitespace, such as "   ", when no images are attached;
        // whitespace text is still allowed if images are present.
        if (imageSize <= 0 && !TextUtils.isEmpty(et_content.getText().toString())
                && TextUtils.isEmpty(et_content.getText().toString().trim())) {
            showToast("内容不能全为空格");
            return;
        }

        // The dialog cannot be dismissed, and it is closed by onUploadFail and by both HTTP
        // callbacks, which are the points where this flow ends.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.showDialog();
        picAddView.startUpload();
        isSubmiting = true;
    }

    /**
     * 提交内容
     *
     * @param imgUrl 接口需要的图片字段
     */
    private void submitContent(String imgUrl) {
        // 调用接口，
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("essenceId",mEssenceId);
        params.put("content", et_content.getText().toString());
        params.put("imgUrl", imgUrl);
        // picList comes from the upload result, so this counts uploaded images and is 0 if no
        // upload result ever replaced the initial empty list.
        params.put("imgCount", picList.size());// 图片数量
        params.put("isSync", cb_share.isChecked() ? "01" : "00");
        double latlng[];
        // Without a fix, a fresh array sends 0.0 for both coordinates. With a fix, the pair goes
        // through the map utility's conversion before it is sent.
        if (mLatitudeAndLongitude != null && mLatitudeAndLongitude.length > 1) {
            latlng = BaiduMapUtil.dealPointToBaidu(mLatitudeAndLongitude[0], mLatitudeAndLongitude[1]);
        } else {
            latlng = new double[2];
        }

        params.put("latitude", latlng[0]);
        params.put("longitude", latlng[1]);

        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        params.put("projectName", MyApplication.Instance().getUserInfo().getMainProjectName());

        HttpClient.post("ghome/essence/sub.do", params, new SimpleHttpListener<BaseResultModel>() {
            @Override
            public void onSucceed(BaseResultModel paramRootResult) {
                loadingDialog.closeDialog();
                // Only code 10000 counts as published. Other codes reset the flag and show the
                // server message.
                if (paramRootResult.getCode() == 10000) {
                    ToastUtil.showCustomToastToCenter(getApplicationContext(), "发布成功");
                    // Subscribers to CommunityPublishMessageEvent are told about the new post
                    // before this screen closes.
                    EventBus.getDefault().post(new CommunityPublishMessageEvent(true));
                    finish();
                } else {
                    isSubmiting = false;
                    showToast(paramRootResult.getDesc(), paramRootResult.getCode());
                }
            }

            @Override
            public void onFailed(BaseResultModel paramRootResult) {
                loadingDialog.closeDialog();
                showToast(paramRootResult.getDesc(), paramRootResult.getCode());
                // Clearing the flag lets the user tap publish again to retry.
                isSubmiting = false;
            }
        });
    }

    // =============图片上传start================
    @Override
    public void onUploadCompleted(UploadImgResult result) {
        // A null result sends a null imgUrl and leaves picList as it was.
        String uploadStr = null;
        if (result != null) {
            uploadStr = result.getUploadStr();
            picList = result.getResult();
        }
        submitContent(uploadStr);
    }

    @Override
    public void onUploadFail(BaseResultModel paramRootResult) {
        loadingDialog.closeDialog();
        isSubmiting = false;
        showToast(paramRootResult.getDesc(), paramRootResult.getCode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to PicAddView, which handles the image picker's returns.
        picAddView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        // Location is stopped here and restarted on resume once onPermissionGranted has
        // registered for location events.
        AmapLocationUtil.stopLocation();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens only in onPermissionGranted, so it serves as the sign that location
        // may be requested again.
        if (EventBus.getDefault().isRegistered(this)) {
            AmapLocationUtil.getLatitudeAndLongitude(this);
        }
    }


    @Override
    public void onPermissionGranted(int requestCode, List<String> grantPermission) {
        // Registering first means a location event posted after this request reaches
        // messsageEventBus.
        registerEventBus();
        AmapLocationUtil.getLatitudeAndLongitude(this);
    }

    /**
     * On denial no location is ever received, and publishing still works with zero coordinates.
     */
    @Override
    public void onPermissionDenied(int requestCode, List<String> deniedPermissions) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void registerEventBus() {
        // The check keeps a repeated grant from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The event is delivered on the main thread, and each new one replaces the previously stored
     * coordinates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messsageEventBus(GetLocationMessageEvent event) {
        mLatitudeAndLongitude = event.getEvent();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
