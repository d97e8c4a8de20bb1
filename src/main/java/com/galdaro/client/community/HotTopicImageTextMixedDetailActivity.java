/*
 * Shows one essence post in a header above a paged list of its comments: title, date, counts and
 * mixed image/text content. A comment box posts new comments and replies. Initial load,
 * pull-to-refresh and a successful comment all run getHotTopicDetail, which renders the post and,
 * when one is returned, chains to getHotTopicCommentList; load-more fetches only the next comment
 * page. These paths share state: the reply targets, the clicked position and isSubmitComment pass
 * between the item clicks, the submit and the comment reload.
 */
package com.galdaro.client.community;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.util.KeyboardUtil;
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.NoScrollRecyclerView;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.community.adapter.HotTopicCommentListAdapter;
import com.galdaro.client.community.adapter.ImageTextMixedAdapter;
import com.galdaro.client.community.model.ContentModel;
import com.galdaro.client.community.model.HotTopicBean;
import com.galdaro.client.community.model.HotTopicCommentListResult;
import com.galdaro.client.community.model.HotTopicDetailResult;
import com.galdaro.client.share.ShareToolsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精华帖：图文混排详情
 */
public class HotTopicImageTextMixedDetailActivity extends BaseActivity implements XListView.IXListViewListener,
        HotTopicCommentListAdapter.OnCommentClickListener, AdapterView.OnItemClickListener, View.OnKeyListener,
        View.OnClickListener {

    /**
     * Set while a comment post and its follow-up reload are in flight; onKey ignores Enter while
     * it is true.
     */
    private boolean isSubmitComment;    //只针对发布评论
    private HotTopicCommentListAdapter mCommentAdapter;
    private HotTopicBean mHotTopicBean;
    private ImageTextMixedAdapter mImageTextMixedAdapter;
    /**
     * Only pull-to-refresh sets this; the next detail request adds the genre parameter and clears
     * it, so it applies to one request.
     */
    private boolean needGenreParameter;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_publish_date)
    TextView tv_publish_date;
    @BindView(R.id.tv_scan_count)
    TextView tv_scan_count;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.rl_image_text_mixed)
    NoScrollRecyclerView rl_image_text_mixed;
    @BindView(R.id.tv_no_detail)
    TextView tv_no_detail;
    @BindView(R.id.tv_comment_count)
    TextView tv_comment_count;
    @BindView(R.id.tv_no_comment)
    TextView tv_no_comment;
    XListView xl_list;
    EditText et_comment;
    ImageButton btn_right;

    /**
     * Comment rows shown by mCommentAdapter; after the first page this is the same list object the
     * adapter holds, so it is changed in place.
     */
    private List<HotTopicCommentListResult.CommentResultBean> mDatas = new ArrayList<>();
    private String essenceId = "";
    /**
     * 1-based comment page; onLoadMore raises it before requesting, and a failed comment request
     * lowers it back.
     */
    private int pageNo = 1;
    private String mToUserId = "";
    private String mToCommentId = "";
    private int viewHeight;

    /**
     * 跳转到该界面
     * @param essenceId 精华贴Id
     */
    public static void actionStart(Activity activity, String essenceId){
        // initData reads essenceId back; if the extra is missing, the detail request sends an
        // empty string.
        Intent intent = new Intent(activity,HotTopicImageTextMixedDetailActivity.class);
        intent.putExtra("essenceId",essenceId);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_common_topic_detail);

        xl_list = ((XListView) findViewById(R.id.xl_list));
        et_comment = ((EditText) findViewById(R.id.et_comment));
        btn_right = ((ImageButton) findViewById(R.id.btn_right));
        btn_right.setImageResource(R.drawable.icon_share_transmit);
        btn_right.setOnClickListener(this);

        // The header is inflated without a parent and bound by ButterKnife before being added, so
        // its bound fields exist before any data arrives.
        View headView = LayoutInflater.from(this).inflate(R.layout.header_hot_topic_image_text_mixed_detail, null);
        ButterKnife.bind(this,headView);
        xl_list.addHeaderView(headView);
        xl_list.setXListViewListener(this);
        xl_list.setPullRefreshEnable(true);
        // Load-more starts off; setHotTopicCommentList turns it on only when the shown comments
        // fill whole pages.
        xl_list.setPullLoadEnable(false);
        xl_list.setOnItemClickListener(this);

        rl_image_text_mixed.setIntercept(false);

        // Enter in the comment box reaches onKey, which submits the comment.
        et_comment.setOnKeyListener(this);
    }

    @Override
    public void initData() {
        setTitle("详情");
        // The dialog stays open until the comment list loads or either request fails.
        loadingDialog.showDialog();

        essenceId = getIntent().getStringExtra("essenceId");
        getHotTopicDetail();
    }

    /**
     * 获取精华帖图文混排的内容
     */
    private void getHotTopicDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("essenceId", TextUtils.isEmpty(essenceId) ? "" : essenceId);
        map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        //下拉刷新时附带genre参数
        if (needGenreParameter) {
            map.put("genre", "01");
            needGenreParameter = false;
        }

        HttpClient.post("ghome/essence/info.do", map, new SimpleHttpListener<HotTopicDetailResult>() {

            @Override
            public void onSucceed(HotTopicDetailResult result) {
                //图文混排的精华帖对象构建
                mHotTopicBean = result.getResult();
                // Comments are requested only when a post came back; otherwise the dialog and the
                // refresh spinner are closed here, because no later callback would close them.
                setHotTopicDetail(result);
                if (mHotTopicBean != null){
                    getHotTopicCommentList();
                } else {
                    loadingDialog.closeDialog();
                    xl_list.stopRefresh();
                }
            }

            @Override
            public void onFailed(HotTopicDetailResult result) {
                loadingDialog.closeDialog();
                xl_list.stopRefresh();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    /**
     * 页面加载出图文混排精华帖的内容
     *
     * @param result
     */
    private void setHotTopicDetail(HotTopicDetailResult result) {
        // Only code 10000 renders the post; any other code shows the description and closes the
        // screen when that description contains "删除".
        if (result.getCode() == 10000) {
            //精华贴标题
            tv_title.setText(mHotTopicBean.getTitle());
            //精华贴发表日期
            tv_publish_date.setText(TimeUtil.getSimpleDate(mHotTopicBean.getCreateDate()));
            //浏览次数
            tv_scan_count.setText((TextUtils.isEmpty(mHotTopicBean.getViewCount()) ? "0" : mHotTopicBean.getViewCount()) + "次浏览");
            //评论人数
            tv_comment.setText((TextUtils.isEmpty(mHotTopicBean.getCommentCount()) ? "0" : mHotTopicBean.getCommentCount()) + "人讨论");
            // Empty counts are shown as 0 rather than blank, so a missing comment count reads
            // "全部评论 (0)".
            tv_comment_count.setText("全部评论 (" + (TextUtils.isEmpty(mHotTopicBean.getCommentCount()) ? "0" : mHotTopicBean.getCommentCount()) + ")");

            //图文混排
            if (mHotTopicBean.getArrayContent() != null && !mHotTopicBean.getArrayContent().isEmpty()) {
                rl_image_text_mixed.setVisibility(View.VISIBLE);
                tv_no_detail.setVisibility(View.GONE);
            } else {
                //图文混排内容没有
                rl_image_text_mixed.setVisibility(View.GONE);
                tv_no_detail.setVisibility(View.VISIBLE);
            }
            // The layout manager is set once; each load gives the adapter the current content list.
            if (null == mImageTextMixedAdapter) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                rl_image_text_mixed.setLayoutManager(linearLayoutManager);
                mImageTextMixedAdapter = new ImageTextMixedAdapter(this, mHotTopicBean.getArrayContent());
                rl_image_text_mixed.setAdapter(mImageTextMixedAdapter);
            } else {
                mImageTextMixedAdapter = new ImageTextMixedAdapter(this, mHotTopicBean.getArrayContent());
                rl_image_text_mixed.setAdapter(mImageTextMixedAdapter);
            }

        } else {
            showToast(result.getDesc(), result.getCode());
            if (result.getDesc().contains("删除")) {
                finish();
            }
        }
    }

    /**
     * 获取帖子评论
     */
    private void getHotTopicCommentList() {
        Map<String, Object> map = new HashMap<>();
        // A post without a subEssenceId is looked up by essenceId; otherwise the request sends
        // subEssenceId alone.
        if (mHotTopicBean != null && TextUtils.isEmpty(mHotTopicBean.getSubEssenceId())) {
            map.put("essenceId", essenceId);
        } else {
            map.put("subEssenceId", mHotTopicBean != null ? mHotTopicBean.getSubEssenceId() : "");
        }
        map.put("pageNo", pageNo);

        HttpClient.post("ghome/essence/commentListByNew.do", map, new SimpleHttpListener<HotTopicCommentListResult>() {

            @Override
            public void onSucceed(HotTopicCommentListResult result) {
                loadingDialog.closeDialog();
                setHotTopicCommentList(result);
            }

            @Override
            public void onFailed(HotTopicCommentListResult result) {
                loadingDialog.closeDialog();
                xl_list.stopRefresh();
                xl_list.stopLoadMore();
                // Undoes the step taken by onLoadMore so the next attempt asks for the same page;
                // page 1 is never lowered.
                if (pageNo > 1) pageNo--;
                // Cleared so Enter can submit again after a failed reload.
                isSubmitComment = false;
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    private void setHotTopicCommentList(HotTopicCommentListResult result) {
        // Both spinners are stopped first because this runs after refresh, load-more and the
        // post-submit reload alike.
        xl_list.stopRefresh();
        xl_list.stopLoadMore();

        if (result != null && result.getCode() == 10000) {
            List<HotTopicCommentListResult.CommentResultBean> newDatas = result.getResult() != null ? result.getResult() : new ArrayList<HotTopicCommentListResult.CommentResultBean>();
            if (mCommentAdapter == null) {
                // The first page adopts the returned list itself (an empty one when null); later
                // pages are added into that same list.
                mDatas = newDatas;
                mCommentAdapter = new HotTopicCommentListAdapter(this, mDatas, this);
                xl_list.setAdapter(mCommentAdapter);
            } else {
                // A refresh or post-submit reload restarts at page 1 and replaces the rows; later
                // pages are appended.
                if (pageNo == 1) mDatas.clear();
                mDatas.addAll(newDatas);
                mCommentAdapter.notifyDataSetChanged();
                // After a comment sent with position still 0, that is, one not targeted by a row
                // click, the list jumps to position 2, which onItemClick maps to the first
                // comment.
                if (isSubmitComment && position == 0) {
                    xl_list.setSelection(2);
                }
            }
            // An empty list returns early and skips the reset of position and isSubmitComment at
            // the end of this method.
            if (mDatas == null || mDatas.size() == 0) {
                tv_no_comment.setVisibility(View.VISIBLE);
                return;
            } else {
                tv_no_comment.setVisibility(View.GONE);
                // Pages hold 20 comments, so load-more stays on only when the total is a multiple
                // of 20. For example, 40 enables it and 37 disables it, as does an empty page.
                xl_list.setPullLoadEnable((newDatas.size() > 0 && mDatas.size() % 20 == 0) ? true : false);
            }
        } else {
            showToast(result.getDesc(), result.getCode());
            if (result.getDesc().contains("删除")){
                finish();
            }
        }

        // Reset so the next reload does not reuse the last reply's position or keep blocking
        // Enter.
        position = 0;
        isSubmitComment = false;
    }

    //下拉刷新//
    @Override
    public void onRefresh() {
        // Refresh reloads the post first, and its success chains to comment page 1.
        pageNo = 1;
        needGenreParameter = true;
        getHotTopicDetail();
    }

    //上拉加载更多//
    @Override
    public void onLoadMore() {
        // Only the comments are fetched; the post header keeps its content.
        pageNo++;
        getHotTopicCommentList();
    }

    /**
     * 点击输将评论框，软键盘弹出
     *
     * @param view
     */
    @Override
    @OnClick(R.id.rl_discusss)
    public void showSoftKeyboard(View view) {
        if (!checkVerifyInfo()) return;
        setEditviewFocusable(true);
        et_comment.setHint("在这里说点什么吧");
        et_comment.setText("");
        // Clearing both targets makes the next submit a top-level comment.
        mToCommentId = "";
        mToUserId = "";
    }

    /**
     * 设置EditView获取焦点或取消焦点
     *
     * @param focusable
     */
    private void setEditviewFocusable(boolean focusable) {
        if (focusable) {
            et_comment.setFocusable(true);
            et_comment.setFocusableInTouchMode(true);
            et_comment.requestFocus();
            KeyboardUtil.showInputMethod(this, et_comment);
        } else {
            et_comment.clearFocus();
            KeyboardUtil.HideKeyboard(this);
        }
    }

    private int position;  //点击的条目位置

    /**
     * 回复评论
     *
     * @param position 点击的条目位置
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first two positions are not comments: the row at position p is mDatas[p - 2], so
        // position 3 replies to the second comment.
        if (position < 2) return;
        if (!checkVerifyInfo()) return;
        setEditviewFocusable(true);
        et_comment.setHint("回复评论");
        // A reply to a comment sends only toCommentId; toUserId stays empty.
        mToUserId = "";
        mToCommentId = mDatas.get(position - 2).getCommentId();
        this.position = position;
        viewHeight = parent.getHeight();
    }

    /**
     * @param commentBean 评论信息
     * @param mToCommentId    被回复的评论id
     * @param parent          条目视图
     * @param position        条目位置
     */
    @Override
    public void onItemReplyClick(HotTopicCommentListResult.CommentResultBean.ToCommentListBean commentBean, String mToCommentId, ViewGroup parent, int position) {
        if (!checkVerifyInfo()) return;
        setEditviewFocusable(true);
        et_comment.setHint("回复" + commentBean.getFromUserName());
        // A reply to a reply sends both the author's user id and the comment id given by the
        // adapter.
        mToUserId = commentBean.getFromUserId();
        this.mToCommentId = mToCommentId;
        viewHeight = parent.getHeight();
        this.position = position;
    }

    /**
     * 提交评论
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) { // 回车键 发布
            // Returning false while a submit is pending leaves the key unhandled instead of
            // posting twice.
            if (isSubmitComment) return false;
            return submitComment();
        }
        return false;
    }

    /**
     * 提交评论
     *
     * @return
     */
    private boolean submitComment() {
        // Returning true consumes the Enter key even when nothing is sent.
        if (!checkVerifyInfo()) return true;
        String comment = et_comment.getText().toString();
        if (TextUtils.isEmpty(comment)) {
            showToast("评论内容不能为空");
            return true;
        }
        // Whitespace-only text is checked apart from empty text so each case gets its own message.
        if (TextUtils.isEmpty(comment.trim())) {
            showToast("评论内容不能全为空格");
            return true;
        }
        loadingDialog.showDialog();

        Map<String, Object> map = new HashMap<>();
        map.put("essenceId", essenceId);
        // subEssenceId is added only when the post has one; essenceId is always sent.
        if (mHotTopicBean != null && !TextUtils.isEmpty(mHotTopicBean.getSubEssenceId())) {
            map.put("subEssenceId", mHotTopicBean.getSubEssenceId());
        }
        if (!TextUtils.isEmpty(mToUserId)) {
            map.put("toUserId", mToUserId);
        }
        if (!TextUtils.isEmpty(mToCommentId)) {
            map.put("toCommentId", mToCommentId);
        }
        map.put("content", comment);
        map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        map.put("projectName", MyApplication.Instance().getUserInfo().getMainProjectName());
        HttpClient.post("ghome/essence/comment.do", map, new SimpleHttpListener<BaseResultModel>() {

            @Override
            public void onSucceed(BaseResultModel result) {
                loadingDialog.closeDialog();
                // The box and both reply targets are reset on any server answer, even a rejected
                // one.
                setEditviewFocusable(false);
                et_comment.setHint("在这里说点什么吧");
                et_comment.setText("");
                mToCommentId = "";
                mToUserId = "";

                if (result.getCode() == 10000) {
                    // Reloads through the detail request from page 1 so the new comment and the
                    // updated counts both show; isSubmitComment stays set until that reload ends.
                    pageNo = 1;
                    getHotTopicDetail();
                } else {
                    isSubmitComment = false;
                    showToast(result.getDesc(), result.getCode());
                    if (result.getDesc().contains("删除")){
                        finish();
                    }
                }
            }

            @Override
            public void onFailed(BaseResultModel result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
                isSubmitComment = false;
            }
        });

        // Set right after the request is sent. A success keeps it set until the comment reload
        // ends or fails; a failure clears it in onFailed.
        isSubmitComment = true;
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the share button is registered with this listener.
            case R.id.btn_right:
                shareTopic();
                break;
        }
    }

    //分享精华帖
    private void shareTopic() {
        if (!checkVerifyInfo()) return;
        // Nothing is shared until a detail request has produced a post.
        if (mHotTopicBean == null) return;
        // Stays empty when no content item matches.
        String sharePicUrl = "";
        List<ContentModel> arrayContent = mHotTopicBean.getArrayContent();
        if (arrayContent != null && !arrayContent.isEmpty()){
            for (int i = 0; i < arrayContent.size(); i++) {
                ContentModel itemContent = arrayContent.get(i);
                // The content of the first item whose type is "1" becomes the share picture; later
                // matches are ignored.
                if ("1".equals(itemContent.getType())){
                    sharePicUrl = itemContent.getContent();
                    break;
                }
            }
        }
        ShareToolsActivity.actionStartForCommunityOne(this,"分享话题",5,0,
                mHotTopicBean.getTitle(),sharePicUrl,mHotTopicBean.getEssenceId());
    }

}
