/*
 * Shows one second-hand listing and its comments, and lets the user like it, comment on it, reply
 * to a comment, and open the share and report screens. initView binds the header views and list
 * listeners. initData then reads topicId from the intent and calls getDetailData, whose success
 * stores mTopicInfo, fills the header through setDetailData and, when a topic came back, chains to
 * getCommentList, whose reply lands in setCommentList. Refresh, load-more and a successful comment
 * all re-enter through getDetailData, with pageNo as the shared page cursor. mToUserId and
 * mToCommentId, set by the tap handlers, choose the reply target for submitComment, and
 * isSubmitComment and position carry state from a submit into the next list reply.
 */
package com.galdaro.client.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.util.DensityUtil;
import com.pelreren.lib.util.KeyboardUtil;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.CustomRoundAngleImageView;
import com.pelreren.lib.view.banner.Banner;
import com.pelreren.lib.view.banner.Transformer;
import com.pelreren.lib.view.banner.listener.OnBannerListener;
import com.pelreren.lib.view.imageloader.config.SingleConfig;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.pelreren.lib.view.picselect.PicShowActivity;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.community.adapter.CommonTopicCommentListAdapter;
import com.galdaro.client.community.model.IdleDetailResult;
import com.galdaro.client.community.model.NeighborhoodInteractionCommentListResult;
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
 * @desc 二手闲置详情
 */
