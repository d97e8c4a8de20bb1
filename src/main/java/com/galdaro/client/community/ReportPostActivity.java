/*
 * Shows a list of report reasons fetched from the server under a fixed header, and lets the user
 * pick one and report the object id and type given at start. The submit button stays disabled
 * until a row below the header is tapped. onReportClick reads the chosen reason from the adapter
 * and posts it. If either request returns a non-success code whose message contains 删除, the screen
 * closes.
 */
package com.galdaro.client.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.community.adapter.ReportPostAdapter;
import com.galdaro.client.community.model.ReportContentResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：举报页面
 */

public class ReportPostActivity extends BaseActivity {

    private Button btn_report_post;
    private ListView lv_report_post_list;

    private View header;
    private ReportPostAdapter mAdapter;

    private String mTipId;//举报对象id
    private String mTipType;//举报类型

    public static void actionStart(Activity mContext, String mTipType, String objectId) {
        Intent it = new Intent(mContext, ReportPostActivity.class);
        it.putExtra("mTipType",mTipType);
        it.putExtra("objectId",objectId);
        mContext.startActivity(it);
    }

    @Override
    @SuppressLint("InflateParams")
    public void initView() {
        setContentView(R.layout.activity_report_post);
        // Inflated without a parent; initData attaches it to the list.
        header = LayoutInflater.from(this).inflate(R.layout.report_post_header, null);
        btn_report_post = (Button) findViewById(R.id.btn_report_post);
        // Enabled by the item listener once a reason row below the header is tapped.
        btn_report_post.setEnabled(false);
        lv_report_post_list = (ListView) findViewById(R.id.lv_report_post_list);
    }

    @Override
    public void initData() {
        setTitle("举报");
        setRightButtonGone();
        mTipType = getIntent().getStringExtra("mTipType");
        mTipId = getIntent().getStringExtra("objectId");
        // The header is added here, before the adapter is set when the reasons load, because older
        // ListView versions require headers to be added before setAdapter.
        lv_report_post_list.addHeaderView(header);
        lv_report_post_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so adapter indexes are shifted by one. For example,
                // tapping position 3 selects reason index 2.
                if(position!=0){
                    mAdapter.setPosition(position - 1);
                    btn_report_post.setEnabled(true);
                }
            }
        });
        getReportList();
    }

    /**
     * 功能描述：请求举报理由列表
     */
    private void getReportList(){

        Map<String, Object> params = new HashMap<>();
        // Fetches the config entries under the tipType parent code; these become the reasons shown
        // in the list.
        params.put("parentCode", "tipType");

        HttpClient.post("config/getResource.do", params, new SimpleHttpListener<ReportContentResult>() {
            @Override
            public void onSucceed(ReportContentResult infoResult) {
                // A non-success code shows the server message, and a message containing 删除 also
                // closes the screen. Only code 10000 reaches setReportListData.
                if(infoResult.getCode() != 10000){
                    showToast(infoResult.getDesc(),infoResult.getCode());
                    if(infoResult.getDesc().contains("删除")){
                        finish();
                    }
                    return;
                }
                setReportListData(infoResult);
            }

            @Override
            public void onFailed(ReportContentResult infoResult) {
                loadingDialog.closeDialog();
                showToast(infoResult.getDesc(),infoResult.getCode());
            }
        });
    }

    protected void setReportListData(ReportContentResult infoResult){
        loadingDialog.closeDialog();
        // The code is checked again here, so the method also handles a non-success result if it is
        // called with one.
        if(infoResult.getCode() == 10000){
            List<ReportContentResult.ReportContent> reportList = infoResult.getResult();
            mAdapter = new ReportPostAdapter(this,reportList);
            lv_report_post_list.setAdapter(mAdapter);
        }else{
            showToast(infoResult.getDesc(),infoResult.getCode());
        }
    }

    public void onReportClick(View view) {
        // mAdapter is set only by setReportListData, so this relies on the reason list having
        // loaded. A null selection means no row has been chosen yet.
        ReportContentResult.ReportContent reason = mAdapter.getSelectedItem();
        if(reason != null){
            loadingDialog.showDialog();
            Map<String, Object> params = new HashMap<>();
            params.put("content", reason.getConfigName());
            // An empty or missing type falls back to "01".
            params.put("type", TextUtils.isEmpty(mTipType) ? "01" : mTipType);
            params.put("objectId", mTipId);

            HttpClient.post("ghome/tip/createTip.do", params, new SimpleHttpListener<BaseResultModel>() {
                @Override
                public void onSucceed(BaseResultModel result) {
                    if(result.getCode() != 10000){
                        loadingDialog.closeDialog();
                        showToast(result.getDesc(),result.getCode());
                        if(result.getDesc().contains("删除")){
                            finish();
                        }
                    }else{
                        // On code 10000, dealCreateTip closes the dialog, shows a confirmation
                        // toast and finishes the screen.
                        dealCreateTip(result);
                    }
                }

                @Override
                public void onFailed(BaseResultModel result) {
                    loadingDialog.closeDialog();
                    showToast(result.getDesc(),result.getCode());
                }
            });
        }else{
            showToast("请选择举报理由！");
        }
    }

    protected void dealCreateTip(BaseResultModel result) {
        loadingDialog.closeDialog();
        if (result.getCode() == 10000) {
            showToast("举报成功");
            finish();
        } else {
            showToast(result.getDesc(), result.getCode());
        }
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
