/*
 * Drives the door screens through AppHost under Robolectric and checks where an action is refused
 * or falls back: opening a door with no lock in range or with a key that doesn't match, a shortcut
 * with no door answering, a settings switch that depends on another, and which visitor passes may
 * be saved or shared. Each test builds a fresh AppHost, opens the door home with openDoors, then
 * taps and waits with runUntil until the expected screen, toast or backend record appears. The
 * locks in range are static state held by LopeAPI, which a test fills with putLockInRange and
 * which is emptied after every test.
 */
package com.galdaro.client.door;

import static com.galdaro.client.door.DoorJobsTest.BUILDING_MAC;
import static com.galdaro.client.door.DoorJobsTest.lastOpening;
import static com.galdaro.client.door.DoorJobsTest.openDoors;
import static com.galdaro.client.door.DoorJobsTest.popup;
import static com.galdaro.client.parking.Screens.alert;
import static com.galdaro.client.parking.Screens.confirm;
import static com.galdaro.client.parking.Screens.listed;
import static com.galdaro.client.parking.Screens.shown;
import static com.galdaro.client.parking.Screens.tapRow;
import static com.galdaro.client.parking.Screens.text;
import static com.galdaro.client.parking.Screens.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.door.view.TriStateToggleButton;
import com.galdaro.client.share.ShareToolsActivity;
import com.lope.smartlife.frame.model.Lock;
import com.lope.smartlife.sdk.LopeAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

