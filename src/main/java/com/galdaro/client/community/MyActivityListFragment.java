/*
 * Shows one paged list of the user's activities, filtered by the type given to newInstance.
 * initView inflates or reuses the root view, binds it and reads type. onActivityCreated starts the
 * first load unless loaded is set. getActivityList posts pageNo, PAGE_SIZE, the project code and
 * type, and setActivityListData either replaces or extends mDatas. Pull-to-refresh resets pageNo
 * to 1 and load-more raises it. A failed request rolls pageNo back, so the same page is asked for
 * again next time.
 */
package com.galdaro.client.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseFragment;
import com.galdaro.client.community.adapter.ActivityListAdapter;
import com.galdaro.client.community.model.ActivityListInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区-我的活动
 */
public class MyActivityListFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    @BindView(R.id.xl_list)
    XListView xl_list;
    @BindView(R.id.rl_no_data)
    RelativeLayout rl_no_data;
    /**
     * Read from the arguments in initView and sent as businessType, so initView must run before
     * any request.
     */
    private String type;
    //我参与的活动
    public static final String ATTEND_ACTIVITY = "MYENROLL";
    //我感兴趣的活动
    public static final String INTEREST_ACTIVITY = "INTEREST";
    private List<ActivityListInfo.ActivityInfo> mDatas = new ArrayList<>();
    /**
     * One-based page number, raised before a load-more request is sent and lowered again if that
     * request fails.
     */
    private int pageNo = 1;
    private ActivityListAdapter mAdapter;

    /**
     * The type goes into the arguments Bundle, which lets a recreated fragment read it again in
     * initView.
     */
    public static MyActivityListFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        MyActivityListFragment fragment = new MyActivityListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView() {
        // The root view is inflated once and reused whenever the view is rebuilt, so the bindings
        // are redone each time.
        if (mRootView == null) {
            mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_my_activity_list, null);
        }
        ButterKnife.bind(this, mRootView);
        xl_list.setXListViewListener(this);
        xl_list.setOnItemClickListener(this);
        // Load-more stays off until a page comes back with at least PAGE_SIZE rows.
        xl_list.setPullLoadEnable(false);
        type = getArguments().getString("type");
        // detach the reused root view from its previous parent
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guards against loading again when the view is recreated after data was already fetched.
        if (!loaded) {
            initData();
            innerJump = false;
        }
    }

    @Override
    public void initData() {
        getActivityList();
    }

    private void getActivityList() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", PAGE_SIZE);
        map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        map.put("businessType", type);//业务类型：我参与的活动为MYENROLL;我感兴趣的活动为INTEREST
        HttpClient.post("ghome/activity/getActivityList.do", map, new SimpleHttpListener<ActivityListInfo>() {
            @Override
            public void onSucceed(ActivityListInfo info) {
                setActivityListData(info);
            }

            @Override
            public void onFailed(ActivityListInfo info) {
                xl_list.stopRefresh();
                xl_list.stopLoadMore();
                // Page 1 is never lowered. For example, a failed load of page 3 sets pageNo back
                // to 2, and the next load-more asks for page 3 again.
                if (pageNo > 1) {
                    pageNo--;
                }
                showToast(info.getDesc(), info.getCode());
            }
        });
    }

    /**
     * Always stops both pull indicators and shows the list first. The no-data view only comes back
     * below, when the loaded data is empty.
     */
    private void setActivityListData(ActivityListInfo info) {
        xl_list.stopRefresh();
        xl_list.stopLoadMore();
        rl_no_data.setVisibility(View.GONE);
        xl_list.setVisibility(View.VISIBLE);
        if (info.getCode() == 10000) {
            // A success with a null result leaves mDatas and the load-more setting as they were.
            if (info.getResult() == null) {
                return;
            }
            // Page 1, or a first response with no adapter yet, replaces the list and creates a new
            // adapter. Later pages are appended to mDatas and handed back to the adapter.
            if (mAdapter == null || pageNo == 1) {
                mDatas = info.getResult();
                mAdapter = new ActivityListAdapter(mContext, mDatas);
                xl_list.setAdapter(mAdapter);
            } else {
                mDatas.addAll(info.getResult());
                mAdapter.setData(mDatas);
            }

            if (mDatas == null || mDatas.size() == 0) {
                rl_no_data.setVisibility(View.VISIBLE);
                xl_list.setVisibility(View.GONE);
            }

            // A full page may have more to load and enables load-more; a shorter page disables it.
            if (info.getResult().size() >= PAGE_SIZE) {
                xl_list.setPullLoadEnable(true);
            } else {
                xl_list.setPullLoadEnable(false);
            }
        } else {
            // A non-success code rolls the page back, just as onFailed does.
            if (pageNo > 1) {
                pageNo--;
            }
            showToast(info.getDesc(), info.getCode());
        }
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
        // Click positions include the list's header views. With one header, a click at position 1
        // maps to mDatas index 0, and clicks on headers or footers fall outside the range and are
        // ignored.
        position = position - xl_list.getHeaderViewsCount();
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        ActivityDetailActivity.actionStart(getActivity(), mDatas.get(position).getActivityId());
    }
}
