/*
 * Lists the user's own posts with pull-to-refresh and paged load-more, and lets each post be
 * opened or deleted. initView binds and sets up the list. initData shows the loading dialog and
 * fetches page 1. getMyPublishListData posts the request, and setMyPublishListData passes a
 * successful result to initAapter, which replaces or extends mDatas. The adapter, the delete flow
 * and item clicks all index into the shared mDatas by position. A confirmed delete posts the
 * removal and then reloads from page 1.
 */
package com.galdaro.client.community;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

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
import com.galdaro.client.community.adapter.MyPublishAdapter;
import com.galdaro.client.community.model.TopicInfo;
import com.galdaro.client.community.model.TopicListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的发布
 */
public class MyPublishActivity extends BaseActivity implements XListView.IXListViewListener, MyPublishAdapter.OnPublishClickListener {
    @BindView(R.id.xl_list)
    XListView xl_list;
    @BindView(R.id.rl_no_data)
    RelativeLayout rl_no_data;
    /**
     * Shared with the adapter and read by position in deletePublish and onItemClick. It can be
     * null after an empty first page.
     */
    private List<TopicInfo> mDatas = new ArrayList<>();
    private int pageNo = 1;
    private MyPublishAdapter mAdapter;

    public static void actionStart(Activity mContext) {
        mContext.startActivity(new Intent(mContext, MyPublishActivity.class));
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_community_list);
        ButterKnife.bind(this);
        xl_list.setXListViewListener(this);
        xl_list.setPullRefreshEnable(true);
        xl_list.setPullLoadEnable(false);
    }

    @Override
    public void initData() {
        setTitle("我的发布");
        // Only the first load opens the dialog, but both callbacks close it on every response.
        loadingDialog.showDialog();
        getMyPublishListData();
    }

    private void getMyPublishListData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", PAGE_SIZE);
        map.put("pageNo", pageNo);
        // Fixed filter values sent with every page request along with the page and project code.
        map.put("type", "200");
        map.put("businessType", "MYINFORMATION");
        map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        HttpClient.post("ghome/topic/getTopicList.do", map, new SimpleHttpListener<TopicListResult>() {
            @Override
            public void onSucceed(TopicListResult result) {
                loadingDialog.closeDialog();
                setMyPublishListData(result);
            }

            @Override
            public void onFailed(TopicListResult result) {
                loadingDialog.closeDialog();
                xl_list.stopRefresh();
                xl_list.stopLoadMore();
                // For example, a failed load of page 2 goes back to 1, so the next load-more asks
                // for page 2 again.
                if (pageNo > 1) pageNo--;
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    private void setMyPublishListData(TopicListResult result) {
        xl_list.stopRefresh();
        xl_list.stopLoadMore();
        // 10000 is the success code here. Any other code only shows a toast, and the loaded rows
        // stay as they were.
        if (result.getCode() == 10000) {
            initAapter(result.getResult());
        } else {
            showToast(result.getDesc(), result.getCode());
        }
        // Covers both a null list set by initAapter and an empty one.
        if (mDatas == null || mDatas.isEmpty()) {
            rl_no_data.setVisibility(View.VISIBLE);
            xl_list.setVisibility(View.GONE);
        }
    }

    private void initAapter(List<TopicInfo> result) {
        // On page 1 a null or empty page becomes mDatas; on a later page the loaded rows are kept.
        // Either way load-more is turned off.
        if (result == null || result.size() == 0) {
            if (pageNo == 1) mDatas = result;
            xl_list.setPullLoadEnable(false);
        } else {
            // With no adapter yet, even a later page builds a new one. Otherwise rows are appended
            // to the list the adapter already holds, and it is notified.
            if (pageNo == 1 || mAdapter == null) {
                mDatas = result;
                mAdapter = new MyPublishAdapter(this, mDatas, this);
                xl_list.setAdapter(mAdapter);
            } else {
                mDatas.addAll(result);
                mAdapter.notifyDataSetChanged();
            }
            // A page with fewer than PAGE_SIZE rows is taken as the last, so load-more is turned
            // off. A full page keeps it on.
            if (result.size() < PAGE_SIZE) {
                xl_list.setPullLoadEnable(false);
            } else {
                xl_list.setPullLoadEnable(true);
            }
        }
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        getMyPublishListData();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        getMyPublishListData();
    }

    @Override
    public void onDeletePublishClick(final int position) {
        // Returns with no dialog when checkVerifyInfo() is false.
        if (!checkVerifyInfo()) return;
        DialogUtil.showDialog(this, "是否确认删除？", "取消", "确定", new DialogUtil.OnShowDialogListener() {
            @Override
            public void onConfirmClick() {
                deletePublish(position);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    private void deletePublish(int position) {
        // position must be a valid index into mDatas as shown by the adapter.
        TopicInfo info = mDatas.get(position);
        Map<String, Object> map = new HashMap<>();
        // A topic post has a non-empty topicId and essenceId "0". It is deleted by topicId.
        if (!TextUtils.isEmpty(info.getTopicId()) && "0".equals(info.getEssenceId())) {
            map.put("topicId", info.getTopicId());
            map.put("businessType", "publishByTopic");
        } else if ("0".equals(info.getTopicId()) && !TextUtils.isEmpty(info.getEssenceId()) && !"0".equals(info.getSubEssenceId())) {
            map.put("subEssenceId", info.getSubEssenceId());
            map.put("businessType", "publishByEssence");
        }
        HttpClient.post("ghome/topic/topicDeleteCommunity.do", map, new SimpleHttpListener<BaseResultModel>() {

            @Override
            public void onSucceed(BaseResultModel model) {
                // After a successful delete the list is fetched again from page 1, not edited in
                // place.
                if (model != null && model.getCode() == 10000) {
                    pageNo = 1;
                    getMyPublishListData();
                }

            }

            @Override
            public void onFailed(BaseResultModel model) {
                showToast(model.getDesc(), model.getCode());
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // The same two row patterns as in deletePublish decide which detail screen opens.
        TopicInfo info = mDatas.get(position);
        if (!TextUtils.isEmpty(info.getTopicId()) && "0".equals(info.getEssenceId())) {
            // Among topic posts, type "03" opens the idle-item detail screen and every other type
            // opens the neighborhood detail screen.
            if ("03".equals(info.getType())) {
                IdleDetailActivity.actionStart(this, info.getTopicId());
            } else {
                NeighborhoodInteractionDetailActivity.actionStart(this, info.getTopicId());
            }
        } else if ("0".equals(info.getTopicId()) && !TextUtils.isEmpty(info.getEssenceId()) && !"0".equals(info.getSubEssenceId())) {
            HotTopicParticipativeSubDetailActivity.actionStart(this, info.getEssenceId(), info.getSubEssenceId());
        }
    }
}