public class IdleDetailActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener, View.OnKeyListener, CommonTopicCommentListAdapter.OnCommentClickListener {
    @BindView(R.id.iv_user_img)
    ImageView iv_user_img;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_publish_time)
    TextView tv_publish_time;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_price)
    TextView tv_price;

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
    /**
     * These three fields are not annotated, so the binder leaves them alone. initView finds them
     * in the activity layout rather than in the header.
     */
    XListView xl_list;
    EditText et_comment;
    ImageButton btn_right;
    @BindView(R.id.tv_no_comment)
    TextView tv_no_comment;
    /**
     * 详情数据
     */
    private TopicInfo mTopicInfo;
    private String mTopicId = "";//帖子ID
    /**
     * Created on the first successful comment reply and kept after that. Later pages only change
     * mDatas in place.
     */
    private CommonTopicCommentListAdapter mAdapter;
    /**
     * 评论列表
     */
    private List<NeighborhoodInteractionCommentListResult.CommentListInfo> mDatas = new ArrayList<>();
    /**
     * 页码
     */
    private int pageNo = 1;
    /**
     * 被评论用户Id
     */
    private String mToUserId = "";
    /**
     * 被评论留言Id
     */
    private String mToCommentId = "";
    /**
     * 记录被点击view的位置
     */
    private int position;
    /**
     * 评论是否在提交中
     */
    private boolean isSubmitComment;

    /**
     * 启动
     *
     * @param context
     * @param topicID
     */
    public static void actionStart(Activity context, String topicID) {
        // Only the topicId extra is passed. initData reads it back under the same key.
        Intent intent = new Intent(context, IdleDetailActivity.class);
        intent.putExtra("topicId", topicID);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // The content view must be set before the findViewById calls below can find anything.
        setContentView(R.layout.activity_common_topic_detail);
        xl_list = findViewById(R.id.xl_list);
        et_comment = findViewById(R.id.et_comment);
        btn_right = findViewById(R.id.btn_right);

        btn_right.setImageResource(R.drawable.icon_btn_right_more);
        btn_right.setOnClickListener(this);

        // The header is inflated without a parent and bound before it is added, so the @BindView
        // fields are ready for the listener calls further down.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_idle_detail, null);
        ButterKnife.bind(this, headerView);
        xl_list.addHeaderView(headerView);
        xl_list.setXListViewListener(this);//设置xlistview回调方法
        // Load-more starts off. setCommentList turns it on once a full page has arrived.
        xl_list.setPullLoadEnable(false);
        xl_list.setPullRefreshEnable(true);
        // Item taps only act on comment rows, as checked in onItemClick.
        xl_list.setOnItemClickListener(this);

        rl_praise.setOnClickListener(this);
        rl_discusss.setOnClickListener(this);
        et_comment.setOnKeyListener(this);
    }

    @Override
    public void initData() {
        setTitle("闲置");
        mTopicId = getIntent().getStringExtra("topicId");
        // The dialog opened here is closed in the callbacks of getDetailData and getCommentList.
        loadingDialog.showDialog();
        getDetailData();
    }

    /**
     * 获取数据
     */
    private void getDetailData() {
        Map<String, Object> map = new HashMap<>();
        map.put("topicId", mTopicId);
        HttpClient.post("ghome/topic/topicDetail.do", map, new SimpleHttpListener<IdleDetailResult>() {
            @Override
            public void onSucceed(IdleDetailResult t) {
                loadingDialog.closeDialog();
                // mTopicInfo is stored before setDetailData runs, because that method reads the
                // field rather than its argument.
                mTopicInfo = t.getResult();
                setDetailData(t);
                // Comments are fetched whenever a topic object came back, even if setDetailData
                // rejected the reply code. With no topic, the pull indicators are stopped here,
                // because setCommentList will not run.
                if (mTopicInfo != null) {
                    getCommentList();
                } else {
                    xl_list.stopRefresh();
                    xl_list.stopLoadMore();
                }
            }

            @Override
            public void onFailed(IdleDetailResult t) {
                loadingDialog.closeDialog();
                xl_list.stopRefresh();
                xl_list.stopLoadMore();
                // Undoes the increment from onLoadMore, so the next load-more asks for the same
                // page again. Page 1 stays at 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                showToast(t.getDesc(), t.getCode());
            }
        });
    }

    /**
     * * 设置详情数据
     *
     * @param t
     */
    private void setDetailData(IdleDetailResult t) {
        // Any code other than 10000 is an error. Its text is toasted, and a description containing
        // 删除 (deleted) closes the screen.
        if (t.getCode() != 10000) {
            showToast(t.getDesc(), t.getCode());
            if (t.getDesc().contains("删除")) {
                finish();
            }
            return;
        }
        ImageLoader.with(this)
                .url(StringUtil.checkUrlProfix(mTopicInfo.getHeadImgUrl()))
                .placeholder(R.drawable.img_h_portrait_o).error(R.drawable.img_h_portrait_o)
                .asCircle().dontAnimate()
                .into(iv_user_img);
        // An empty user name shows a fixed placeholder nickname.
        tv_username.setText(TextUtils.isEmpty(mTopicInfo.getUserName()) ? "未填写昵称" : mTopicInfo.getUserName());
        tv_publish_time.setText(TimeUtil.descToNow(mTopicInfo.getCreateDate()));

        // The comment count fills both the section heading and the discuss button.
        tv_comment_count.setText("全部评论 (" + mTopicInfo.getCommentCount() + ")");
        if (!TextUtils.isEmpty(mTopicInfo.getContent())) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(mTopicInfo.getContent());
        } else {
            tv_content.setVisibility(View.GONE);
        }

        tv_praise_count.setText(String.valueOf(mTopicInfo.getBelaudCount()));
        tv_discuss_count.setText(String.valueOf(mTopicInfo.getCommentCount()));
        String price = mTopicInfo.getLdlePrice();
        // An empty price leaves the price view as it is.
        if (!TextUtils.isEmpty(price)) {
            tv_price.setText(getSpannable(getResources().getString(R.string.symbol) + price));
        }

        //点赞图标
        if ("00".equals(mTopicInfo.getIsBelaud())) {
            iv_praise_icon.setImageResource(R.drawable.icon_praise_gray);
            tv_praise_count.setTextColor(Color.parseColor("#A0A0A0"));
        } else {
            iv_praise_icon.setImageResource(R.drawable.icon_praise_orangle);
            tv_praise_count.setTextColor(Color.parseColor("#FA7400"));
        }

        // imgList is final because the click listener below passes it to the picture viewer. The
        // banner gets its own copy in images.
        final ArrayList<String> imgList = StringUtil.stringToHttpImgsArrayList(mTopicInfo.getImgUrl(), null);
        //新建一个集合存放图片
        banner.setBannerStyle(Banner.CIRCLE_INDICATOR);
        List<String> images = new ArrayList<>();
        // A null or empty list gives the banner an empty image list.
        if (imgList != null && imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++) {
                images.add(imgList.get(i));
            }
        }
        banner.setBannerAnimation(Transformer.Default);
        //传入要加载的图片
        banner.setImages(images);
        //图片加载器
        banner.setImageLoader(new com.pelreren.lib.view.banner.loader.ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, CustomRoundAngleImageView imageView) {
                // Banner paths are the URL strings from images, so the cast holds.
                ImageLoader.with(context).url(StringUtil.checkUrlProfix((String) path))
                        .placeholder(R.drawable.thumb_banner)
                        .error(R.drawable.thumb_banner).scale(SingleConfig.SCALE_CENTER_CROP).dontAnimate()
                        .into(imageView);
            }
        });
        banner.start();
        //图片轮播点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The banner position is sent as index into the same list, so the viewer opens on
                // the tapped picture.
                Intent intent = new Intent(IdleDetailActivity.this, PicShowActivity.class);
                intent.putExtra("picList", imgList);
                intent.putExtra("index", position);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取评论列表
     */
    private void getCommentList() {
        // Asks for page pageNo of this topic's comments, PAGE_SIZE at a time, with type 03. The
        // reply is handled in setCommentList.
        Map<String, Object> map = new HashMap<>();
        map.put("topicId", mTopicId);
        map.put("pageSize", PAGE_SIZE);
        map.put("type", "03");
        map.put("pageNo", pageNo);
        HttpClient.post("ghome/topic/findTopicCommentListByNew.do", map, new SimpleHttpListener<NeighborhoodInteractionCommentListResult>() {
            @Override
            public void onSucceed(NeighborhoodInteractionCommentListResult t) {
                setCommentList(t);
            }

            @Override
            public void onFailed(NeighborhoodInteractionCommentListResult t) {
                loadingDialog.closeDialog();
                xl_list.stopRefresh();
                xl_list.stopLoadMore();
                // Same undo as in getDetailData, for a load-more whose comment request failed.
                if (pageNo > 1) {
                    pageNo--;
                }
                // Clears the submit flag so Enter can send again after a failed reload.
                isSubmitComment = false;
                showToast(t.getDesc(), t.getCode());
            }
        });

    }

    /**
     * 为列表设置数据
     *
     * @param t
     */
    private void setCommentList(NeighborhoodInteractionCommentListResult t) {
        // Stops both pull indicators on every reply, whatever its code.
        loadingDialog.closeDialog();
        xl_list.stopRefresh();
        xl_list.stopLoadMore();
        // The first success adopts the returned list (an empty one when null) as mDatas and builds
        // the adapter on it. Later replies clear the list on page 1 and append otherwise, so the
        // adapter keeps the same list object.
        if (t.getCode() == 10000) {
            // A null result counts as an empty page, so the size checks below need no null test.
            List<NeighborhoodInteractionCommentListResult.CommentListInfo> page = t.getResult() != null ? t.getResult() : new ArrayList<NeighborhoodInteractionCommentListResult.CommentListInfo>();
            if (mAdapter == null) {
                mDatas = page;
                mAdapter = new CommonTopicCommentListAdapter(this, mDatas, this);
                xl_list.setAdapter(mAdapter);
            } else {
                if (pageNo == 1) {
                    mDatas.clear();
                }
                mDatas.addAll(page);
                mAdapter.notifyDataSetChanged();

                //提交评论后定位到评论列表顶部
                if (isSubmitComment && position == 0) {
                    // Position 2 is the first comment row. The jump happens only when position is
                    // 0, as after a comment started from the discuss button. A tap on a comment
                    // row stores a position of at least 2.
                    xl_list.setSelection(2);
                }
            }
            // An empty list shows the no-comment text. The early return skips the resets at the
            // end of the method.
            if (mDatas == null || mDatas.isEmpty()) {
                tv_no_comment.setVisibility(View.VISIBLE);
                return;
            } else {
                tv_no_comment.setVisibility(View.GONE);
                // More pages are offered only when the count is a multiple of 20 and the page was
                // not empty. For example, 40 items enable load-more and 35 disable it; an empty
                // list never reaches here.
                xl_list.setPullLoadEnable((page.size() > 0 && mDatas.size() % PAGE_SIZE == 0) ? true : false);
            }
        } else {
            // Same error handling as setDetailData, including closing the screen for a deleted
            // topic.
            showToast(t.getDesc(), t.getCode());
            if (t.getDesc().contains("删除")) {
                finish();
            }
        }

        //清除位置记录
        position = 0;
        // Reached after a non-empty success or an error reply, so the next submit and the next
        // list jump start with no row chosen.
        isSubmitComment = false;
    }


    @Override
    public void onLoadMore() {
        // Advances the page but reloads the detail first. getDetailData then asks for comments on
        // the new pageNo, and setCommentList appends them.
        pageNo++;
        getDetailData();
    }

    @Override
    public void onRefresh() {
        // Page 1 makes setCommentList clear mDatas before adding the fresh page.
        pageNo = 1;
        getDetailData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions below 2 are not comment rows here. Position 2 maps to mDatas index 0, so
        // position 5 replies to the fourth comment.
        if (position >= 2 && checkVerifyInfo()) {//判断用户是否通过实名认证
            //获取焦点并弹起键盘
            setEditviewFocusable(true);
            et_comment.setHint("回复评论");
            // A reply to a comment sends toCommentId only, so the user target is cleared.
            mToUserId = "";
            mToCommentId = mDatas.get(position - 2).getCommentId();
            this.position = position;
            //列表的高度
            viewHeight = parent.getHeight();
        }
    }

    /**
     * 按钮点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_right: {//更多
                // Needs a loaded topic, because its title, content and ID fill the share screen. A
                // missing title falls back to 闲置.
                if (!checkVerifyInfo() || mTopicInfo == null) {//判断用户是否通过实名认证
                    return;
                }
                // EventBus is registered only here, before the share screen opens, so a report
                // choice made there reaches messsageEventBus as a ShareMessageEvent.
                registerEventBus();
                ArrayList<String> list_handle = new ArrayList<>();
                list_handle.add("举报该帖");
                ShareToolsActivity.actionStartForCommunityOne(this, "分享该帖", 0, 1,
                        !TextUtils.isEmpty(mTopicInfo.getTitle()) ? mTopicInfo.getTitle() : "闲置",
                        mTopicInfo.getContent(), mTopicInfo.getTopicId(), list_handle);
            }
            break;

            case R.id.rl_praise: {//点赞
                // The like request does its own verification and topic checks.
                idleDetailBelaud();
            }
            break;

            case R.id.rl_discusss: {//评论
                if (!checkVerifyInfo()) {//判断用户是否通过实名认证
                    return;
                }
                //获取焦点并弹起键盘
                setEditviewFocusable(true);
                // Starting a top-level comment clears any typed text and both reply targets.
                et_comment.setHint("在这里说点什么吧");
                et_comment.setText("");
                mToCommentId = "";
                mToUserId = "";
            }
            break;

            default:
                break;
        }
    }

    private int viewHeight;

    /**
     * 获得焦点并弹起键盘
     *
     * @param isFocusable
     */
    private void setEditviewFocusable(boolean isFocusable) {
        // true makes the box focusable, focuses it and opens the keyboard. false drops focus and
        // hides the keyboard, as after a successful submit.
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


    /**
     * 点赞
     */
    private void idleDetailBelaud() {
        // Needs a loaded topic, because its ID and type go in the request.
        if (!checkVerifyInfo() || mTopicInfo == null) {//判断用户是否通过实名认证
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("topicId", mTopicInfo.getTopicId());
        map.put("type", mTopicInfo.getType());
        // Sends the opposite of the current state: "01" (liked) sends "00", and anything else
        // sends "01". The local state changes only in belaud, after the server accepts.
        map.put("status", "01".equals(mTopicInfo.getIsBelaud()) ? "00" : "01");
        HttpClient.post("ghome/topic/topicBelaud.do", map, new SimpleHttpListener<BaseResultModel>() {
            @Override
            public void onSucceed(BaseResultModel t) {
                belaud(t);
            }

            @Override
            public void onFailed(BaseResultModel t) {
                showToast(t.getDesc(), t.getCode());
            }
        });

    }

    /**
     * 处理点赞结果
     *
     * @param t
     */
    private void belaud(BaseResultModel t) {
        // Flips isBelaud and moves the count by one to match the request. For example, liked with
        // 5 likes becomes "00" and 4, and not liked with 5 becomes "01" and 6.
        if (t.getCode() == 10000) {
            if ("01".equals(mTopicInfo.getIsBelaud())) {
                mTopicInfo.setIsBelaud("00");
                iv_praise_icon.setImageResource(R.drawable.icon_praise_gray);
                mTopicInfo.setBelaudCount(mTopicInfo.getBelaudCount() - 1);
                tv_praise_count.setText(String.valueOf(mTopicInfo.getBelaudCount()));
                tv_praise_count.setTextColor(Color.parseColor("#AAAAAA"));
            } else {
                mTopicInfo.setIsBelaud("01");
                iv_praise_icon.setImageResource(R.drawable.icon_praise_orangle);
                mTopicInfo.setBelaudCount(mTopicInfo.getBelaudCount() + 1);
                tv_praise_count.setText(String.valueOf(mTopicInfo.getBelaudCount()));
                tv_praise_count.setTextColor(Color.parseColor("#FF7200"));
            }
        } else {
            showToast(t.getDesc(), t.getCode());
            if (t.getDesc().contains("删除")) {
                finish();
            }
        }
    }

    /**
     * 回复评论
     *
     * @param toTopicCommentList
     * @param commentID
     * @param itemView           评论项的父容器
     * @param pos                评论项的位置
     */
    @Override
    public void onItemReplyClick(NeighborhoodInteractionCommentListResult.CommentListInfo.ToTopicCommentList toTopicCommentList,
                                 String commentID, ViewGroup itemView, int pos) {
        // Replying to a reply keeps the reply author's user ID and the parent comment ID, and
        // shows the author's name in the hint.
        if (!checkVerifyInfo()) {//判断用户是否通过实名认证
            return;
        }
        //获取焦点并弹起键盘
        setEditviewFocusable(true);
        et_comment.setHint("回复" + toTopicCommentList.getFromUserName());
        mToUserId = toTopicCommentList.getFromUserId();
        mToCommentId = commentID;
        // pos comes from the adapter, so it is not a list position like the one onItemClick
        // stores.
        position = pos;
        //评论项父容器的高度
        viewHeight = itemView.getHeight();
    }

    /**
     * 点击键盘回车键
     *
     * @param view
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only Enter key-down acts, and only while no submit is pending; the key is then consumed.
        // While a submit is pending the method returns false, leaving the key to the EditText.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN
                && !isSubmitComment) {
            return submitComment();
        }
        return false;
    }

    /**
     * 提交评论
     */
    private boolean submitComment() {
        // Every exit returns true, so an Enter press that fails a check is consumed too. The
        // checks run in order: verification, empty text, then text made only of whitespace.
        // Trimming is only used for the test; the raw text is sent.
        if (!checkVerifyInfo()) {//判断用户是否通过实名认证
            return true;
        }
        String commentStr = et_comment.getText().toString();
        if (TextUtils.isEmpty(commentStr)) {
            showToast("评论内容不能为空");
            return true;
        }
        if (TextUtils.isEmpty(commentStr.trim())) {
            showToast("评论内容不能全为空格");
            return true;
        }
        loadingDialog.showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("topicId", mTopicId);
        // Reply targets are added only when set: none for a top-level comment, toCommentId for a
        // reply to a comment, and both for a reply to a reply.
        if (!TextUtils.isEmpty(mToUserId)) {
            map.put("toUserId", mToUserId);
        }
        if (!TextUtils.isEmpty(mToCommentId)) {
            map.put("toCommentId", mToCommentId);
        }
        map.put("content", commentStr);
        // The project code and name come from the logged-in user's main project.
        map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        map.put("projectName", MyApplication.Instance().getUserInfo().getMainProjectName());
        HttpClient.post("ghome/topic/topicComment.do", map, new SimpleHttpListener<BaseResultModel>() {
            @Override
            public void onSucceed(BaseResultModel t) {
                loadingDialog.closeDialog();
                setEditviewFocusable(false);
                et_comment.setHint("在这里说点什么吧");
                et_comment.setText("");
                // The page and reply targets are reset before the code is checked, so even a
                // rejected comment puts the box back in top-level mode.
                pageNo = 1;
                mToCommentId = "";
                mToUserId = "";
                if (t.getCode() == 10000) {
                    // Success reloads the whole screen from page 1. This refreshes the comment
                    // count and, through setCommentList, ends the submit state.
                    getDetailData();
                } else {
                    isSubmitComment = false;
                    showToast(t.getDesc(), t.getCode());
                    if (t.getDesc().contains("删除")) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailed(BaseResultModel t) {
                loadingDialog.closeDialog();
                showToast(t.getDesc(), t.getCode());
                isSubmitComment = false;
            }
        });
        // Set after the post is issued. It is cleared in onFailed, on an error reply, or after
        // the comment list reloads or fails to.
        isSubmitComment = true;
        return true;
    }

    /**
     * 注册eventBus
     */
    public void registerEventBus() {
        // EventBus throws when a subscriber registers twice, so repeated taps on the more button
        // register only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * EventBus方法，接收参数
     *
     * @param shareMessageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messsageEventBus(ShareMessageEvent shareMessageEvent) {
        // Runs on the main thread for each ShareMessageEvent once registered, and opens the report
        // screen for this topic with type 05.
        if (!checkVerifyInfo()) {//判断用户是否通过实名认证
            return;
        }
        ReportPostActivity.actionStart(this, "05", mTopicInfo.getTopicId());
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onClick, so a destroyed screen gets no more share
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 设置价格字体大小，实现人民币以小字体显示
     *
     * @param itemInfo
     * @return
     */
    private Spannable getSpannable(String itemInfo) {
        // Index 0 gets 12dp and the rest gets 18dp, each converted to pixels. For example, the
        // symbol plus "99" gives three characters: the first at 12dp and the two digits at 18dp.
        // The caller puts the symbol string first, so only its first character is shrunk, and an
        // empty string cannot reach here.
        Spannable span = new SpannableString(itemInfo);
        span.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(this, 12)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(this, 18)), 1, itemInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
