/*
 * Settings screen with two toggle buttons whose states are stored as booleans in a per-user
 * SharedPreferences file. initView sets the layout and finds the toggles. initData relies on those
 * toggles: it opens the preferences, restores both toggle states through showView, and only then
 * attaches the listeners. Each listener saves its new value with a synchronous commit and then
 * posts a FirstEvent with an empty message on the default EventBus, as a plain change signal.
 */
package com.galdaro.client.bracelet;

import android.content.Context;
import android.content.SharedPreferences;

import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.bracelet.model.FirstEvent;
import com.galdaro.client.door.view.TriStateToggleButton;

import org.greenrobot.eventbus.EventBus;

public class BraceletSetingActivity extends BaseActivity{
    private TriStateToggleButton tb_time_switch;//时间开关
    private TriStateToggleButton tb_screen_switch;//亮屏开关
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    @Override
    public void initView() {
        setContentView(R.layout.activity_bracelet_seting);
        tb_screen_switch= (TriStateToggleButton) findViewById(R.id.tb_screen_switch);
        tb_time_switch= (TriStateToggleButton) findViewById(R.id.tb_time_switch);
    }

    @Override
    public void initData() {
        setTitle("手环设置");
        // The file name is the current user's id followed by SETTING, so each user keeps separate
        // toggle states on the same device.
        sp=getSharedPreferences(MyApplication.Instance().getUserInfo().getUserId()+"SETTING", Context.MODE_PRIVATE);
        sp.getBoolean("tb_meassage_switch", false);
        sp.getBoolean("tb_screen_switch", true);
        sp.getBoolean("tb_time_switch", true);
        // One editor is kept in a field and shared by both listeners, and each listener commits
        // right after its own put.
        editor=sp.edit();
        // The toggles are restored before any listener is attached, so this restore is neither
        // written back nor posted as an event.
        showView();

        tb_screen_switch.setOnToggleChanged(new TriStateToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(TriStateToggleButton.ToggleStatus toggleStatus, boolean b, int i) {
                editor.putBoolean("tb_screen_switch", b);
                // commit writes synchronously before the event is posted, so a subscriber that
                // reads these preferences sees the new value.
                editor.commit();
                EventBus.getDefault().post(new FirstEvent(""));
            }
        });
        tb_time_switch.setOnToggleChanged(new TriStateToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(TriStateToggleButton.ToggleStatus toggleStatus, boolean b, int i) {
                editor.putBoolean("tb_time_switch", b);
                editor.commit();
                EventBus.getDefault().post(new FirstEvent(""));
            }
        });

    }
    private void showView() {
        // Both switches show as on when nothing has been stored under their key yet.
        tb_screen_switch.setToggleStatus(sp.getBoolean("tb_screen_switch",true));
        tb_time_switch.setToggleStatus(sp.getBoolean("tb_time_switch", true));
    }
}
