/*
 * Shows a paged list of community activities for the user's main project, fetched by POST, with
 * pull-to-refresh and load-more, and opens the detail screen for a tapped row. initView binds the
 * views and wires the listeners, then initData shows the loading dialog and requests page 1.
 * onRefresh resets pageNo to 1 and onLoadMore increments it, and both then request again. The
 * response handler either replaces or appends to mDatas, rolls pageNo back when a page fails, and
 * then updates load-more and the empty view.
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
import com.galdaro.client.community.adapter.ActivityListAdapter;
import com.galdaro.client.community.model.ActivityListInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动列表
 */
public class ActivityListActivity extends BaseActivity implements
        XListView.IXListViewListener, AdapterView.OnItemClickListener {

    @BindView(R.id.xl_list)
    XListView xl_list;
    @BindView(R.id.rl_empty_view)
    RelativeLayout rl_empty_view;
    @BindView(R.id.tv_tip_content)
    TextView tv_tip_content;
    @BindView(R.id.btn_publish)
    ImageButton btn_publish;

    private ActivityListAdapter mAdapter;
    /**
     * This is a 1-based page index sent to the server. onLoadMore raises it before the request,
     * and failures lower it again, so the next load-more asks for the same page.
     */
    private int pageNo = 1;
    /**
     * This list holds every row loaded so far. onItemClick indexes into it, so it must stay the
     * same list the adapter shows.
     */
    private List<ActivityListInfo.ActivityInfo> mDatas = new ArrayList<>();

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, ActivityListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_common_topic_list);
        ButterKnife.bind(this);
        btn_publish.setVisibility(View.GONE);
        xl_list.setXListViewListener(this);
        xl_list.setOnItemClickListener(this);
        // Load-more stays off until a successful response shows that more pages may exist.
        xl_list.setPullLoadEnable(false);
    }

    @Override
    public void initData() {
        setTitle("社区活动");
        loadingDialog.showDialog();
        getActivityList();
    }

    private void getActivityList() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", pageNo);
        params.put("pageSize", PAGE_SIZE);
        // User info must already be loaded here. The project code limits the list to the user's
        // main project.
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        params.put("businessType", "PROJECT");
        HttpClient.post("ghome/activity/getActivityList.do", params, new SimpleHttpListener<ActivityListInfo>() {
            @Override
            public void onSucceed(ActivityListInfo model) {
                setActivityListData(model);
            }

            @Override
            public void onFailed(ActivityListInfo model) {
                loadingDialog.closeDialog();
                xl_list.stopRefresh();
                xl_list.stopLoadMore();
                // This undoes the increment from onLoadMore. Page 1 is never lowered, so pageNo
                // stays at 1 or above.
                if (pageNo > 1) {
                    pageNo--;
                }
                showToast(model.getDesc(), model.getCode());
            }
        });
    }

    private void setActivityListData(ActivityListInfo model) {
        loadingDialog.closeDialog();
        xl_list.stopRefresh();
        xl_list.stopLoadMore();
        // The code treats 10000 as success. Any other code goes to the else branch, which rolls
        // the page back and shows a toast.
        if (model.getCode() == 10000) {
            if (model.getResult() == null) {
                if (pageNo > 1) {
                    pageNo--;
                }
                // This early return also skips setEmptyView, so the visible state stays as it was.
                return;
            }
            // Page 1, whether from the first load or a refresh, replaces both the list and the
            // adapter. Later pages are appended to the same list object the adapter already holds.
            // For example, refreshing after three pages have loaded drops them and shows only the
            // new page 1.
            if (mAdapter == null || pageNo == 1) {
                mDatas = model.getResult();
                mAdapter = new ActivityListAdapter(this, mDatas);
                xl_list.setAdapter(mAdapter);
            } else {
                mDatas.addAll(model.getResult());
                mAdapter.setData(mDatas);
            }
            // The page size is 20. A total of 40 keeps load-more on, while 35 or an empty page
            // means the last page was reached and turns it off.
            xl_list.setPullLoadEnable(!model.getResult().isEmpty() && mDatas.size() % PAGE_SIZE == 0);
        } else {
            if (pageNo > 1) {
                pageNo--;
            }
            showToast(model.getDesc(), model.getCode());
        }

        // This runs after a success and after an error code, so an error on the first load shows
        // the empty placeholder.
        setEmptyView();
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        getActivityList();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        getActivityList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // XListView can add header rows, so the tapped position is shifted to match mDatas. With
        // one header, position 1 maps to index 0, and a tap on the header gives a negative value
        // that is ignored.
        int p = position - xl_list.getHeaderViewsCount();
        if (p < 0) {
            return;
        }
        ActivityDetailActivity.actionStart(this, mDatas.get(p).getActivityId());
    }

    /**
     * This switches between the empty placeholder and the list, depending only on what mDatas
     * holds at that moment.
     */
    private void setEmptyView() {
        // 数据为空
        if (mDatas == null || mDatas.isEmpty()) {
            rl_empty_view.setVisibility(View.VISIBLE);
            xl_list.setVisibility(View.GONE);
            tv_tip_content.setText("没有任何活动噢～");
        } else {
            rl_empty_view.setVisibility(View.GONE);
            xl_list.setVisibility(View.VISIBLE);
        }
    }

}
