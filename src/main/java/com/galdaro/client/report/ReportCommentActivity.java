/*
 * Lets the user rate and review a report. initData reads the report ID from the intent and loads
 * the report's details; a successful load stores detailInfo, while a success with no report closes
 * the screen. Submit checks the rating and the text length, requires detailInfo, and posts the
 * review with IDs from the loaded report and the signed-in user's data. On code 10000 it clears
 * the form, sets two refresh flags in shared preferences, returns result code 800 and finishes.
 */
package com.galdaro.client.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.RatingBarView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.report.model.ReportCommentResult;
import com.galdaro.client.report.model.ReportDetailInfo;
import com.galdaro.client.report.model.ReportDetailResult;

import java.util.HashMap;

/**
 * 报事评论
 */
public class ReportCommentActivity extends BaseActivity {

    /**
     * Public constant holding the intent key's name; initData reads the same literal "reportId".
     */
    public static String reportId = "reportId";//订单ID
    /**
     * Set only by a successful detail load; onSubmitClick refuses to post while it or its report
     * is null.
     */
    private ReportDetailInfo detailInfo;//对应的服务单
    /**
     * Result code passed to setResult after a successful review.
     */
    public static int code = 800;//返回的标示
    private EditText et_mainrenance_context;
    private TextView tv_feedback_length;
    private RatingBarView rb_mainrenance_ratingbar;//评分框

    private String mInfoID;//订单ID
    private String reportNo = "reportNo";
    private String workOrderId = "workOrderId";
    private String workOrderNo = "workOrderNo";
    private String score = "score";
    private String content = "content";
    private String userType = "userType";
    private String userName = "userName";
    private String userMobile = "userMobile";
    private String userImg = "userImg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //评论结果处理
    private void dealComment(ReportCommentResult commentResult) {
        loadingDialog.closeDialog();
        if (commentResult.getCode() == 10000) {//成功
            showToast(getString(R.string.report_submit_succeed));
            et_mainrenance_context.setText("");
            rb_mainrenance_ratingbar.setMark(0);
            saveChange();
            this.setResult(code);
            finish();

        } else {
            showToast(commentResult.getDesc(), commentResult.getCode());
        }
    }

    /**
     * Writes two true flags to the private REFRESH_INFO preferences. apply() saves them in the
     * background, so finish() does not wait for the write.
     */
    private void saveChange() {
        SharedPreferences sharedPreferences = getSharedPreferences("REFRESH_INFO", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("MainReportList", true)
                .putBoolean("ReportDetail_REFRESH", true).apply();
    }

    //初始化控件
    @Override
    public void initView() {
        setContentView(R.layout.activity_maintenance_appraisal);
        et_mainrenance_context = (EditText) findViewById(R.id.et_mainrenance_context);
        tv_feedback_length = (TextView) findViewById(R.id.tv_feedback_length);
        rb_mainrenance_ratingbar = (RatingBarView) findViewById(R.id.rb_mainrenance_ratingbar);
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length after each edit and warns when the text reaches exactly
                // 200 characters; longer text is rejected at submit.
                tv_feedback_length.setText("" + s.length());
                if (s.length() == 200)
                    showToast(getString(R.string.feedback_input_limit_200));
            }
        };
        et_mainrenance_context.addTextChangedListener(mTextWatcher);
    }

    //初始化数据
    @Override
    public void initData() {
        setTitle(getString(R.string.report_maintain_evaluate));
        setRightButtonGone();
        // Without a reportId no details load, so detailInfo stays null and submit stops at the
        // details check.
        mInfoID = getIntent().getStringExtra("reportId");
        if (mInfoID != null) {
            getReportDetailData();
        }
    }

    private void getReportDetailData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("reportId", mInfoID);
        // Failure only shows a toast and leaves detailInfo null, so the screen stays open but
        // cannot submit.
        HttpClient.post(ReportConfig.REPORT_DETAIL, params, new SimpleHttpListener<ReportDetailResult>() {
            @Override
            public void onSucceed(ReportDetailResult obj) {
                dealReportDetail(obj);
            }

            @Override
            public void onFailed(ReportDetailResult obj) {
                ReportCommentActivity.this.showToast(obj.getDesc(), obj.getCode());
            }
        });
    }

    //详情结果
    private void dealReportDetail(ReportDetailResult reportDetailResult) {
        loadingDialog.closeDialog();
        if (reportDetailResult.getCode() == 10000) {
            this.detailInfo = reportDetailResult.getResult();
            // A success with no report body is treated as a load error and closes the screen.
            if (detailInfo == null || detailInfo.getReport() == null) {//数据异常
                showToast(getString(R.string.report_get_thing_details));
                finish();
            }
        } else {
            showToast(reportDetailResult.getDesc(), reportDetailResult.getCode());
        }
    }

    //提交评价
    public void onSubmitClick(View v) {
        String content = et_mainrenance_context.getText().toString();
        // A mark of 0 or below means no rating was chosen; text over 200 characters is rejected
        // next.
        if (rb_mainrenance_ratingbar.getMark() <= 0) {
            showToast(getString(R.string.report_input_grade));
            return;
        } else if (content.length() > 200) {
            showToast(getString(R.string.report_input_message_too_long));
            return;
        } else if (rb_mainrenance_ratingbar.getMark() == 0f) {
            showToast(getString(R.string.report_grade));
            return;
        }
        // 详情未加载成功时无法提交
        if (detailInfo == null || detailInfo.getReport() == null) {
            showToast(getString(R.string.report_get_thing_details));
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("reportId", detailInfo.getReport().getReportId());
        // reportNo is sent as the fixed "0", while the report and work order IDs come from the
        // loaded details.
        params.put("reportNo", "0");
        params.put("workOrderId", detailInfo.getReport().getWorkorderId());
        params.put("workOrderNo", detailInfo.getReport().getWorkorderNo());
        params.put("score", String.valueOf(rb_mainrenance_ratingbar.getMark()));
        params.put("content", et_mainrenance_context.getText().toString());
        params.put("userType", "01");
        params.put("userName", MyApplication.Instance().getUserInfo().getUserName());
        params.put("userMobile", MyApplication.Instance().getUserInfo().getMobile());
        params.put("userImg", MyApplication.Instance().getUserInfo().getHeadImgUrl());
        // Success goes to dealComment; failure only shows a toast and keeps the form for another
        // try.
        HttpClient.post(ReportConfig.REPORT_COMMENT_URL, params, new SimpleHttpListener<ReportCommentResult>() {
            @Override
            public void onSucceed(ReportCommentResult obj) {
                dealComment(obj);
            }

            @Override
            public void onFailed(ReportCommentResult obj) {
                ReportCommentActivity.this.showToast(obj.getDesc(), obj.getCode());
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
