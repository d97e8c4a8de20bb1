/*
 * Shows the main house's members and intercom devices, and lets the user pick a priority-call
 * member and switch devices on or off. Loading starts in initData, which posts the user's
 * building, house and phone. The reply fills memberList and equipmentList and hands those same
 * lists to MemberAdapter and EquipmentAdapter. Row taps come back through the two adapter
 * callbacks. Only a user whose main relation type is "01" can act; others get an explanatory
 * dialog. Each action posts a request while the loading dialog shows, and on success it edits the
 * shared list entry in place and calls setData to redraw.
 */
package com.galdaro.client.intercom;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.view.NoSlideListView;
import com.pelreren.lib.view.dialog.AlertDialog;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseFragmentActivity;
import com.galdaro.client.intercom.model.CloseDeviceResult;
import com.galdaro.client.intercom.model.FindHouseUserInfosResult;
import com.galdaro.client.intercom.model.InTercomConfig;
import com.galdaro.client.intercom.model.OpenDeviceResult;
import com.galdaro.client.intercom.model.SetCallLevelResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntercomListActivity extends BaseFragmentActivity implements MemberAdapter.OnPersonnelClick, EquipmentAdapter.OnEquipmentClick {

    private TextView tv_call_number;

    private NoSlideListView member_listview;
    private NoSlideListView equipment_listview;

    private MemberAdapter memberAdapter;
    private EquipmentAdapter equipmentAdapter;

    /**
     * These are the same list objects the adapters display, so status edits made here appear after
     * setData. Positions passed back from the adapters index into these lists.
     */
    private List<FindHouseUserInfosResult.FindHouseUserInfos.UserInfoVos> memberList;
    private List<FindHouseUserInfosResult.FindHouseUserInfos.DeviceInfoVos> equipmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so it is already in place while the base class's
        // onCreate runs.
        setContentView(R.layout.activity_intercom_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        member_listview = findViewById(R.id.member_listview);
        equipment_listview = findViewById(R.id.equipment_listview);
        tv_call_number = findViewById(R.id.tv_call_number);
    }

    @Override
    public void initData() {
        setTitle("示例社区云对讲");
        GetData();
    }

    /**
     * Requests the members, devices and call number for the user's main house. Success goes to
     * initFindHouseUserInfosData, which also closes the loading dialog.
     */
    private void GetData() {
        loadingDialog.showDialog();
        Map<String, Object> map = new HashMap<>();
        // All three request values come from the logged-in user's info held by MyApplication.
        map.put("buildingCode", MyApplication.Instance().getUserInfo().getMainBuildingCode());
        map.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
        map.put("userPhone", MyApplication.Instance().getUserInfo().getMobile());
        HttpClient.post(InTercomConfig.FING_USER_HOUSE_INFOS_URL, map, new SimpleHttpListener<FindHouseUserInfosResult>() {
            @Override
            public void onSucceed(FindHouseUserInfosResult result) {
                initFindHouseUserInfosData(result);
            }

            @Override
            public void onFailed(FindHouseUserInfosResult result) {
                // Each failure path closes the loading dialog here, because the success handler is
                // the only other place that closes it.
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    /**
     * Turns on the device at the given position. The position is kept so the success handler sets
     * that same entry to "01".
     */
    private void openDevice(final List<FindHouseUserInfosResult.FindHouseUserInfos.DeviceInfoVos> equipmentList, final int position) {
        loadingDialog.showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("userPhone", MyApplication.Instance().getUserInfo().getMobile());
        map.put("machineID", equipmentList.get(position).getIntercomDeviceId());
        map.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
        HttpClient.post(InTercomConfig.SET_OPEN_DEVICE_URL, map, new SimpleHttpListener<OpenDeviceResult>() {
            @Override
            public void onSucceed(OpenDeviceResult result) {
                initOpenDeviceResult(result, position);
            }

            @Override
            public void onFailed(OpenDeviceResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    /**
     * Turns off a device by its id. It is reached only after the user confirms in showAlertDialog.
     */
    private void closeDevice(String machineID, final int position) {
        loadingDialog.showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("userPhone", MyApplication.Instance().getUserInfo().getMobile());
        map.put("machineID", machineID);
        map.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
        HttpClient.post(InTercomConfig.SET_CLOSE_DEVICE_URL, map, new SimpleHttpListener<CloseDeviceResult>() {
            @Override
            public void onSucceed(CloseDeviceResult result) {
                initCloseDeviceResult(result, position);
            }

            @Override
            public void onFailed(CloseDeviceResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    /**
     * Makes the member with this phone number the priority callee for the main house. The position
     * lets the success handler mark that row.
     */
    private void setCallLevel(String phome, final int position) {
        loadingDialog.showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("userPhone", phome);
        map.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
        HttpClient.post(InTercomConfig.SET_CLAS_LEVEL_URL, map, new SimpleHttpListener<SetCallLevelResult>() {
            @Override
            public void onSucceed(SetCallLevelResult result) {
                initSetCallLevel(result, position);
            }

            @Override
            public void onFailed(SetCallLevelResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    /**
     * Applies the house query result. A null result only shows the no-device hint and leaves the
     * lists and adapters untouched. Otherwise both adapters are created on the first load and
     * refreshed through setData on later loads.
     */
    private void initFindHouseUserInfosData(FindHouseUserInfosResult result) {
        loadingDialog.closeDialog();
        // Only code 10000 updates the screen. Any other code is only logged, and the loading
        // dialog has already been closed above.
        if (result.getCode() == 10000) {
            if (result.getResult() == null) {
                TextView tv_no_device = findViewById(R.id.tv_no_device);
                tv_no_device.setVisibility(View.VISIBLE);
                return;
            }
            if (memberAdapter == null) {
                memberList = new ArrayList<>();
                memberList = result.getResult().getUserInfoVos();
                // The adapter learns once, when it is created, whether to show the priority icons
                // as for an owner. It uses the same "01" relation type that the click handlers
                // check.
                memberAdapter = new MemberAdapter(this, memberList, this, MyApplication.Instance().getUserInfo().getMainRelationType().equals("01"));
                member_listview.setAdapter(memberAdapter);
            } else {
                memberList = result.getResult().getUserInfoVos();
                memberAdapter.setData(memberList);
            }
            if (equipmentAdapter == null) {
                equipmentList = new ArrayList<>();
                equipmentList = result.getResult().getDeviceInfoVos();
                equipmentAdapter = new EquipmentAdapter(this, equipmentList, this);
                equipment_listview.setAdapter(equipmentAdapter);
            } else {
                equipmentList = result.getResult().getDeviceInfoVos();
                equipmentAdapter.setData(equipmentList);
            }
            // The no-device hint follows the device list: a null or empty list shows it, and one
            // or more devices hide it.
            if (equipmentList != null && equipmentList.size() > 0) {
                TextView tv_no_device = findViewById(R.id.tv_no_device);
                tv_no_device.setVisibility(View.GONE);
            } else {
                TextView tv_no_device = findViewById(R.id.tv_no_device);
                tv_no_device.setVisibility(View.VISIBLE);
            }
            tv_call_number.setText(result.getResult().getGhomeCloudInterCallNumInfo().getCallNumber());
        } else {
            LogUtil.e("刷新个人信息失败:" + result.getDesc());
        }
    }

    /**
     * Handles a tap on a member's priority icon. For relation type "01" it sends setCallLevel with
     * that member's mobile number. For any other type it only opens a dialog telling the user to
     * ask the owner.
     */
    @Override
    public void onPersonnelSetState(int position) {
        if (MyApplication.Instance().getUserInfo().getMainRelationType().equals("01")) {
            setCallLevel(memberList.get(position).getMobile(), position);
        } else {
            AlertDialog dialog = new AlertDialog();
            dialog.setMianTitle("提示")
                    .setTitle("您无法设置优先呼叫，请联系业主设置")
                    .setButtonColor(Color.parseColor("#FF7200"))
                    .setTitleColor(Color.parseColor("#808080"))
                    .setConfirmName("确定")
                    .setOnConfirmClickListener(new AlertDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            dialog.dismiss();
                        }
                    }).show(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * Handles a device switch tap for relation type "01". A device whose status is "01" needs
     * confirmation before it is closed; a device with any other status is opened at once without
     * asking.
     */
    @Override
    public void onSetEquipmentState(final int position) {
        if (MyApplication.Instance().getUserInfo().getMainRelationType().equals("01")) {
            if (equipmentList.get(position).getDeviceStatus().equals("01")) {
                showAlertDialog(position);
            } else {
                openDevice(equipmentList, position);
            }
        } else {
            AlertDialog dialog = new AlertDialog();
            dialog.setMianTitle("提示")
                    .setTitle("您无法操作设备，请联系业主设置")
                    .setButtonColor(Color.parseColor("#FF7200"))
                    .setTitleColor(Color.parseColor("#808080"))
                    .setConfirmName("确定")
                    .setOnConfirmClickListener(new AlertDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            dialog.dismiss();
                        }
                    }).show(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * On success exactly one member ends up with status "01". For example, with three members and
     * position 1 the statuses become "00", "01", "00", so the previous priority member is cleared
     * without another request.
     */
    private void initSetCallLevel(SetCallLevelResult result, int position) {
        loadingDialog.closeDialog();
        if (result.getCode() == 10000) {
            for (int i = 0; i < memberList.size(); i++) {
                if (position == i) {
                    memberList.get(i).setStatus("01");
                } else {
                    memberList.get(i).setStatus("00");
                }
            }
            memberAdapter.setData(memberList);
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    private void initCloseDeviceResult(CloseDeviceResult result, int position) {
        loadingDialog.closeDialog();
        if (result.getCode() == 10000) {
            // Only the local entry is set to "00"; the list is not reloaded from the server.
            equipmentList.get(position).setDeviceStatus("00");
            equipmentAdapter.setData(equipmentList);
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    /**
     * Mirrors initCloseDeviceResult, marking the opened entry "01" so its row switches to the on
     * image.
     */
    private void initOpenDeviceResult(OpenDeviceResult result, int position) {
        loadingDialog.closeDialog();
        if (result.getCode() == 10000) {
            equipmentList.get(position).setDeviceStatus("01");
            equipmentAdapter.setData(equipmentList);
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    /**
     * Confirmation shown before closing a device. Cancel only dismisses, so the device and its
     * switch image stay as they were.
     */
    private void showAlertDialog(final int position) {
        new SweetAlertDialog(IntercomListActivity.this)
                .setContentText("是否关闭云对讲，关闭后需要重新开启才能使用云对讲功能？")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The device id is read from equipmentList when the user confirms, not
                        // when the dialog was built.
                        closeDevice(equipmentList.get(position).getIntercomDeviceId(), position);
                        sDialog.dismiss();
                    }
                })
                .setCancelText("取消")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .show();
    }
}
