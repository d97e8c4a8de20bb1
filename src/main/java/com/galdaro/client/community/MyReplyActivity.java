/*
 * Shows the signed-in user's replies in a pull-to-refresh list that pages by page number, and lets
 * the user open or delete each reply. initData and onRefresh fetch page 1, and onLoadMore fetches
 * the next page. Each successful response passes through setMyReplyListData into initAapter, which
 * either rebuilds the adapter or appends to mDatas. List clicks and deletions index into mDatas. A
 * successful deletion resets pageNo to 1 and reloads the list.
 */
package com.galdaro.client.community;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.util.DialogUtil;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.community.adapter.MyReplyAdapter;
import com.galdaro.client.community.model.TopicInfo;
import com.galdaro.client.community.model.TopicListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的回复页面
 */

public class MyReplyActivity extends BaseActivity implements XListView.IXListViewListener, MyReplyAdapter.OnReplyClickListener {

    @BindView(R.id.xl_list)
    XListView xl_list;

    @BindView(R.id.rl_no_data)
    RelativeLayout rl_no_data;

    @BindView(R.id.iv_no_data)
    ImageView iv_no_data;

    @BindView(R.id.tv_no_data)
    TextView tv_no_data;

    private MyReplyAdapter mAdapter;
    /**
     * Rows shown in the list. The first page's list replaces it and later pages are appended to
     * it. It becomes null when the first page comes back null.
     */
    private List<TopicInfo> mDatas = new ArrayList<>();
    /**
     * Page to request next. onLoadMore raises it before the request, and a failed request lowers
     * it again.
     */
    private int pageNo = 1;

    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, MyReplyActivity.class));
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_community_list);

        ButterKnife.bind(this);

        tv_no_data.setText("没有任何回复噢～");

        xl_list.setXListViewListener(this);
        xl_list.setPullRefreshEnable(true);
        // Load-more stays off until initAapter receives a full page.
        xl_list.setPullLoadEnable(false);
    }

    @Override
    public void initData() {

        setTitle("我的回复");

        loadingDialog.showDialog();
        getMyReplyListData();
    }

    /**
     * Asks for one page of the user's replies, with the page number from pageNo and 20 per page.
     */
    private void getMyReplyListData() {
        Map<String, Object> parms = new HashMap<>();
        parms.put("pageSize", PAGE_SIZE);
        parms.put("type", "200");
        parms.put("pageNo", pageNo);
        parms.put("businessType", "NEWMYCOMMENT");
        parms.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());

        HttpClient.post("ghome/topic/getTopicList.do", parms, new SimpleHttpListener<TopicListResult>() {
            @Override
            public void onSucceed(TopicListResult res) {
                loadingDialog.closeDialog();
                setMyReplyListData(res);
            }

            @Override
            public void onFailed(TopicListResult data) {
                loadingDialog.closeDialog();
                xl_list.stopRefresh();
                xl_list.stopLoadMore();
                // Undoes onLoadMore's increment so a retried load-more asks for the same page
                // again. Page 1 is never lowered.
                if (pageNo > 1) pageNo--;
                showToast(data.getDesc(), data.getCode());
            }
        });
    }

    private void setMyReplyListData(TopicListResult res) {
        xl_list.stopRefresh();
        xl_list.stopLoadMore();

        // Any code other than 10000 keeps the current rows and only shows the server's message.
        if (res.getCode() == 10000) {
            initAapter(res.getResult());
        } else {
            showToast(res.getDesc(), res.getCode());
        }

        // An empty or null first page replaces mDatas in initAapter, so the empty view is shown.
        if (mDatas == null || mDatas.isEmpty()) {
            rl_no_data.setVisibility(View.VISIBLE);
            xl_list.setVisibility(View.GONE);
        }
    }

    private void initAapter(List<TopicInfo> results) {
        if (results == null || results.size() == 0) {
            // An empty first page takes the empty or null list as the rows. An empty later page
            // keeps the rows and turns load-more off.
            if (mAdapter == null || pageNo == 1) {
                mDatas = results;
            } else {
                xl_list.setPullLoadEnable(false);
            }
            return;
        }

        // A first page, or a missing adapter, builds a new adapter over the returned list. A later
        // page is appended to mDatas and the adapter is notified.
        if (mAdapter == null || pageNo == 1) {
            mDatas = results;
            mAdapter = new MyReplyAdapter(this, mDatas, this);
            xl_list.setAdapter(mAdapter);
        } else {
            mDatas.addAll(results);
            mAdapter.notifyDataSetChanged();
        }
        // Load-more stays on only when this response filled a whole page. A reply of exactly
        // PAGE_SIZE rows enables it, and a shorter reply ends paging.
        xl_list.setPullLoadEnable(results.size() < PAGE_SIZE ? false : true);
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        getMyReplyListData();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        getMyReplyListData();
    }

    @Override
    public void onDeleteReplyClick(final int position) {
        // Unverified users get no dialog, and deletion runs only after the user confirms.
        if (!checkVerifyInfo()) return;

        DialogUtil.showDialog(this, "是否确认删除？", "取消", "确定", new DialogUtil.OnShowDialogListener() {
            @Override
            public void onConfirmClick() {
                deleteReply(position);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    private void deleteReply(int position) {
        TopicInfo topicInfo = mDatas.get(position);

        Map<String, Object> params = new HashMap<>();
        params.put("commentId", topicInfo.getCommentId());

        // businessType tells the server which kind of reply this is. A topic reply (topicId set,
        // essenceId "0") also sends topicId. An essence reply (topicId "0", essenceId set) sends
        // CommentByEssence whether or not subEssenceId is "0". Any other combination sends only
        // commentId.
        if (!TextUtils.isEmpty(topicInfo.getTopicId()) && "0".equals(topicInfo.getEssenceId())) {
            params.put("businessType", "CommentByTopic");
            params.put("topicId", topicInfo.getTopicId());
        } else if ("0".equals(topicInfo.getTopicId()) && !TextUtils.isEmpty(topicInfo.getEssenceId())) {
            if (!"0".equals(topicInfo.getSubEssenceId())) {
                // 二级社团
                params.put("businessType", "CommentByEssence");
            } else {
                params.put("businessType", "CommentByEssence");
            }
        }

        HttpClient.post("ghome/topic/topicDeleteCommunity.do", params, new SimpleHttpListener<BaseResultModel>() {
            @Override
            public void onSucceed(BaseResultModel data) {
                if (data != null && data.getCode() == 10000) {
                    // The list reloads from page 1 instead of removing the row locally, so rows
                    // and paging restart from the server's state.
                    pageNo = 1;
                    getMyReplyListData();
                }
            }

            @Override
            public void onFailed(BaseResultModel data) {
                showToast(data.getDesc(), data.getCode());
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // position indexes mDatas directly. The same topicId/essenceId test as in deleteReply
        // picks the detail screen, and topics of type "03" open IdleDetailActivity.
        TopicInfo topicInfo = mDatas.get(position);

        if (!TextUtils.isEmpty(topicInfo.getTopicId()) && "0".equals(topicInfo.getEssenceId())) {
            if ("03".equals(topicInfo.getType())) {
                IdleDetailActivity.actionStart(this, topicInfo.getTopicId());
            } else {
                NeighborhoodInteractionDetailActivity.actionStart(this, topicInfo.getTopicId());
            }

        } else if ("0".equals(topicInfo.getTopicId()) && !TextUtils.isEmpty(topicInfo.getEssenceId())) {
            // Essence replies open the sub-detail with both ids when subEssenceId is not "0", and
            // the essence detail otherwise. A row that passes neither test opens nothing.
            if (!"0".equals(topicInfo.getSubEssenceId())) {
                // 二级社团
                HotTopicParticipativeSubDetailActivity.actionStart(this, topicInfo.getEssenceId(),
                        topicInfo.getSubEssenceId());
            } else {
                // 普通社团
                HotTopicImageTextMixedDetailActivity.actionStart(MyReplyActivity.this, topicInfo.getEssenceId());
            }
        }
    }
}
