/*
 * Shows the project's services in two panes: a category list on the left and a three-column grid
 * on the right where each category opens with a full-width title row. initView sets up both lists
 * and measures how many grid cells fill one screen; initData posts the main project code, and on
 * code 10000 initListViewData flattens the categories, pads the grid so the last category can
 * reach the top, and links the panes. Tapping a category scrolls the grid to its title row, while
 * scrolling the grid moves the left selection to the category the header decoration reports,
 * unless a tap started the scroll. onResume fetches the user info again.
 */
package com.galdaro.client.service;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.util.StringUtil;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.service.adapter.CustomGridLayoutManager;
import com.galdaro.client.service.adapter.ItemHeaderDecoration;
import com.galdaro.client.service.adapter.OnRecelyItemClickListener;
import com.galdaro.client.service.adapter.ServiceItemAdapter;
import com.galdaro.client.service.adapter.ServiceSortAdapter;
import com.galdaro.client.service.model.ProjectServiceBySortResult;
import com.galdaro.client.service.model.ProjectServiceBySortResult.ProjectServiceBySortModel;
import com.galdaro.client.service.model.ProjectServiceBySortResult.ProjectServiceModel;
import com.galdaro.client.service.model.ServiceConfig;
import com.galdaro.client.service.model.ServiceUtils;
import com.galdaro.client.service.model.SortItemModel;
import com.galdaro.client.user.model.GetUserInfoResult;
import com.galdaro.client.user.model.UserConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceActivity extends BaseActivity {
    private ArrayList<SortItemModel> allSorts;// 所有功能分类
    /**
     * Flat grid data: for each non-empty category one title row and then its services, followed by
     * blank padding rows; the span lookup and item clicks index into it by adapter position.
     */
    private List<ProjectServiceModel> allItems;

    private RecyclerView lv_service_items;
    private RecyclerView lv_service_sort;
    private ServiceSortAdapter serviceSortAdapter;
    private ServiceItemAdapter serviceItemAdapter;
    private ServiceUtils serviceUtils;
    // 布局管理器
    private CustomGridLayoutManager mLayoutManager;
    // 分割线
    private ItemHeaderDecoration itemHeaderDecoration;

    /**
     * Grid cells that cover one screen, set by countMaxShowItems during initView and used to size
     * the padding.
     */
    private int maxShowNum = 0;
    private static final int COLUMNS_NUM = 3;

    // 记录是否由点击分类栏触发滑动，为true时右侧滑动不更改左侧分类栏选中位置
    private boolean scrollTriggeredBySortClick = false;

    @Override
    public void initView() {
        setContentView(R.layout.activity_service);
        setTitle("全部");
        lv_service_items = (RecyclerView) findViewById(R.id.lv_service_items);
        lv_service_sort = (RecyclerView) findViewById(R.id.lv_service_sort);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        lv_service_sort.setLayoutManager(linearLayoutManager);

        mLayoutManager = new CustomGridLayoutManager(this, COLUMNS_NUM);
        mLayoutManager.setSpeedRatio(1.0);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Title rows take all three spans and so fill a whole row; services take one span,
                // since COLUMNS_NUM / COLUMNS_NUM is 1. The lookup reads allItems, which is filled
                // before any adapter is set.
                return allItems.get(position).isTitle() ? COLUMNS_NUM
                        : COLUMNS_NUM / COLUMNS_NUM;
            }
        });
        lv_service_items.setLayoutManager(mLayoutManager);
        // 设置items的滑动监听
        lv_service_items.addOnScrollListener(scrollListener);

        countMaxShowItems();// 计算本屏幕可显示item总数
    }

    @Override
    public void initData() {
        serviceUtils = new ServiceUtils();
        initDataFromServer();
    }

    // 计算本屏幕可显示item总数（用于修正一页item数量）
    private void countMaxShowItems() {
        WindowManager wm = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        // 75dp converted to pixels is taken off the screen height as the title bar allowance.
        int titleBar_height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 75, getResources()
                        .getDisplayMetrics());
        int maxHeight = dm.heightPixels - titleBar_height;

        // One service cell is inflated and measured without limits to get the row height; the
        // parent is passed only for layout params and the cell is not attached.
        View itemView = LayoutInflater.from(ServiceActivity.this).inflate(
                R.layout.adapter_service_detail, lv_service_sort, false);
        itemView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED));
        int itemHeight = itemView.getMeasuredHeight();
        // Rounds up: 1700px usable at 200px per row gives 8 rows with 100px left over, so 9 rows
        // and maxShowNum 27.
        int rowNum = maxHeight / itemHeight;
        // 若高度余量不为0，说明除了整行外还有余下部分，总行数+1
        if (maxHeight % itemHeight != 0) {
            rowNum = rowNum + 1;
        }
        maxShowNum = rowNum * COLUMNS_NUM;
        LogUtil.e("计算屏幕可显示item最大数量为：" + maxShowNum);
    }

    private void initDataByCache() {
        ProjectServiceBySortResult cacheData = ServiceUtils
                .getCacheServiceData(this);
        if (cacheData != null) {
            initListViewData(cacheData);
        }
    }

    private void initDataFromServer() {
        Map<String, Object> params = new HashMap<>();
        params.put("projectCode", MyApplication.Instance().getUserInfo()
                .getMainProjectCode());
        HttpClient.post(ServiceConfig.GET_PROJECT_SERVICE_LIST_URL, params,
                new SimpleHttpListener<ProjectServiceBySortResult>() {

                    @Override
                    public void onSucceed(ProjectServiceBySortResult result) {
                        initResult(result);
                    }

                    @Override
                    public void onFailed(ProjectServiceBySortResult result) {
                        // Closes the loading dialog on failure; success closes it in initResult.
                        loadingDialog.closeDialog();

                        showToast(result.getDesc(), result.getCode());
                    }
                });
    }

    private void initListViewData(ProjectServiceBySortResult result) {
        // 数据处理
        allSorts = new ArrayList<>();
        allItems = new ArrayList<>();
        int sortIndex = 0;
        for (ProjectServiceBySortModel sortModel : result.getResult()) {
            // Categories with a null or empty service list are skipped and do not advance
            // sortIndex, so sortIndex always equals the size of allSorts and indexes it directly.
            if (sortModel.getService() != null && sortModel.getService().size() > 0) {
                allSorts.add(new SortItemModel(sortModel.getName(), sortIndex));
                ProjectServiceModel item = new ProjectServiceModel(true,
                        sortModel.getName(), sortIndex);
                allItems.add(item);
                // rightSortIndex is the title row's position in allItems, the grid target when
                // that category is tapped.
                allSorts.get(sortIndex).setRightSortIndex(allItems.size() - 1);
                for (ProjectServiceModel serviceModel : sortModel.getService()) {
                    serviceModel.setSortName(sortModel.getName());
                    // Each service records the index of its category in allSorts.
                    serviceModel.setSection(sortIndex);// 设置所属组别
                    serviceModel.setName(serviceModel.getName());
                    allItems.add(serviceModel);
                }
                ++sortIndex;
            }
        }
        // 加一页填充
        if (allItems != null && allItems.size() > 0) {
            // Counts the last category's rows including its title: 30 rows with the last title at
            // position 24 gives 6.
            int lastItemSize = allItems.size()
                    - allSorts.get(sortIndex - 1).getRightSortIndex();// 最后一组的item数量
            if (lastItemSize < maxShowNum) {// 若最后一组的item跳到头部后底部有空缺，需要补齐
                // 补齐空缺
                int addNum = maxShowNum
                        - (allItems.size()
                        - allSorts.get(sortIndex - 1).getRightSortIndex() - 1);
                for (int i = 0; i < addNum; i++) {
                    // Padding rows are services with an empty name, which the item click handler
                    // ignores.
                    allItems.add(new ProjectServiceModel(""));
                }
            }
        }

        // 设置适配器
        serviceSortAdapter = new ServiceSortAdapter(allSorts, this,
                new OnRecelyItemClickListener() {

                    // 设置分类栏点击监听
                    @Override
                    public void onItemClick(View view, int position) {
                        // The left selection changes at once; the flag then tells the scroll
                        // listener not to override it while the grid jumps to the category's title
                        // row.
                        serviceSortAdapter.setSelectItem(position);
                        mLayoutManager
                                .scrollToPositionWithOffset(
                                        allSorts.get(position)
                                                .getRightSortIndex(), 0);
                        scrollTriggeredBySortClick = true;
                    }
                });
        lv_service_sort.setAdapter(serviceSortAdapter);

        serviceItemAdapter = new ServiceItemAdapter(this.allItems, this,
                new OnRecelyItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        ProjectServiceModel item = allItems.get(position);
                        // Title rows and empty-named padding rows do nothing; only named services
                        // open a page.
                        if (item.isTitle()) { // 标题点击不响应
                        } else if (StringUtil.isEmpty(item.getName())) {// 填充位点击不响应
                            return;
                        } else {
                            serviceUtils.startFunctionPageActivity(
                                    item.getName(), item.getFunctionUrl(),
                                    item.getCode(), item.getNeedVerify(),
                                    item.getAndroidMinVersion(),
                                    ServiceActivity.this, view);
                        }

                    }
                });

        // 设置分割线
        itemHeaderDecoration = new ItemHeaderDecoration(ServiceActivity.this,
                this.allItems);
        // The decoration gets the same list, and its getSortIndex is what the scroll listener
        // compares with the left selection.
        lv_service_items.addItemDecoration(itemHeaderDecoration);

        lv_service_items.setAdapter(serviceItemAdapter);
    }

    // 重新获取用户信息
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first one included, so the user info is fetched each time the
        // screen comes back.
        getUserInfo();
    }

    private void getUserInfo() {
        HttpClient.post(UserConfig.GET_USER_INFO_URL,
                new SimpleHttpListener<GetUserInfoResult>() {

                    @Override
                    public void onSucceed(GetUserInfoResult result) {
                        if (result.getCode() == 10000) {
                            // Stored user info is replaced only when it is not marked browsed;
                            // otherwise the new data is dropped.
                            if (!MyApplication.Instance().getUserInfo()
                                    .isBrowsed()) {
                                MyApplication
                                        .Instance()
                                        .getUserInfo()
                                        .setInfo(result.getResult());
                            }
                        } else {
                            // Failed codes and request failures are only logged; nothing is shown
                            // on screen.
                            LogUtil.e(result.getDesc() + result.getCode());
                        }
                    }

                    @Override
                    public void onFailed(GetUserInfoResult result) {

                        LogUtil.e(result.getDesc() + result.getCode());

                    }
                });
    }

    private void initResult(ProjectServiceBySortResult result) {
        loadingDialog.closeDialog();
        // 10000 is the success code; other codes show the server's description and code as a
        // toast.
        if (result.getCode() == 10000) {
            initListViewData(result);
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    /**
     * Keeps the left category list in step with the grid as it scrolls.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView,
                                         int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // A tap's flag stays set until the next scroll state change, such as the user starting
            // a drag, after which grid scrolling drives the left list again.
            if (scrollTriggeredBySortClick) {
                scrollTriggeredBySortClick = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Acts only when the decoration's category differs from the selected one and the
            // scroll did not come from a tap.
            if (itemHeaderDecoration.getSortIndex() != serviceSortAdapter
                    .getSelectIndex()) {
                if (!scrollTriggeredBySortClick) {
                    // 相应滑动栏目滑动至可见位置(第一个参数是滚动到的位置，第二个参数是距离顶部的距离)
                    ((LinearLayoutManager) (lv_service_sort
                            .getLayoutManager()))
                            .scrollToPositionWithOffset(
                                    itemHeaderDecoration.getSortIndex(), 0);
                    serviceSortAdapter.setSelectItem(itemHeaderDecoration
                            .getSortIndex());
                    scrollTriggeredBySortClick = false;
                }
            }
        }
    };

}
