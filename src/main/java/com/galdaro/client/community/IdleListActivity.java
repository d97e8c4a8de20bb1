/*
 * Shows a pull-to-refresh list of idle-item topics (type "03") and lets the user like them, open
 * their details and publish new ones. initView binds the views and starts with load-more off, and
 * initData shows a loading dialog and fetches the first page. Each fetch sends lastID, where "0"
 * means the first page. setIdleListData then replaces or extends the list, sets load-more and
 * updates the empty view. Clicking publish registers this activity on EventBus, so a successful
 * CommunityPublishMessageEvent from IdlePublishActivity triggers onRefresh.
 */
package com.galdaro.client.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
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
import com.galdaro.client.community.adapter.IdleListAdapter;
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
 * 闲置页面
 */
public class IdleListActivity extends BaseActivity implements
        XListView.IXListViewListener, IdleListAdapter.OnCommentClickListener {
    /**
     * Paging cursor. "0" asks for the first page; any other value is the adapter's last topic id.
     * Replies are matched against it to drop stale ones.
     */
    private String lastID = "0";
    private IdleListAdapter mAdapter;
    /**
     * Replaced by the server list on a first page and appended to in place afterwards, so the
     * adapter built from it sees later pages.
     */
    private List<TopicInfo> mDatas = new ArrayList<>();
    /**
     * Reassigned on every praise tap; the callback works from its own final copy.
     */
    private TopicInfo mTopicInfo;
    @BindView(R.id.xl_list)
    XListView xl_list;
    @BindView(R.id.rl_empty_view)
    RelativeLayout rl_empty_view;
    @BindView(R.id.tv_tip_content)
    TextView tv_tip_content;


    public static void actionStart(Activity act) {
        Intent intent = new Intent(act, IdleListActivity.class);
        act.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_common_topic_list);
        ButterKnife.bind(this);
        xl_list.setXListViewListener(this);
        // Stays off until a full page arrives, so pulling up does nothing before then.
        xl_list.setPullLoadEnable(false);
    }

    @Override
    public void initData() {
        setTitle("闲置");
        loadingDialog.showDialog();
        getIdleList();
    }

    /**
     * Requests one page of up to 20 topics after lastID.
     */
    private void getIdleList() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", lastID);
        map.put("pageSize", PAGE_SIZE);
        map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        map.put("keyWord", "");
        map.put("type", "03");
        map.put("businessType", "NEWPROJECT");
        // The cursor this request was sent with. If onRefresh or onLoadMore changes lastID before
        // the reply arrives, the checks below ignore the older reply. For example, a load-more
        // reply for cursor "57" is dropped after a refresh has reset lastID to "0".
        final String requestID = lastID;

        HttpClient.post(
                "ghome/topic/getTopicList.do",
                map, new SimpleHttpListener<TopicListResult>() {

                    @Override
                    public void onSucceed(TopicListResult result) {
                        if (!requestID.equals(lastID)) {
                            return;
                        }
                        loadingDialog.closeDialog();
                        setIdleListData(result);
                    }

                    @Override
                    public void onFailed(TopicListResult result) {
                        if (!requestID.equals(lastID)) {
                            return;
                        }
                        loadingDialog.closeDialog();
                        xl_list.stopRefresh();
                        xl_list.stopLoadMore();
                        showToast(result.getDesc(), result
                                .getCode());
                    }
                });
    }

    private void setIdleListData(TopicListResult result) {
        xl_list.stopRefresh();
        xl_list.stopLoadMore();
        // Any code other than 10000 shows the server message and leaves the list as it was, but
        // the empty view is still updated below.
        if (result.getCode() != 10000) {
            showToast(result.getDesc(), result.getCode());
        } else {
            // A null list leaves the data and load-more state untouched and also skips
            // setEmptyView.
            if (result.getResult() == null) {
                return;
            }
            // The first successful load, or any load with lastID "0", rebuilds the adapter. Later
            // pages append and only notify.
            if (mAdapter == null || "0".equals(lastID)) {
                mDatas = result.getResult();
                mAdapter = new IdleListAdapter(this, mDatas, this);
                xl_list.setAdapter(mAdapter);
            } else {
                mDatas.addAll(result.getResult());
                mAdapter.notifyDataSetChanged();
            }
            // A full page means more may follow. For example, 20 or 40 items enables load-more and
            // 37 disables it. An exact multiple with nothing left costs one extra empty request,
            // and that empty page turns it off.
            xl_list.setPullLoadEnable(!result.getResult().isEmpty() && mDatas.size() % PAGE_SIZE == 0);
        }
        setEmptyView();
    }

    @Override
    public void onLoadMore() {
        // The next page starts after the adapter's last topic id. Changing lastID also makes any
        // reply still pending for the old cursor be discarded.
        lastID = mAdapter.getLastTopicId();
        getIdleList();
    }

    @Override
    public void onRefresh() {
        // Resetting to "0" makes the next result replace the list instead of appending to it.
        lastID = "0";
        getIdleList();
    }

    private void setEmptyView() {
        // Shows the tip container and hides the list when there are no topics, and does the
        // reverse otherwise.
        if (mDatas == null || mDatas.isEmpty()) {
            rl_empty_view.setVisibility(View.VISIBLE);
            xl_list.setVisibility(View.GONE);
            tv_tip_content.setText("没有任何闲置噢～");

        } else {
            rl_empty_view.setVisibility(View.GONE);
            xl_list.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_publish)
    public void publish(View view) {
            // Registers just before opening the publish screen so this activity receives that
            // screen's CommunityPublishMessageEvent. If checkVerifyInfo fails, nothing opens and
            // nothing registers.
            if (checkVerifyInfo()) {
                registerEventBus();
                IdlePublishActivity.actionStart(this, "fromCommunityHomePage");

            } else {
                return;
            }
    }


    @Override
    public void onPraiseClick(int position,final  ImageView iv_praise_icon,final TextView tv_praise_count) {
        if (!checkVerifyInfo()) {
            return;
        }
        mTopicInfo = mDatas.get(position);
        // This final copy is what the callback updates, so a later tap on another row, which
        // reassigns mTopicInfo, cannot redirect this update.
        final TopicInfo topicInfo = mTopicInfo;
        Map<String,Object> map=new HashMap<String, Object>();
        map.put("topicId",mTopicInfo.getTopicId());
        map.put("type",mTopicInfo.getType());
        // Requests the opposite state: "01" means currently liked, so it sends "00"; any other
        // value sends "01".
        map.put("status","01".equals(mTopicInfo.getIsBelaud())?"00":"01");
        HttpClient.post(
                "ghome/topic/topicBelaud.do",
                map, new SimpleHttpListener<BaseResultModel>() {

                    @Override
                    public void onSucceed(BaseResultModel model) {
                        // The icon, count and colour change only when the server answers 10000.
                        // Other codes leave them as they are and show nothing.
                        if (model.getCode() != 10000) {
                            return;
                        }else{
                            // Flips the local state to match the request. For example, a liked
                            // topic with count 5 becomes unliked with count 4, a gray icon and
                            // gray text.
                            if ("01".equals(topicInfo.getIsBelaud())){
                                topicInfo.setIsBelaud("00");
                                iv_praise_icon.setImageResource(R.drawable.icon_praise_gray);
                                topicInfo.setBelaudCount(topicInfo.getBelaudCount()-1);
                                tv_praise_count.setText(String.valueOf(topicInfo.getBelaudCount()));
                                tv_praise_count.setTextColor(Color.parseColor("#AAAAAA"));
                            }else{
                                topicInfo.setIsBelaud("01");
                                iv_praise_icon.setImageResource(R.drawable.icon_praise_orangle);
                                topicInfo.setBelaudCount(topicInfo.getBelaudCount() + 1);
                                tv_praise_count.setText(String.valueOf(topicInfo.getBelaudCount()));
                                tv_praise_count.setTextColor(Color.parseColor("#FF7200"));
                            }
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
        IdleDetailActivity.actionStart(this, mDatas.get(position).getTopicId());
    }

    public void registerEventBus() {
        // The check is needed because publish can be clicked many times, and EventBus throws when
        // an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * EventBus 回调 发布成功后刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messsageEventBus(CommunityPublishMessageEvent event) {
        // Only successful publishes trigger a refresh, which reloads from the first page.
        if (event.isPublishSuccess()){
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
