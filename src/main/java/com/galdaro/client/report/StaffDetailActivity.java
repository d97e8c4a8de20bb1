/*
 * Shows one staff member's profile header above a paged list of comments about them. initData
 * fills the name, phone and photos from Intent extras, then, when a userId is present, posts the
 * detail request. Its success handler fills the score, the counts, the position and the skills,
 * and then chains loadData for the first comment page. Pull-to-refresh reloads that first page,
 * and load-more asks for the comments after the last loaded evaluateId and appends them.
 * isRefresh, commentList and adapter are shared between the first-page and next-page handlers.
 */
package com.galdaro.client.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.CircleImageView;
import com.pelreren.lib.view.flowlayout.FlowLayout;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.report.model.StaffCommentListResult;
import com.galdaro.client.report.model.StaffDetailResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaffDetailActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Message codes routed by mHandler, one per result type, so msg.obj is cast to the matching
     * result class.
     */
    private static final int MSG_WHAT_STAFF_DETAIL = 0x01;
    private static final int MSG_WHAT_STAFF_COMMENT = 0x02;
    private static final int MSG_WHAT_STAFF_COMMENT_MORE = 0x03;

    /**
     * Inflated without a parent in initView and attached to the list in initData, so its child
     * views must be found through this view, not through the activity.
     */
    private View                                  header;
    private XListView                             lv_serving_people_list;
    private Context                               context;
    private ImageView                             iv_serving_people_bg;
    private CircleImageView                       iv_serving_people_image;
    private TextView                              iv_serving_people_name;
    private TextView                              iv_serving_people_skill;
    private TextView                              iv_serving_people_phone;
    private FlowLayout                            fl_secing_flowlayout;
    private TextView                              tv_score;
    private TextView                              tv_service_count;
    private TextView                              tv_service_me;

    /**
     * Set to true by onRefresh and back to false only in initData, so once the user has pulled to
     * refresh, later first-page results stop the pull header instead of closing the dialog.
     */
    private boolean                               isRefresh;
    /**
     * Shared by dealStaffComment (which replaces it), dealStaffCommentMore (which appends to it)
     * and loadMore (which reads its last evaluateId as the paging cursor).
     */
    private List<StaffCommentListResult.StaffCommentInfo> commentList;
    private StaffDetailAdapter                    adapter;
    /**
     * Read from the "userId" extra in initData and sent with every detail and comment request.
     */
    private String                                userId;

    /**
     * Dispatches each message to the handler for its code; an unknown code is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler                               mHandler = new Handler() {
                                                               @Override
                                                               public void handleMessage(Message msg) {
                                                                   switch (msg.what) {
                                                                   case MSG_WHAT_STAFF_DETAIL:
                                                                       dealStaffDetail((StaffDetailResult) msg.obj);
                                                                       break;
                                                                   case MSG_WHAT_STAFF_COMMENT:
                                                                       dealStaffComment((StaffCommentListResult) msg.obj);
                                                                       break;
                                                                   case MSG_WHAT_STAFF_COMMENT_MORE:
                                                                       dealStaffCommentMore((StaffCommentListResult) msg.obj);
                                                                       break;
                                                                   }
                                                               }

                                                           };

    /**
     * The layout is set before super.onCreate because the base class runs initView, whose
     * findViewById calls need that layout in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_serving_people);

        // 调用父类方法初始化(initData,initView)
        super.onCreate(savedInstanceState);
    }

    /**
     * Handles a next page: it stops the load-more footer first, whatever the result code.
     */
    private void dealStaffCommentMore(StaffCommentListResult staffCommentListResult) {
        lv_serving_people_list.stopLoadMore();
        if (staffCommentListResult.getCode() == 10000) {
            // If no first page was ever stored, the new page becomes the whole list instead of
            // being appended.
            if (commentList != null) {
                if (staffCommentListResult.getResult() != null) {
                    commentList.addAll(staffCommentListResult.getResult());
                }
            } else {
                commentList = staffCommentListResult.getResult();
            }
            // Relies on adapter already having been created by dealStaffComment; the same list
            // object is passed in again after the append.
            adapter.setData(commentList);
            // A page shorter than PAGE_SIZE is taken as the last one, so load-more is turned off. A
            // null page leaves it on.
            if (staffCommentListResult.getResult() != null && staffCommentListResult.getResult().size() < PAGE_SIZE) {
                lv_serving_people_list.setPullLoadEnable(false);
            } else {
                lv_serving_people_list.setPullLoadEnable(true);
            }
        } else {
            showToast(staffCommentListResult.getDesc(), staffCommentListResult.getCode());
        }
    }

    /**
     * Handles the first comment page, from either the initial load or a refresh. It replaces the
     * whole list and builds a new adapter.
     */
    private void dealStaffComment(StaffCommentListResult staffCommentListResult) {
        if (isRefresh) {
            lv_serving_people_list.stopRefresh();
        } else {
            loadingDialog.closeDialog();
        }
        if (staffCommentListResult.getCode() == 10000) {
            commentList = staffCommentListResult.getResult();
            adapter = new StaffDetailAdapter(StaffDetailActivity.this, commentList);
            lv_serving_people_list.setAdapter(adapter);
            // A null list falls to the else branch and leaves load-more on. For example, with a
            // page size of 10, a page of 7 turns it off, and a page of 10 leaves it on.
            if (commentList != null && commentList.size() < PAGE_SIZE) {
                lv_serving_people_list.setPullLoadEnable(false);
            } else {
                lv_serving_people_list.setPullLoadEnable(true);
            }
        } else {
            showToast(staffCommentListResult.getDesc(), staffCommentListResult.getCode());
        }
    }

    /**
     * Fills the header from the detail result. On success, the comment request follows even when
     * the payload is missing, so the loading dialog is closed later by the comment handlers.
     */
    private void dealStaffDetail(StaffDetailResult staffDetailResult) {
        if (staffDetailResult.getCode() == 10000) {
            StaffDetailResult.StaffInfo result = staffDetailResult.getResult();
            if (result == null) {
                showToast(getString(R.string.report_query_fails));
            } else {
                // Skills are rendered even if userInfo below turns out to be null.
                if (result.getSkills() != null) {
                    initChildViews(result.getSkills());
                }
                StaffDetailResult.StaffDetailInfo detailInfo = result.getUserInfo();
                if (detailInfo == null) {
                    showToast(getString(R.string.report_query_fails));
                } else {
                    if (TextUtils.isEmpty(detailInfo.getAvgScore())) {
                        tv_score.setText("");
                    } else {
                        // 保留一位小数
                        if (detailInfo.getAvgScore().contains(".")
                                && (detailInfo.getAvgScore().length() - detailInfo.getAvgScore().indexOf(".") > 2)) {
                            // Cuts the score to one decimal place without rounding: for "4.567",
                            // indexOf is 1 and 5 - 1 = 4 > 2, so characters 0 to 3 give "4.5".
                            // Likewise "4.99" gives "4.9".
                            tv_score.setText(detailInfo.getAvgScore().subSequence(0, detailInfo.getAvgScore().indexOf(".") + 2));
                        } else {
                            // Taken when there is no dot, or one digit at most after it. For
                            // example, "4.5" gives 3 - 1 = 2, which is not > 2.
                            tv_score.setText(detailInfo.getAvgScore());
                        }
                    }
                    // The counts and the position name are passed to setText as returned by the
                    // getters.
                    tv_service_count.setText(detailInfo.getWorkOrderCount());
                    tv_service_me.setText(detailInfo.getMyWorkOrderCount());
                    iv_serving_people_skill.setText(detailInfo.getPositionName());
                }
            }
            // Comments are requested only after a successful detail response, so a detail failure
            // never starts a comment load.
            loadData();
        } else {
            // On a failure code the dialog is closed here, because no comment request will follow
            // to close it.
            loadingDialog.closeDialog();
            showToast(staffDetailResult.getDesc(), staffDetailResult.getCode());
        }
    }

    /**
     * Only finds the views. The header is inflated here, but it is attached and filled in
     * initData.
     */
    @SuppressLint("InflateParams")
    @Override
    public void initView() {
        setTitle(getString(R.string.serving_people_title));
        context = StaffDetailActivity.this;
        lv_serving_people_list = (XListView) findViewById(R.id.lv_serving_people_list);
        header = LayoutInflater.from(context).inflate(R.layout.serving_people_header, null);
        iv_serving_people_bg = (ImageView) header.findViewById(R.id.iv_serving_people_bg);
        iv_serving_people_name = (TextView) header.findViewById(R.id.iv_serving_people_name);
        iv_serving_people_skill = (TextView) header.findViewById(R.id.iv_serving_people_skill);
        iv_serving_people_phone = (TextView) header.findViewById(R.id.iv_serving_people_phone);
        iv_serving_people_image = (CircleImageView) header.findViewById(R.id.iv_serving_people_image);
        fl_secing_flowlayout = (FlowLayout) header.findViewById(R.id.fl_secing_flowlayout);

        tv_score = (TextView) header.findViewById(R.id.tv_score);
        tv_service_count = (TextView) header.findViewById(R.id.tv_service_count);
        tv_service_me = (TextView) header.findViewById(R.id.tv_service_me);
    }

    /**
     * Wires the list, fills the header from the Intent, and starts the detail request chain.
     */
    @Override
    public void initData() {
        isRefresh = false;
        // The header is added before any adapter is set; until the first page arrives, the list
        // has a null adapter and shows only the header.
        lv_serving_people_list.addHeaderView(header);
        lv_serving_people_list.setXListViewListener(this);
        lv_serving_people_list.setAdapter(null);
        iv_serving_people_name.setText(getIntent().getStringExtra("name"));
        iv_serving_people_phone.setText(getIntent().getStringExtra("phone"));
        if (!TextUtils.isEmpty(getIntent().getStringExtra("imgUrl"))) {
            // The same image URL is loaded twice: blurred at radius 20 for the background, and
            // plain for the round avatar.
            ImageLoader.with(StaffDetailActivity.this)
                      .url(StringUtil.checkUrlProfix(getIntent().getStringExtra("imgUrl")))
                      .blur(20)
                      .error(R.drawable.main_left_default_bg)
                      .into(iv_serving_people_bg);
            ImageLoader.with(StaffDetailActivity.this)
                      .url(StringUtil.checkUrlProfix(getIntent().getStringExtra("imgUrl")))
                      .placeholder(R.drawable.icon_img_default)
                      .error(R.drawable.icon_error_default)
                      .into(iv_serving_people_image);
        } else {
            // Without an image URL, both views fall back to default drawables.
            iv_serving_people_image.setImageDrawable(getResources().getDrawable(R.drawable.img_h_portrait_o));
            iv_serving_people_bg.setImageResource(R.drawable.main_left_default_bg);
        }
        // userId is assigned inside the condition. When it is empty, no request is made and the
        // dialog is never shown.
        if (getIntent() != null && !TextUtils.isEmpty(userId = getIntent().getStringExtra("userId"))) {
            loadingDialog.showDialog();
            loadStaffData();
        } else {
            showToast(getString(R.string.report_acquire_fails));
        }
    }

    /**
     * 
     * <p>Title: loadStaffData</p>
     * <p>Description: 网络请求获取员工详情信息</p>
     */
    private void loadStaffData() {
        // The request needs the current user's main project code, so with no logged-in user it
        // stops and clears the dialog opened by initData.
        if (MyApplication.Instance().getUserInfo() == null) {
            loadingDialog.closeDialog();
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        HttpClient.post(ReportConfig.STAFF_DETAIL_URL, params, new SimpleHttpListener<StaffDetailResult>() {

            @Override
            public void onSucceed(StaffDetailResult data) {
                // Success goes straight to dealStaffDetail, which then triggers loadData.
                dealStaffDetail(data);
            }

            @Override
            public void onFailed(StaffDetailResult data) {
                loadingDialog.closeDialog();
                showToast(data.getDesc(), data.getCode());
            }

        });
    }

    /**
     * 
     * <p>Title: loadData</p>
     * <p>Description: 网络请求获取员工评论信息</p>
     */
    private void loadData() {
        // With no logged-in user, it returns without a request.
        if (MyApplication.Instance().getUserInfo() == null) {
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        // "0" as id asks for the first page. loadMore sends the last loaded evaluateId in its
        // place.
        params.put("id", "0");
        params.put("userId", userId);
        params.put("pageSize", PAGE_SIZE);
        HttpClient.post(ReportConfig.STAFF_COMMENT_LIST_URL, params, new SimpleHttpListener<StaffCommentListResult>() {

            @Override
            public void onSucceed(StaffCommentListResult data) {
                dealStaffComment(data);
            }

            @Override
            public void onFailed(StaffCommentListResult data) {
                // Clears the same indicator that dealStaffComment would have cleared, chosen by
                // isRefresh.
                if (isRefresh) {
                    lv_serving_people_list.stopRefresh();
                } else {
                    loadingDialog.closeDialog();
                }
                showToast(data.getDesc(), data.getCode());
            }

        });
    }

    /**
     * 
     * <p>Title: loadMore</p>
     * <p>Description: 网络请求获取员工评论信息</p>
     */
    private void loadMore() {
        // Loads the next page using the last loaded comment as the cursor.
        if (MyApplication.Instance().getUserInfo() == null) {
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        String id = "0";
        // With an empty or null list, the cursor stays "0", which is the same request as a first
        // page.
        if (commentList != null && commentList.size() != 0) {
            id = commentList.get(commentList.size() - 1).getEvaluateId();
        }
        params.put("id", id);
        params.put("userId", userId);
        params.put("pageSize", PAGE_SIZE);
        HttpClient.post(ReportConfig.STAFF_COMMENT_LIST_URL, params, new SimpleHttpListener<StaffCommentListResult>() {

            @Override
            public void onSucceed(StaffCommentListResult data) {
                dealStaffCommentMore(data);
            }

            @Override
            public void onFailed(StaffCommentListResult data) {
                // Stops the load-more footer and closes the dialog on failure.
                lv_serving_people_list.stopLoadMore();
                loadingDialog.closeDialog();
                showToast(data.getDesc(), data.getCode());
            }

        });
    }

    /**
     * Adds one centered black TextView per skill to the flow layout, after the views already
     * there.
     */
    private void initChildViews(String[] skills) {

        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The margins are raw pixel values, and the one params object is shared by every child
        // view added.
        lp.leftMargin = 10;
        lp.rightMargin = 10;
        lp.topMargin = 5;
        lp.bottomMargin = 5;

        for (int i = 0; i < skills.length; i++) {
            TextView tv = new TextView(this);
            // Skills that equal either of the two work-order resource strings are skipped, so no
            // chip is added for them.
            if (skills[i].equals(getResources().getString(R.string.work_order_assign_string))) {
                continue;
            }
            if (skills[i].equals(getResources().getString(R.string.work_order_close_string))) {
                continue;
            }
            tv.setText(skills[i]);
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_search_bg_enable));
            fl_secing_flowlayout.addView(tv, lp);
        }
    }

    /**
     * Back action that delegates to onBackPressed.
     */
    public void onBlackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onRefresh() {
        // The flag must be set before loadData so that its handlers stop the pull header instead
        // of closing the dialog.
        isRefresh = true;
        loadData();
    }

    /**
     * Next-page request; its result is appended by dealStaffCommentMore.
     */
    @Override
    public void onLoadMore() {
        loadMore();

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
