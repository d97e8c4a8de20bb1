/*
 * Lets the user drill down from a project's buildings and units to floors to rooms, each fetched
 * by HTTP POST in pages of 50 into its own list. Clicking a building loads its floors, clicking a
 * floor loads its rooms, and clicking a room hands the whole choice back to the caller through
 * setResult and closes the screen. The three lists share state: adapter selection indexes, backing
 * lists, page counters and two flags that track whether the floor and room panels are slid into
 * view over the building list. A tips line at the top is rebuilt on each selection to show what
 * has been chosen so far.
 */
package com.galdaro.client.user.certification;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.pelreren.lib.view.pullrefresh.XListView.IXListViewListener;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.user.model.BuildingAdapter;
import com.galdaro.client.user.model.FloorAdapter;
import com.galdaro.client.user.model.GetBuildingResult;
import com.galdaro.client.user.model.GetBuildingResult.BuildingModel;
import com.galdaro.client.user.model.GetFloorsResult;
import com.galdaro.client.user.model.GetFloorsResult.GetFloors;
import com.galdaro.client.user.model.GetHouseResult;
import com.galdaro.client.user.model.RoomNumAdapter;
import com.galdaro.client.user.model.UserConfig;

import java.util.HashMap;
import java.util.List;

public class SelectBuildingActivity extends BaseActivity{
    
    /**
     * Three paged lists shown side by side: building units, then floors of the selected unit, then
     * rooms of the selected floor; the floor and room lists slide in over the building list.
     */
    private XListView lv_building_unit, lv_layer, lv_roomnumber;
    private BuildingAdapter buildingAdapter;
    private FloorAdapter floorAdapter;
    private RoomNumAdapter roomNumberAdapter;
    private TextView tv_tips;
    
    /**
     * These flags say whether each panel is currently slid into view; they gate the skip on
     * repeated clicks and decide whether a new result should animate its panel in.
     */
    private boolean isRoomNumShow;  //门牌号显示
    private boolean isLayerShow;    //楼层显示
    
    /**
     * Last page requested for each list; each load increments before sending, so 0 means nothing
     * loaded and the first request asks for page 1.
     */
    private int roomPageNo = 0, floorPageNo = 0, buildingPageNo = 0;
    /**
     * These lists are handed to the adapters on first load; later pages are appended and refreshes
     * empty them in place, so the adapters keep the same list.
     */
    private List<GetBuildingResult.BuildingModel> buildingsInfo;
    private List<GetFloorsResult.GetFloors> layerInfo;
    private List<GetHouseResult.HouseModel> roomNumInfo;
    private String projectCode, projectName;

    @Override
    public void initView() {
        setContentView(R.layout.activity_select_building);
        
        findViewById(R.id.btn_right).setVisibility(View.GONE);
        
        lv_building_unit = (XListView)findViewById(R.id.lv_building_unit);
        lv_layer = (XListView)findViewById(R.id.lv_layer);
        lv_roomnumber = (XListView)findViewById(R.id.lv_roomnumber);
        tv_tips = (TextView)findViewById(R.id.tv_tips);
        
        // Only load-more is used on all three lists; pull-to-refresh stays off, and load-more is
        // switched off later once a page returns fewer than 50 items.
        lv_building_unit.setPullLoadEnable(true);
        lv_building_unit.setPullRefreshEnable(false);
        
        lv_layer.setPullLoadEnable(true);
        lv_layer.setPullRefreshEnable(false);
        
        lv_roomnumber.setPullLoadEnable(true);
        lv_roomnumber.setPullRefreshEnable(false);
        
        lv_building_unit.showLeftTips();
        lv_layer.showLeftTips();
        lv_roomnumber.showLeftTips();
        
        initXListViewListener();
        initXListViewItemClickListener();
    }

    @Override
    public void initData() {
        setTitle(getString(R.string.select_building_title));
        
        // Project name and code come from the launching intent; the code is the parentCode of the
        // building query and the name heads the tips text.
        projectName = getIntent().getStringExtra("projectName");
        projectCode = getIntent().getStringExtra("projectCode");
        
        loadingDialog.showDialog();
        
        // No adapter exists yet, so the tips show only the project name.
        showSelectContent();
        initBuildingDataByPageIndex();
    }

