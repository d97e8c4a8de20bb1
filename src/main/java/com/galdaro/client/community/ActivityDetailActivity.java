/*
 * Shows one community activity: a summary header, a detail tab with mixed image, video and text
 * content, and a discussion tab of paged comments with replies and likes. getActivityDetail feeds
 * setActivityDetail, which fills the header by activity type and rebuilds the mixed content. It
 * then chains to getCommentList and setCommentList, which page comments into mDatas using lastID
 * as the cursor. Interest, enrollment and share actions read and update mActivityDetail after each
 * successful call, while isActivityDetail decides whether comments reach the list adapter.
 * initView must run before initData, since the callbacks use the views it binds.
 */
package com.galdaro.client.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.util.DialogUtil;
import com.pelreren.lib.util.KeyboardUtil;
import com.pelreren.lib.util.NumberUtils;
import com.pelreren.lib.util.SoftKeyBoardListener;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.util.ToastUtil;
import com.pelreren.lib.view.NoScrollRecyclerView;
import com.pelreren.lib.view.imageloader.config.SingleConfig;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.community.adapter.ActivityCommentListAdapter;
import com.galdaro.client.community.adapter.ImageTextMixedAdapter;
import com.galdaro.client.community.model.ActivityCommentResult;
import com.galdaro.client.community.model.ActivityDetailResult;
import com.galdaro.client.community.model.CommunityPublishMessageEvent;
import com.galdaro.client.community.model.ContentModel;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.share.ShareToolsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 活动详情Activity
 */
public class ActivityDetailActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener, ActivityCommentListAdapter.OnCommentClickListener, View.OnKeyListener {

    /**
     * These header views are filled by ButterKnife.bind in initView, not by setContentView, so
     * they stay null until that call.
     */
    @BindView(R.id.iv_banner)
    ImageView iv_banner;
    @BindView(R.id.tv_activity_title)
    TextView tv_activity_title;
    @BindView(R.id.tv_attend_count)
    TextView tv_attend_count;
    @BindView(R.id.tv_activity_time)
    TextView tv_activity_time;
    @BindView(R.id.tv_activity_place)
    TextView tv_activity_place;
    @BindView(R.id.tv_activity_cellphone)
    TextView tv_activity_cellphone;
    @BindView(R.id.tv_activity_cost)
    TextView tv_activity_cost;
    @BindView(R.id.tv_detail)
    TextView tv_detail;
    @BindView(R.id.tv_discuss)
    TextView tv_discuss;
    @BindView(R.id.view_ling_detail)
    View view_ling_detail;
    @BindView(R.id.view_ling_discuss)
    View view_ling_discuss;
    @BindView(R.id.tv_watermark)
    TextView tv_watermark;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;

    /**
     * The views below are looked up by hand in initView from the main layout, not from the header.
     */
    View include_comment_input;
    ImageButton btn_right;
    ImageButton btn_publish;
    Button btn_attend_activity;
    LinearLayout ll_interest;
    ImageView iv_interest;
    EditText et_comment;
    LinearLayout ll_bottom;

    /**
     * Created on the first detail load and afterwards only notified, because it keeps the same
     * mImageTextDatas list that setImageTextMixedContent clears and refills.
     */
    private ImageTextMixedAdapter mImageTextMixedAdapter;
    /**
     * Second list header holding the mixed content; the tab switches remove and re-add it, so the
     * reference must outlive its attachment.
     */
    private View activityDetailView;
    /**回复列表数据源**/
    private List<ActivityCommentResult.CommentListBean> mDatas = new ArrayList<>();
    /**评论回复列表adapter**/
    private ActivityCommentListAdapter mAdapter;
    /**活动ID**/
    private String mActivityId = "";
    /**分页标志**/
    private String lastID = "0";
    /**回复评论人ID**/
    private String mToUserId = "";
    /**评论ID**/
    private String mCommentId = "";
    /**是否当前页为活动详情**/
    private boolean isActivityDetail = true;
    /**视频，图片，文字混排数据源**/
    private List<ContentModel> mImageTextDatas = new ArrayList<>();
    /**活动详情**/
    private ActivityDetailResult.ActivityDetailBean mActivityDetail;
    /**是否提交了评论**/
    private boolean isSubmitComment;

    /**
     * Hosts both headers and the comment adapter; its pull callbacks arrive in onRefresh and
     * onLoadMore.
     */
    XListView xl_list;
    NoScrollRecyclerView rv_activity_detail;

    /**
     * The extra key must match the one initData reads; without the extra, getStringExtra yields
     * null and mActivityId is sent as null.
     */
    public static void actionStart(Activity activity, String activityId){
        Intent intent = new Intent(activity, ActivityDetailActivity.class);
        intent.putExtra("activityId", activityId);
        activity.startActivity(intent);
    }

