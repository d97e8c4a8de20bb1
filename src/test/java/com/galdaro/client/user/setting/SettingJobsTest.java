/*
 * Drives the settings screen, reached through Account.settings, under Robolectric. It covers
 * changing the mobile by SMS code, changing the password, logging out and updating the app. Each
 * change is checked by logging in again with the new value or by what remains stored. The refusal
 * tests check that the mobile or password is left as it was. The update test mounts external
 * storage where the app's cache path lies, runs UpdateService itself, and checks the downloaded
 * package. A second check then reuses that package.
 */
package com.galdaro.client.user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.Views;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.user.Account;
import com.galdaro.client.user.login.LoginByPasswordActivity;
import com.galdaro.client.user.login.LoginByVerificationCodeActivity;
import com.galdaro.client.user.update.UpdateService;
import com.pelreren.lib.config.SystemConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/** My mobile, my password, logging out, updating the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class, qualifiers = "h1600dp")
public class SettingJobsTest {

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * The text as displayed, e.g. the masked mobile "139****0016".
     */
    private static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /**
     * Takes started-service intents off Robolectric's queue until one names the class; those
     * before it are consumed too, and an AssertionError is raised when the queue runs out.
     */
    private static Intent startedService(Class<?> service) {
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(service.getName())) {
                return started;
            }
        }
        throw new AssertionError("no " + service.getSimpleName() + " started");
    }

    /** a new mobile, confirmed by its SMS code; the account then logs in with it */
    @Test
    public void changeTheMobile() throws Exception {
        AppHost host = new AppHost();
        SetToolActivity settings = Account.settings(host, "13800000016");
        Account.tapRow(settings, "手机号");
        Activity change = host.runUntilOn(ChangePhoneActivity.class);
        // The middle four digits of 13800000016 (138 0000 0016) are "0000".
        type(change, R.id.et_phone, "0000");
        type(change, R.id.et_new_phone_number, "13900000016");
        change.findViewById(R.id.btn_passcode).performClick();
        // Both the issued code and the disabled button are required before the code is typed.
        Account.until(host, () -> AppHost.backendCode("13900000016") != null && !change.findViewById(R.id.btn_passcode).isEnabled());
        type(change, R.id.et_passcode, AppHost.backendCode("13900000016"));
        change.findViewById(R.id.btn_submit).performClick();
        Account.until(host, change::isFinishing);
        assertEquals("修改成功!", Account.toast());
        // Brings settings back to the front so it shows the new number.
        Views.returnTo(settings, change);
        // Masked to the first three and last four digits of 13900000016.
        assertEquals("139****0016", text(settings, R.id.tv_mobile));

        // The new number logs in to the same account, named 周婷.
        MainActivity again = Account.logOutAndBackIn(host, settings, "13900000016");
        assertTrue(Account.shows(Account.mineTab(again), "周婷"));
    }

    /** a new password in place of the old one; the login by password then takes only the new one */
    @Test
    public void changeThePassword() throws Exception {
        AppHost host = new AppHost();
        SetToolActivity settings = Account.settings(host, "13800000017");
        Account.tapRow(settings, "修改密码");
        Activity password = host.runUntilOn(SetPasswordActivity.class);
        // abc123 is this seed user's current password.
        type(password, R.id.et_old_password, "abc123");
        type(password, R.id.et_password, "xyz789");
        type(password, R.id.et_repassword, "xyz789");
        password.findViewById(R.id.btn_submit).performClick();
        Account.until(host, password::isFinishing);
        assertEquals("密码修改成功", Account.toast());

        Activity login = Account.logOut(host, settings);
        Account.tapRow(login, login.getString(R.string.login_by_password));
        Activity byPassword = host.runUntilOn(LoginByPasswordActivity.class);
        // The login screen keeps the mobile of the account that logged out.
        assertEquals("13800000017", text(byPassword, R.id.et_mobile));
        type(byPassword, R.id.et_passcode, "abc123");
        byPassword.findViewById(R.id.btn_submit).performClick();
        // The old password is now refused by the server.
        Account.toastSays(host, "手机号或密码错误");
        type(byPassword, R.id.et_passcode, "xyz789");
        byPassword.findViewById(R.id.btn_submit).performClick();
        host.runUntilOn(MainActivity.class);
    }

    /** logging out ends the session: the login screen with the mobile, and no login left on the phone */
    @Test
    public void logOut() throws Exception {
        AppHost host = new AppHost();
        SetToolActivity settings = Account.settings(host, "13800000018");
        Account.tapRow(settings, "退出登录");
        assertTrue(Account.dialogText(), Account.dialogText().contains("确定退出当前账号吗？"));
        Account.confirm();
        Activity login = host.runUntilOn(LoginByVerificationCodeActivity.class);
        assertEquals("13800000018", text(login, R.id.et_mobile));
        // No SessionID is left in USER_INFO, so the login is not restored.
        assertNull(login.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).getString("SessionID", null));

        // A fresh launch also lands on the code login, because no session remains.
        host.launch().runUntilOn(LoginByVerificationCodeActivity.class);
    }

    /**
     * a newer version is offered; its package is downloaded from the address the check
     * gave, and the next update installs that package at once instead of downloading it again
     */
    @Test
    public void updateTheApp() throws Exception {
        // the phone's storage is mounted where the app's paths (fixed when its classes load) point
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage is placed at the parent of BASE_CACHE_DIR, so the app's cache path
        // falls under mounted storage.
        ShadowEnvironment.setExternalStorageDirectory(new File(SystemConfig.BASE_CACHE_DIR).getParentFile().toPath());
        AppHost host = new AppHost();
        SetToolActivity settings = Account.settings(host, "13800000001");
        Account.tapRow(settings, "检查更新");
        Account.until(host, () -> Account.dialogOver(settings));
        assertTrue(Account.dialogText(), Account.dialogText().contains("发现新版本 V2.4.1"));
        Account.confirm();
        // Confirming starts UpdateService with the package URL the check returned.
        Intent download = startedService(UpdateService.class);
        assertEquals(AppHost.backend().url() + "apk/update.apk", download.getStringExtra("apkURL"));

        // Robolectric only records the service start, so the service is created and run here with
        // flags 0 and start id 1.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 109 is the one checked for the download result.
        Account.until(host, () -> shadowOf(notifications).getNotification(109) != null);
        Notification done = shadowOf(notifications).getNotification(109);
        assertEquals("下载完成，点击安装", shadowOf(done).getContentText());
        File[] packages = new File(SystemConfig.BASE_CACHE_DIR, "APK").listFiles();
        // Exactly one package was saved in the APK folder.
        assertEquals(1, packages.length);
        assertTrue(packages[0].getName().endsWith(".apk"));
        // The saved file matches the served update.apk byte for byte.
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/static/apk/update.apk")),
                Files.readAllBytes(packages[0].toPath())));

        Account.tapRow(settings, "检查更新");
        Account.until(host, () -> Account.dialogOver(settings) && Account.dialogText().contains("发现新版本 V2.4.1"));
        Account.confirm();
        // The second confirm opens the saved package for install instead of downloading again.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().toString().endsWith(packages[0].getName()));
        // No second UpdateService start follows.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /**
     * The mobile stays when the new one is the current one, when the middle digits of the current
     * one or the code are wrong, or when the server finds it bound to another account.
     */
    @Test
    public void mobileChangesThatAreRefused() throws Exception {
        AppHost host = new AppHost();
        SetToolActivity settings = Account.settings(host, "13800000001");
        Account.tapRow(settings, "手机号");
        Activity change = host.runUntilOn(ChangePhoneActivity.class);
        type(change, R.id.et_new_phone_number, "13800000001");
        // The current mobile given as the new one is refused with a toast before any code is
        // requested.
        change.findViewById(R.id.btn_passcode).performClick();
        assertEquals("请填写新的手机号码", Account.toast());

        type(change, R.id.et_new_phone_number, "13800000014");
        change.findViewById(R.id.btn_passcode).performClick();
        Account.until(host, () -> AppHost.backendCode("13800000014") != null && !change.findViewById(R.id.btn_passcode).isEnabled());
        String code = AppHost.backendCode("13800000014");
        // "1234" is not the middle four of 13800000001, which are "0000".
        type(change, R.id.et_phone, "1234");
        type(change, R.id.et_passcode, code);
        change.findViewById(R.id.btn_submit).performClick();
        assertEquals("手机号中间4位不正确,请重新输入", Account.toast());
        type(change, R.id.et_phone, "0000");
        // Always a wrong code: "1111" when the real one is "0000", otherwise "0000".
        type(change, R.id.et_passcode, code.equals("0000") ? "1111" : "0000");
        change.findViewById(R.id.btn_submit).performClick();
        Account.toastSays(host, "验证码错误或已失效，请重新获取");
        type(change, R.id.et_passcode, code);
        change.findViewById(R.id.btn_submit).performClick();
        // With both checks passing, the server refuses 13800000014 because another account holds
        // it.
        Account.toastSays(host, "该手机号已被其他账号绑定");
        assertFalse(change.isFinishing());
        // Settings still shows the old number, masked.
        assertEquals("138****0001", text(settings, R.id.tv_mobile));
    }

    /** a wrong old password is refused by the server and cleared; two different new ones are never sent */
    @Test
    public void passwordChangesThatAreRefused() throws Exception {
        AppHost host = new AppHost();
        Account.tapRow(Account.settings(host, "13800000001"), "修改密码");
        Activity password = host.runUntilOn(SetPasswordActivity.class);
        type(password, R.id.et_old_password, "abc123");
        type(password, R.id.et_password, "xyz789");
        type(password, R.id.et_repassword, "xyz788");
        password.findViewById(R.id.btn_submit).performClick();
        // The mismatch is caught by the screen itself: the toast is read right after the click.
        assertEquals("两次输入的密码不一致", Account.toast());
        assertFalse(password.isFinishing());

        type(password, R.id.et_old_password, "abc124");
        type(password, R.id.et_repassword, "xyz789");
        password.findViewById(R.id.btn_submit).performClick();
        // The wrong old password is refused by the server.
        Account.toastSays(host, "原密码错误，请重新输入");
        // The refusal clears the old-password field.
        assertEquals("", text(password, R.id.et_old_password));
        assertFalse(password.isFinishing());
    }
}
