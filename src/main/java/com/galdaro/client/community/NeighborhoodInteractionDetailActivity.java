/*
 * Shows one neighborhood post with its comments, lets the user like the post, comment on it or
 * reply to a comment, and opens the share and report flow. initView builds the list and adds the
 * post as a header row. initData reads the topic id and calls getDetailData. When that request
 * succeeds, setDetailData fills the header, and if a topic came back, getTopicCommentList fetches
 * a page that setTopicCommentList merges into the list. Pull refresh, load-more, the reply taps
 * and submitComment work through the shared pageNo, isRefresh, isSubmitComment, position and
 * reply-target fields. A successful comment reloads the detail and the first comment page.
 */
package com.galdaro.client.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.CommonImageAdapter;
import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.util.KeyboardUtil;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.pelreren.lib.view.picscan.PicScanActivity;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.pelreren.lib.view.util.DisplayUtil;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.community.adapter.CommonTopicCommentListAdapter;
import com.galdaro.client.community.model.NeighborhoodInteractionCommentListResult;
import com.galdaro.client.community.model.NeighorhoodInteractionDetailResult;
import com.galdaro.client.community.model.TopicInfo;
import com.galdaro.client.share.ShareToolsActivity;
import com.galdaro.client.share.model.ShareMessageEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：邻里互动帖子详情页
 */
public class NeighborhoodInteractionDetailActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener, CommonTopicCommentListAdapter.OnCommentClickListener, View.OnKeyListener, AdapterView.OnItemClickListener{

    ImageButton btn_right;
    XListView xl_list;
    EditText et_comment;