    /**
     * Order matters: the summary header is bound before it is added, and the content header is
     * added after it so it sits below the summary. Load-more starts off because the detail tab is
     * shown first.
     */
    @Override
    public void initView() {
        this.setContentView(R.layout.activity_activity_detail);
        xl_list = (XListView) findViewById(R.id.xl_list);
        btn_publish = (ImageButton) findViewById(R.id.btn_publish);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_interest = (LinearLayout) findViewById(R.id.ll_interest);
        ll_interest.setOnClickListener(this);
        iv_interest = (ImageView) findViewById(R.id.iv_interest);
        btn_attend_activity = (Button) findViewById(R.id.btn_attend_activity);
        btn_attend_activity.setOnClickListener(this);
        btn_publish.setVisibility(View.GONE);
        btn_publish.setOnClickListener(this);
        btn_right = (ImageButton) findViewById(R.id.btn_right);
        btn_right.setImageResource(R.drawable.icon_share_transmit);
        btn_right.setOnClickListener(this);
        include_comment_input = findViewById(R.id.include_comment_input);
        et_comment = (EditText) findViewById(R.id.et_comment);
        et_comment.setOnKeyListener(this);

        // Inflated with a null parent because the list adds it as a header, not a view group.
        View header = LayoutInflater.from(this).inflate(R.layout.header_activity_detail, null);
        //绑定头部控件
        ButterKnife.bind(this, header);
        xl_list.addHeaderView(header);

        //视频，图片，文字混排
        activityDetailView = LayoutInflater.from(this).inflate(R.layout.adapter_activity_detail, null);
        rv_activity_detail = (NoScrollRecyclerView) activityDetailView.findViewById(R.id.rv_activity_detail);
        rv_activity_detail.setIntercept(false);
        xl_list.addHeaderView(activityDetailView);
        xl_list.setXListViewListener(this);
        xl_list.setPullLoadEnable(false);
        initListener();
    }

    /**
     * Keeps the comment input above the soft keyboard by padding its bottom by the keyboard height
     * on show and resetting the padding to zero on hide.
     */
    private void initListener() {
        //监听输入法隐藏或显示
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                include_comment_input.setPadding(0, 0, 0, height);
            }

