/*
 * Shows the progress of one loan order, named by the orderNo and orderId extras set in
 * actionStart. Each resume or pull-down posts orderNo to LOAN_PROCESS_URL. A successful reply
 * fills a header with the status icon, text, tip and an action button, and binds a fresh adapter
 * for the process steps. A click on the action button or on the review row builds a link whose p
 * parameter is encoded with Des3_g and opens it in PelreRenH5Activity, using the LoanProgressInfo
 * kept from the last reply.
 */
package com.galdaro.client.loan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.http.rsa.Des3_g;
import com.pelreren.lib.http.rsa.HttpUtil;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.loan.model.LoanConfig;
import com.galdaro.client.loan.model.LoanProgressInfo;
import com.galdaro.client.loan.model.QueryGhomeOrderProcessResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 贷款进度详情
 */

public class LoanProgressActivity extends BaseActivity implements
        XListView.IXListViewListener, View.OnClickListener {

    private XListView lv_loan_progress;
    private LoanProgressAdapter mAdapter;

    private ImageView iv_audit_status;
    private TextView tv_audit_status;
    private TextView tv_operate;
    private TextView tv_des_info;

    private RelativeLayout rl_review_info;

    private View headView;

    /**
     * Null until the first successful reply; onClick reads its status to choose a link.
     */
    private LoanProgressInfo loanProgressInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_loan_progress);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        getOrderProcess();
    }

    /**
     * Both extras are read back by this screen: orderNo for the query and orderId for the H5
     * links.
     */
    public static void actionStart(Context context, String orderNo, String orderId) {
        Intent intent = new Intent(context, LoanProgressActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setTitle("贷款进度");

        lv_loan_progress = (XListView) findViewById(R.id.lv_loan_progress);
        lv_loan_progress.setXListViewListener(this);
        // 不需要加载更多
        lv_loan_progress.setPullLoadEnable(false);

        // The header is inflated without a parent and added once here, before displayData sets any
        // adapter, so it stays above the process rows on every refresh.
        headView = LayoutInflater.from(this).inflate(R.layout.headerview_loan_progress, null);
        lv_loan_progress.addHeaderView(headView);

        iv_audit_status = (ImageView) headView.findViewById(R.id.iv_audit_status);
        tv_audit_status = (TextView) headView.findViewById(R.id.tv_audit_status);
        tv_operate = (TextView) headView.findViewById(R.id.tv_operate);
        tv_des_info = (TextView) headView.findViewById(R.id.tv_des_info);
        rl_review_info = (RelativeLayout) headView.findViewById(R.id.rl_review_info);

        // Both clicks go to onClick, which tells them apart by view id.
        tv_operate.setOnClickListener(this);
        rl_review_info.setOnClickListener(this);

    }

    @Override
    public void initData() {


        // Closed by whichever handler of the query started in onResume runs.
        loadingDialog.showDialog();

    }


    /**
     * 查询流程节点接口
     */
    private void getOrderProcess() {
        Map<String, Object> params = new HashMap<>();
        // Only the order number is sent; orderId is used just for the H5 links.
        params.put("orderNo", getIntent().getStringExtra("orderNo"));
        HttpClient.post(LoanConfig.LOAN_PROCESS_URL, params, new SimpleHttpListener<QueryGhomeOrderProcessResult>() {
            @Override
            public void onSucceed(QueryGhomeOrderProcessResult data) {
                displayData(data);
            }

            @Override
            public void onFailed(QueryGhomeOrderProcessResult data) {
                loadingDialog.closeDialog();
                // Failure also ends the pull-down spinner, and the header keeps the content from
                // the last reply.
                lv_loan_progress.stopRefresh();
                showToast(data.getDesc(), data.getCode());
            }
        });
    }

    private void displayData(QueryGhomeOrderProcessResult result) {
        loadingDialog.closeDialog();
        lv_loan_progress.stopRefresh();

        // Only a code of 10000 with a non-null payload updates the screen; any other code toasts
        // the server's description.
        if (result.getCode() == 10000) {
            if (null != result && null != result.getResult()) {
                loanProgressInfo = result.getResult();

                // 贷款状态图标
                iv_audit_status.setImageResource(getDrawableIcon(loanProgressInfo.getCurrStatus()));

                // 00初始申请 01申请提交中 02贷款成功 03提前还款 04完成 05人工审核未通过
                // 06业务系统驳回 07资料提交中  08待添加银行账户
                if ("02".equals(loanProgressInfo.getCurrStatus()) || "06".equals(loanProgressInfo.getCurrStatus())
                        || "08".equals(loanProgressInfo.getCurrStatus())) {
                    // 02/08完善银行卡，06重新申请
                    if ("02".equals(loanProgressInfo.getCurrStatus()) || "08".equals(loanProgressInfo.getCurrStatus())) {
                        tv_operate.setText("完善银行卡");
                    } else if ("06".equals(loanProgressInfo.getCurrStatus())) {
                        tv_operate.setText("重新申请");
                    }
                    // Reached only for 02, 06 and 08; any other status, e.g. 04, takes the else
                    // and hides the button.
                    tv_operate.setVisibility(View.VISIBLE);
                } else {
                    tv_operate.setVisibility(View.GONE);
                }

                tv_des_info.setText(loanProgressInfo.getTip());

                tv_audit_status.setText(loanProgressInfo.getCurrStatusText());

                // 进度列表
                mAdapter = new LoanProgressAdapter(this, loanProgressInfo.getProcess());
                // Each reply binds a new adapter, so a refresh redraws all steps rather than
                // adding to them.
                lv_loan_progress.setAdapter(mAdapter);
            }

        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        getOrderProcess();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // orderId comes from the launch intent, not from the reply; url stays null unless a branch
        // below sets it.
        String orderId = getIntent().getStringExtra("orderId");
        String url = null;
        intent.setClass(this, PelreRenH5Activity.class);
        switch (v.getId()) {
            case R.id.tv_operate:
                // Re-checks the status saved by displayData so the link matches the button text.
                if ("02".equals(loanProgressInfo.getCurrStatus()) || "08".equals(loanProgressInfo.getCurrStatus())) {
                    try {
                        // The p value is Des3_g.encode of a brace text such as {id:<orderId>} with
                        // HttpUtil.DES_KEY; shareType and v are fixed.
                        url = LoanConfig.LOAN_ADD_BANK_URL + "?shareType=pelreren_share&v=enjoy_link|ghome|2.4.0&p=" +
                                Des3_g.encode("{id:" + orderId + "}", HttpUtil.DES_KEY);
                        LogUtil.d(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An encoding failure ends the click here, so no page opens.
                        return;
                    }
                    intent.putExtra("url", url);
                } else if ("06".equals(loanProgressInfo.getCurrStatus())) {
                    // 重新申请params H5需要orderId userId projectCode3个字段
                    try {
                        String projectCode;
                        // projectCode is the browsed community code while the user is browsing
                        // one, otherwise the main project code; it goes into p together with
                        // orderId and userId.
                        if (MyApplication.Instance().getUserInfo().isBrowsed()) {
                            projectCode = MyApplication.Instance().getUserInfo().getBrowsedCommunityCode();
                        } else {
                            projectCode = MyApplication.Instance().getUserInfo().getMainProjectCode();
                        }
                        url = LoanConfig.LOAN_REAPPLY_URL + "?shareType=pelreren_share&v=enjoy_link|ghome|2.4.0&p=" +
                                Des3_g.encode("{orderId:" + orderId + ",userId:" +
                                        MyApplication.Instance().getUserInfo().getUserId() + ",projectCode:"
                                        + projectCode + "}", HttpUtil.DES_KEY);
                        LogUtil.d(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    intent.putExtra("url", url);

                }
                break;
            case R.id.rl_review_info:
                //查看审批详情,params  orderId userId type
                try {
                    // The review link always sends type 01 along with the order and user ids.
                    url = LoanConfig.LOAN_DETAIL_URL + "?shareType=pelreren_share&v=enjoy_link|ghome|2.4.0&p=" +
                            Des3_g.encode("{orderId:" + orderId + ",userId:" +
                                    MyApplication.Instance().getUserInfo().getUserId() + ",type:01}", HttpUtil.DES_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                intent.putExtra("url", url);
                break;
        }


        // Reached after any case that did not return, carrying whatever url extra was chosen
        // above.
        startActivity(intent);
    }

    /**
     * 根据贷款状态获取图标
     */
    private int getDrawableIcon(String currStatus) {
        // Stays 0 for any status not listed below.
        int res = 0;
        // A switch on a null String throws NullPointerException, so currStatus must not be null;
        // e.g. "07" and "08" share the contract icon.
        switch (currStatus) {
            case "00":
            // Statuses 00, 05 and 06 share the no-pass icon.
            case "05":
            case "06":
                // 00 初始申请 06 申请被驳回 05人工审核未通过
                res = R.drawable.icon_loan_no_pass;
                break;
            case "02":
                // 02 贷款成功
                res = R.drawable.icon_audit_pass;
                break;
            case "04":
                // 04 完成
                res = R.drawable.icon_audit_complete;
                break;
            case "01":
                // 01 申请审核中
                res = R.drawable.icon_auditing;
                break;
            case "03":
                // 03 提前还款
                res = R.drawable.icon_loan_in_advance;
                break;
            case "07":
            case "08":
                // 07资料提交中 08待添加银行卡
                res = R.drawable.icon_contract_in;
                break;
        }
        return res;
    }

}