/** The refusals and fallbacks the door jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class DoorRulesTest {

    /**
     * Runs after each test so that a lock put in range by one test is not still in range for the
     * next; the shortcut test relies on no lock answering.
     */
    @After
    public void locksGoOutOfRange() {
        LopeAPI.clearLocksInRange();
    }

    /** a door out of range, or one that takes another key, stays shut, and the failure is reported */
    @Test
    public void aDoorOutOfRangeOrWithAnotherKeyStaysShut() throws Exception {
        AppHost host = new AppHost();
        // Taps the visible "我的钥匙" entry on the door home to reach the key grid.
        shown(openDoors(host), "我的钥匙").performClick();
        // Waits for the grid to list the door, not just for the screen, because the keys arrive
        // after the activity is shown and tapping earlier would find no row.
        Activity keys = host.runUntil(screen -> screen instanceof MyKeyActivity
                && listed(screen.findViewById(R.id.gv_my_key), "1栋1单元门"));
        AdapterView<?> grid = keys.findViewById(R.id.gv_my_key);
        tapRow(grid, "1栋1单元门");
        // The first tap on the door raises a prompt, and confirm() answers it before the door is
        // tried.
        confirm();
        Backend backend = AppHost.backend();

        // No lock is in range here, so the attempt fails on the device side. The failure is
        // awaited twice: first as a toast on screen, then as the opening record the backend keeps
        // for this door with the outcome 超时.
        tapRow(grid, "1栋1单元门");
        host.runUntil(screen -> toasted("开门失败"));
        host.runUntil(screen -> "G-P0001-B01-1 1 超时".equals(lastOpening(backend)));

        // Puts the building's lock in range with a key the app's stored key doesn't fit, so the
        // attempt reaches the lock and fails there; the backend records 密钥错误 rather than 超时.
        LopeAPI.putLockInRange(new Lock(BUILDING_MAC, 2, -50), "0000000000000000");
        tapRow(grid, "1栋1单元门");
        host.runUntil(screen -> "G-P0001-B01-1 1 密钥错误".equals(lastOpening(backend)));
        // Once the record is in, the failure toast must also have been shown.
        assertTrue(toasted("开门失败"));
    }

    /** one tap with no door answering hands over to the key list */
    @Test
    public void oneTapWithNoDoorAnsweringFallsBackToTheKeyList() throws Exception {
        AppHost host = new AppHost();
        Activity home = openDoors(host);
        // Starts EmptyActivity by class name with ACTION_MAIN, as a launcher shortcut would. The
        // activity is started from the current screen rather than built directly.
        Intent shortcut = new Intent(Intent.ACTION_MAIN).setClassName(home, "com.galdaro.client.door.EmptyActivity");
        assertTrue(host.startFromCurrent(shortcut) instanceof EmptyActivity);
        // With no lock in range, the one-tap open finds no door; confirming the prompt it raises
        // must land on the key list.
        confirm();
        host.runUntilOn(MyKeyActivity.class);
    }

    /** the screen-on switch needs the Bluetooth switch, which needs the phone's Bluetooth */
    @Test
    public void theScreenOnSwitchNeedsTheBluetoothSwitch() throws Exception {
        AppHost host = new AppHost();
        Activity home = openDoors(host);
        home.findViewById(R.id.btn_right).performClick();
        Activity settings = host.runUntilOn(VistorSetActivity.class);
        TriStateToggleButton bluetooth = settings.findViewById(R.id.tb_bluetooth_switch);
        TriStateToggleButton screenOn = settings.findViewById(R.id.tb_screen_switch);

        // The Bluetooth switch starts on, so one tap turns it off.
        bluetooth.performClick();
        assertEquals(TriStateToggleButton.ToggleStatus.off, bluetooth.getToggleStatus());
        // With Bluetooth off, the screen-on switch refuses the tap: it shows a toast and stays off
        // instead of flipping.
        screenOn.performClick();
        assertTrue(toasted("请先开启蓝牙按钮"));
        assertEquals(TriStateToggleButton.ToggleStatus.off, screenOn.getToggleStatus());

        // Turning the Bluetooth switch back on while the phone's Bluetooth is off asks to enable
        // the phone's Bluetooth; confirming that is what lets the switch stay on.
        bluetooth.performClick();
        assertEquals("您还未开启蓝牙设备，是否开启蓝牙", alert());
        confirm();
        home.findViewById(R.id.btn_right).performClick();
        // Reopens settings and requires a new instance (screen != settings), so the on state read
        // here comes from what was stored, not from the old screen's views.
        Activity again = host.runUntil(screen -> screen instanceof VistorSetActivity && screen != settings);
        assertEquals(TriStateToggleButton.ToggleStatus.on,
                ((TriStateToggleButton) again.findViewById(R.id.tb_bluetooth_switch)).getToggleStatus());
    }

    /** a pass no longer in effect can't be saved or shared; one in effect can, a Bluetooth one to chats only */
    @Test
    public void onlyAPassInEffectIsSavedOrShared() throws Exception {
        AppHost host = new AppHost();
        shown(openDoors(host), "访客通行码").performClick();
        // Waits until the list shows a known pass, because the list is filled after the screen
        // opens.
        Activity passes = host.runUntil(screen -> screen instanceof VisitorActivity
                && listed(screen.findViewById(R.id.lv_listview), "李雷"));
        tapRow(passes.findViewById(R.id.lv_listview), "李雷");
        // The detail screen fills its fields after loading, so it waits for a non-empty name
        // before reading anything. The name line joins the name and the form of address with two
        // spaces.
        Activity expired = host.runUntil(screen -> screen instanceof VisitorDetailActivity
                && text(screen, R.id.tv_name).length() > 0);
        assertEquals("李雷  男士", text(expired, R.id.tv_name));
        // An expired pass hides the whole save-and-share row.
        assertFalse(expired.findViewById(R.id.ll_save_share).isShown());

        tapRow(passes.findViewById(R.id.lv_listview), "陈静");
        // The detail screen opened for the second pass must be a new instance that has also
        // finished loading (screen != expired).
        Activity bluetooth = host.runUntil(screen -> screen instanceof VisitorDetailActivity && screen != expired
                && text(screen, R.id.tv_name).length() > 0);
        // A Bluetooth pass shows the mini-program hint instead of a QR hint, and sharing opens the
        // share tools with isOnlyUsedChat set, which limits sharing to chats.
        assertTrue(text(bluetooth, R.id.tv_tip_pass).startsWith("微信长按识别图中小程序码"));
        shown(bluetooth, "分享").performClick();
        Activity share = host.runUntilOn(ShareToolsActivity.class);
        assertTrue(share.getIntent().getBooleanExtra("isOnlyUsedChat", false));
    }

    /** a visitor given a Bluetooth key gets a mini-program code in place of a QR code */
    @Test
    public void aVisitorGivenABluetoothKeyGetsAMiniProgramCode() throws Exception {
        AppHost host = new AppHost();
        shown(openDoors(host), "访客通行码").performClick();
        Activity passes = host.runUntilOn(VisitorActivity.class);
        shown(passes, "创建访客通行码").performClick();
        // Fills the create form: a name, the sex picked from a popup, then Generate, which opens a
        // second popup where the Bluetooth key type is chosen.
        Activity create = host.runUntilOn(VisiteCreateActivity.class);
        ((EditText) create.findViewById(R.id.et_name)).setText("钱进");
        create.findViewById(R.id.tv_sex).performClick();
        popup().getContentView().findViewById(R.id.tv_sex_men).performClick();
        create.findViewById(R.id.btn_generate).performClick();
        popup().getContentView().findViewById(R.id.tv_key_bluc).performClick();
        // The new pass opens in the detail screen, and the test waits until its tip text has been
        // filled in.
        Activity pass = host.runUntil(screen -> screen instanceof VisitorDetailActivity
                && text(screen, R.id.tv_tip_pass).length() > 0);
        assertEquals("钱进  男士", text(pass, R.id.tv_name));
        assertTrue(text(pass, R.id.tv_tip_pass).startsWith("微信长按识别图中小程序码"));
    }
}
