/*
 * Drives the app's start chain under Robolectric against the backend that AppHost serves, and
 * checks where a first run ends. loginScreen launches the app and waits for the guide, pages it to
 * its last page and taps the entry there. It then waits for the verification-code login screen.
 * The happy path goes through AppHost.signIn instead and checks the main screen's tabs and pages.
 * Each test builds its own AppHost.
 */
package com.galdaro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.galdaro.client.index.GuidePageActivity;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.user.login.LoginByVerificationCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The start chain through the app's own classes, from the launcher against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class StartChainTest {
    /**
     * The phone number signIn logs in with.
     */
    private static final String MOBILE = "13800000001";

    /** first run: splash and key exchange, the guide, its end on the login screen */
    private Activity loginScreen(AppHost host) throws Exception {
        GuidePageActivity guide = (GuidePageActivity) host.launch().runUntilOn(GuidePageActivity.class);
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2);
        guide.findViewById(R.id.iv_entry).performClick();
        // runUntilOn drives the host until this screen is current, then returns it.
        return host.runUntilOn(LoginByVerificationCodeActivity.class);
    }

    @Test
    public void firstRunGoesThroughTheGuideAndLogsInWithTheIssuedCode() throws Exception {
        MainActivity main = new AppHost().signIn(MOBILE);
        RadioGroup tabs = main.findViewById(R.id.rg_group);
        // Three tab buttons and three pager pages are expected, one page for each tab.
        assertEquals(3, tabs.getChildCount());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_no_scroll)).getAdapter().getCount());
        assertNotNull(main.findViewById(R.id.rb_mine));
    }

    @Test
    public void anEmptyPhoneNumberKeepsTheUserOnTheLoginScreen() throws Exception {
        AppHost host = new AppHost();
        Activity login = loginScreen(host);
        // The phone field is never filled, so asking for a code must fail the length check.
        login.findViewById(R.id.btn_passcode).performClick();
        // Lets queued work run, so that any move away from the login screen would have happened
        // before the check.
        host.runUntilSettled();
        assertTrue(host.current() instanceof LoginByVerificationCodeActivity);
        assertEquals(login.getString(R.string.login_phone_length_err), ShadowToast.getTextOfLatestToast());
    }
}
