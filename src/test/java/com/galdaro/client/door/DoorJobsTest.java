/*
 * Runs the door jobs through the app's screens under Robolectric: the resident's pass, a visitor
 * pass created and shared, opening a gate from my keys, the door settings with the shortcut and
 * screen-on opening, and intercom choices. Locks are put in Bluetooth range through LopeAPI, and
 * locksGoOutOfRange clears them after each test so none leaks into the next. Door openings are
 * checked against what the backend logged through DoorApi. QR codes are checked by decoding the
 * bitmap the screen shows, and each step waits in host.runUntil for the screen or state it needs.
 */
package com.galdaro.client.door;

import static com.galdaro.client.parking.Screens.alert;
import static com.galdaro.client.parking.Screens.confirm;
import static com.galdaro.client.parking.Screens.listed;
import static com.galdaro.client.parking.Screens.row;
import static com.galdaro.client.parking.Screens.shown;
import static com.galdaro.client.parking.Screens.tapRow;
import static com.galdaro.client.parking.Screens.text;
import static com.galdaro.client.parking.Screens.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.door.bluetooth.InitLopeSdk;
import com.galdaro.client.door.view.TriStateToggleButton;
import com.galdaro.client.intercom.IntercomListActivity;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.message.MessageCenterEmptyActivity;
import com.galdaro.client.service.model.ServiceUtils;
import com.galdaro.client.share.ShareToolsActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lope.smartlife.frame.model.Lock;
import com.lope.smartlife.sdk.LopeAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;
import backend.Backend;
import backend.DoorApi;