            @Override
            public void keyBoardHide(int height) {
                include_comment_input.setPadding(0, 0, 0, 0);
            }
        });
    }

    /**
     * The loading dialog shown here is closed by whichever request callback finishes, including
     * the chained comment list call.
     */
    @Override
    public void initData() {
        setTitle("社区活动");
        loadingDialog.showDialog();
        mActivityId = getIntent().getStringExtra("activityId");
        getActivityDetail();
    }

    /**
     * 获取活动详情
     */
    private void getActivityDetail() {
        // On success the header is rebuilt, and comments are fetched only when a result object
        // came back. Otherwise the list's refresh and load-more indicators are stopped here, since
        // no comment call will stop them. This also runs on pull-refresh and load-more, so paging
        // reloads the detail before the next comment page.
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", mActivityId);
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        HttpClient.post("ghome/activity/activityDetail.do", params, new SimpleHttpListener<ActivityDetailResult>() {
            @Override
            public void onSucceed(ActivityDetailResult detailResult) {
                loadingDialog.closeDialog();
                setActivityDetail(detailResult);
                if (detailResult.getResult() != null) {
                    getCommentList();
                } else {
                    xl_list.stopRefresh();
                    xl_list.stopLoadMore();
                }
            }

            @Override
            public void onFailed(ActivityDetailResult o) {
                loadingDialog.closeDialog();
                xl_list.stopRefresh();
                xl_list.stopLoadMore();
                showToast(o.getDesc(), o.getCode());
            }
        });
    }

    /**
     * 设置活动详情
     * @param detailResult 活动详情结果
     */
    private void setActivityDetail(ActivityDetailResult detailResult) {
        // Only code 10000 fills the screen; any other code shows the message, and closes the
        // screen when the message mentions deletion.
        if (detailResult.getCode() == 10000) {
            mActivityDetail = detailResult.getResult();
            //设置活动图片
            if ("02".equals(mActivityDetail.getVersion())) {
                ImageLoader.with(this).url(StringUtil.checkUrlProfix(mActivityDetail.getImgUrl()))
                        .placeholder(R.drawable.icon_default_img_750x418)
                        .error(R.drawable.icon_default_img_750x418)
                        .scale(SingleConfig.SCALE_FIT_CENTER)
                        .into(iv_banner);
            } else {
                iv_banner.setImageResource(R.drawable.img_activity_default);
            }
            tv_activity_title.setText(mActivityDetail.getTitle());

            //设置活动时间
            String time = TimeUtil.parseDateTime(mActivityDetail.getBeginDate()) + "~" + TimeUtil.parseDateTime(mActivityDetail.getEndDate());
            tv_activity_time.setText(time);
            // Activity type "02" gets the offline layout with phone, fee, address and enrollment;
            // any other type is treated as online.
            if ("02".equals(mActivityDetail.getActivityType())) {
                setOfflineActivityDetail();
            } else {
                setOnlineActivityDetail();
            }
            //设置示感兴趣按钮
            if ("01".equals(mActivityDetail.getIsInterest())) {
                iv_interest.setImageResource(R.drawable.icon_activity_interest_orange);
            } else {
                iv_interest.setImageResource(R.drawable.icon_activity_interest_gray);
            }
            setImageTextMixedContent();
        } else {
            showToast(detailResult.getDesc(), detailResult.getCode());
            if (detailResult.getDesc().contains("删除")) finish();
        }
    }

    /**
     * 设置在线活动详情信息
     */
    private void setOnlineActivityDetail() {
        // Online activities show no phone or fee, and the place row is reused for the sponsor with
        // a different left icon.
        tv_activity_cellphone.setVisibility(View.GONE);
        tv_activity_cost.setVisibility(View.GONE);
        Drawable placeLeft = getResources().getDrawable(R.drawable.icon_activity_cooperate);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; with empty bounds the icon would not appear.
        placeLeft.setBounds(0, 0, placeLeft.getMinimumWidth(), placeLeft.getMinimumHeight());
        //发起人
        tv_activity_place.setCompoundDrawables(placeLeft, null, null, null);
        tv_activity_place.setText(mActivityDetail.getSponsor());
        tv_attend_count.setText(mActivityDetail.getInterestCount() + "人感兴趣");
        //当活动状态为取消状态时
        if ("03".equals(mActivityDetail.getStatus())) {
            tv_watermark.setVisibility(View.VISIBLE);
            tv_watermark.setText("已取消");
            //当活动状态为结束时
        } else if ("06".equals(mActivityDetail.getStatus())) {
            tv_watermark.setVisibility(View.VISIBLE);
            tv_watermark.setText("已结束");
        } else {
            tv_watermark.setVisibility(View.GONE);
        }
        // The bottom bar is shown only while the detail tab is active, so a refresh on the
        // discussion tab leaves it hidden.
        if (isActivityDetail) {
            ll_bottom.setVisibility(View.VISIBLE);
        }
        //报名文字不为空
        if (!TextUtils.isEmpty(mActivityDetail.getUrlName())) {
            btn_attend_activity.setEnabled(true);
            btn_attend_activity.setText(mActivityDetail.getUrlName());
        } else {
            btn_attend_activity.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_interest.getLayoutParams();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * 设置线下活动详情信息
     */
    private void setOfflineActivityDetail() {
        //手机
        if (!TextUtils.isEmpty(mActivityDetail.getMobile())) {
            tv_activity_cellphone.setVisibility(View.VISIBLE);
            //给电话设置颜色
            tv_activity_cellphone.setText(mActivityDetail.getMobile(), TextView.BufferType.SPANNABLE);
            Spannable spannable = (Spannable) tv_activity_cellphone.getText();
            // An UnderlineSpan subclass is used only to recolor the number; updateDrawState
            // switches underline drawing back off.
            spannable.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setColor(Color.parseColor("#0084AB"));
                    tp.setUnderlineText(false);//不添加下划线
                }
            }, 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        //费用 不等于0时显示
        if (mActivityDetail.getFee() > 0) {
            tv_activity_cost.setVisibility(View.VISIBLE);
            tv_activity_cost.setText(NumberUtils.decimalFormat(mActivityDetail.getFee(), "0.00") + " 元/人均");
        }
        //活动地址
        tv_activity_place.setText(mActivityDetail.getAddr());
        //感兴趣人数和参与人数
        tv_attend_count.setText(mActivityDetail.getInterestCount() + "人感兴趣/" + mActivityDetail.getEnrollCount() + "人要参加");
        if (isActivityDetail) {
            ll_bottom.setVisibility(View.VISIBLE);
        }
        //已结束，报名已截止，已取消
        if ("05".equals(mActivityDetail.getStatus())) {
            btn_attend_activity.setEnabled(false);
            tv_watermark.setVisibility(View.GONE);
        } else if ("03".equals(mActivityDetail.getStatus())) {
            btn_attend_activity.setEnabled(false);
            tv_watermark.setVisibility(View.VISIBLE);
            tv_watermark.setText("已取消");
        } else if ("04".equals(mActivityDetail.getStatus())) {
            btn_attend_activity.setEnabled(false);
            tv_watermark.setVisibility(View.VISIBLE);
            tv_watermark.setText("报名已截止");
        } else if ("06".equals(mActivityDetail.getStatus())) {
            btn_attend_activity.setEnabled(false);
            tv_watermark.setVisibility(View.VISIBLE);
            tv_watermark.setText("已结束");
        } else {
            tv_watermark.setVisibility(View.GONE);
            btn_attend_activity.setEnabled(true);
        }

        // The button text follows the enrollment flag whatever the status, so a disabled button
        // still offers cancellation when the user is enrolled.
        if ("01".equals(mActivityDetail.getIsEnroll())) {
            btn_attend_activity.setText("取消报名");
        } else {
            btn_attend_activity.setText("参加报名");
        }
    }

    /**视频，图片，文字混排**/
    private void setImageTextMixedContent() {
        //清除数据源
        if (mImageTextDatas != null) mImageTextDatas.clear();
        // Version "01" builds image entries of type "0" from the comma-separated image URL, e.g.
        // "a.jpg,b.jpg" gives two entries; other versions copy the server's content array as it
        // is.
        if ("01".equals(mActivityDetail.getVersion())) {
            //多张图片，逗号分隔
            if (!TextUtils.isEmpty(mActivityDetail.getImgUrl())) {
                if (mActivityDetail.getImgUrl().contains(",")) {
                    String[] urls = mActivityDetail.getImgUrl().split(",");
                    for (String imgUrl : urls) {
                        mImageTextDatas.add(new ContentModel("0", imgUrl));
                    }
                } else {
                    mImageTextDatas.add(new ContentModel("0", mActivityDetail.getImgUrl()));
                }
            }
        } else {
            if (mActivityDetail.getContentArray() != null) mImageTextDatas.addAll(mActivityDetail.getContentArray());
        }
        // On the detail tab, a fresh comment adapter with no data replaces the old one, keeping
        // comments out of view; on the discussion tab the adapter is left alone.
        if (isActivityDetail) {
            mAdapter = new ActivityCommentListAdapter(this, null, this);
            xl_list.setAdapter(mAdapter);
        }
        if (mImageTextMixedAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rv_activity_detail.setLayoutManager(layoutManager);
            mImageTextMixedAdapter = new ImageTextMixedAdapter(this, mImageTextDatas);
            rv_activity_detail.setAdapter(mImageTextMixedAdapter);
        } else {
            mImageTextMixedAdapter.notifyDataSetChanged();
        }
    }

    /**活动详情按钮事件**/
    @OnClick(R.id.rl_detail)
    public void onActivityDetailClick(View view){
        // Switches to the detail tab. Pending refresh and load-more animations are stopped, and
        // load-more is turned off because this tab has no comment paging.
        tv_detail.setTextColor(Color.parseColor("#202020"));
        tv_discuss.setTextColor(Color.parseColor("#787878"));
        view_ling_detail.setVisibility(View.VISIBLE);
        view_ling_discuss.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.VISIBLE);
        btn_publish.setVisibility(View.GONE);
        include_comment_input.setVisibility(View.GONE);
        tv_no_data.setVisibility(View.GONE);
        xl_list.stopRefresh();
        xl_list.stopLoadMore();
        xl_list.setPullLoadEnable(false);
        xl_list.setPullRefreshEnable(true);
        // The header count checks keep repeated tab clicks from adding the content header twice;
        // onActivityDiscussClick removes it only when more than two headers exist.
        if (xl_list.getHeaderViewsCount() < 3) xl_list.addHeaderView(activityDetailView);
        isActivityDetail = true;
        if (mAdapter != null) {
            // The adapter is handed a new empty list instead of having mDatas cleared, so the
            // loaded comments survive a return to the discussion tab.
            mAdapter.setCommentDatas(new ArrayList<ActivityCommentResult.CommentListBean>());
        } else {
            mAdapter = new ActivityCommentListAdapter(this, null, this);
            xl_list.setAdapter(mAdapter);
        }
    }

    /**话题讨论按钮事件**/
    @OnClick(R.id.rl_discusss)
    public void onActivityDiscussClick(View view){
        tv_detail.setTextColor(Color.parseColor("#787878"));
        tv_discuss.setTextColor(Color.parseColor("#202020"));
        view_ling_discuss.setVisibility(View.VISIBLE);
        view_ling_detail.setVisibility(View.GONE);
        btn_publish.setVisibility(View.VISIBLE);
        ll_bottom.setVisibility(View.GONE);
        xl_list.setPullLoadEnable(false);
        xl_list.setPullRefreshEnable(true);
        // Removing the content header leaves only the summary header above the comment list.
        if (xl_list.getHeaderViewsCount() > 2) xl_list.removeHeaderView(activityDetailView);
        isActivityDetail = false;
        if (mAdapter != null) {
            // The shared mDatas list is handed to the adapter, so later appends in setCommentList
            // reach it through setCommentDatas.
            mAdapter.setCommentDatas(mDatas);
        } else {
            mAdapter = new ActivityCommentListAdapter(this, mDatas, this);
            xl_list.setAdapter(mAdapter);
        }
        if (mDatas != null && mDatas.size() > 0) {
            // Load-more is enabled only when the count is an exact multiple of 20, e.g. 40
            // comments enable it and 37 disable it; with no comments it stays off from the line
            // above.
            xl_list.setPullLoadEnable(mDatas.size() % 20 == 0 ? true : false);
        }
        //判断是否有数据
        if (mDatas != null && mDatas.size() > 0) {
            tv_no_data.setVisibility(View.GONE);
        } else {
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取评论列表
     */
    private void getCommentList() {
        Map<String, Object> params = new HashMap<>();
        // lastID is the paging cursor: "0" asks for the first page; any other value is the id of
        // the last comment held.
        params.put("id", lastID);
        params.put("activityId", mActivityId);
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        HttpClient.post("ghome/activity/activityCommentListByNew.do", params, new SimpleHttpListener<ActivityCommentResult>() {
            @Override
            public void onSucceed(ActivityCommentResult commentResult) {
                // Success hands off to setCommentList, which also stops the list indicators.
                loadingDialog.closeDialog();
                setCommentList(commentResult);
            }

            @Override
            public void onFailed(ActivityCommentResult commentResult) {
                // The submit flag is cleared here too, so the Enter key works again after a failed
                // reload.
                loadingDialog.closeDialog();
                xl_list.stopRefresh();
                xl_list.stopLoadMore();
                isSubmitComment = false;
                showToast(commentResult.getDesc(), commentResult.getCode());
            }
        });
    }

    /**
     * 设置评论列表
     * @param commentResult {@link ActivityCommentResult}
     */
    private void setCommentList(ActivityCommentResult commentResult) {
        // Indicators stop and the submit flag clears before the code check, so any successful
        // response ends a pending refresh or submit.
        xl_list.stopLoadMore();
        xl_list.stopRefresh();
        isSubmitComment = false;
        if (commentResult != null && commentResult.getCode() == 10000) {
            List<ActivityCommentResult.CommentListBean> commentDatas = commentResult.getResult();
            // With no adapter yet, mDatas is replaced by the server list itself, which may be
            // null. Otherwise a first page (cursor "0") clears mDatas before appending, so a
            // refresh replaces comments rather than duplicating them.
            if (mAdapter == null) {
                mDatas = commentDatas;
                if (!isActivityDetail) {
                    mAdapter = new ActivityCommentListAdapter(this, mDatas, this);
                    xl_list.setAdapter(mAdapter);
                    if (mDatas != null && mDatas.size() > 0) {
                        xl_list.setPullLoadEnable(mDatas.size() % 20 == 0 ? true : false);
                    }
                }
            } else {
                if ("0".equals(lastID)) {
                    mDatas.clear();
                }
                if (commentDatas != null) mDatas.addAll(commentDatas);
                // Comments reach the adapter only while the discussion tab is active; on the
                // detail tab they wait in mDatas.
                if (!isActivityDetail) {
                    mAdapter.setCommentDatas(mDatas);
                    if (mDatas != null && mDatas.size() > 0) {
                        xl_list.setPullLoadEnable(mDatas.size() % 20 == 0 ? true : false);
                    }
                }
            }
            // The cursor advances to the last comment's id only when more than one comment is
            // held, e.g. after a first page of 20 it becomes the 20th comment's id.
            if (mDatas != null && mDatas.size() > 1) {
                lastID = mDatas.get(mDatas.size() - 1).getCommentId();
            }
        } else {
            showToast(commentResult.getDesc(), commentResult.getCode());
            if (commentResult.getDesc().contains("删除")) finish();
        }
    }

    /**加载更多监听**/
    @Override
    public void onLoadMore() {
        // Load-more reloads the detail, which then requests the next comment page using the
        // current lastID.
        getActivityDetail();
    }

    /**下拉刷新监听**/
    @Override
    public void onRefresh() {
        // Resetting the cursor makes the chained comment request fetch the first page and replace
        // mDatas.
        lastID = "0";
        getActivityDetail();
    }

    /**控件点击监听**/
    @Override
    public void onClick(View v) {
        // Share and publish require verification first, and each action that reads mActivityDetail
        // returns early while it is still null.
        switch (v.getId()) {
            case R.id.btn_right:
                //检测认证信息
                if (!checkVerifyInfo()) return;
                if (mActivityDetail == null) return;
                //分享活动
                shareActivity();
                break;
            case R.id.btn_publish:
                //检测认证信息
                if (!checkVerifyInfo())return;
                //接收发布评论的结果
                if (mActivityDetail == null) return;
                // Registration happens before the publish screen opens, so its success event
                // reaches messsageEventBus.
                registerEventBus();
                //发布评论混排图文
                ActivityPublishActivity.actionStart(this, mActivityDetail.getActivityId());
                break;
            //示感兴趣
            case R.id.ll_interest:
                interestActivity();
                break;
            case R.id.btn_attend_activity:
                if (mActivityDetail == null) return;
                // Offline activities (type "02") enroll through the server; the others open the
                // activity's URL in the in-app web screen.
                if ("02".equals(mActivityDetail.getActivityType())) {
                    //报名活动
                    signUpForActivity();
                } else {
                    Intent intent = new Intent(this, PelreRenH5Activity.class);
                    intent.putExtra("url", mActivityDetail.getUrlAddr());
                    startActivity(intent);
                }
               break;
        }
    }

    private void shareActivity() {
        String description = "";
        // For version "01" the description is the detail's description text. Otherwise it is the
        // content of the first content item of type "1", or empty when there is no such item or
        // the array is null. Each branch opens the same share screen with that description.
        if ("01".equals(mActivityDetail.getVersion())) {
            description =  mActivityDetail.getDescription();
        } else {
            if (mActivityDetail.getContentArray() == null) {
                ShareToolsActivity.actionStartForCommunityOne(this, "分享活动", 1, 0, mActivityDetail.getTitle(), description, mActivityDetail.getActivityId());
                return;
            }
            for (int i=0; i<mActivityDetail.getContentArray().size();i++) {
                ContentModel model = mActivityDetail.getContentArray().get(i);
                if ("1".equals(model.getType())) {
                    description = model.getContent();
                    ShareToolsActivity.actionStartForCommunityOne(this, "分享活动", 1, 0, mActivityDetail.getTitle(), description, mActivityDetail.getActivityId());
                    return;
                }
            }
        }
        ShareToolsActivity.actionStartForCommunityOne(this, "分享活动", 1, 0, mActivityDetail.getTitle(), description, mActivityDetail.getActivityId());
    }

    /**
     * 活动兴趣
     */
    private void interestActivity() {
        //检测认证信息
        if (!checkVerifyInfo()) return;
        if (mActivityDetail == null) return;

        Map<String, Object> params = new HashMap<>();
        params.put("activityId", mActivityDetail.getActivityId());
        // The status sent is the opposite of the current interest flag, e.g. a flag of "01" sends
        // "00".
        params.put("status", "01".equals(mActivityDetail.getIsInterest()) ? "00" : "01");
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        params.put("projectName", MyApplication.Instance().getUserInfo().getMainProjectName());
        HttpClient.post("ghome/activity/addActivityInterest.do", params, new SimpleHttpListener<BaseResultModel>() {
            @Override
            public void onSucceed(BaseResultModel model) {
                // The local flag and count flip only after code 10000, e.g. interested with a
                // count of 5 becomes not interested with 4. The count text is then rebuilt in the
                // format for the activity type.
                if (model.getCode() == 10000) {
                    if ("01".equals(mActivityDetail.getIsInterest())) {
                        mActivityDetail.setIsInterest("00");
                        iv_interest.setImageResource(R.drawable.icon_activity_interest_gray);
                        mActivityDetail.setInterestCount(mActivityDetail.getInterestCount() - 1);
                    } else {
                        mActivityDetail.setIsInterest("01");
                        iv_interest.setImageResource(R.drawable.icon_activity_interest_orange);
                        mActivityDetail.setInterestCount(mActivityDetail.getInterestCount() + 1);
                    }
                    // Offline activities show interest and enrollment counts together, as in
                    // setOfflineActivityDetail.
                    if ("02".equals(mActivityDetail.getActivityType())) {
                        tv_attend_count.setText(mActivityDetail.getInterestCount() + "人感兴趣/" + mActivityDetail.getEnrollCount() + "人要参加");
                    } else {
                        tv_attend_count.setText(mActivityDetail.getInterestCount() + "人感兴趣");
                    }
                } else {
                    showToast(model.getDesc(), model.getCode());
                    if (model.getDesc().contains("删除")) finish();
                }
            }

            @Override
            public void onFailed(BaseResultModel model) {
                showToast(model.getDesc(), model.getCode());
            }
        });
    }

    /**
     * 报名活动
     */
    private void signUpForActivity() {
        //检测认证信息
        if (!checkVerifyInfo()) return;
        // The loading dialog covers the screen until the enrollment call returns. mActivityDetail
        // has no null check here because onClick already returned when it was null.
        loadingDialog.showDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", mActivityDetail.getActivityId());
        // As with interest, the status sent is the inverse of the current enrollment flag.
        params.put("status", "01".equals(mActivityDetail.getIsEnroll()) ? "00" : "01");
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        params.put("projectName", MyApplication.Instance().getUserInfo().getMainProjectName());
        HttpClient.post("ghome/activity/activityEnroll.do", params, new SimpleHttpListener<BaseResultModel>() {
            @Override
            public void onSucceed(BaseResultModel model) {
                loadingDialog.closeDialog();
                signUpResult(model);
            }

            @Override
            public void onFailed(BaseResultModel model) {
                loadingDialog.closeDialog();
                showToast(model.getDesc(), model.getCode());
            }
        });
    }

    /**
     * 活动报名结果
     * @param model 结果
     */
    private void signUpResult(BaseResultModel model) {
        if (model.getCode() == 10000) {
            // The enrollment flag is flipped first so the branches below read the new state.
            // Enrolling adds one to the count and offers a link to the user's activity list;
            // cancelling subtracts one and shows a toast.
            mActivityDetail.setIsEnroll("01".equals(mActivityDetail.getIsEnroll()) ? "00" : "01");
            if ("01".equals(mActivityDetail.getIsEnroll())) {
                btn_attend_activity.setText("取消报名");
                mActivityDetail.setEnrollCount(mActivityDetail.getEnrollCount() + 1);
                DialogUtil.showDialog(this, "报名成功", "报名成功，如无法参加，记得提前取消报名", "我知道了", "查看我的活动", new DialogUtil.OnShowDialogListener() {
                    @Override
                    public void onCancelClick() {
                    }

                    @Override
                    public void onConfirmClick() {
                        MyActivityListActivity.actionStart(ActivityDetailActivity.this);
                    }
                });
            } else {
                btn_attend_activity.setText("参加报名");
                mActivityDetail.setEnrollCount(mActivityDetail.getEnrollCount() - 1);
                ToastUtil.showCustomToastToCenter(this, "取消报名成功");
            }
            tv_attend_count.setText(mActivityDetail.getInterestCount() + "人感兴趣/" + mActivityDetail.getEnrollCount() + "人要参加");
        } else {
            // On failure, a message mentioning deletion also closes the screen. The dialog title
            // comes from the unchanged flag, where "00" means a sign-up was attempted, and its
            // confirm button opens the activity list and closes this screen.
            if (model.getDesc().contains("删除")) {
                showToast(model.getDesc(), model.getCode());
                finish();
            }
            DialogUtil.showDialog(this, mActivityDetail.getIsEnroll().equals("00") ? "报名失败" : "取消报名失败", model.getDesc(), "我知道了", "查看其它活动", new DialogUtil.OnShowDialogListener() {
                @Override
                public void onConfirmClick() {
                    ActivityListActivity.actionStart(ActivityDetailActivity.this);
                    finish();
                }

                @Override
                public void onCancelClick() {
                }
            });

        }
    }

    /**
     * 回复子评论
     * @param subComment {@link com.galdaro.client.community.model.ActivityCommentResult.CommentListBean.SubCommentList}
     */
    @Override
    public void onItemReplyClick(ActivityCommentResult.CommentListBean.SubCommentList subComment) {
        //检测认证信息
        if (!checkVerifyInfo()) return;
        //显示输入框
        include_comment_input.setVisibility(View.VISIBLE);
        // A reply to a sub-comment takes both the comment id and the target user from that
        // sub-comment; submitComment sends these fields.
        et_comment.setHint("回复" + subComment.getFromUserName());
        et_comment.setText("");
        mCommentId = subComment.getCommentId();
        mToUserId = subComment.getFromUserId();
        setEditviewFocusable(true);

    }

    /**
     * 点赞评论
     * @param position 当前行
     * @param iv_praise_icon 点赞按钮
     * @param tv_praise_count 点赞数量
     */
    @Override
    public void onPraiseClick(int position, final ImageView iv_praise_icon, final TextView tv_praise_count) {
        //检测认证信息
        if (!checkVerifyInfo()) return;
        // position indexes mDatas directly, so it must be the comment's index in the shared list.
        final ActivityCommentResult.CommentListBean commentListBean = mDatas.get(position);
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", commentListBean.getActivityId());
        params.put("commentId", commentListBean.getCommentId());
        // The like status sent is the inverse of the comment's current flag. On success the passed
        // row views are updated in place instead of refreshing the adapter.
        params.put("status", "01".equals(commentListBean.getIsBelaud()) ? "00" : "01");
        params.put("type", "01");
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        params.put("projectName", MyApplication.Instance().getUserInfo().getMainProjectName());
        HttpClient.post("ghome/activity/activityBelaud.do", params, new SimpleHttpListener<BaseResultModel>() {
            @Override
            public void onSucceed(BaseResultModel model) {
                if (model.getCode() == 10000) {
                    if ("01".equals(commentListBean.getIsBelaud())) {
                        commentListBean.setIsBelaud("00");
                        iv_praise_icon.setImageResource(R.drawable.icon_praise_gray);
                        commentListBean.setBelaudCount(commentListBean.getBelaudCount() - 1);
                        tv_praise_count.setText(String.valueOf(commentListBean.getBelaudCount()));
                        tv_praise_count.setTextColor(Color.parseColor("#AAAAAA"));
                    } else {
                        commentListBean.setIsBelaud("01");
                        iv_praise_icon.setImageResource(R.drawable.icon_praise_orangle);
                        commentListBean.setBelaudCount(commentListBean.getBelaudCount() + 1);
                        tv_praise_count.setText(String.valueOf(commentListBean.getBelaudCount()));
                        tv_praise_count.setTextColor(Color.parseColor("#FF7200"));
                    }
                } else {
                    showToast(model.getDesc(), model.getCode());
                    if (model.getDesc().contains("删除")) finish();
                }
            }

            @Override
            public void onFailed(BaseResultModel model) {
                showToast(model.getDesc(), model.getCode());
            }
        });
    }

    /**
     * 显示回复评论输入框
     * @param position 当前行
     */
    @Override
    public void onShowReplyEditTextClick(int position) {
        //检测认证信息
        if (!checkVerifyInfo()) return;
        include_comment_input.setVisibility(View.VISIBLE);
        setEditviewFocusable(true);
        et_comment.setText("");
        et_comment.setHint("在这里说点什么吧");
        // A reply to the comment itself sends toUserId "0" with the tapped comment's id, unlike
        // onItemReplyClick, which names the sub-comment's author.
        mToUserId = "0";
        mCommentId = mDatas.get(position).getCommentId();
    }

    /**键盘监听事件**/
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only an Enter key-down submits. While a submit is pending the key is returned
        // unconsumed, so a second Enter starts no second request.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isSubmitComment) return false;
            return submitComment();
        }
        return false;
    }

    /**
     * 提交回复评论
     * @return 是否已处理按键事件
     */
    private boolean submitComment() {
        //检测认证信息
        if (!checkVerifyInfo()) return true;

        // Empty text and whitespace-only text are rejected with different toasts; both return
        // true, so the Enter key is consumed without submitting.
        String commentText = et_comment.getText().toString();
        if (TextUtils.isEmpty(commentText)) {
            showToast("回复不能为空哦");
            return true;
        } else if (TextUtils.isEmpty(commentText.trim())) {
            showToast("回复内容不能全为空格");
            return true;
        }

        loadingDialog.showDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", mActivityId);
        params.put("commentId", mCommentId);
        params.put("toUserId", mToUserId);
        params.put("content", commentText);
        params.put("imgUrl", "");
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        params.put("projectName", MyApplication.Instance().getUserInfo().getMainProjectName());
        HttpClient.post("ghome/activity/activitySubComment.do", params, new SimpleHttpListener<BaseResultModel>() {
            @Override
            public void onSucceed(BaseResultModel model) {
                // The input and reply target are reset whatever the code. On success the cursor is
                // reset and the first comment page reloads; isSubmitComment stays set until that
                // reload clears it.
                loadingDialog.closeDialog();
                setEditviewFocusable(false);
                et_comment.setHint("在这里说点什么吧");
                et_comment.setText("");
                lastID = "0";
                mCommentId = "";
                mToUserId = "";
                include_comment_input.setVisibility(View.GONE);
                if (model.getCode() == 10000) {
                    getCommentList();
                } else {
                    isSubmitComment = false;
                    showToast(model.getDesc(), model.getCode());
                    if (model.getDesc().contains("删除")) finish();
                }
            }

            @Override
            public void onFailed(BaseResultModel model) {
                loadingDialog.closeDialog();
                showToast(model.getDesc(), model.getCode());
                isSubmitComment = false;
            }
        });
        // The flag is set after the request is queued, and is cleared by whichever callback ends
        // the chain.
        isSubmitComment = true;
        return true;
    }

    /**
     * 设置输入框获取焦点
     * @param isFocusable 是否获取焦点并显示键盘
     */
    private void setEditviewFocusable(boolean isFocusable) {
        // The focusable flags are set before requestFocus so the field can take focus before the
        // keyboard is shown.
        if (isFocusable) {
            et_comment.setFocusable(true);
            et_comment.setFocusableInTouchMode(true);
            et_comment.requestFocus();
            KeyboardUtil.showInputMethod(this, et_comment);
        } else {
            et_comment.clearFocus();
            KeyboardUtil.HideKeyboard(this);
        }
    }

    /**注册EventBus**/
    public void registerEventBus() {
        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**接收发布评论的结果**/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messsageEventBus(CommunityPublishMessageEvent event) {
        // The subscription runs on the main thread, so this may touch views; a successful publish
        // hides the empty text and refreshes from the first page.
        if (event.isPublishSuccess()) {
            tv_no_data.setVisibility(View.GONE);
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        // This unregister runs even when registerEventBus was never called.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
