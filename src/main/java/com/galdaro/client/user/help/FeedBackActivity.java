/*
 * Collects feedback text and optional images and posts them to the feedback endpoint. The submit
 * button is enabled only while the text is non-empty, and onFeedbackClick also requires at least
 * ten characters after trimming. Without images, submitContent is called at once with an empty
 * imgUrl. With images, picAddView uploads them first and picAddListener calls submitContent with
 * the upload string. A success clears the text, calls setUserInfoRefresh and closes the screen,
 * and every activity result is passed to picAddView.
 */
package com.galdaro.client.user.help;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.model.UploadImgResult;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.base.picadd.PicAddView;
import com.galdaro.client.user.model.SetFeedbackResult;
import com.galdaro.client.user.model.UserConfig;

import java.util.HashMap;

public class FeedBackActivity extends BaseActivity {

    private EditText feedbackContent;
    private TextView feedbackLength;
    private TextView feedbackButton;
    private TextView btn_right;

    private PicAddView picAddView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_feed_back);
        setTitle("帮助与反馈");

        // The image grid gets a limit of 9, edit mode, and picAddListener, which receives the
        // upload outcome that onFeedbackClick waits for.
        picAddView = new PicAddView(this, (GridView) findViewById(R.id.gv_add_report_img));
        picAddView.setMaxNum(9);
        picAddView.setEdit(true);
        picAddView.setUploadListener(picAddListener);
        feedbackButton = (TextView) findViewById(R.id.btn_submit);
        feedbackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onFeedbackClick();
            }
        });
        feedbackContent = (EditText) findViewById(R.id.et_feedback_content);
        feedbackLength = (TextView) findViewById(R.id.tv_feedback_length);
        btn_right = (TextView) findViewById(R.id.btn_right_1);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText(R.string.help_center);
        btn_right.setTextColor(getResources().getColor(R.color.color_105483));
    }

    @Override
    public void initData() {
        // The button starts disabled and is re-enabled by the watcher below as soon as any text
        // exists.
        feedbackButton.setEnabled(false);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabling depends on the raw length, so whitespace-only text enables the button,
                // but onFeedbackClick rejects it after trimming.
                if (s.length() > 0) {
                    feedbackButton.setEnabled(true);
                    feedbackLength.setTextColor(getResources().getColorStateList(R.color.color_orange));
                }
                if (s.length() == 0) {
                    feedbackButton.setEnabled(false);
                    feedbackLength.setTextColor(getResources().getColorStateList(R.color.mian_color_gray));
                }
                // The layout's maxLength stops the text at 150 characters; reaching it shows a toast.
                if (s.length() >= 150) {
                    showToast("只能输入150个字哦");
                }
            }
        };
        feedbackContent.addTextChangedListener(textWatcher);
    }

    public void onFeedbackClick() {
        // The check uses the trimmed length: for example, "  good app " trims to 8 characters and
        // only shows the message.
        if (feedbackContent.getText().toString().trim().length() >= 10) {
            // This dialog is closed by dealFeedBack, by the request's onFailed, or by
            // onUploadFail.
            loadingDialog.showDialog();
            if (picAddView.getImageList() == null || picAddView.getImageList().size() == 0) {
                submitContent("");
            } else {
                picAddView.startUpload();
            }
        } else {
            showToast(getString(R.string.feedback_input_not_null));
        }
    }

    private void submitContent(String img) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The text is sent as typed, untrimmed.
        map.put("content", feedbackContent.getText().toString());
        map.put("imgUrl", img);
        HttpClient.post(UserConfig.SET_FEEDBACK_URL, map, new SimpleHttpListener<SetFeedbackResult>() {

            @Override
            public void onSucceed(SetFeedbackResult model) {
                dealFeedBack(model);
            }

            @Override
            public void onFailed(SetFeedbackResult model) {
                loadingDialog.closeDialog();
                showToast(model.getDesc(), model.getCode());
            }
        });
    }

    protected void dealFeedBack(SetFeedbackResult result) {
        loadingDialog.closeDialog();
        if (result.getCode() == 10000) {
            // The field is cleared before the screen closes; clearing it also makes the watcher
            // disable the button again.
            feedbackContent.setText("");
            setUserInfoRefresh();
            showToast(getString(R.string.feedback_success));
            finish();
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    private PicAddView.PicAddListener picAddListener = new PicAddView.PicAddListener() {

        @Override
        public void onUploadCompleted(UploadImgResult result) {
            // A null upload result submits nothing.
            if (result != null) {
                String str = result.getUploadStr();
                submitContent(str);
            }
        }

        @Override
        public void onUploadFail(BaseResultModel baseResult) {
            loadingDialog.closeDialog();
            showToast(baseResult.getDesc(), baseResult.getCode());
        }
    };

    @Override
    public void onRightClick(View v) {
        startActivity(new Intent(this, FeedBackHelpActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is forwarded to picAddView.
        picAddView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
