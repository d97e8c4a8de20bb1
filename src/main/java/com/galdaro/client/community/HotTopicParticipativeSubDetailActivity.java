/*
 * Shows one sub-post of a topic with its comment list, and lets the user like it, comment on it,
 * reply to comments, share it or report it. initData reads two ids from the launching Intent and
 * calls getDetailData; only when that returns a detail object does getCommentList load page pageNo
 * of comments into the XListView, whose header holds the post views bound by ButterKnife. Pressing
 * Enter in the comment field posts a comment and then runs the detail-then-comments chain again
 * from page 1. The callbacks share mDetailInfo, pageNo, the reply targets mToUserId and
 * mToCommentId, and isSubmitComment, which blocks repeat submits.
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
import com.pelreren.lib.view.picselect.PicShowActivity;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.pelreren.lib.view.util.DisplayUtil;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.community.adapter.HotTopicCommentListAdapter;
import com.galdaro.client.community.model.HotTopicCommentListResult;
import com.galdaro.client.community.model.HotTopicSubDetailResult;
import com.galdaro.client.share.ShareToolsActivity;
import com.galdaro.client.share.model.ShareMessageEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**邻里话题子详情
 */
public class HotTopicParticipativeSubDetailActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener, View.OnKeyListener, AdapterView.OnItemClickListener, HotTopicCommentListAdapter.OnCommentClickListener {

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
     * Unlike the header fields, these three are looked up in the activity layout with findViewById
     * in initView.
     */
    XListView xl_list;
    //监听评论与回复
    EditText et_comment;
    //分享和举报
    ImageButton btn_right;

    //列表数据集
    private List<HotTopicCommentListResult.CommentResultBean> mDatas = new ArrayList<>();
    //列表适配器
    private HotTopicCommentListAdapter mCommentAdapter;

    /**
     * One-based comment page read by getCommentList; onLoadMore raises it, onRefresh and a
     * finished submit reset it to 1, and a failed list request takes back a raise but never goes
     * below 1.
     */
    private int pageNo = 1;
    /**
     * Replaced from the Intent extras in initData; getStringExtra gives null when the launcher
     * left an extra out, so these can become null.
     */
    private String mEssenceId = "";
    private String mSubEssenceId = "";

    /**
     * Reply target for the next comment: both empty comments on the post itself, mToCommentId
     * alone replies to a comment row, and both set reply to a user inside a comment's reply list;
     * submitComment leaves out whichever is empty.
     */
    private String mToUserId = "";
    private String mToCommentId = "";
    //详情对象
    private HotTopicSubDetailResult.HotTopicSubDetailInfo mDetailInfo;

    //是否已经提交评论
    private boolean isSubmitComment;

    //当前选择的位置
    private int position;

    //列表高度
    private int viewHeight;

    /**
     * The extra keys here must match the ones initData reads back.
     */
    public static void actionStart(Activity activity , String essenceId , String subEssenceId) {
        Intent intent=new Intent(activity,HotTopicParticipativeSubDetailActivity.class);
        intent.putExtra("essenceId" , essenceId);
        intent.putExtra("subEssenceId" , subEssenceId);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_common_topic_detail);
        xl_list = findViewById(R.id.xl_list);
        et_comment = findViewById(R.id.et_comment);
        btn_right = findViewById(R.id.btn_right);
        btn_right.setImageResource(R.drawable.icon_btn_right_more);
        btn_right.setOnClickListener(this);