    //Listview点击子项监听事件
    private void initXListViewItemClickListener() {
        lv_building_unit.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // List positions count header rows, so the header count is subtracted to get a
                // data index; the click handler rejects anything negative.
                onBuildingUnitClick(position - lv_building_unit.getHeaderViewsCount());
                
                setTitle(getString(R.string.select_house_title));
            }
        });
        
        lv_layer.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                onLayerClick(position - lv_layer.getHeaderViewsCount());
            }
        });
        
        lv_roomnumber.setOnItemClickListener(new OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                onRoomNumClick(position - lv_roomnumber.getHeaderViewsCount());
            }
        });
        
        lv_building_unit.setOnScrollListener(new OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Touch-scrolling the building list slides any shown room and floor panels back
                // toward the building list's width and clears their flags, so the next loaded page
                // slides them in again; on a 1080-pixel screen the room panel starts from 576 and
                // the floor panel from 288.
                if(scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    if(lv_roomnumber.getVisibility() == View.VISIBLE && isRoomNumShow) {
                        showAnimator(lv_roomnumber, 0.8f * 2/3 * getScreenWidth(), lv_building_unit.getWidth());
                        isRoomNumShow = false;
                    }
                    if(lv_layer.getVisibility() == View.VISIBLE && isLayerShow) {
                        showAnimator(lv_layer, 0.8f * 2/3 /2 * getScreenWidth(), lv_building_unit.getWidth());
                        isLayerShow = false;
                    }
                }
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                
            }
        });
        
        lv_layer.setOnScrollListener(new OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scrolling the floor list retracts only the room panel, leaving the floor panel
                // in place.
                if(scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    if(lv_roomnumber.getVisibility() == View.VISIBLE &&isRoomNumShow) {
                        showAnimator(lv_roomnumber, 0.8f * 2 /3 * getScreenWidth(), lv_building_unit.getWidth());
                        isRoomNumShow = false;
                    }
                }
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                
            }
        });
    }
    
    //XListViewListener监听事件
    private void initXListViewListener() {
      //楼栋单元listview 加载更多
        lv_building_unit.setXListViewListener(new IXListViewListener() {
            
            @Override
            public void onRefresh() {
                
            }
            
            @Override
            public void onLoadMore() {
                // Each load-more asks for the next page of the same list; the page counter holds
                // the position.
                initBuildingDataByPageIndex();
            }
        });
        
      //楼层listview 加载更多
        lv_layer.setXListViewListener(new IXListViewListener() {
            
            @Override
            public void onRefresh() {
                
            }
            
            @Override
            public void onLoadMore() {
                initFloorDataByPageIndex();
            }
        });
        
      //房号listview 加载更多
        lv_roomnumber.setXListViewListener(new IXListViewListener() {
            
            @Override
            public void onRefresh() {
                
            }
            
            @Override
            public void onLoadMore() {
                initRoomDataByPageIndex();
            }
        });
    }

    //房号点击监听事件
    private void onRoomNumClick(int position) {
        // An index equal to getCount lies past the data rows and is ignored; so is a room click
        // while no floor is selected, since the floor row is read below.
        if(position < 0 || position == roomNumberAdapter.getCount()) {
            return;
        }
        
        if(floorAdapter.getSelectIndex() < 0) {
            return;
        }
        
        roomNumberAdapter.setSelectIndex(position);
        
        //传值
        GetHouseResult.HouseModel roomNumModel = roomNumInfo.get(position);
        // A floor list exists only after a building click has set the building selection, so that
        // index is valid here.
        BuildingModel buildingModel = buildingsInfo.get(buildingAdapter.getSelectIndex());
        GetFloors layerModel = layerInfo.get(floorAdapter.getSelectIndex());
        
        Intent intent = new Intent(this, SelectHouseActivity.class);

        // A null or "0" unit means the building has no units, so only the short name is sent;
        // otherwise the unit and 单元 are appended, e.g. short name A with unit 2 gives A2单元.
        if(buildingModel.getUnit() == null || "0".equals(buildingModel.getUnit())) {
            intent.putExtra("buildingName", buildingModel.getShortName());
        } else {
            intent.putExtra("buildingName", buildingModel.getShortName() + buildingModel.getUnit()+"单元");
        }
        
        intent.putExtra("houseName", roomNumModel.getShortName());
        intent.putExtra("houseCode", roomNumModel.getCode());
        intent.putExtra("buildingCode", buildingModel.getCode());
        intent.putExtra("layerName", layerModel.getFloor());
        // The choice goes back to the caller as result code 0 with these extras and the screen
        // closes; the intent's target class is not started.
        setResult(0, intent);
        
        finish();
    }
    
    //楼层点击监听事件
    private void onLayerClick(int position) {
        if(position < 0 ||position == floorAdapter.getCount()) {
            return;
        }
        
        // Clicking the already selected floor while its rooms are shown does nothing; if scrolling
        // retracted the room panel, the same click reloads the rooms and slides the panel back.
        if(floorAdapter.getSelectIndex() == position && isRoomNumShow) {
            return; //当点击同一层的时候不刷新
        }
        
        floorAdapter.setSelectIndex(position);
        // Clearing the room selection keeps the old highlight off the reloaded list; the adapter
        // is still null before the first room load.
        if(roomNumberAdapter != null) {
            roomNumberAdapter.setSelectIndex(-1);
        }
        showSelectContent();
        loadingDialog.showDialog();
        refreshRoomList();
    }

    //楼栋单元listView点击监听事件
    private void onBuildingUnitClick(int position) {
        if(position < 0 || position == buildingAdapter.getCount()) {
            return;
        }
        
        // Same rule as floors: a repeat click on the selected building reloads only after the
        // floor panel has been retracted.
        if(buildingAdapter.getSelectIndex() == position &&isLayerShow ) {
            return; //当点击同一单元时不进行刷新
        }
        
        buildingAdapter.setSelectIndex(position);
        // The floor selection is reset before showSelectContent so the tips drop the old floor and
        // show only the new building.
        if(floorAdapter != null) {
            floorAdapter.setSelectIndex(-1);
        }
        showSelectContent();
        loadingDialog.showDialog();
        refreshFloorList();
    }
    
    /**
     * 刷新楼栋单元列表
     */
    private void refreshBulidingList() {
        // Resetting to 0 makes the next request ask for page 1; removeAll with the list itself
        // empties it in place.
        buildingPageNo = 0;
        if(buildingsInfo != null) {
            buildingsInfo.removeAll(buildingsInfo);
            buildingAdapter.notifyDataSetChanged();
        }
        initBuildingDataByPageIndex();
    }
    
    //获取楼栋单元信息
    private void initBuildingDataByPageIndex() {
        // The counter moves before the request and is rolled back on failure, so a failed page is
        // requested again on the next load-more; e.g. page 3 failing returns the counter to 2.
        buildingPageNo += 1; 
        HashMap<String, Object> paramsmap = new HashMap<String, Object>();
        paramsmap.put("pageNo", buildingPageNo);
        // Buildings are queried 50 per page under the project code; pageNo and pageSize go as
        // integers here, while the floor and room queries send them as strings.
        paramsmap.put("parentCode", projectCode);
        paramsmap.put("pageSize", 50);
        
        HttpClient.post(UserConfig.GET_BUILDING_URL, paramsmap, new SimpleHttpListener<GetBuildingResult>() {
            
            @Override
            public void onSucceed(GetBuildingResult obj) {
                initGetBuildingResult(obj);
            }
            
            @Override
            public void onFailed(GetBuildingResult obj) {
                buildingPageNo--;
                stopShow(lv_building_unit);
                
            }
        });
    }
    
    //刷新楼层单元列表
    private void refreshFloorList() {
        floorPageNo = 0;
        if(layerInfo != null) {
            layerInfo.removeAll(layerInfo);
            floorAdapter.notifyDataSetChanged();
            
            // A new building makes the rooms stale, so the room panel is hidden and its flag
            // cleared; this branch runs only once floors have been loaded before.
            lv_roomnumber.setVisibility(View.GONE);
            isRoomNumShow = false;
        }
        
        initFloorDataByPageIndex();
    }
    
    //获取楼层信息
    private void initFloorDataByPageIndex() {
        floorPageNo ++;
        HashMap<String, Object> paramsmap = new HashMap<String, Object>();
        paramsmap.put("pageNo", "" + floorPageNo);
        // Floors belong to the selected building and unit, so this needs a valid building
        // selection.
        paramsmap.put("parentCode", buildingsInfo.get(buildingAdapter.getSelectIndex()).getCode());
        paramsmap.put("pageSize", "50");
        paramsmap.put("unit", buildingsInfo.get(buildingAdapter.getSelectIndex()).getUnit());
        
        HttpClient.post(UserConfig.GET_FLOORS_URL, paramsmap, new SimpleHttpListener<GetFloorsResult>() {
            
            @Override
            public void onSucceed(GetFloorsResult obj) {
               initGetFloorsResult(obj);
               
            }
            
            @Override
            public void onFailed(GetFloorsResult obj) {
                floorPageNo--;
                stopShow(lv_layer);
            }
        });
    }
    
    //获取房号信息
    private void initRoomDataByPageIndex() {
        roomPageNo ++;
        HashMap<String, Object> paramsmap = new HashMap<String, Object>();
        paramsmap.put("pageNo", "" + roomPageNo);
        // Rooms are looked up by the selected floor's own building code, floor and unit rather
        // than by the building row.
        paramsmap.put("parentCode", layerInfo.get(floorAdapter.getSelectIndex()).getBuildingCode());
        paramsmap.put("pageSize", "50");
        paramsmap.put("floor", layerInfo.get(floorAdapter.getSelectIndex()).getFloor());
        paramsmap.put("unit", layerInfo.get(floorAdapter.getSelectIndex()).getUnit());
        
        HttpClient.post(UserConfig.GET_HOUSE_URL, paramsmap, new SimpleHttpListener<GetHouseResult>() {
            
            @Override
            public void onSucceed(GetHouseResult obj) {
                initGetRoomNumResult(obj);
            }
            
            @Override
            public void onFailed(GetHouseResult obj) {
                roomPageNo--;
                stopShow(lv_roomnumber);
                
            }
        });
    }
    
    //刷新房号
    private void refreshRoomList() {
        roomPageNo = 0;
        if(roomNumInfo != null) {
            roomNumInfo.removeAll(roomNumInfo);
            roomNumberAdapter.notifyDataSetChanged();
        }
        initRoomDataByPageIndex();
    }
    
    //设置顶部已选择 XX XX ..
    private void showSelectContent() {
        // Builds the header from the project name plus the current building and floor, e.g.
        // project, then A2单元, then 5层; each part is skipped while its adapter is missing or
        // nothing is selected.
        StringBuffer tips = new StringBuffer();
        tips.append("您已选择：" +projectName);
        
        if(buildingAdapter != null && buildingAdapter.getSelectIndex() > -1) {
            BuildingModel bm = buildingsInfo.get(buildingAdapter.getSelectIndex());
            tips.append(bm.getUnit() == null || "0".equals(bm.getUnit()) ?  bm.getShortName() + " " : bm.getShortName()+bm.getUnit()+"单元 ");
        }
        
        if(floorAdapter != null && floorAdapter.getSelectIndex() > -1) {
            tips.append(layerInfo.get(floorAdapter.getSelectIndex()).getFloor() + "层 ");
        }
        
        tv_tips.setText(tips.toString());
    }
    
    
    /**
     * 显示条目时的动画
     */
    private void showAnimator(View view, float startX, float endX) {
        
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(view, "translationX", startX, endX);
        
        ObjectAnimator alphaAnimator = null;
        
        // Fade direction follows the move: moving right fades out and moving left fades in, so
        // hiding and showing a panel use opposite fades; e.g. from 576 to 400 fades in.
        if(startX < endX) {
            alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        } else {
            alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators run together for 300 ms; the view stays VISIBLE afterwards even when
        // faded out.
        animatorSet.setDuration(300);
        animatorSet.playTogether(moveAnimator, alphaAnimator);
        animatorSet.start();
        view.setEnabled(true);
    }

    /**
     * 获取楼栋单元结果
     */
    private void initGetBuildingResult(GetBuildingResult obj) {
        
        stopShow(lv_building_unit);
        // Only code 10000 counts as success; any other code shows the response description and
        // code as a toast, and stopShow runs first so the loading state ends on either outcome.
        if(obj.getCode() == 10000) {
            
            initBulidingAdapter(obj);
            
        } else {
            showToast(obj.getDesc(),obj.getCode());
        }
    }
    
    /**
     * 获取楼层结果
     */
    private void initGetFloorsResult(GetFloorsResult obj) {
        
        stopShow(lv_layer);
        if(obj.getCode() == 10000) {
            
            initFloorsAdapter(obj);
            
        } else {
            showToast(obj.getDesc(),obj.getCode());
        }
    }
    
    /**
     * 获取房号结果
     */
    private void initGetRoomNumResult(GetHouseResult obj) {
        
        stopShow(lv_roomnumber);
        if(obj.getCode() == 10000) {
            
            initRoomNumAdapter(obj);
        } else {
            showToast(obj.getDesc(),obj.getCode());
        }
    }
    
    /**
     * 显示楼栋单元
     */
    private void initBulidingAdapter(GetBuildingResult obj) {
        // A page shorter than 50, or no result at all, means the last page was reached, so
        // load-more is disabled; e.g. 37 buildings turn it off after the first page.
        lv_building_unit.setPullLoadEnable(obj.getResult() == null || obj.getResult().size() < 50 ? false : true);
        // The first response's list becomes the adapter's backing list, and later pages append to
        // it.
        if (buildingAdapter == null) {
            buildingsInfo = obj.getResult();
            buildingAdapter = new BuildingAdapter(this, buildingsInfo);
            lv_building_unit.setAdapter(buildingAdapter);
        } else {
            if (obj.getResult() != null) buildingsInfo.addAll(obj.getResult());
            buildingAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 显示楼层列表
     */
    private void initFloorsAdapter(GetFloorsResult obj) {
        // The layerInfo null check also rebuilds the adapter when an earlier response carried no
        // list.
        if (floorAdapter == null || layerInfo == null) {
            layerInfo = obj.getResult();
            floorAdapter = new FloorAdapter(this, layerInfo);
            lv_layer.setAdapter(floorAdapter);
        } else {
            if (obj.getResult() != null) layerInfo.addAll(obj.getResult());
            floorAdapter.notifyDataSetChanged();
        }
        // The floor panel slides in from the building list's width to about 0.27 of the screen
        // width, 288 on 1080 pixels, only when it is not already shown.
        if (layerInfo != null && !isLayerShow) {
            lv_layer.setVisibility(View.VISIBLE);
            showAnimator(lv_layer, lv_building_unit.getWidth(), 0.8f * 2/3 / 2 * getScreenWidth());
            isLayerShow = true;
        }

        lv_layer.setPullLoadEnable(obj.getResult() == null || obj.getResult().size() < 50 ? false : true);
    }
    
    /**
     * 显示房号所有信息
     */
    private void initRoomNumAdapter(GetHouseResult obj) {
        if (roomNumberAdapter == null || roomNumInfo == null) {
            roomNumInfo = obj.getResult();
            roomNumberAdapter = new RoomNumAdapter(this, roomNumInfo);
            lv_roomnumber.setAdapter(roomNumberAdapter);
        } else {
            if (obj.getResult() != null) roomNumInfo.addAll(obj.getResult());
            roomNumberAdapter.notifyDataSetChanged();
        }
        if (roomNumInfo != null && !isRoomNumShow) {
            lv_roomnumber.setVisibility(View.VISIBLE);
            // The room panel slides in from the building list's width to about 0.53 of the screen
            // width, 576 on 1080 pixels, past the floor panel.
            showAnimator(lv_roomnumber, lv_building_unit.getWidth(), 0.8f * 2/3 * getScreenWidth());
            isRoomNumShow = true;
        }

        lv_roomnumber.setPullLoadEnable(obj.getResult() == null || obj.getResult().size() < 50 ? false : true);
    }
    
    /**
     * 停止加载更多，关闭对话框
     */
    private void stopShow(XListView xListView) {
        // Runs on both success and failure so neither the load-more footer nor the loading dialog
        // stays open after a request.
        xListView.stopLoadMore();
        loadingDialog.closeDialog();
    }
    
    @SuppressWarnings("deprecation")
    private float getScreenWidth() {
        // Display.getWidth gives the width in pixels, the reference for the panel offsets.
        return getWindowManager().getDefaultDisplay().getWidth();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
}
