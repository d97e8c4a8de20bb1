/*
 * Door settings screen with two toggles backed by MySharePreferencesForBluetooth: Bluetooth door
 * opening and screen-on opening. The screen toggle depends on the Bluetooth one. Turning Bluetooth
 * off also writes the screen flag off and resets that toggle. Turning the screen toggle on needs
 * the stored Bluetooth flag, then asks for fine location under request code 10002. The grant or
 * deny callback, reached through PermissionUtils, then starts screen-on opening and stores true,
 * or stores false and resets the toggle. The screen also offers a desktop shortcut and a help web
 * page.
 */
package com.galdaro.client.door;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageButton;

import com.pelreren.lib.util.PermissionUtils;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.door.bluetooth.InitLopeSdk;
import com.galdaro.client.door.model.DoorConfig;
import com.galdaro.client.door.model.MySharePreferencesForBluetooth;
import com.galdaro.client.door.unit.CreatShortcutLope;
import com.galdaro.client.door.view.TriStateToggleButton;
import com.galdaro.client.user.base.CommonWebViewActivity;

import java.util.List;

/***
 * 开门设置
 *
 */
public class VistorSetActivity extends BaseActivity implements PermissionUtils.PermissionCallback {

    private TriStateToggleButton tb_bluetooth_switch , tb_screen_switch;

    @Override
    public void initView() {
        setContentView(R.layout.activity_vistor_set);
        tb_bluetooth_switch = (TriStateToggleButton) findViewById(R.id.tb_bluetooth_switch);
        tb_screen_switch = (TriStateToggleButton) findViewById(R.id.tb_screen_switch);
        ((ImageButton)findViewById(R.id.btn_right)).setImageResource(R.drawable.nav_icon_words);
    }

    @Override
    public void initData() {
        setTitle("门禁设置");
        // Both toggles are restored from stored preferences before any change listener is
        // registered.
        initToggleStatus();
        tb_bluetooth_switch.setOnToggleChanged(new TriStateToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(TriStateToggleButton.ToggleStatus toggleStatus, boolean b, int id) {
                // Switching on writes nothing here; cheackBuletooth stores true only after its
                // checks pass.
                if (b){//打开
                    cheackBuletooth();
                }else {
                    // b is false here, so both flags are written false and the screen toggle is
                    // reset to match.
                    MySharePreferencesForBluetooth.writeBuleToothStatus(b);
                    MySharePreferencesForBluetooth.writeOnOffScreenStatus(b);
                    tb_screen_switch.setToggleStatus(false);
                }
            }
        });

