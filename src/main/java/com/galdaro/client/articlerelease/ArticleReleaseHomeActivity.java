/*
 * Shows the signed-in user's item-release applications in a pull-to-refresh list and pages through
 * them with a cursor. initData registers for events and asks for the first page. getDatasList
 * posts the cursor mLastId, project code and page size, and initDataListResult either hands the
 * rows to initAdapter or clears the list after an empty refresh. initAdapter replaces the list
 * when the cursor is "0" and appends to it otherwise, then moves the cursor to the last row's id.
 * Pull-to-refresh and a FirstEvent reset the cursor to "0", while load-more reuses the current
 * cursor.
 */
package com.galdaro.client.articlerelease;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.articlerelease.adapter.ArticleReleaseHomeAdapter;
import com.galdaro.client.articlerelease.model.ArticleConfig;
import com.galdaro.client.articlerelease.model.FirstEvent;
import com.galdaro.client.articlerelease.model.OnLineWorkListResult;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.user.base.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 物品放行首页
 *
 */
@SuppressWarnings("deprecation")
public class ArticleReleaseHomeActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * 展示listView
     */
    private XListView lv_xlist_view;

    /**
     * Created anew for each first page and reused when later pages are appended.
     */
    private ArticleReleaseHomeAdapter mAdapter;

    /**
     * Backing list shared with the adapter: on a first page it is the response's own list, and
     * later pages are added into it.
     */
    private ArrayList<OnLineWorkListResult.OnLineWorkModel> mDatas;

    /**
     * Paging cursor: "0" asks for the first page, and after each non-empty page it holds the id of
     * the last loaded row.
     */
    private String mLastId = "0";

    @Override
    public void initView() {
        setContentView(R.layout.activity_article_release_home);
        lv_xlist_view = (XListView) findViewById(R.id.lv_xlist_view);
        lv_xlist_view.setOnItemClickListener(this);
        lv_xlist_view.setXListViewListener(this);

        // Reveals the right-hand header button and labels it as the handling notice.
        findViewById(R.id.btn_right_1).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.btn_right_1)).setText("办理须知");
        ((TextView) findViewById(R.id.btn_right_1)).setTextColor(getResources().getColor(R.color.view_lib_light_gray));
    }

    @Override
    public void initData() {
        // 注册监听
        registerEventBus();
        // 设置文本
        setTitle("物品放行");

        // The cursor is still "0" here, so this loads the first page.
        getDatasList();
    }

    private void getDatasList() {
        loadingDialog.showDialog();
        if (MyApplication.Instance().getUserInfo() == null) {
            return;
        }
        // "id" carries the paging cursor, so the same method serves the first page, a refresh and
        // load-more.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", mLastId);
        map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        map.put("userType", "01"); // 用户身份,用户员工标识 01为用户 02位员工
        map.put("pageSize", PAGE_SIZE);
        HttpClient.post(ArticleConfig.ONLINE_WORK_LIST_URL, map, new SimpleHttpListener<OnLineWorkListResult>() {

            @Override
            public void onSucceed(OnLineWorkListResult returnModel) {
                initDataListResult(returnModel);
            }

            // A failure stops both indicators because either a refresh or a load-more may have
            // started this request.
            @Override
            public void onFailed(OnLineWorkListResult returnModel) {
                loadingDialog.closeDialog();
                lv_xlist_view.stopRefresh();
                lv_xlist_view.stopLoadMore();
                showToast(returnModel.getDesc(), returnModel.getCode());
            }
        });
    }

    protected void initDataListResult(OnLineWorkListResult returnModel) {
        // Both indicators are stopped whichever gesture triggered the request.
        loadingDialog.dismiss();
        lv_xlist_view.stopLoadMore();
        lv_xlist_view.stopRefresh();
        // Only code 10000 fills the list. A successful but empty page leaves the cursor unchanged,
        // so repeated load-more calls resend the same cursor; on a refresh it clears the list.
        if (returnModel.getCode() == 10000) {
            if (returnModel.getResult() != null && returnModel.getResult().size() > 0) {
                initAdapter(returnModel.getResult());
            } else if (mLastId == "0" && mDatas != null) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
            }
        } else {
            showToast(returnModel.getDesc(), returnModel.getCode());
        }
    }

    private void initAdapter(ArrayList<OnLineWorkListResult.OnLineWorkModel> datas) {
        // A first page replaces the data and builds a fresh adapter: after a refresh that returns
        // 3 rows, mDatas is that list of 3.
        if (mLastId == "0") {
            mDatas = datas;
            mAdapter = new ArticleReleaseHomeAdapter(this, mDatas);
            lv_xlist_view.setAdapter(mAdapter);
        } else {
            mDatas.addAll(datas);
        }

        // When called from initDataListResult, datas is non-empty, so this takes the else branch
        // and shows the list.
        if (datas == null || datas.size() == 0) {
            findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
            lv_xlist_view.setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_empty).setVisibility(View.GONE);
            lv_xlist_view.setVisibility(View.VISIBLE);
        }

        mAdapter.notifyDataSetChanged();
        // Load-more stays on while the total row count reaches PAGE_SIZE: with a PAGE_SIZE of 10,
        // a first page of 7 turns it off and a page of 10 turns it on. After 10 + 3 rows the total
        // of 13 still keeps it on.
        lv_xlist_view.setPullLoadEnable(mDatas.size() >= PAGE_SIZE ? true : false);

        // The next onLoadMore sends this id as the cursor.
        mLastId = mDatas.get(mDatas.size() - 1).getOnlineWorkId();
    }

    /**
     * 登记
     *
     * @param view
     */
    public void onTakeClick(View view) {
        // After a successful submission the form posts a FirstEvent, which refreshes this list
        // through messsageEventBus.
        startActivity(new Intent(this, ArticleReleaseInPutActivity.class));
    }

    /**
     * 办理须知
     */
    @Override
    public void onRightClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, CommonWebViewActivity.class);
        intent.putExtra("title", "办理须知");
        intent.putExtra("url", ArticleConfig.ONLINE_GOODS_NOTICE);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 头部偏移量
        int index = position - lv_xlist_view.getHeaderViewsCount();
        // With one header row, position 1 maps to index 0. Taps on a header give a negative index
        // and are ignored.
        if (index < 0)
            return;

        // 跳转到详情
        Intent intent = new Intent(this, AritcleReleaseParticularsActivity.class);
        // The details screen reads the work id under the extra key "id".
        intent.putExtra("id", mAdapter.getWorkId(index));
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        getDatasList();
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes the next response replace the list instead of appending to
        // it.
        mLastId = "0";
        getDatasList();
    }

    // 注册监听消息
    public void registerEventBus() {
        // The guard avoids registering twice if initData runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // 在注销的时候需要动态解注册
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 在主线程接收消息并刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messsageEventBus(FirstEvent event) {
        // Reloads from the first page so the newly submitted application appears.
        onRefresh();
    }

}
