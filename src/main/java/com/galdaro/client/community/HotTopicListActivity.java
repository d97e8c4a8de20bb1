/*
 * Shows a pull-to-refresh list of hot topics for the user's main project, fetched one page at a
 * time from "ghome/essence/list.do". initView wires the list callbacks, and initData shows the
 * loading dialog and requests the first page. onRefresh and onLoadMore reset or advance pageNo
 * before requesting again. setHotTopicListData either replaces the rows or appends to them,
 * decides whether load-more stays on, and switches between the list and the empty view. Tapping a
 * row opens one of two detail screens, chosen by the topic's type.
 */
package com.galdaro.client.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.community.adapter.HotTopicListAdapter;
import com.galdaro.client.community.model.HotTopicBean;
import com.galdaro.client.community.model.HotTopicListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotTopicListActivity extends BaseActivity implements
    XListView.IXListViewListener, AdapterView.OnItemClickListener {

  @BindView(R.id.xl_list)
  XListView xl_list;

  @BindView(R.id.btn_publish)
  ImageButton btn_publish;

  @BindView(R.id.rl_empty_view)
  RelativeLayout rl_empty_view;

  @BindView(R.id.tv_tip_content)
  TextView tv_tip_content;

  private HotTopicListAdapter mAdapter;

  private List<HotTopicBean> mDatas = new ArrayList<>();

  /**
   * Page index starting at 1. A failed load-more steps it back, so after a failed page-2 request
   * the next pull asks for page 2 again.
   */
  private int pageNo = 1;

  public static void actionStart(Activity activity) {
    activity.startActivity(new Intent(activity, HotTopicListActivity.class));
  }

  @Override
  public void initView() {
    setContentView(R.layout.activity_common_topic_list);
    ButterKnife.bind(this);
    
    btn_publish.setVisibility(View.GONE);
    setTitle("热门话题");
    xl_list.setXListViewListener(this);
    xl_list.setOnItemClickListener(this);
    xl_list.setPullRefreshEnable(true);
    // Load-more starts off, and only setHotTopicListData turns it on once a page has arrived.
    xl_list.setPullLoadEnable(false);

  }

  @Override
  public void initData() {
    loadingDialog.showDialog();
    getHotTopicList();

  }

  private void getHotTopicList() {
    Map<String, Object> map = new HashMap<>();
    map.put("pageSize", PAGE_SIZE);
    map.put("projectCode", MyApplication.Instance().getUserInfo()
        .getMainProjectCode());
    map.put("pageNo", pageNo);
    HttpClient.post("ghome/essence/list.do", map,
        new SimpleHttpListener<HotTopicListResult>() {

          @Override
          public void onSucceed(HotTopicListResult result) {
            loadingDialog.closeDialog();
            setHotTopicListData(result);
          }

          @Override
          public void onFailed(HotTopicListResult result) {
            loadingDialog.closeDialog();
            // Both indicators are stopped because the request may have come from either pull
            // gesture.
            xl_list.stopLoadMore();
            xl_list.stopRefresh();
            if (pageNo > 1) {
              pageNo--;
            }
            showToast(result.getDesc(), result.getCode());
          }
        });

  }

  private void setHotTopicListData(HotTopicListResult result) {
    xl_list.stopLoadMore();
    xl_list.stopRefresh();
    if (result.getCode() == 10000) {
      // Page 1 (a refresh) or the first result builds a new adapter. Later pages append into the
      // same list that the adapter holds, so notifyDataSetChanged is enough.
      if (mAdapter == null || pageNo == 1) {
        mDatas = result.getResult();
        mAdapter = new HotTopicListAdapter(this, mDatas);
        xl_list.setAdapter(mAdapter);
      }
      else {
        mDatas.addAll(result.getResult());
        mAdapter.notifyDataSetChanged();
      }
      // A page shorter than PAGE_SIZE is taken as the last one and turns pulling for more off,
      // while a full page keeps it on.
      xl_list.setPullLoadEnable(result.getResult().size() < PAGE_SIZE ? false : true);

    }
    else {
      if (pageNo > 1) {
        pageNo--;
      }
      showToast(result.getDesc(), result.getCode());
    }
    setEmptyView();
  }

  @Override
  public void onLoadMore() {
    pageNo++;
    getHotTopicList();
  }

  @Override
  public void onRefresh() {
    pageNo = 1;
    getHotTopicList();

  }

  private void setEmptyView() {
    if (mDatas == null || mDatas.isEmpty()) {
      rl_empty_view.setVisibility(View.VISIBLE);

      xl_list.setVisibility(View.GONE);

      tv_tip_content.setText("没有任何话题噢～");

    }
    else {
      rl_empty_view.setVisibility(View.GONE);
      xl_list.setVisibility(View.VISIBLE);
    }

  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // Row positions are one ahead of the mDatas indexes, so position 1 opens the first topic.
    HotTopicBean mBean = mDatas.get(position - 1);
    // Type "01" opens the image-and-text detail screen, and every other type opens the
    // participative sub-list.
    if ("01".equals(mBean.getType())) {
      HotTopicImageTextMixedDetailActivity.actionStart(this,
          mBean.getEssenceId());
    }
    else {
      HotTopicParticipativeSubListActivity.actionStart(this,
          mBean.getEssenceId());
    }

  }
}
