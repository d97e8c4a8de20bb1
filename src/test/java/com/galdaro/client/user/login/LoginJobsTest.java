/*
 * Exercises the login screens under Robolectric against the backend reached through AppHost. The
 * cases are password login and the refusal of short and wrong passwords, then a password reset by
 * SMS code and the refusals on the reset and code-login paths. The last two are the user agreement
 * page and the developer server switch. Each test starts a new AppHost and reaches a screen by
 * tapping its label text, and SMS codes are read back with AppHost.backendCode. Results are
 * checked through the latest toast, the current or finishing activity, and stored preferences. The
 * server-switch test changes static CommonLibConfig fields and restores them in finally, since
 * static values outlive a test within the process.
 */
package com.galdaro.client.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.user.ScreenSteps;
import com.galdaro.client.user.base.CommonWebViewActivity;
import com.galdaro.client.user.certification.WelcomeSelectCommunityActivity;
import com.pelreren.lib.config.CommonLibConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** Password login, password reset by SMS, the user agreement, the server switch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class LoginJobsTest {
    /** a seed user with a password, browsing 枫林小区 */
    private static final String PASSWORD_USER = "13800000404";
    /** a seed user with a password, which no test changes */
    private static final String RESET_USER = "13800000405";

    /**
     * Starts from the code login screen and taps the password-login label, returning the password
     * screen once it is current.
     */
    private static Activity passwordScreen(AppHost host) throws Exception {
        Activity login = ScreenSteps.loginScreen(host);
        ScreenSteps.tap(login, login.getString(R.string.login_by_password));
        return host.runUntilOn(LoginByPasswordActivity.class);
    }

    /**
     * Sets the text directly, with no key events, which is enough to trigger the screens' text
     * watchers.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void logsInWithMobileAndPassword() throws Exception {
        AppHost host = new AppHost();
        Activity screen = passwordScreen(host);
        type(screen, R.id.et_mobile, PASSWORD_USER);
        type(screen, R.id.et_passcode, "abc123");
        screen.findViewById(R.id.btn_submit).performClick();
        MainActivity main = (MainActivity) host.runUntilOn(MainActivity.class);
        // This user browses 枫林小区, so seeing that name in tv_select_project proves this account,
        // and not another, got in.
        host.runUntil(s -> "枫林小区".equals(((TextView) main.findViewById(R.id.tv_select_project)).getText().toString()));
    }

    @Test
    public void aShortPasswordCannotBeSentAndAWrongOneIsRefused() throws Exception {
        AppHost host = new AppHost();
        Activity screen = passwordScreen(host);
        type(screen, R.id.et_mobile, PASSWORD_USER);
        type(screen, R.id.et_passcode, "abc12");
        // Five characters keep the submit button disabled, so the short password is never sent.
        assertFalse(screen.findViewById(R.id.btn_submit).isEnabled());
        type(screen, R.id.et_passcode, "abc124");
        screen.findViewById(R.id.btn_submit).performClick();
        // The screen clears the password field on a refusal, so waiting for it to empty gives the
        // reply time to arrive before the toast is read.
        host.runUntil(s -> ((TextView) screen.findViewById(R.id.et_passcode)).length() == 0);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        // A refusal leaves the user on the password screen.
        assertTrue(host.current() instanceof LoginByPasswordActivity);
    }

    @Test
    public void resetsTheForgottenPasswordBySmsAndLogsInWithTheNewOne() throws Exception {
        // an account the SMS login made: it has no password until a reset sets one
        String mobile = ScreenSteps.newMobile();
        // A first host logs the new mobile in by code; reaching the community picker shows the
        // account was created.
        AppHost first = new AppHost();
        ScreenSteps.logInByCode(first, ScreenSteps.loginScreen(first), mobile);
        first.runUntilOn(WelcomeSelectCommunityActivity.class);
        // the phone's login cleared: the app starts at its login screen
        RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).edit().clear().commit();
        AppHost host = new AppHost();
        Activity login = host.launch().runUntilOn(LoginByVerificationCodeActivity.class);
        ScreenSteps.tap(login, login.getString(R.string.login_by_password));
        Activity screen = host.runUntilOn(LoginByPasswordActivity.class);
        type(screen, R.id.et_mobile, mobile);
        ScreenSteps.tap(screen, screen.getString(R.string.login_forget_password));
        Activity forget = host.runUntilOn(ForgetPasswordActivity.class);
        // The mobile typed on the password screen is carried over to the reset screen.
        assertEquals(mobile, ((TextView) forget.findViewById(R.id.et_mobile)).getText().toString());
        forget.findViewById(R.id.btn_passcode).performClick();
        // The code button turns disabled once the code request has gone through, and only then
        // does the backend hold a code.
        host.runUntil(s -> !forget.findViewById(R.id.btn_passcode).isEnabled());
        // Clock-derived, e.g. a nanoTime ending in 123456 gives "pw123456".
        String password = "pw" + System.nanoTime() % 1000000;
        type(forget, R.id.et_passcode, AppHost.backendCode(mobile));
        type(forget, R.id.et_password, password);
        type(forget, R.id.et_repassword, password);
        forget.findViewById(R.id.btn_reset_password).performClick();
        host.runUntil(s -> forget.isFinishing());
        assertEquals("密码设置成功，请用新密码登录", ShadowToast.getTextOfLatestToast());
        // The reset screen is still the current activity while it finishes, so no new screen was
        // started; the password screen beneath it is where the user lands.
        assertTrue("nothing else opens", host.current() == forget);

        // back on the password screen: the new password lets the user in
        type(screen, R.id.et_passcode, password);
        // The new password is typed into the original password screen instance, which is still
        // alive beneath the reset screen.
        screen.findViewById(R.id.btn_submit).performClick();
        // A fresh account may first have to pick a community, so either screen counts as logged
        // in.
        host.runUntil(s -> s instanceof WelcomeSelectCommunityActivity || s instanceof MainActivity);
    }

    @Test
    public void aResetIsRefusedForAnUnknownMobileAWrongCodeAndUnequalPasswords() throws Exception {
        AppHost host = new AppHost();
        Activity screen = passwordScreen(host);
        type(screen, R.id.et_mobile, ScreenSteps.newMobile());
        ScreenSteps.tap(screen, screen.getString(R.string.login_forget_password));
        Activity forget = host.runUntilOn(ForgetPasswordActivity.class);
        forget.findViewById(R.id.btn_passcode).performClick();
        // no account: the code login instead
        Activity codeLogin = host.runUntilOn(LoginByVerificationCodeActivity.class);
        assertTrue(forget.isFinishing());
        assertEquals("该手机号还没有注册，请使用验证码登录", ShadowToast.getTextOfLatestToast());
        // there the server, not the app, checks the code it sent
        String mobile = ScreenSteps.newMobile();
        type(codeLogin, R.id.et_mobile, mobile);
        codeLogin.findViewById(R.id.btn_passcode).performClick();
        // Waits until the backend has issued a code, so the wrong one below can be chosen against
        // it.
        host.runUntil(s -> AppHost.backendCode(mobile) != null);
        // Always a wrong code: when the real one is "0000", "1111" is typed; otherwise "0000".
        type(codeLogin, R.id.et_passcode, AppHost.backendCode(mobile).equals("0000") ? "1111" : "0000");
        codeLogin.findViewById(R.id.btn_submit).performClick();
        host.runUntil(s -> "验证码错误或已失效，请重新获取".equals(ShadowToast.getTextOfLatestToast()));

        ScreenSteps.tap(codeLogin, codeLogin.getString(R.string.login_by_password));
        Activity again = host.runUntilOn(LoginByPasswordActivity.class);
        type(again, R.id.et_mobile, RESET_USER);
        ScreenSteps.tap(again, again.getString(R.string.login_forget_password));
        Activity reset = host.runUntilOn(ForgetPasswordActivity.class);
        reset.findViewById(R.id.btn_passcode).performClick();
        host.runUntil(s -> !reset.findViewById(R.id.btn_passcode).isEnabled());
        String code = AppHost.backendCode(RESET_USER);
        // The same way of picking a code that differs from the issued one, used here on the reset
        // path.
        type(reset, R.id.et_passcode, code.equals("0000") ? "1111" : "0000");
        type(reset, R.id.et_password, "abc12345");
        type(reset, R.id.et_repassword, "abc12345");
        reset.findViewById(R.id.btn_reset_password).performClick();
        host.runUntil(s -> "验证码错误或已失效，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
        type(reset, R.id.et_passcode, code);
        // Correct code now, but the repeated password abc12346 differs from abc12345.
        type(reset, R.id.et_repassword, "abc12346");
        reset.findViewById(R.id.btn_reset_password).performClick();
        // The toast is read right after the click with no wait, so this refusal is raised by the
        // screen itself before any reply.
        assertEquals(reset.getString(R.string.login_repassword_err), ShadowToast.getTextOfLatestToast());
        // The reset screen stays open for another try.
        assertFalse(reset.isFinishing());
    }

    @Test
    public void theAgreementOpensAsAServedPage() throws Exception {
        AppHost host = new AppHost();
        Activity login = ScreenSteps.loginScreen(host);
        ScreenSteps.tap(login, login.getString(R.string.login_agreement));
        Activity page = host.runUntilOn(CommonWebViewActivity.class);
        assertEquals(login.getString(R.string.login_agreement_title),
                ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.wv_show)).getLastLoadedUrl();
        // The agreement is loaded from the backend's document path with a query string, not from a
        // bundled file.
        assertTrue(url, url.startsWith(AppHost.backend().url() + "document/userAgreement.html?"));
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes the Scanner return the whole stream as one token.
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(html, html.contains("协议"));
        }
    }

    @Test
    public void aDeveloperBuildTakesAServerAddressTypedAsTheMobile() throws Exception {
        // Both static values are saved here and put back in finally, even when an assertion fails.
        String server = CommonLibConfig.SERVER_URL;
        int buildType = CommonLibConfig.buildType;
        // With buildType 0, a server address in the mobile field is taken as a new server, as the
        // toast below confirms.
        CommonLibConfig.buildType = 0;
        try {
            AppHost host = new AppHost();
            Activity login = ScreenSteps.loginScreen(host);
            // The same backend under the localhost host name.
            String typed = AppHost.backend().url().replace("127.0.0.1", "localhost");
            type(login, R.id.et_mobile, typed);
            login.findViewById(R.id.btn_passcode).performClick();
            assertEquals("恭喜你，修改 IP 成功，杀调进程重启程序才能真正起作用哦！", ShadowToast.getTextOfLatestToast());
            // The typed address is stored under IPCONFIG/IP and also placed in SERVER_URL at once.
            assertEquals(typed, login.getSharedPreferences("IPCONFIG", Context.MODE_PRIVATE).getString("IP", null));
            assertEquals(typed, CommonLibConfig.SERVER_URL);
        } finally {
            CommonLibConfig.buildType = buildType;
            CommonLibConfig.SERVER_URL = server;
        }
    }
}