        tb_screen_switch.setOnToggleChanged(new TriStateToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(TriStateToggleButton.ToggleStatus toggleStatus, boolean b, int i) {
                if (b){//打开
                      // This checks the stored Bluetooth flag, not the Bluetooth toggle's visible
                      // state.
                      if (MySharePreferencesForBluetooth.GetSwichForBuleTooth()){
                          cheakPromissionForOnOff();
                      }else {
                          showToast("请先开启蓝牙按钮");
                          tb_screen_switch.setToggleStatus(false);
                      }
                }else {
                    // Screen-on opening is stopped through the application object before its flag
                    // is cleared.
                    MyApplication.Instance().StopOnoffOpen();
                    MySharePreferencesForBluetooth.writeOnOffScreenStatus(b);
                }
            }
        });
    }

    public void initToggleStatus(){
        tb_bluetooth_switch.setToggleStatus(MySharePreferencesForBluetooth.GetSwichForBuleTooth());
        tb_screen_switch.setToggleStatus(MySharePreferencesForBluetooth.GetSwichForOnOffScreen());
    }

    public void onCreatShortcutClick(View view) {
        // The shortcut is offered only when InitLopeSdk.cheackBulePromiss() is true.
        if (InitLopeSdk.cheackBulePromiss()) {
            SweetAlertDialog alertDialog = new SweetAlertDialog(this);
            alertDialog.setContentText("是否在桌面创建”一键开门“的快捷方式").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    // The shortcut names its target activity by a fully qualified class-name
                    // string, so renaming or moving that class breaks existing shortcuts.
                    CreatShortcutLope.createShortCut("一键开门", "com.galdaro.client.door.EmptyActivity", VistorSetActivity.this, R.drawable.one_key_open);
                }
            }).setTextColor(R.id.cancel_button, getResources().getColor(R.color.color_105483))
                    .setCancelText( getString(R.string.usersetting_cancel))
                    .setConfirmText(getString(R.string.usersetting_creat))
                    .show();
        }else {
            showToast("没有权限使用快捷方式");
        }
    }
    /**
     * 检查蓝牙是否开启
     */
    public void cheackBuletooth(){
        final BluetoothAdapter mBuletoothAdapter ;
        // Devices below API 17 are refused and the toggle is reverted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            showToast("你的手机蓝牙版本不支持此功能");
            tb_bluetooth_switch.setToggleStatus(false);
            return;
        }
        mBuletoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null when the device has no Bluetooth, so the toggle is
        // reverted.
        if (mBuletoothAdapter == null){
            tb_bluetooth_switch.setToggleStatus(false);
            return;
        }
        if (InitLopeSdk.cheackBulePromiss()){
            // The toggle is reverted here and the adapter check below is skipped.
            if (!MySharePreferencesForBluetooth.getSDKIntd()){
                tb_bluetooth_switch.setToggleStatus(false);
                showToast("蓝牙开门不可用，请重新进入app");
                return;
            }
            // If Bluetooth is off, choosing "No" reverts the toggle. Choosing "Yes" calls
            // enable(), which works asynchronously, and stores true right away without waiting for
            // the adapter to come on.
            if (!mBuletoothAdapter.isEnabled()){
                SweetAlertDialog alertDialog = new SweetAlertDialog(VistorSetActivity.this);
                alertDialog.setContentText("您还未开启蓝牙设备，是否开启蓝牙").setCancelText("否")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                tb_bluetooth_switch.setToggleStatus(false);
                            }
                        })
                        .setConfirmText("是").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        mBuletoothAdapter.enable();
                        tb_bluetooth_switch.setToggleStatus(true);
                        MySharePreferencesForBluetooth.writeBuleToothStatus(true);
                    }
                }).show();

            }else {
                // With Bluetooth already on, only the stored flag changes, and the toggle stays as
                // the user set it.
                MySharePreferencesForBluetooth.writeBuleToothStatus(true);
            }
        }else {
            tb_bluetooth_switch.setToggleStatus(false);
            showToast("没有权限开通蓝牙开门");
            return;
        }
    }



    /**
     * 开启亮屏开门需要的权限
     */
    private void cheakPromissionForOnOff(){
        // Request code 10002 must match the checks in onPermissionGranted and onPermissionDenied.
        PermissionUtils.with(this).addRequestCode(10002).permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                .rationale("获取蓝牙开门所需权限")
                .request();

    }

    @Override
    public void onRightClick(View view) {
        Intent intent = new Intent();
        intent.setClass(VistorSetActivity.this, CommonWebViewActivity.class);
        intent.putExtra("title", "蓝牙常见问题");
        intent.putExtra("url", DoorConfig.BLUETOOT_GET);
        startActivity(intent);
    }

    @Override
    public void onPermissionGranted(int i, List<String> list) {
        // Only results for 10002 are handled; any other request code is ignored.
        if (i == 10002){
            MyApplication.Instance().StartOnoffOpen();
            MySharePreferencesForBluetooth.writeOnOffScreenStatus(true);
        }
    }

    @Override
    public void onPermissionDenied(int i, List<String> list) {
        if (i == 10002){
            MySharePreferencesForBluetooth.writeOnOffScreenStatus(false);
            tb_screen_switch.setToggleStatus(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are passed to PermissionUtils together with this activity, which
        // implements its callback interface.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the cancel listener held by PermissionUtils when the activity is destroyed.
        PermissionUtils.removeOnCancelClickListener();
    }
}