    @BindView(R.id.iv_user_img)
    ImageView iv_user_img;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.gv_topic_img)
    GridView gv_topic_img;
    @BindView(R.id.tv_discuss_time)
    TextView tv_discuss_time;
    @BindView(R.id.rl_praise)
    RelativeLayout rl_praise;

    @BindView(R.id.iv_praise_icon)
    ImageView iv_praise_icon;
    @BindView(R.id.tv_praise_count)
    TextView tv_praise_count;
    @BindView(R.id.rl_discusss)
    RelativeLayout rl_discusss;
    @BindView(R.id.iv_discuss_icon)
    ImageView iv_discuss_icon;
    @BindView(R.id.tv_discuss_count)
    TextView tv_discuss_count;

    @BindView(R.id.tv_comment_count)
    TextView tv_comment_count;
    @BindView(R.id.tv_no_comment)
    TextView tv_no_comment;

    /**
     * Rows shown by the comment adapter. After the first load this is the same list object the
     * adapter holds.
     */
    private List<NeighborhoodInteractionCommentListResult.CommentListInfo> mDatas = new ArrayList<>();
    private CommonTopicCommentListAdapter mAdapter;
    private TopicInfo mTopicInfo;
    /**
     * 1-based page index sent as pageNo. It is reset to 1 by refresh and after a comment is sent,
     * and raised by load-more.
     */
    private int pageNo = 1;
    /**
     * isRefresh makes the next successful page replace the rows. isSubmitComment blocks a second
     * Enter-key submit until a callback or list result clears it.
     */
    private boolean isRefresh, isSubmitComment;
    private String topicId = "";//话题id
    /**
     * Reply targets sent with the next comment. Empty means the field is left out of the request,
     * which gives a top-level comment.
     */
    private String mToUserId = "";
    private String mToCommentId = "";
    /**
     * List position of the comment being replied to. It is reset to 0 after each successful list
     * result, and 0 makes a new comment scroll the list to its end.
     */
    private int position;
    private int viewHeight;

    /*
     * @param activity，当前的activity
     */
    public static void actionStart(Activity activity, String topicId) {
        // The topic id travels as the "topicId" extra that initData reads back.
        Intent intent = new Intent(activity, NeighborhoodInteractionDetailActivity.class);
        intent.putExtra("topicId", topicId);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        // The list, the input box and the right button come from the activity layout. The fields
        // bound by Butter Knife come from the separate header layout below.
        setContentView(R.layout.activity_common_topic_detail);

        xl_list = findViewById(R.id.xl_list);
        et_comment = findViewById(R.id.et_comment);
        btn_right = (ImageButton) findViewById(R.id.btn_right);
        btn_right.setImageResource(R.drawable.icon_btn_right_more);
        btn_right.setOnClickListener(this);

        View headerView = LayoutInflater.from(this).inflate(R.layout.header_neighborhood_interaction_detail, null);
        // Binding against the header view, not the activity, is why the @BindView fields can
        // resolve ids that exist only in the header layout.
        ButterKnife.bind(this, headerView);

        xl_list.addHeaderView(headerView);
        xl_list.setXListViewListener(this);
        // Load-more stays off until setTopicCommentList sees a full page.
        xl_list.setPullLoadEnable(false);
        xl_list.setOnItemClickListener(this);

        rl_discusss.setOnClickListener(this);
        et_comment.setOnKeyListener(this);
    }

    @Override
    public void initData() {
        setTitle("邻里互动");

        // The dialog is closed by whichever callback ends the detail or comment request.
        loadingDialog.showDialog();
        topicId = getIntent().getStringExtra("topicId");

        getDetailData();
    }

    private void getDetailData() {
        // The request carries only the topic id taken from the intent.
        Map<String, Object> params = new HashMap<>();
        params.put("topicId", topicId);
        HttpClient.post("ghome/topic/topicDetail.do", params, new SimpleHttpListener<NeighorhoodInteractionDetailResult>() {
            @Override
            public void onSucceed(NeighorhoodInteractionDetailResult result) {
                loadingDialog.closeDialog();
                // The topic is stored before setDetailData runs, because that method and the
                // praise, share and report handlers all read mTopicInfo.
                mTopicInfo = result.getResult();

                setDetailData(result);

                // Comments are requested only when a topic came back, so a post without detail
                // shows no list.
                if(mTopicInfo != null) {
                    getTopicCommentList();
                }
            }

            @Override
            public void onFailed(NeighorhoodInteractionDetailResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    private void setDetailData(NeighorhoodInteractionDetailResult result) {
        // onSucceed can still carry an error code, so the header is filled only for 10000. Other
        // codes show the message, and a message containing "删除" closes the screen.
        if(result.getCode() == 10000) {
            // An empty user name is shown as a fixed placeholder text.
            tv_username.setText(TextUtils.isEmpty(mTopicInfo.getUserName())? "未填写昵称" : mTopicInfo.getUserName());

            if(!TextUtils.isEmpty(mTopicInfo.getContent())) {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(mTopicInfo.getContent());
                tv_content.setLinkTextColor(getResources().getColor(R.color.link_color));
            }else {
                tv_content.setVisibility(View.GONE);
            }

            // The time is shown relative to now, and the counts are written as plain numbers.
            tv_discuss_time.setText(TimeUtil.descToNow(mTopicInfo.getCreateDate()));
            tv_praise_count.setText(String.valueOf(mTopicInfo.getBelaudCount()));
            tv_discuss_count.setText(String.valueOf(mTopicInfo.getCommentCount()));
            tv_comment_count.setText("全部评论 ("+mTopicInfo.getCommentCount()+")");

            // "00" means not liked and gives the gray icon and gray count. Any other value gives
            // the orange style.
            if("00".equals(mTopicInfo.getIsBelaud())) {//"00 未点赞 01已点赞"
                iv_praise_icon.setImageResource(R.drawable.icon_praise_gray);
                tv_praise_count.setTextColor(Color.parseColor("#AAAAAA"));
            }else {
                iv_praise_icon.setImageResource(R.drawable.icon_praise_orangle);
                tv_praise_count.setTextColor(Color.parseColor("#FF7200"));
            }

            ImageLoader.with(this)
                    .url(StringUtil.checkUrlProfix(mTopicInfo.getHeadImgUrl()))
                    .placeholder(R.drawable.img_h_portrait_o)
                    .error(R.drawable.img_h_portrait_o)
                    .asCircle()
                    .dontAnimate()
                    .into(iv_user_img);

            // An empty image string hides the grid. Otherwise the string is split into a list of
            // URLs.
            if(TextUtils.isEmpty(mTopicInfo.getImgUrl())) {
                gv_topic_img.setVisibility(View.GONE);
            }else {
                gv_topic_img.setVisibility(View.VISIBLE);
                final ArrayList<String> imgList = StringUtil.stringToHttpImgsArrayList(mTopicInfo.getImgUrl(), null);
                if(imgList != null && imgList.size() > 0) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gv_topic_img.getLayoutParams();
                    // Exactly four images use 2 columns with a 95dp right margin, so they form a
                    // 2×2 block. Any other count uses 3 columns, so 5 images show as 3 + 2.
                    if(imgList.size() == 4) {
                        gv_topic_img.setNumColumns(2);
                        lp.rightMargin = DisplayUtil.dip2px(this, 95);
                    }else {
                        gv_topic_img.setNumColumns(3);
                        lp.rightMargin = DisplayUtil.dip2px(this, 0);
                    }

                    CommonImageAdapter imageAdapter = new CommonImageAdapter(this, imgList);
                    gv_topic_img.setAdapter(imageAdapter);
                    gv_topic_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(NeighborhoodInteractionDetailActivity.this, PicScanActivity.class);
                            // The whole URL list and the tapped index go to the picture viewer, so
                            // it opens on the tapped image.
                            intent.putExtra("picList", imgList);
                            intent.putExtra("index", position);
                            startActivity(intent);
                        }
                    });
                }
            }

            // The like listener is attached only after a successful detail, so mTopicInfo is set
            // whenever it fires.
            rl_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkVerifyInfo()) return;

                    requestPraiseData();
                }
            });

        }else {
            showToast(result.getDesc(), result.getCode());

            // A "删除" message is read as a deleted post, and the screen closes.
            if(result.getDesc().contains("删除")) finish();
        }
    }

    /**
     * 数据请求
     */
    public void requestPraiseData() {
        Map<String, Object> params = new HashMap<>();
        // Topic id and type come from the loaded detail, not from the intent.
        params.put("topicId", mTopicInfo.getTopicId());
        params.put("type", mTopicInfo.getType());
        // The requested status is the opposite of the current one: "00" (not liked) sends "01",
        // and anything else sends "00".
        params.put("status", "00".equals(mTopicInfo.getIsBelaud())? "01" : "00");
        HttpClient.post("ghome/topic/topicBelaud.do", params, new SimpleHttpListener<BaseResultModel>() {
            @Override
            public void onSucceed(BaseResultModel result) {
                praise(result);
            }

            @Override
            public void onFailed(BaseResultModel result) {
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    private void praise(BaseResultModel result) {
        if(result.getCode() == 10000) {
            // The local state flips only after the server accepts. For example, liked with a count
            // of 5 becomes "00" with 4, and not liked with 5 becomes "01" with 6.
            if("01".equals(mTopicInfo.getIsBelaud())) {
                mTopicInfo.setIsBelaud("00");
                iv_praise_icon.setImageResource(R.drawable.icon_praise_gray);
                tv_praise_count.setTextColor(Color.parseColor("#AAAAAA"));
                mTopicInfo.setBelaudCount(mTopicInfo.getBelaudCount() - 1);
                tv_praise_count.setText(String.valueOf(mTopicInfo.getBelaudCount()));
            }else {
                mTopicInfo.setIsBelaud("01");
                mTopicInfo.setBelaudCount(mTopicInfo.getBelaudCount() + 1);
                tv_praise_count.setText(String.valueOf(mTopicInfo.getBelaudCount()));
                iv_praise_icon.setImageResource(R.drawable.icon_praise_orangle);
                tv_praise_count.setTextColor(Color.parseColor("#FF7200"));
            }
        }else {
            showToast(result.getDesc(), result.getCode());

            if(result.getDesc().contains("删除")) finish();
        }
    }

    private void getTopicCommentList() {
        Map<String, Object> params = new HashMap<>();
        // The topic id and page size are fixed for the screen, and pageNo selects the page.
        params.put("topicId", topicId);
        params.put("pageSize", PAGE_SIZE);
        params.put("pageNo", pageNo);
        HttpClient.post("ghome/topic/findTopicCommentListByNew.do", params, new SimpleHttpListener<NeighborhoodInteractionCommentListResult>() {
            @Override
            public void onSucceed(NeighborhoodInteractionCommentListResult result) {
                setTopicCommentList(result);
            }

            @Override
            public void onFailed(NeighborhoodInteractionCommentListResult result) {
                loadingDialog.closeDialog();
                xl_list.stopRefresh();
                xl_list.stopLoadMore();
                // A failed load-more rolls the page back, for example 3 to 2, so the next
                // load-more asks for page 3 again. A failed refresh leaves pageNo at 1.
                if(!isRefresh && pageNo > 1) pageNo -= 1;
                // Clearing the flag lets Enter submit again after the reload that follows a
                // comment has failed.
                isSubmitComment = false;
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    private void setTopicCommentList(NeighborhoodInteractionCommentListResult result) {
        // The dialog and both pull indicators are stopped whatever code came back.
        loadingDialog.closeDialog();
        xl_list.stopRefresh();
        xl_list.stopLoadMore();

        if(result.getCode() == 10000) {
            // A refresh empties the rows before the new first page is added, and the flag is used
            // up here.
            if(mDatas != null && isRefresh) {
                isRefresh = false;
                mDatas.clear();
            }

            // On the first load mDatas becomes the result list itself, and the adapter holds that
            // same list. Later clear and addAll calls on mDatas therefore change what the adapter
            // shows. A null result gives an empty list, and the empty check below handles that.
            if(mAdapter == null) {
                mDatas = result.getResult() != null ? result.getResult() : new ArrayList<NeighborhoodInteractionCommentListResult.CommentListInfo>();
                mAdapter = new CommonTopicCommentListAdapter(this, mDatas, this);
                xl_list.setAdapter(mAdapter);
            }else {
                // A page-1 result that is not a refresh, as after a comment is sent, also replaces
                // the rows instead of appending.
                if(pageNo == 1) {
                    mDatas.clear();
                }

                if(result.getResult() != null) mDatas.addAll(result.getResult());
                mAdapter.notifyDataSetChanged();

                // After a top-level comment has been sent, the list jumps to its last row.
                if(isSubmitComment && position == 0) {
                    xl_list.setSelection(mDatas.size());
                }
            }

            if(mDatas == null || mDatas.isEmpty()) {
                tv_no_comment.setVisibility(View.VISIBLE);
                return;
            }else {
                tv_no_comment.setVisibility(View.GONE);

                // A multiple of 20 means another page may exist: 40 rows
                // enables load-more, 37 rows or an empty page means the last page was reached.
                xl_list.setPullLoadEnable(result.getResult() != null && result.getResult().size() > 0 && mDatas.size() % PAGE_SIZE == 0);
            }
        }else {
            showToast(result.getDesc(), result.getCode());

            if(result.getDesc().contains("删除")) finish();
        }

        // These resets also run after a non-10000 result, but not when the list is empty.
        position = 0;
        isSubmitComment = false;
    }

    @Override
    public void onLoadMore() {
        // Advances the page before the request. onFailed steps it back if the page cannot be
        // loaded.
        pageNo += 1;
        isRefresh = false;

        getTopicCommentList();
    }

    @Override
    public void onRefresh() {
        // Page 1 plus isRefresh makes setTopicCommentList replace the rows.
        pageNo = 1;
        isRefresh = true;

        getTopicCommentList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code treats positions 0 and 1 as header rows, one of them the inflated post header,
        // so comment rows start at 2 and map to mDatas[position - 2].
        if(position >= 2 && checkVerifyInfo()){
            setEditviewFocusable(true);
            et_comment.setHint("回复评论");
            mToUserId = "";
            // A reply to a comment row targets the comment only, with no user id.
            mToCommentId = mDatas.get(position - 2).getCommentId();
            this.position = position;
            viewHeight = parent.getHeight();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on both the comment area and the right button are handled here.
        switch (v.getId()) {
            case R.id.rl_discusss:
                if (!checkVerifyInfo()) return;
                // Starting a new comment clears both reply targets and the text, so the next send
                // is a top-level comment.
                setEditviewFocusable(true);
                et_comment.setHint("在这里说点什么吧");
                et_comment.setText("");
                mToCommentId = "";
                mToUserId = "";
                break;
            case R.id.btn_right:
                // Sharing needs the loaded topic for its content and id.
                if (!checkVerifyInfo() || mTopicInfo == null) return;

                //EventBus
                registerEventBus();
                //分享
                ArrayList<String> reportTypes = new ArrayList<>();
                // A single report option is passed to the share screen. Choosing it posts the
                // ShareMessageEvent that messsageEventBus handles.
                reportTypes.add("举报该帖");
                ShareToolsActivity.actionStartForCommunityOne(this, "分享该帖", 0, 0,
                        "邻里互动", mTopicInfo.getContent(), mTopicInfo.getTopicId(),
                        reportTypes);
                break;
        }
    }

    private void setEditviewFocusable(boolean isFocus) {
        // true focuses the input and opens the keyboard. false clears focus and hides it, as done
        // after a successful send.
        if(isFocus) {
            et_comment.setFocusable(true);
            et_comment.setFocusableInTouchMode(true);
            et_comment.requestFocus();
            KeyboardUtil.showInputMethod(this, et_comment);
        }else {
            et_comment.clearFocus();
            KeyboardUtil.HideKeyboard(this);
        }
    }

    @Override
    public void onItemReplyClick(NeighborhoodInteractionCommentListResult.CommentListInfo.ToTopicCommentList item, String commentId, ViewGroup root, int position) {
        // A reply to a nested reply targets both the comment and the user it came from, and the
        // hint shows that user's name.
        if (!checkVerifyInfo()) return;

        setEditviewFocusable(true);
        et_comment.setHint("回复" + item.getFromUserName());
        mToUserId = item.getFromUserId();
        mToCommentId = commentId;
        this.position = position;
        viewHeight = root.getHeight();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only Enter key-down submits, and only while no submit is pending. Returning false lets
        // other keys and the key-up reach the box.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (!isSubmitComment) {
                return submitComment();
            }
        }
        return false;
    }

    /**
     * 提交评论
     */
    private boolean submitComment() {
        // It returns true on each path, so the Enter press is consumed even when nothing is sent.
        if (!checkVerifyInfo()) return true;

        String content = et_comment.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("评论内容不能为空");
            return true;
        }

        // The first check rejects empty text and the second rejects text that is only whitespace,
        // each with its own message.
        if (TextUtils.isEmpty(content.trim())) {
            showToast("评论内容不能全为空格");
            return true;
        }

        loadingDialog.showDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("topicId", topicId);
        // Empty reply targets are left out of the request entirely rather than sent as empty
        // strings.
        if (!TextUtils.isEmpty(mToUserId)) params.put("toUserId", mToUserId);
        if (!TextUtils.isEmpty(mToCommentId)) params.put("toCommentId", mToCommentId);
        params.put("content", content);
        // Project code and name come from the signed-in user's main project.
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        params.put("projectName", MyApplication.Instance().getUserInfo().getMainProjectName());

        HttpClient.post("ghome/topic/topicComment.do", params, new SimpleHttpListener<BaseResultModel>() {
            @Override
            public void onSucceed(BaseResultModel result) {
                loadingDialog.closeDialog();
                // The input and reply targets are reset whatever code came back, and pageNo
                // returns to 1 so the reload replaces the rows.
                setEditviewFocusable(false);
                et_comment.setHint("在这里说点什么吧");
                et_comment.setText("");
                pageNo = 1;
                mToCommentId = "";
                mToUserId = "";

                // On 10000 the detail is fetched again, which refreshes the counts and reloads
                // page 1 of the comments. isSubmitComment stays set until that list result clears
                // it.
                if(result.getCode() == 10000) {
                    getDetailData();
                }else {
                    showToast(result.getDesc(), result.getCode());
                    isSubmitComment = false;

                    if(result.getDesc().contains("删除")) finish();
                }
            }

            @Override
            public void onFailed(BaseResultModel result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
                isSubmitComment = false;
            }
        });

        // The flag is set right after the request is issued. Each failure branch clears it, and on
        // success the following list result clears it.
        isSubmitComment = true;
        return true;
    }

    //进入举报帖子
    public void registerEventBus() {
        // The check keeps repeated share taps from registering this activity more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messsageEventBus(ShareMessageEvent event) {
        // Opens the report screen with type "01" for this topic when the share screen posts its
        // event.
        if (!checkVerifyInfo()) return;
        ReportPostActivity.actionStart(NeighborhoodInteractionDetailActivity.this, "01", mTopicInfo.getTopicId());
    }

    @Override
    protected void onDestroy() {
        //EventBus
        EventBus.getDefault().unregister(this);
        // The activity is unregistered from the default EventBus before teardown, so events stop
        // reaching this activity after it is destroyed.
        super.onDestroy();
    }

}
