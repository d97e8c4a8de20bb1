/*
 * Shows the project's neighborhood-interaction topics in a pull-to-refresh list that pages by
 * cursor, and supports liking, opening and publishing. Each request sends lastID: onRefresh resets
 * it to "0", and initAdapter moves it to the last loaded topicId.
 * setNeighborhoodInteractionListData then updates the rows and the empty view. Publishing
 * registers this activity on EventBus so that a successful-publish event triggers onRefresh, and
 * onDestroy unregisters it. Likes go to the server, and on success they are applied in place to
 * the tapped row's model and views.
 */
package com.galdaro.client.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.community.adapter.NeighborhoodInteractionListAdapter;
import com.galdaro.client.community.model.CommunityPublishMessageEvent;
import com.galdaro.client.community.model.TopicInfo;
import com.galdaro.client.community.model.TopicListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邻里互动列表页
 */

public class NeighborhoodInteractionListActivity extends BaseActivity implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener, NeighborhoodInteractionListAdapter.OnInteractionListClickListener {

    @BindView(R.id.xl_list)
    XListView xl_list;

    @BindView(R.id.rl_empty_view)
    RelativeLayout rl_empty_view;
    @BindView(R.id.tv_tip_content)
    TextView tv_tip_content;

    private NeighborhoodInteractionListAdapter mAdapter;

    /**
     * Cursor for the next request. "0" asks for the first page; any other value is the topicId of
     * the last row already shown.
     */
    private String lastID = "0";

