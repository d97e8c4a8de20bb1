/*
 * Lets the user post a comment with text, images or both to an activity whose id comes from the
 * launching intent. The publish button is enabled while there is any text or at least one image.
 * publish validates the input, shows a non-cancelable loading dialog and starts the image upload
 * through PicAddView. onUploadCompleted receives the uploaded image string and list, and
 * submitContent posts everything to the server. On success it broadcasts
 * CommunityPublishMessageEvent and finishes. Every failure path resets isSubmiting, so a second
 * submit is blocked only while one is in flight.
 */
package com.galdaro.client.community;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.model.UploadImgResult;
import com.pelreren.lib.util.ToastUtil;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.base.picadd.PicAddView;
import com.galdaro.client.community.model.CommunityPublishMessageEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ActivityPublishActivity extends BaseActivity implements
        PicAddView.PicAddListener {

    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.gv_select_pic_list)
    GridView gv_select_pic_list;
    @BindView(R.id.btn_publish)
    TextView btn_publish;

    /**
     * initData replaces this with the intent extra, and getStringExtra returns null when the extra
     * is missing.
     */
    private String mActivityId = "";
    /**
     * This holds the image list returned by the upload, and its size is sent as imgCount.
     */
    private List<String> picList = new ArrayList<>();
    private PicAddView picAddView;
    private boolean isSubmiting;
    /**
     * This is the latest image count reported by PicAddView. It feeds both checkBtnEnable and the
     * spaces-only check in publish.
     */
    private int imageSize;

    public static void actionStart(Activity activity, String mActivityId) {
        Intent intent = new Intent(activity, ActivityPublishActivity.class);
        intent.putExtra("activityId", mActivityId);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_activity_publish);
        ButterKnife.bind(this);
        // PicAddView runs the grid of picked images. This activity is its upload listener and
        // receives onUploadCompleted or onUploadFail.
        picAddView = new PicAddView(this, gv_select_pic_list);
        picAddView.setUploadListener(this);
        initListener();
    }

    private void initListener() {
        picAddView.setChangedListener(new PicAddView.PicAddChangedListener() {
            @Override
            public void onImagesChanged(int imageSize) {
                ActivityPublishActivity.this.imageSize = imageSize;
                checkBtnEnable();
            }
        });

        et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // This only shows a warning at 200 or more characters and does not cut the
                    // text.
                    if (s.length() >= 200) {
                        showToast("最大字数不能超过200个哦");
                    }
                } catch (Exception e) {
                }
                checkBtnEnable();
            }
        });
    }

    /**
     * Text made only of spaces still enables the button, so publish checks for that case
     * separately.
     */
    private void checkBtnEnable() {
        if (imageSize > 0 || et_content.getText().length() > 0)
            btn_publish.setEnabled(true);
        else
            btn_publish.setEnabled(false);
    }

    @Override
    public void initData() {
        setTitle("发布");
        mActivityId = getIntent().getStringExtra("activityId");
    }

    @OnClick(R.id.btn_publish)
    public void publish(View view) {
        if (isSubmiting) {
            return;
        }

        // This check uses picAddView's own image list rather than the cached imageSize.
        if (TextUtils.isEmpty(et_content.getText().toString()) && picAddView.getImageList().size() < 1) {
            showToast("请先输入内容或者请添加图片");
            return;
        }
        // For example, the text "   " with no images is not empty but trims to empty, so it is
        // rejected. With one image, the same text passes and is sent unchanged.
        if (imageSize <= 0 && !TextUtils.isEmpty(et_content.getText().toString())
                && TextUtils.isEmpty(et_content.getText().toString().trim())) {
            showToast("内容不能全为空格");
            return;
        }
        // The dialog cannot be dismissed, so the user cannot interact with the screen during the
        // upload.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.showDialog();
        picAddView.startUpload();
        // This stays true after a successful post because the screen then finishes.
        isSubmiting = true;
    }

    private void submitContent(String imgStr) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", mActivityId);
        params.put("toUserId", MyApplication.Instance().getUserInfo().getUserId());
        params.put("content", et_content.getText().toString());
        params.put("imgUrl", imgStr);
        // If the upload result was null, picList keeps its earlier value, which starts as an empty
        // list, so 0 is sent.
        params.put("imgCount", picList == null ? 0 : picList.size());
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        params.put("projectName", MyApplication.Instance().getUserInfo().getMainProjectName());
        HttpClient.post("ghome/activity/activityComment.do", params, new SimpleHttpListener<BaseResultModel>() {
            @Override
            public void onSucceed(BaseResultModel model) {
                loadingDialog.closeDialog();
                if (model.getCode() == 10000) {
                    ToastUtil.showCustomToastToCenter(getApplicationContext(), "发布成功");
                    // The event is posted on EventBus's default bus so that other screens
                    // subscribed to it are told a post succeeded.
                    EventBus.getDefault().post(new CommunityPublishMessageEvent(true));
                    finish();
                } else {
                    showToast(model.getDesc(), model.getCode());
                    isSubmiting = false;
                }
            }

            @Override
            public void onFailed(BaseResultModel model) {
                loadingDialog.closeDialog();
                showToast(model.getDesc(), model.getCode());
                isSubmiting = false;
            }
        });
    }

    @Override
    public void onUploadCompleted(UploadImgResult result) {
        // A null result leaves imgStr null, so only the text is submitted.
        String imgStr = null;
        if (result != null) {
            imgStr = result.getUploadStr();
            picList = result.getResult();
        }
        submitContent(imgStr);
    }

    @Override
    public void onUploadFail(BaseResultModel model) {
        loadingDialog.closeDialog();
        isSubmiting = false;
        showToast(model.getDesc(), model.getCode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from picking images are handed to PicAddView so it can add them to the grid.
        picAddView.onActivityResult(requestCode, resultCode, data);
    }


}