        //增加动态的
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_neighborhood_interaction_detail, null);
        // Binds the annotated fields against the header view; rl_discusss is used below, so this
        // must come before those lines.
        ButterKnife.bind(this , headerView);
        // Because rows sit below the header, positions passed to onItemClick are offset, which is
        // why onItemClick skips positions below 2.
        xl_list.addHeaderView(headerView);
        xl_list.setXListViewListener(this);
        // Load-more stays off until setCommentList sees a page that ends on a multiple of 20 rows.
        xl_list.setPullLoadEnable(false);
        xl_list.setOnItemClickListener(this);

        rl_discusss.setOnClickListener(this);
        et_comment.setOnKeyListener(this);
    }


    @Override
    public void initData() {
        setTitle("详情");
        // Any null from a missing extra is put into the detail request params as it is.
        mEssenceId = getIntent().getStringExtra("essenceId");
        mSubEssenceId = getIntent().getStringExtra("subEssenceId");
        // The dialog is closed by the comment-list callbacks, or by getDetailData when the detail
        // request fails or returns no result.
        loadingDialog.showDialog();
        getDetailData();
    }


    /**
     * 获取参与型话题详情
     */
    private void getDetailData(){
        // The current user's main project code is always sent along with the two ids.
        Map<String, Object> params = new HashMap<>();
        params.put("essenceId", mEssenceId);
        params.put("subEssenceId", mSubEssenceId);
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        HttpClient.post("ghome/essence/subInfo.do", params, new SimpleHttpListener<HotTopicSubDetailResult>() {
            @Override
            public void onSucceed(HotTopicSubDetailResult model) {
                // mDetailInfo must be set before setDetailData, which reads the post fields from
                // it rather than from the model parameter.
                mDetailInfo = model.getResult();
                setDetailData(model);
                // Only a non-null detail leads on to the comment list, whose callbacks close the
                // dialog; otherwise the dialog is closed here.
                if(mDetailInfo != null){
                    getCommentList();
                }else{
                    loadingDialog.closeDialog();
                }
            }

            @Override
            public void onFailed(HotTopicSubDetailResult model) {
                loadingDialog.closeDialog();
                showToast(model.getDesc(), model.getCode());
            }
        });
    }

    /**
     * 设置数据
     * @param model
     */
    private void setDetailData(HotTopicSubDetailResult model){
        // 10000 is the success code checked throughout this class; any other code shows the server
        // message, and a message containing 删除 (deleted) closes the screen.
        if(model.getCode() != 10000){
            showToast(model.getDesc(), model.getCode());
            if(model.getDesc().contains("删除")){
                finish();
            }
        }else{
            //填充数据
            tv_username.setText(TextUtils.isEmpty(mDetailInfo.getUserName()) ? "未填写昵称" : mDetailInfo.getUserName());
            if(!TextUtils.isEmpty(mDetailInfo.getContent())){
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(mDetailInfo.getContent());
            }else{
                tv_content.setVisibility(View.GONE);
            }
            tv_discuss_time.setText(TimeUtil.descToNow(mDetailInfo.getCreateDate()));
            tv_praise_count.setText(String.valueOf(mDetailInfo.getBelaudCount()));
            tv_discuss_count.setText(String.valueOf(mDetailInfo.getCommentCount()));
            tv_comment_count.setText("全部评论 ("+mDetailInfo.getCommentCount()+")");
            // "00" means the user has not liked the post and shows the grey icon and text; any
            // other value, null included, shows the orange liked state.
            if("00".equals(mDetailInfo.getIsBelaud())){
                iv_praise_icon.setImageResource(R.drawable.icon_praise_gray);
                tv_praise_count.setTextColor(Color.parseColor("#AAAAAA"));
            }else{
                iv_praise_icon.setImageResource(R.drawable.icon_praise_orangle);
                tv_praise_count.setTextColor(Color.parseColor("#FF7200"));
            }
            ImageLoader.with(this)
                    .url(StringUtil.checkUrlProfix(mDetailInfo.getUserImg()))
                    .placeholder(R.drawable.img_h_portrait_o)
                    .error(R.drawable.img_h_portrait_o)
                    .asCircle()
                    .dontAnimate()
                    .into(iv_user_img);

            if(!TextUtils.isEmpty( mDetailInfo.getImgUrl())){
                gv_topic_img.setVisibility(View.VISIBLE);
                // The image URLs arrive as one string that StringUtil turns into a list; the grid
                // is only filled when that list has entries.
                final ArrayList<String> imgList = StringUtil.stringToHttpImgsArrayList(mDetailInfo.getImgUrl(), null);
                if(imgList != null && imgList.size() > 0){
                    // The cast requires the grid's parent in the header layout to be a
                    // LinearLayout; changing that parent type throws ClassCastException here.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gv_topic_img.getLayoutParams();
                    // Exactly four images are laid out two by two with a 95dp right margin that
                    // narrows the grid; any other count uses three columns and no margin, so five
                    // images give rows of 3 and 2.
                    if(imgList.size() == 4){
                        gv_topic_img.setNumColumns(2);
                        layoutParams.rightMargin = DisplayUtil.dip2px(this , 95);
                    }else{
                        gv_topic_img.setNumColumns(3);
                        layoutParams.rightMargin = DisplayUtil.dip2px(this , 0);
                    }
                    CommonImageAdapter adapter = new CommonImageAdapter(this, imgList);
                    gv_topic_img.setAdapter(adapter);

                    // imgList is final so this listener can pass the whole list plus the tapped
                    // index i to PicShowActivity.
                    gv_topic_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent=new Intent(HotTopicParticipativeSubDetailActivity.this, PicShowActivity.class);
                            intent.putExtra("picList",imgList);
                            intent.putExtra("index",i);
                            startActivity(intent);
                        }
                    });
                }
            }else{
                gv_topic_img.setVisibility(View.GONE);
            }

            // The like listener is only set after a successful detail load, so rl_praise does
            // nothing before that; checkVerifyInfo must return true before a request is sent.
            rl_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!checkVerifyInfo()){
                        return;
                    }

                    requestPraiseData();
                }
            });
        }
    }

    /**点赞操作
     */
    public void requestPraiseData(){
        Map<String, Object> params = new HashMap<>();
        params.put("essenceId", mDetailInfo.getEssenceId());
        params.put("subEssenceId", mDetailInfo.getSubEssenceId());
        // status is the state being asked for: "01" when the post is not yet liked ("00"), and
        // "00" otherwise.
        params.put("status", "00".equals(mDetailInfo.getIsBelaud()) ? "01" : "00");
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        params.put("projectName", MyApplication.Instance().getUserInfo().getMainProjectName());
        HttpClient.post("ghome/essence/belaud.do", params, new SimpleHttpListener<BaseResultModel>() {
            @Override
            public void onSucceed(BaseResultModel model) {
                // On success the local state is flipped without reloading the detail: the count
                // moves by one and icon and colour follow, so isBelaud "00" with count 3 becomes
                // "01" with count 4.
                if(model != null && model.getCode() == 10000){
                    //修改状态
                    if("01".equals(mDetailInfo.getIsBelaud())){
                        mDetailInfo.setIsBelaud("00");
                        iv_praise_icon.setImageResource(R.drawable.icon_praise_gray);
                        tv_praise_count.setTextColor(Color.parseColor("#AAAAAA"));
                        mDetailInfo.setBelaudCount(mDetailInfo.getBelaudCount() - 1);
                        tv_praise_count.setText(String.valueOf(mDetailInfo.getBelaudCount()));
                    }else{
                        mDetailInfo.setIsBelaud("01");
                        mDetailInfo.setBelaudCount(mDetailInfo.getBelaudCount() + 1);
                        tv_praise_count.setText(String.valueOf(mDetailInfo.getBelaudCount()));
                        iv_praise_icon.setImageResource(R.drawable.icon_praise_orangle);
                        tv_praise_count.setTextColor(Color.parseColor("#FF7200"));
                    }
                }else {
                    // Any other result shows the server message and, as elsewhere, closes the
                    // screen when the message mentions 删除.
                    showToast(model.getDesc() , model.getCode());
                    if(model.getDesc().contains("删除")){
                        finish();
                    }
                }
            }

            @Override
            public void onFailed(BaseResultModel model) {

                showToast(model.getDesc(), model.getCode());
            }
        });
    }

    /**
     * 获取评论数据
     */
    private void getCommentList(){
        Map<String, Object> params = new HashMap<>();
        // An empty or null essenceId is sent as an empty string, while subEssenceId is sent as
        // given.
        params.put("essenceId", TextUtils.isEmpty(mDetailInfo.getEssenceId()) ? "" : mDetailInfo.getEssenceId());
        params.put("subEssenceId", mDetailInfo.getSubEssenceId());
        // pageNo is read when the request is built, so callers must set it before calling.
        params.put("pageNo", pageNo);
        HttpClient.post("ghome/essence/commentListByNew.do", params, new SimpleHttpListener<HotTopicCommentListResult>() {
            @Override
            public void onSucceed(HotTopicCommentListResult model) {
                // Both outcomes close the dialog opened by initData or submitComment.
                loadingDialog.closeDialog();
                setCommentList(model);
            }

            @Override
            public void onFailed(HotTopicCommentListResult model) {
                loadingDialog.closeDialog();
                xl_list.stopRefresh();
                xl_list.stopLoadMore();
                // Undoes the raise from onLoadMore so the next load-more asks for the same page
                // again.
                if (pageNo > 1) pageNo--;
                // Clears the submit flag so Enter can submit again after a failed reload.
                isSubmitComment = false;
                showToast(model.getDesc(), model.getCode());
            }
        });
    }

    /**
     * 设置列表一些属性
     * @param model
     */
    private void setCommentList(HotTopicCommentListResult model){
        // Both pull animations are ended first, whatever the result.
        xl_list.stopLoadMore();
        xl_list.stopRefresh();
        if(model == null || model.getCode() != 10000){
            showToast(model.getDesc(), model.getCode());
            if(model.getDesc().contains("删除")){
                finish();
            }
        }else{
            // A null result list is treated as an empty page.
            List<HotTopicCommentListResult.CommentResultBean> datas = model.getResult() != null ? model.getResult() : new ArrayList<HotTopicCommentListResult.CommentResultBean>();
            // On the first result the adapter takes the returned list itself (an empty one when
            // null) as mDatas. Later pages change that same list in place, so the adapter keeps
            // seeing it.
            if(mCommentAdapter == null){
                mDatas = datas;
                mCommentAdapter = new HotTopicCommentListAdapter(this, mDatas , this);
                xl_list.setAdapter(mCommentAdapter);
            }else{
                // Page 1 replaces all rows, as after a refresh or a submit; later pages append to
                // them.
                if(pageNo == 1){
                    mDatas.clear();
                }
                mDatas.addAll(datas);
                //刷新列表
                mCommentAdapter.notifyDataSetChanged();
                //是否要滚到评论处
                if(isSubmitComment && position == 0){
                    // Scrolls to index mDatas.size(); position is still 0 unless a row was picked
                    // for a reply since the last list load.
                    xl_list.setSelection(mDatas.size());
                }
            }
            //设置无数据时的区域
            if(mDatas == null || mDatas.size() == 0){
                // With no rows at all, the empty-state text under the header is shown and the
                // method returns here.
                tv_no_comment.setVisibility(View.VISIBLE);
                return;
            }else{
                tv_no_comment.setVisibility(View.GONE);
                // 判断当前数据是否模仍有更多数据
                xl_list.setPullLoadEnable((datas.size() > 0 && mDatas.size() % 20 == 0) ? true
                        : false);
            }
        }
        // Reached after an error result or a non-empty list; clears the chosen row and the submit
        // flag so Enter submits again.
        position = 0;
        isSubmitComment = false;
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; a failed request lowers it again.
        pageNo++;
        getCommentList();
    }

    @Override
    public void onRefresh() {
        // Reloads only the comments from page 1, not the post header.
        pageNo = 1;
        getCommentList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_right:    //分享与举报
                // Share and report need verification and a loaded detail; registering EventBus
                // here lets messsageEventBus receive the ShareMessageEvent that opens the report
                // screen.
                if(!checkVerifyInfo()){
                    return;
                }

                if(mDetailInfo == null){
                    return;
                }

                registerEventBus();
                ArrayList<String> toolList = new ArrayList<>();
                toolList.add("举报该帖");
                // A missing title falls back to 参与型话题分享, and toolList passes 举报该帖 as the one extra
                // tool entry.
                ShareToolsActivity.actionStartForCommunityTwo(this
                        , "分享该帖"
                        , 5
                        , 1
                        , TextUtils.isEmpty(mDetailInfo.getTitle()) ? "参与型话题分享" : mDetailInfo.getTitle()
                        , mDetailInfo.getContent()
                        , mDetailInfo.getSubEssenceId()
                        , 1
                        , null
                        , toolList);
                break;
            case R.id.rl_discusss :
                // A comment on the post itself: both reply targets are cleared, so submitComment
                // sends no toUserId or toCommentId.
                setEditviewFocusable(true);
                et_comment.setHint("在这里说点什么吧");
                et_comment.setText("");
                mToCommentId = "";
                mToUserId = "";
                break;
        }
    }

    /**
     * 设置输入框是否获取焦点
     * @param focusable
     */
    private void setEditviewFocusable(boolean focusable){
        // Focus is requested before the keyboard is shown so the input method attaches to
        // et_comment; the false branch drops focus and hides the keyboard after a successful
        // submit.
        if(focusable){
            et_comment.setFocusable(true);
            et_comment.setFocusableInTouchMode(true);
            et_comment.requestFocus();
            KeyboardUtil.showInputMethod(this , et_comment);
        }else{
            et_comment.clearFocus();
            KeyboardUtil.HideKeyboard(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        //有上一个界面与全部评论部分所以前2个是没有处理
        if(i < 2){
            return;
        }

        setEditviewFocusable(true);
        et_comment.setHint("回复评论");
        mToUserId = "";
        // Row i maps to mDatas.get(i - 2) because positions 0 and 1 belong to headers; tapping the
        // first comment gives i = 2 and index 0.
        mToCommentId = mDatas.get(i - 2).getCommentId();
        // position records the chosen row for the scroll check in setCommentList.
        position = i;
        viewHeight = adapterView.getHeight();
    }

    @Override
    public void onItemReplyClick(HotTopicCommentListResult.CommentResultBean.ToCommentListBean bean, String commentId, ViewGroup parent, int position) {
        if(!checkVerifyInfo()){
            return;
        }

        setEditviewFocusable(true);
        et_comment.setHint("回复" + bean.getFromUserName());
        // A reply inside a comment's reply list sets both targets: the user of the tapped reply
        // and the parent commentId.
        mToUserId = bean.getFromUserId();
        mToCommentId = commentId;
        viewHeight = parent.getHeight();
        this.position = position;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the key-down Enter submits, so the matching key-up cannot send twice; a true result
        // consumes Enter so the field gets no newline.
        if(keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
            //提交中不再响应回车,避免重复提交
            if(isSubmitComment){
                // Returning false here passes Enter on to the field while a submit is in flight.
                return false;
            }
            return submitComment();
        }
        return false;
    }

    /**提交评论
     */
    private boolean submitComment(){
        if(!checkVerifyInfo()){
            // Every early exit returns true, so Enter is consumed even when nothing is sent.
            return true;
        }

        String content = et_comment.getText().toString();
        if(TextUtils.isEmpty(content)){
            showToast("评论内容不能为空");
            return true;
        }

        // Whitespace-only text is rejected, but non-blank text is sent untrimmed.
        if(TextUtils.isEmpty(content.trim())){
            showToast("评论内容不能全为空格");
            return true;
        }

        loadingDialog.showDialog();

        Map<String, Object> params = new HashMap<>();
        // essenceId is always sent; the sub-post id and reply targets are put in only when
        // non-empty.
        params.put("essenceId", mDetailInfo.getEssenceId());
        if(!TextUtils.isEmpty(mDetailInfo.getSubEssenceId())){
            params.put("subEssenceId", mDetailInfo.getSubEssenceId());
        }
        if(!TextUtils.isEmpty(mToUserId)){
            params.put("toUserId", mToUserId);
        }
        if(!TextUtils.isEmpty(mToCommentId)){
            params.put("toCommentId", mToCommentId);
        }
        params.put("content", content);
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        params.put("projectName", MyApplication.Instance().getUserInfo().getMainProjectName());
        HttpClient.post("ghome/essence/comment.do" , params , new SimpleHttpListener<BaseResultModel>() {
            @Override
            public void onSucceed(BaseResultModel result) {
                loadingDialog.closeDialog();
                setEditviewFocusable(false);
                et_comment.setHint("在这里说点什么吧");
                et_comment.setText("");
                // The page and reply targets are reset whether or not the server accepted the
                // comment.
                pageNo = 1;
                mToCommentId = "";
                mToUserId = "";
                if(result.getCode() == 10000){
                    // Success reloads the detail first, which refreshes the counts, and then page
                    // 1 of the comments.
                    getDetailData();
                }
                else {
                    isSubmitComment = false;
                    showToast(result.getDesc() , result.getCode());
                    if(result.getDesc().contains("删除")){
                        finish();
                    }
                }
            }

            @Override
            public void onFailed(BaseResultModel result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc() , result.getCode());
                isSubmitComment = false;
            }
        });
        // This flag blocks further Enter submits. It is cleared when the submit or the reload
        // fails, or by setCommentList after the reload.
        isSubmitComment = true;
        return true;
    }

    /**
     * 订阅事件
     */
    public void registerEventBus(){
        // The isRegistered check lets the share button be tapped more than once; EventBus throws
        // when the same subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 如果订阅事件有消息来
     * @param msgEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messsageEventBus(ShareMessageEvent msgEvent){
        if(!checkVerifyInfo()){
            return;
        }

        // Delivered on the main thread; any ShareMessageEvent opens the report screen with the
        // fixed code "06" and this sub-post's id.
        ReportPostActivity.actionStart(this, "06", mDetailInfo.getSubEssenceId());
    }


    @Override
    protected void onDestroy() {
        // Removes the subscription taken in registerEventBus before the activity goes away, so
        // events stop reaching it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