/** The door jobs through the app's own screens, from the service router's code ET9903. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class DoorJobsTest {
    /**
     * The phone number every test signs in with; the door keys loaded at sign-in belong to this
     * user.
     */
    static final String MOBILE = "13800000001";
    /** the house's Lope doors: the community's south gate and the building's door */
    static final String GATE_MAC = "C8FD19A00101", GATE_KEY = "5f3a9c0e7b2d4168";
    static final String BUILDING_MAC = "C8FD19A00111";

    @After
    public void locksGoOutOfRange() {
        // Runs after every test, even a failed one, so a lock in range never carries into another
        // test.
        LopeAPI.clearLocksInRange();
    }

    /** signs in (the app loads the house's door keys at start) and opens community access from the service router */
    static NewVisiteHomeActivity openDoors(AppHost host) throws Exception {
        MainActivity main = host.signIn(MOBILE);
        // The predicate ignores the screen and waits until InitLopeSdk reports its Bluetooth check
        // as passed.
        host.runUntil(screen -> InitLopeSdk.cheackBulePromiss());
        // S0201 is passed with ET9903; no view is given to the router here.
        new ServiceUtils().startFunctionPageActivity("访客通行", "ET9903", "S0201", "00", "", main, null);
        // Waits until the pass image decodes as a QR code, not just until the screen exists, so
        // the code has loaded.
        return (NewVisiteHomeActivity) host.runUntil(screen -> screen instanceof NewVisiteHomeActivity
                && qrCode(screen.findViewById(R.id.iv_pass_code)) != null);
    }

    /** the text of the QR code an image shows, as a scanner at the gate reads it; null when it shows none */
    static String qrCode(ImageView image) {
        Drawable drawable = image.getDrawable();
        // A placeholder or empty image is not a BitmapDrawable and reads as no code.
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the whole bitmap with a stride of its width, the layout RGBLuminanceSource
        // expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            // Any decode failure gives null, so callers can poll until a readable code appears.
            return null;
        }
    }

    static PopupWindow popup() {
        // Robolectric keeps the latest popup shown by the app, which is how the sex and pass-type
        // menus are reached.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** the Bluetooth opening the app reported last to the backend */
    static String lastOpening(Backend backend) {
        List<String> logs = DoorApi.openLogs(backend);
        // Null when nothing was logged yet, so a polling comparison simply fails instead of
        // throwing.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1);
    }

    /** a screen the app finished goes away, as the system takes it down */
    static void destroyed(Activity screen) {
        // Finishing alone does not destroy the activity in Robolectric; this runs its destroy step
        // as the system would.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
    }

    @Test
    public void myResidentPassShowsItsCodeUntilItEnds() throws Exception {
        AppHost host = new AppHost();
        NewVisiteHomeActivity home = openDoors(host);
        String code = qrCode(home.findViewById(R.id.iv_pass_code));
        // The code is GP followed by 16 digits; the code itself is the failure message.
        assertTrue(code, code.matches("GP\\d{16}"));
        // The expiry label has a fixed prefix and a date and time to the minute.
        String until = text(home, R.id.tv_time);
        assertTrue(until, until.matches("有效期至 : \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        // while it is in effect, the same pass opens the gates
        new ServiceUtils().startFunctionPageActivity("访客通行", "ET9903", "S0201", "00", "", home, null);
        // The second home must be a new instance and show a decodable code.
        Activity again = host.runUntil(screen -> screen instanceof NewVisiteHomeActivity && screen != home
                && qrCode(screen.findViewById(R.id.iv_pass_code)) != null);
        // Opening again shows the same code and expiry, not a new pass.
        assertEquals(code, qrCode(again.findViewById(R.id.iv_pass_code)));
        assertEquals(until, text(again, R.id.tv_time));
    }

    @Test
    public void createAVisitorPassAndShareIt() throws Exception {
        AppHost host = new AppHost();
        NewVisiteHomeActivity home = openDoors(host);
        shown(home, "访客通行码").performClick();
        // Waits until the visitor list has loaded an existing visitor.
        Activity passes = host.runUntil(screen -> screen instanceof VisitorActivity
                && listed(screen.findViewById(R.id.lv_listview), "陈静"));
        shown(passes, "创建访客通行码").performClick();
        Activity create = host.runUntilOn(VisiteCreateActivity.class);
        ((EditText) create.findViewById(R.id.et_name)).setText("孙丽");
        // A name alone does not enable generating; a sex must be picked too.
        assertFalse(create.findViewById(R.id.btn_generate).isEnabled());
        create.findViewById(R.id.tv_sex).performClick();
        // The sex is picked from a popup, read back from the form's label.
        popup().getContentView().findViewById(R.id.tv_sex_wmen).performClick();
        assertEquals("女", text(create, R.id.tv_sex));
        assertTrue(create.findViewById(R.id.btn_generate).isEnabled());

        // the house has Bluetooth doors, so the visitor may get a QR code or a Bluetooth key
        create.findViewById(R.id.btn_generate).performClick();
        // From the pass-type popup, this option gives the visitor a QR code.
        popup().getContentView().findViewById(R.id.tv_key_code).performClick();
        Activity pass = host.runUntil(screen -> screen instanceof VisitorDetailActivity
                && qrCode(screen.findViewById(R.id.iv_pass_code)) != null);
        // The name is shown with a title chosen from the sex picked.
        assertEquals("孙丽  女士", text(pass, R.id.tv_name));
        assertEquals("请在门岗出示二维码，即可进入", text(pass, R.id.tv_tip_pass));
        assertTrue(qrCode(pass.findViewById(R.id.iv_pass_code)).matches("GP\\d{16}"));

        shown(pass, "分享").performClick();
        Activity share = host.runUntilOn(ShareToolsActivity.class);
        // The share screen gets a path to an image file that must exist on disk.
        assertTrue(new File(share.getIntent().getStringExtra("content")).isFile());
        // Back in the list, the new visitor appears once it refreshes.
        host.runUntil(screen -> listed(passes.findViewById(R.id.lv_listview), "孙丽"));
    }

    @Test
    public void openTheGateFromMyKeys() throws Exception {
        // Puts the gate's lock in range before sign-in, so the keys screen can reach it.
        LopeAPI.putLockInRange(new Lock(GATE_MAC, 2, -60), GATE_KEY);
        AppHost host = new AppHost();
        NewVisiteHomeActivity home = openDoors(host);
        shown(home, "我的钥匙").performClick();
        Activity keys = host.runUntil(screen -> screen instanceof MyKeyActivity
                && listed(screen.findViewById(R.id.gv_my_key), "翠湖花园南门"));
        AdapterView<?> grid = keys.findViewById(R.id.gv_my_key);
        assertTrue(listed(grid, "1栋1单元门口机"));

        // The first tap only asks to turn Bluetooth on; once confirmed, the second tap opens the
        // gate.
        tapRow(grid, "翠湖花园南门");
        assertEquals("您还未开启蓝牙设备，是否开启蓝牙", alert());
        confirm();
        tapRow(grid, "翠湖花园南门");
        host.runUntil(screen -> toasted("门已开"));
        Backend backend = AppHost.backend();
        // The app reports the opening to the backend; the last log entry must be this exact line.
        host.runUntil(screen -> "G-P0001-01 0 开门成功".equals(lastOpening(backend)));
    }

    /** the door settings, the one-tap shortcut and the screen-on open */
    @Test
    public void turnOnScreenOnOpeningAndOpenWithTheShortcut() throws Exception {
        LopeAPI.putLockInRange(new Lock(GATE_MAC, 2, -60), GATE_KEY);
        AppHost host = new AppHost();
        NewVisiteHomeActivity home = openDoors(host);
        home.findViewById(R.id.btn_right).performClick();
        Activity settings = host.runUntilOn(VistorSetActivity.class);
        TriStateToggleButton bluetooth = settings.findViewById(R.id.tb_bluetooth_switch);
        TriStateToggleButton screenOn = settings.findViewById(R.id.tb_screen_switch);
        // The Bluetooth switch starts on and the screen-on switch starts off.
        assertEquals(TriStateToggleButton.ToggleStatus.on, bluetooth.getToggleStatus());
        assertEquals(TriStateToggleButton.ToggleStatus.off, screenOn.getToggleStatus());
        screenOn.performClick();
        // Lets the toggle's work finish before its state is read.
        host.runUntilSettled();
        assertEquals(TriStateToggleButton.ToggleStatus.on, screenOn.getToggleStatus());

        shown(settings, "创建“一键开门”桌面快捷方式").performClick();
        assertEquals("是否在桌面创建”一键开门“的快捷方式", alert());
        confirm();
        // Confirming pins exactly one shortcut with the one-tap label.
        List<ShortcutInfo> pinned = settings.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("一键开门", pinned.get(0).getShortLabel().toString());

        // the launcher starts the shortcut: one tap opens the door in range
        Activity oneTap = host.startFromCurrent(pinned.get(0).getIntent());
        assertTrue(oneTap instanceof EmptyActivity);
        assertEquals("您还未开启蓝牙设备，是否开启蓝牙", alert());
        confirm();
        // The one-tap screen asks for Bluetooth, opens the door, then finishes on its own.
        host.runUntil(screen -> toasted("门已开") && oneTap.isFinishing());
        destroyed(oneTap);
        Backend backend = AppHost.backend();
        // Counts the logs so far, so the next check needs exactly one more opening.
        int opened = DoorApi.openLogs(backend).size();

        // the screen comes on: the door in range opens by itself
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        host.runUntil(screen -> DoorApi.openLogs(backend).size() == opened + 1);
        // The screen-on opening is logged like the tap opening.
        assertEquals("G-P0001-01 0 开门成功", lastOpening(backend));
    }

    @Test
    public void switchAnIntercomStationAndChooseWhoIsCalledFirst() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.signIn(MOBILE);
        // A message-center intent with this data starts the intercom; the same intent is reused
        // below to open it again.
        Intent message = new Intent(main, MessageCenterEmptyActivity.class)
                .putExtra("data", "云对讲$ET9913").putExtra("noJurisdictionJump", true);
        host.startFromCurrent(message);
        Activity intercom = intercom(host, null);
        // The call number shows once the intercom has loaded.
        assertEquals("0101", text(intercom, R.id.tv_call_number));
        // Pictures are compared by the drawable resource they came from: the gate station starts
        // switched off.
        assertEquals(R.drawable.img_switch_off, picture(intercom, R.id.equipment_listview, "翠湖花园南门门口机", R.id.img_selcet));
        assertEquals(R.drawable.img_meber_selcet, picture(intercom, R.id.member_listview, "张明  业主", R.id.img_select));

        row(intercom.findViewById(R.id.equipment_listview), "翠湖花园南门门口机").findViewById(R.id.img_selcet).performClick();
        row(intercom.findViewById(R.id.member_listview), "刘婷  业主亲属").findViewById(R.id.img_select).performClick();
        // Waits until both taps show on the list: the relative selected and the station switched
        // on.
        host.runUntil(screen -> picture(intercom, R.id.member_listview, "刘婷  业主亲属", R.id.img_select) == R.drawable.img_meber_selcet
                && picture(intercom, R.id.equipment_listview, "翠湖花园南门门口机", R.id.img_selcet) == R.drawable.img_switch_on);

        // what the intercom now holds
        host.startFromCurrent(message);
        Activity again = intercom(host, intercom);
        assertEquals(R.drawable.img_switch_on, picture(again, R.id.equipment_listview, "翠湖花园南门门口机", R.id.img_selcet));
        // With the relative chosen, the owner's row shows the priority-call picture.
        assertEquals(R.drawable.img_priority_call, picture(again, R.id.member_listview, "张明  业主", R.id.img_select));
        assertEquals(R.drawable.img_meber_selcet, picture(again, R.id.member_listview, "刘婷  业主亲属", R.id.img_select));

        // switching a station off asks first
        row(again.findViewById(R.id.equipment_listview), "翠湖花园南门门口机").findViewById(R.id.img_selcet).performClick();
        assertEquals("是否关闭云对讲，关闭后需要重新开启才能使用云对讲功能？", alert());
        confirm();
        // After confirming, the station reads as off again.
        host.runUntil(screen -> picture(again, R.id.equipment_listview, "翠湖花园南门门口机", R.id.img_selcet) == R.drawable.img_switch_off);
    }

    static Activity intercom(AppHost host, Activity before) throws Exception {
        // The before check skips the screen already open; an empty call number means not loaded
        // yet.
        return host.runUntil(screen -> screen instanceof IntercomListActivity && screen != before
                && text(screen, R.id.tv_call_number).length() > 0);
    }

    /** the picture a row of a list shows in one of its images */
    static int picture(Activity screen, int list, String rowText, int image) {
        ImageView view = row(screen.findViewById(list), rowText).findViewById(image);
        // getCreatedFromResId returns the resource id the drawable was loaded from, so callers
        // compare with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
