/*
 * Signs in and pushes a JSON message through the push SDK's PushManager. It then runs the app's
 * GetuiIntentService for each started service intent that carries the payload and inspects the
 * notifications the system holds. Tests fire a notification's content intent and wait until the
 * screen it opens has filled in its content. The type field picks the target: 02 opens a notice,
 * 04 and 041 an activity, and 21 is a parcel message that must show even with no user loaded.
 * Before login no notification appears.
 */
package com.galdaro.client.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.anno.AnnoDetailActivity;
import com.galdaro.client.community.ActivityDetailActivity;
import com.galdaro.client.user.ScreenSteps;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** A push message becomes a notification that opens what it is about. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class PushJobsTest {

    /** the push server sends this message; the system runs the app's push service with it */
    private static void push(String type, String objectId, String title) {
        Application app = RuntimeEnvironment.getApplication();
        // The content is the title plus "的内容", which the first test checks against the
        // notification text.
        String payload = "{\"type\":\"" + type + "\",\"objectId\":\"" + objectId + "\",\"title\":\"" + title
                + "\",\"content\":\"" + title + "的内容\"}";
        // transmit hands the bytes to the SDK, and the test fails at once if it reports false.
        assertTrue(PushManager.getInstance().transmit(app, "task", "message", payload.getBytes(StandardCharsets.UTF_8)));
        Intent started;
        // Drains every service start the application recorded; only those with a gt_payload extra
        // are run through the push service.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.hasExtra("gt_payload")) {
                // Builds the service from that intent and delivers one start command to it, as the
                // system would.
                Robolectric.buildService(GetuiIntentService.class, started).create().startCommand(0, 1);
            }
        }
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** the notification with this title, once it is shown */
    private static Notification shown(AppHost host, String title) throws Exception {
        // A one-slot array lets the lambda record the match, since a local it captures must be
        // effectively final.
        Notification[] found = new Notification[1];
        host.runUntil(s -> {
            for (Notification notification : notifications()) {
                // Later matches overwrite earlier ones, so with repeated titles the last
                // notification listed is returned.
                if (title.equals(shadowOf(notification).getContentTitle().toString())) {
                    found[0] = notification;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aPushedNoticeIsShownAndTappingItOpensTheNotice() throws Exception {
        AppHost host = new AppHost();
        host.signIn("13800000001");
        push("02", "1", "停水通知");
        Notification notification = shown(host, "停水通知");
        assertEquals("停水通知的内容", shadowOf(notification).getContentText().toString());
        // Sending the content PendingIntent acts as the user's tap on the notification.
        notification.contentIntent.send();
        Activity notice = host.runUntilOn(AnnoDetailActivity.class);
        // Waits for the read-count label to begin with 阅读 before checking which page the web view
        // loaded.
        host.runUntil(s -> ((TextView) notice.findViewById(R.id.tv_read)).getText().toString().startsWith("阅读"));
        String page = shadowOf((WebView) notice.findViewById(R.id.wv_show)).getLastLoadedUrl();
        // The page must come from the test backend's address.
        assertTrue(page, page != null && page.startsWith(AppHost.backend().url()));
    }

    @Test
    public void bothActivityPushesOpenThatActivity() throws Exception {
        AppHost host = new AppHost();
        host.signIn("13800000001");
        // Both types use objectId 2, so each must open the activity with id 2 and show its title.
        for (String type : new String[]{"04", "041"}) {
            push(type, "2", "活动" + type);
            shown(host, "活动" + type).contentIntent.send();
            Activity detail = host.runUntil(s -> s instanceof ActivityDetailActivity && "2".equals(s.getIntent().getStringExtra("activityId")));
            host.runUntil(s -> "社区摄影大赛".equals(textOf(detail, R.id.tv_activity_title)));
        }
    }

    /**
     * Returns null when the screen has no such view, letting the wait keep polling instead of
     * throwing.
     */
    private static String textOf(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** a parcel push that comes before the app has loaded the signed-in user is still shown */
    @Test
    public void aParcelPushBeforeTheUserIsLoadedIsShown() throws Exception {
        AppHost host = new AppHost();
        host.signIn("13800000001");
        // Clears the user the application holds after signing in, so the push arrives with no user
        // loaded.
        MyApplication.Instance().setUserInfo(null);
        push("21", "5", "包裹到了");
        shown(host, "包裹到了");
    }

    @Test
    public void nothingIsShownBeforeLoggingIn() throws Exception {
        AppHost host = new AppHost();
        ScreenSteps.loginScreen(host);
        push("02", "1", "登录前的通知");
        // Lets any work the push started finish before checking that no notification exists.
        host.runUntilSettled();
        assertTrue(notifications().isEmpty());
    }
}
