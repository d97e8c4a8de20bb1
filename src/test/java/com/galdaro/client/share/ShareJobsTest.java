/*
 * Drives the signed-in app end to end through AppHost: a message sent to the backend leads to a
 * post detail screen, whose right button opens ShareToolsActivity. The first test checks the sheet
 * with no QQ package present, then registers one through the shadow PackageManager and expects an
 * ACTION_SEND to it carrying the post text and its share link. The second test follows the sheet's
 * first extra action to the report screen, then has a web page ask through its JS bridge for a
 * text share, which offers only SMS and ends in an ACTION_VIEW. nextApp polls the shadow
 * application for an activity started by action instead of by component.
 */
package com.galdaro.client.share;

import static com.galdaro.client.h5.Screens.bridge;
import static com.galdaro.client.h5.Screens.fetch;
import static com.galdaro.client.h5.Screens.find;
import static com.galdaro.client.h5.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.community.NeighborhoodInteractionDetailActivity;
import com.galdaro.client.community.ReportPostActivity;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.message.MessageCenterActivity;
import com.galdaro.client.service.model.ServiceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.MessageApi;

/** Sharing by WeChat (the served SDK finds no WeChat app), QQ and SMS. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class ShareJobsTest {
    private static final String MOBILE = "13800000001";
    private static final String QQ = "com.tencent.mobileqq";

    /** neighbour 2002's post 3, opened from a message about it */
    private static Activity post(AppHost host) throws Exception {
        // The last argument is the post id; the later checks on objectId "3" and topicId=3 depend
        // on it.
        MessageApi.send(AppHost.backend(), 1001, "01", "邻居的新帖", "樱花开了", "3");
        MainActivity main = host.signIn(MOBILE);
        main.findViewById(R.id.iv_message).performClick();
        // Waits both for the message centre and for the message row, since the list fills only
        // after a network answer.
        Activity centre = host.runUntil(screen -> screen instanceof MessageCenterActivity
                && find(screen.findViewById(R.id.message_list), "邻居的新帖") >= 0);
        tap(centre.findViewById(R.id.message_list), "邻居的新帖");
        Activity post = host.runUntilOn(NeighborhoodInteractionDetailActivity.class);
        host.runUntilSettled();
        return post;
    }

    /** the post's share sheet */
    private static Activity shareSheet(AppHost host, Activity post) throws Exception {
        post.findViewById(R.id.btn_right).performClick();
        // The !isFinishing check skips a sheet from an earlier share that has already closed, so
        // each call returns the newly opened one.
        return host.runUntil(screen -> screen instanceof ShareToolsActivity && !screen.isFinishing());
    }

    /** the device gets QQ: its package and the activity that takes a shared text */
    private static void installQQ() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo qq = new PackageInfo();
        qq.packageName = QQ;
        // installPackage only makes the package known; the activity and its intent filter are
        // added below so that an ACTION_SEND of text/plain resolves to it.
        shadowOf(app.getPackageManager()).installPackage(qq);
        ComponentName jump = new ComponentName(QQ, QQ + ".activity.JumpActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(jump);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(jump, filter);
    }

    /** lets the app run (answers from the network) until it starts another app, which is returned */
    private static Intent nextApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Polls for up to 20 seconds of wall time, advancing the main looper 100 ms per pass and
        // sleeping 20 ms so that background network threads can deliver.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; ) {
            Intent next = shadowOf(app).peekNextStartedActivity();
            // Only an intent with no explicit component counts: in-app screens are started by
            // component, another app by action and package.
            if (next != null && next.getComponent() == null) {
                // getNextStartedActivity takes the peeked intent off the queue, so a later call
                // does not return it again.
                return shadowOf(app).getNextStartedActivity();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        throw new AssertionError("no other app was started");
    }

    @Test
    public void aPostIsSharedByItsLinkToQQAndWeChatIsMissing() throws Exception {
        AppHost host = new AppHost();
        Activity post = post(host);
        Activity sheet = shareSheet(host, post);
        // Both buttons show even though neither app is installed; the installed check happens only
        // on tap.
        assertTrue(sheet.findViewById(R.id.wechat).isShown() && sheet.findViewById(R.id.qzone).isShown());
        // The message (SMS) button is hidden for a post share; it appears only for the plain-text
        // share in the second test.
        assertTrue(!sheet.findViewById(R.id.message).isShown());

        sheet.findViewById(R.id.qzone).performClick();
        assertEquals("您尚未安装QQ客户端，无法分享给好友哦~", ShadowToast.getTextOfLatestToast());
        // A share to a missing app still closes the sheet, which is why shareSheet is called again
        // for each attempt.
        assertTrue(sheet.isFinishing());

        Activity again = shareSheet(host, post);
        again.findViewById(R.id.wechat).performClick();
        // The wechat path's toast appears only after the looper runs, so it is waited for instead
        // of asserted at once.
        host.runUntil(screen -> "您尚未安装微信，无法分享给好友哦~".equals(ShadowToast.getTextOfLatestToast()));

        installQQ();
        Activity third = shareSheet(host, post);
        third.findViewById(R.id.qzone).performClick();
        Intent send = nextApp();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(QQ, send.getPackage());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        String link = AppHost.backend().url() + "share/topic.html?topicId=3";
        // The text may start with either the message content or the longer post text, but it must
        // end with the backend's share link for topic 3.
        assertTrue(text, text.contains("樱花开了") || text.contains("小区东门的樱花开了"));
        assertTrue(text, text.endsWith(link));
        fetch(link);
    }

    @Test
    public void aSheetsExtraActionGoesBackToThePostAndSmsIsOnlyForText() throws Exception {
        AppHost host = new AppHost();
        Activity sheet = shareSheet(host, post(host));
        RecyclerView others = sheet.findViewById(R.id.rv_other);
        // Position 0 of rv_other is the sheet's first extra action; tapping it opens the report
        // screen and closes the sheet.
        others.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity report = host.runUntilOn(ReportPostActivity.class);
        assertTrue(sheet.isFinishing());
        // The report screen receives the post id as the objectId extra.
        assertEquals("3", report.getIntent().getStringExtra("objectId"));

        // a web page's text share goes by SMS
        new ServiceUtils().startFunctionPageActivity("车险", "ET9909", "S0302", "01", "", sheet, null);
        Activity page = host.runUntilOn(PelreRenH5Activity.class);
        // Calls openShareBoard on the LDPDevice bridge with type "1" and a content string, as the
        // page's script would; this opens a new ShareToolsActivity for plain text.
        bridge(page, "LDPDevice", "openShareBoard", "{\"type\":\"1\",\"content\":\"车险报价一键比较\"}");
        Activity sms = host.runUntilOn(ShareToolsActivity.class);
        // For a text share the message button shows, and wechat_circle is checked below to be
        // hidden.
        assertTrue(sms.findViewById(R.id.message).isShown());
        assertTrue(!sms.findViewById(R.id.wechat_circle).isShown());
        sms.findViewById(R.id.message).performClick();
        Intent view = nextApp();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The SMS intent carries the shared content as sms_body and the signed-in mobile as
        // address.
        assertEquals("车险报价一键比较", view.getStringExtra("sms_body"));
        assertEquals(MOBILE, view.getStringExtra("address"));
    }
}