    /**
     * Rows shown in the list. The first page's list replaces it and later pages are appended to
     * it.
     */
    private List<TopicInfo> mDatas = new ArrayList<>();

    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, NeighborhoodInteractionListActivity.class));
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_common_topic_list);

        ButterKnife.bind(this);

        xl_list.setXListViewListener(this);
        xl_list.setOnItemClickListener(this);
        // Load-more stays off until initAdapter sees that more rows may exist.
        xl_list.setPullLoadEnable(false);
    }

    @Override
    public void initData() {
        setTitle("邻里互动");

        loadingDialog.showDialog();

        getNeighborhoodInteractionList();
    }

    /**
     * Pages by cursor (id = lastID), not by page number.
     */
    private void getNeighborhoodInteractionList() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", lastID);
        params.put("pageSize", PAGE_SIZE);
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        params.put("type", 200);
        params.put("businessType", "NEWPROJECT");
        // Captured so each reply can be matched to the cursor it was sent with. Suppose a refresh
        // sets lastID to "0" while a load-more sent with an older cursor is still in flight. That
        // load-more's reply no longer matches lastID and is dropped.
        final String requestID = lastID;

        HttpClient.post("ghome/topic/getTopicList.do", params, new SimpleHttpListener<TopicListResult>() {

            @Override
            public void onSucceed(TopicListResult res) {
                if (!requestID.equals(lastID)) {
                    return;
                }
                setNeighborhoodInteractionListData(res);
            }

            @Override
            public void onFailed(TopicListResult data) {
                if (!requestID.equals(lastID)) {
                    return;
                }
                loadingDialog.closeDialog();
                xl_list.stopRefresh();
                xl_list.stopLoadMore();
                showToast(data.getDesc(), data.getCode());
            }
        });
    }

    protected void setNeighborhoodInteractionListData(TopicListResult res) {
        loadingDialog.closeDialog();
        xl_list.stopRefresh();
        xl_list.stopLoadMore();

        // Any code other than 10000 keeps the current rows and shows the server's message.
        // setEmptyView runs in both cases.
        if (res.getCode() == 10000) {
            initAdapter(res.getResult());
        } else {
            showToast(res.getDesc(), res.getCode());
        }
        setEmptyView();
    }

    private void initAdapter(List<TopicInfo> results) {
        // An empty first page clears the shown rows. Any empty page leaves lastID unchanged and
        // turns load-more off.
        if (results == null || results.size() == 0) {
            if ("0".equals(lastID) && mAdapter != null) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
            }
            xl_list.setPullLoadEnable(false);
            return;
        }

        // A first page, or a missing adapter, builds a new adapter over the returned list. A later
        // page is appended and the adapter is notified.
        if (mAdapter == null || "0".equals(lastID)) {
            mDatas = results;
            mAdapter = new NeighborhoodInteractionListAdapter(this, mDatas, this);
            xl_list.setAdapter(mAdapter);
        } else {
            mDatas.addAll(results);
            mAdapter.notifyDataSetChanged();
        }

        // Load-more stays on while the total row count is a whole multiple of PAGE_SIZE. With a
        // PAGE_SIZE of 10, for example, 30 rows keep it on and 27 rows turn it off.
        xl_list.setPullLoadEnable(mDatas.size() % PAGE_SIZE == 0 ? true : false);
        // The last row's topicId becomes the cursor sent by the next onLoadMore.
        lastID = mDatas.get(mDatas.size() - 1).getTopicId();
    }

    @Override
    public void onLoadMore() {
        getNeighborhoodInteractionList();
    }

    @Override
    public void onRefresh() {
        lastID = "0";
        getNeighborhoodInteractionList();
    }

    private void setEmptyView() {
        // Toggles both ways, so rows that arrive after an empty result bring the list back.
        if (mDatas == null || mDatas.isEmpty()) {
            rl_empty_view.setVisibility(View.VISIBLE);
            xl_list.setVisibility(View.GONE);
            tv_tip_content.setText("没有任何邻里互动噢～");
        } else {
            rl_empty_view.setVisibility(View.GONE);
            xl_list.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表带有下拉刷新头部，位置需减一
        NeighborhoodInteractionDetailActivity.actionStart(this, mDatas.get(position - 1).getTopicId());
    }

    @OnClick(R.id.btn_publish)
    public void publish(View view) {
        // Registers before the publish screen opens so that its success event reaches
        // messsageEventBus. registerEventBus skips an existing registration, because EventBus
        // throws when the same subscriber registers twice.
        if (!checkVerifyInfo()) return;

        registerEventBus();
        NeighborhoodInteractionPublishActivity.actionStart(this, "fromCommunityHomePage");

    }

    @Override
    public void onPraiseClick(int position, final ImageView iv_praise_icon, final TextView tv_praise_count) {
        if (!checkVerifyInfo()) return;

        final TopicInfo interactionInfo = mDatas.get(position);

        Map<String, Object> params = new HashMap<>();
        params.put("topicId", interactionInfo.getTopicId());
        params.put("type", interactionInfo.getType());
        // Requests the opposite of the current state: "00" asks for "01", and any other value asks
        // for "00".
        params.put("status", "00".equals(interactionInfo.getIsBelaud()) ? "01" : "00");
        HttpClient.post("ghome/topic/topicBelaud.do", params, new SimpleHttpListener<BaseResultModel>() {
            @Override
            public void onSucceed(BaseResultModel res) {
                // The tapped row's icon and count views are passed through, so only that row is
                // redrawn and the adapter is not notified.
                praise(res, interactionInfo, iv_praise_icon, tv_praise_count);
            }

            @Override
            public void onFailed(BaseResultModel data) {
                showToast(data.getDesc(), data.getCode());
            }
        });
    }

    private void praise(BaseResultModel res, TopicInfo interactionInfo, ImageView iv_praise_icon, TextView tv_praise_count) {
        if (res.getCode() == 10000) {
            // A row marked "01" becomes "00", its count drops by one and it gets the gray icon.
            // Any other value becomes "01", its count rises by one and it gets the
            // icon_praise_orangle image.
            if ("01".equals(interactionInfo.getIsBelaud())) {
                interactionInfo.setIsBelaud(("00"));
                iv_praise_icon.setImageResource(R.drawable.icon_praise_gray);
                tv_praise_count.setTextColor(Color.parseColor("#AAAAAA"));

                interactionInfo.setBelaudCount(interactionInfo.getBelaudCount() - 1);
                tv_praise_count.setText(String.valueOf(interactionInfo.getBelaudCount()));
            } else {
                interactionInfo.setIsBelaud("01");

                interactionInfo.setBelaudCount(interactionInfo.getBelaudCount() + 1);
                tv_praise_count.setText(String.valueOf(interactionInfo.getBelaudCount()));
                iv_praise_icon.setImageResource(R.drawable.icon_praise_orangle);
                tv_praise_count.setTextColor(Color.parseColor("#FF7200"));
            }
        } else {
            showToast(res.getDesc(), res.getCode());
        }
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messsageEventBus(CommunityPublishMessageEvent event) {
        if (event.isPublishSuccess()) {
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
