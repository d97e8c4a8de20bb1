/*
 * Shows one hot topic's detail as a list header, lists the participants' posts below it, and lets
 * the user like posts and publish a new one. Loading runs in a chain: getHotTopicDetail requests
 * "ghome/essence/info.do" and fills the header. Only when a topic comes back does it call
 * getHotTopicSubList, which fetches the current page of posts from "ghome/essence/subList.do".
 * Refresh resets pageNo and reruns the whole chain, while load-more advances pageNo and fetches
 * posts only. A publish-success event received over EventBus reloads everything through initData.
 */
package com.galdaro.client.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.NoScrollRecyclerView;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.community.adapter.HotTopicParticipativeAdapter;
import com.galdaro.client.community.adapter.ImageTextMixedAdapter;
import com.galdaro.client.community.model.CommunityPublishMessageEvent;
import com.galdaro.client.community.model.ContentModel;
import com.galdaro.client.community.model.HotTopicBean;
import com.galdaro.client.community.model.HotTopicDetailResult;
import com.galdaro.client.community.model.HotTopicSubListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotTopicParticipativeSubListActivity extends BaseActivity
    implements XListView.IXListViewListener, View.OnClickListener,
    HotTopicParticipativeAdapter.OnListItemClickListener, AdapterView.OnItemClickListener {

  @BindView(R.id.tv_title)
  TextView tv_title;

  @BindView(R.id.tv_publish_date)
  TextView tv_publish_date;

  @BindView(R.id.tv_scan_count)
  TextView tv_scan_count;

  @BindView(R.id.tv_comment)
  TextView tv_comment;

  @BindView(R.id.ll_discuss_content)
  LinearLayout ll_discuss_content;

  @BindView(R.id.rl_image_text_mixed)
  NoScrollRecyclerView rl_image_text_mixed;

  @BindView(R.id.tv_no_data)
  TextView tv_no_data;

  /**
   * Not bound by ButterKnife, because binding targets only the inflated header. The list and the
   * publish button belong to the activity layout and are looked up with findViewById.
   */
  private XListView xl_list;

  private ImageButton btn_publish;

  private ImageTextMixedAdapter mImageTextMixedAdapter;

  private HotTopicParticipativeAdapter mAdapter;

  private List<HotTopicSubListResult.HotTopicSubInfo> mDatas = new ArrayList<>();

  // essenceId：话题Id
  private String essenceId = "";

  private int pageNo = 1;

  /**
   * Set by onRefresh and consumed by the next getHotTopicDetail, which adds genre "01" to that one
   * request and clears the flag. The first load and event-triggered reloads send no genre.
   */
  private boolean needGenreParameter;

  /**
   * Topic from the last successful detail response. It is null until then, and onClick checks it
   * before allowing a publish.
   */
  private HotTopicBean mHotTopicBean;

  public static void actionStart(Activity fromActivity, String essenceId) {
    Intent intent = new Intent(fromActivity,
        HotTopicParticipativeSubListActivity.class);
    intent.putExtra("essenceId", essenceId);
    fromActivity.startActivity(intent);
  }

  @Override
  public void initView() {
    setContentView(R.layout.activity_common_topic_list);
    View mHotTopicDetailView = LayoutInflater.from(this).inflate(
        R.layout.header_hot_topic_participative_detail, null);
    // Binds against the header view rather than the activity, because these fields live in the
    // header that is added to the list below.
    ButterKnife.bind(this, mHotTopicDetailView);
    xl_list = (XListView) findViewById(R.id.xl_list);
    xl_list.setBackgroundColor(Color.WHITE);
    btn_publish = (ImageButton) findViewById(R.id.btn_publish);
    // The added header shifts every post row down by one more position, and onItemClick
    // compensates for this.
    xl_list.addHeaderView(mHotTopicDetailView);
    btn_publish.setOnClickListener(this);
    xl_list.setXListViewListener(this);
    xl_list.setOnItemClickListener(this);
    xl_list.setPullLoadEnable(false);
    xl_list.setPullRefreshEnable(true);

  }

  @Override
  public void initData() {
    setTitle("详情");
    loadingDialog.showDialog();
    // Read here rather than in initView, so a reload through initData reads it again. A missing
    // extra is sent as an empty string by both request builders.
    essenceId = getIntent().getStringExtra("essenceId");
    getHotTopicDetail();

  }

  private void getHotTopicDetail() {
    Map<String, Object> map = new HashMap<>();
    map.put("essenceId", TextUtils.isEmpty(essenceId) ? "" : essenceId);
    map.put("projectCode", MyApplication.Instance().getUserInfo()
        .getMainProjectCode());
    if (needGenreParameter) {
      map.put("genre", "01");
      needGenreParameter = false;
    }
    HttpClient.post("ghome/essence/info.do", map,
        new SimpleHttpListener<HotTopicDetailResult>() {

          @Override
          public void onSucceed(HotTopicDetailResult result) {
            mHotTopicBean = result.getResult();
            setHotTopicDetail(result);
            // Posts are requested only when a topic came back. Otherwise this callback ends the
            // chain, so it must close the dialog and stop the refresh itself.
            if (mHotTopicBean != null) {
              getHotTopicSubList();
            }
            else {
              loadingDialog.closeDialog();
              xl_list.stopRefresh();
            }
          }

          @Override
          public void onFailed(HotTopicDetailResult result) {
            loadingDialog.closeDialog();
            xl_list.stopRefresh();
            xl_list.stopLoadMore();
            showToast(result.getDesc(), result.getCode());

          }
        });

  }

  private void setHotTopicDetail(HotTopicDetailResult result) {
    // Only code 10000 fills the header. Any other code shows a toast, and a description containing
    // "删除" closes the screen.
    if (result.getCode() == 10000) {
      tv_title.setText(mHotTopicBean.getTitle());
      tv_publish_date.setText(TimeUtil.getSimpleDate(mHotTopicBean
          .getCreateDate()));
      // An empty count is shown as "0", so a topic with no views yet reads "0次浏览".
      tv_scan_count.setText((TextUtils.isEmpty(mHotTopicBean.getViewCount()) ? "0"
          : mHotTopicBean.getViewCount())
          + "次浏览");
      tv_comment.setText((TextUtils.isEmpty(mHotTopicBean.getAttendCount()) ? "0"
          : mHotTopicBean.getAttendCount())
          + "人讨论");
      List<ContentModel> arrayContents = mHotTopicBean.getArrayContent();
      if (arrayContents != null && arrayContents.size() > 0) {
        ll_discuss_content.setVisibility(View.VISIBLE);
        rl_image_text_mixed.setIntercept(false);
        // The layout manager is created once. Later refreshes replace the adapter with one for the
        // new content.
        if (mImageTextMixedAdapter == null) {
          LinearLayoutManager mLayoutManger = new LinearLayoutManager(this);
          rl_image_text_mixed.setLayoutManager(mLayoutManger);
          mImageTextMixedAdapter = new ImageTextMixedAdapter(this,
              mHotTopicBean.getArrayContent());
          rl_image_text_mixed.setAdapter(mImageTextMixedAdapter);
        }
        else {
          mImageTextMixedAdapter = new ImageTextMixedAdapter(this,
              mHotTopicBean.getArrayContent());
          rl_image_text_mixed.setAdapter(mImageTextMixedAdapter);
        }
      }
      else {
        ll_discuss_content.setVisibility(View.GONE);
      }
    }
    else {
      showToast(result.getDesc(), result.getCode());
      if (result.getDesc().contains("删除")) {
        finish();
      }
    }
  }

  private void getHotTopicSubList() {
    Map<String, Object> map = new HashMap<>();
    map.put("essenceId", TextUtils.isEmpty(essenceId) ? "" : essenceId);
    map.put("projectCode", MyApplication.Instance().getUserInfo()
        .getMainProjectCode());
    map.put("pageNo", pageNo);
    HttpClient.post("ghome/essence/subList.do", map,
        new SimpleHttpListener<HotTopicSubListResult>() {

          @Override
          public void onSucceed(HotTopicSubListResult result) {
            loadingDialog.closeDialog();
            setHotTopicSubList(result);
          }

          @Override
          public void onFailed(HotTopicSubListResult result) {
            loadingDialog.closeDialog();
            xl_list.stopRefresh();
            xl_list.stopLoadMore();
            // A failed load-more steps pageNo back so the next pull asks for the same page again;
            // page 1 is never decremented.
            if (pageNo > 1) {
              pageNo--;
            }
            showToast(result.getDesc(), result.getCode());
          }
        });
  }

  private void setHotTopicSubList(HotTopicSubListResult result) {
    boolean hasMore = false;
    xl_list.stopRefresh();
    xl_list.stopLoadMore();
    // The early return keeps mDatas and the adapter unchanged and leaves load-more as it was.
    if (result == null || result.getCode() != 10000) {
      showToast(result.getDesc(), result.getCode());
      if (result.getDesc().contains("删除")) {
        finish();
      }
      return;
    }
    List<HotTopicSubListResult.HotTopicSubInfo> resultModule = result.getResult();
    // Page 1 replaces both the list and the adapter. Later pages append into the list that the
    // current adapter already holds.
    if (pageNo == 1 || mAdapter == null) {
      mDatas = resultModule;
      mAdapter = new HotTopicParticipativeAdapter(this, mDatas, this);
      xl_list.setAdapter(mAdapter);
    }
    else {
      mDatas.addAll(resultModule);
      mAdapter.notifyDataSetChanged();
    }
    // The header's no-data text appears when there are no posts, and in that case load-more keeps
    // its previous setting.
    if (mDatas == null || mDatas.isEmpty()) {
      tv_no_data.setVisibility(View.VISIBLE);
    }
    else {
      tv_no_data.setVisibility(View.GONE);
      // 总条数不是20的整数倍时，不让加载更多
      hasMore = true;
      // Load-more stays on only while the total is a multiple of 20. 40 posts keeps it on, and 35
      // or an empty page turns it off.
      if ((mDatas.size() % 20) != 0 || resultModule.isEmpty()) {
        hasMore = false;
      }
      xl_list.setPullLoadEnable(hasMore);
    }

  }

  @Override
  public void onLoadMore() {
    pageNo++;
    getHotTopicSubList();

  }

  @Override
  public void onRefresh() {
    pageNo = 1;
    needGenreParameter = true;
    getHotTopicDetail();

  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // Positions below 2 are not posts. A post's index is position - 2, so position 2 opens
    // mDatas.get(0).
    if (position < 2) {
      return;
    }
    HotTopicParticipativeSubDetailActivity.actionStart(this,
        mDatas.get(position - 2).getEssenceId(), mDatas.get(position - 2)
            .getSubEssenceId());

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_publish:
        // Publishing needs the verification check to pass and a loaded topic. EventBus is
        // registered only at this point so the screen receives the outcome of the publish it
        // starts.
        if (!checkVerifyInfo()) {
          return;
        }
        if (mHotTopicBean == null) {
          return;
        }
        registerEventBus();
        HotTopicPublishActivity.actionStart(this, mHotTopicBean.getEssenceId(),
            mHotTopicBean.getArrayMark());
        break;

      default:
        break;
    }

  }

  /**
   * Called by the adapter with the tapped row's icon and count views. It sends the opposite of the
   * current like state: isBelaud "00" sends status "01", and anything else sends "00". On success
   * it flips the local flag, count and colors in place without reloading the list.
   */
  @Override
  public void onPraiseClick(final int position, final ImageView iv_praise_icon,
      final TextView tv_praise_count) {
    if (!checkVerifyInfo()) {
      return;
    }
    Map<String, Object> map = new HashMap<>();
    map.put("essenceId", mDatas.get(position).getEssenceId());
    map.put("subEssenceId", mDatas.get(position).getSubEssenceId());
    map.put("status", "00".equals(mDatas.get(position).getIsBelaud())
        ? "01"
        : "00");
    map.put("projectCode", MyApplication.Instance().getUserInfo()
        .getMainProjectCode());
    map.put("projectName", MyApplication.Instance().getUserInfo()
        .getMainProjectName());
    HttpClient.post("ghome/essence/belaud.do", map,
        new SimpleHttpListener<BaseResultModel>() {

          @Override
          public void onSucceed(BaseResultModel result) {
            if (result == null || result.getCode() != 10000) {
              showToast(result.getDesc(), result.getCode());
              if (result.getDesc().contains("删除")) {
                HotTopicParticipativeSubListActivity.this.finish();
              }
              return;
            }
            // position is the mDatas index captured at click time. For example, a post at "01"
            // with 5 likes becomes "00" with 4 likes and a gray icon.
            HotTopicSubListResult.HotTopicSubInfo mHotTopicSubInfo = mDatas.get(position);
            if ("01".equals(mHotTopicSubInfo.getIsBelaud())) {
              mHotTopicSubInfo.setIsBelaud("00");
              iv_praise_icon.setImageResource(R.drawable.icon_praise_gray);
              tv_praise_count.setTextColor(Color.parseColor("#AAAAAA"));
              mHotTopicSubInfo.setBelaudCount(mHotTopicSubInfo.getBelaudCount()
                  - 1);
              tv_praise_count.setText(String.valueOf(mHotTopicSubInfo
                  .getBelaudCount()));
            }
            else {
              mHotTopicSubInfo.setIsBelaud("01");
              mHotTopicSubInfo.setBelaudCount(mHotTopicSubInfo.getBelaudCount()
                  + 1);
              tv_praise_count.setText(String.valueOf(mHotTopicSubInfo
                  .getBelaudCount()));
              iv_praise_icon.setImageResource(R.drawable.icon_praise_orangle);
              tv_praise_count.setTextColor(Color.parseColor("#FF7200"));
            }

          }

          @Override
          public void onFailed(BaseResultModel result) {
            showToast(result.getDesc(), result.getCode());

          }
        });

  }

  /**
   * 注册EventBus
   */
  public void registerEventBus() {
    // Guarded because publish can be tapped more than once, and EventBus rejects registering the
    // same subscriber twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void messsageEventBus(CommunityPublishMessageEvent event) {
    // Sets pageNo back to 1 and calls initData, which shows the dialog and reruns the detail
    // request and then page 1 of posts.
    if (event.isPublishSuccess()) {
      pageNo = 1;
      // 重新加载界面
      initData();
    }
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }
}
