/*
 * Checks the notice list opened from the home page's notice strip, and a notice's detail, against
 * the backend. Row lookup, taps and page loading come from the Screens helpers. Titles, the unread
 * mark's colour and the like icon are read from each row's and detail's views. The first test
 * opens a notice, reports its page loaded so a reading is counted, then likes it. It reopens the
 * notice to see the counts the server keeps. The second sends a message with MessageApi and
 * expects its detail to close with a deleted notice.
 */
package com.galdaro.client.anno;

import static com.galdaro.client.h5.Screens.find;
import static com.galdaro.client.h5.Screens.loaded;
import static com.galdaro.client.h5.Screens.rows;
import static com.galdaro.client.h5.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.message.MessageCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.MessageApi;

/** The community's notices, from the home page's notice strip; liking one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class AnnoJobsTest {
    private static final String MOBILE = "13800000001";

    /**
     * The same list id serves the notice list and is read after each wait.
     */
    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.lv_usermessage);
    }

    private static View row(ListView list, String title) {
        int index = find(list, title);
        // find returns a negative index when the title is absent; null then lets a runUntil keep
        // waiting.
        return index < 0 ? null : rows(list).get(index);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(list)) {
            titles.add(((TextView) row.findViewById(R.id.tv_notice_title)).getText().toString());
        }
        return titles;
    }

    private static Activity openNotice(AppHost host, ListView list, String title) throws Exception {
        tap(list, title);
        // A non-empty like count means the detail's data has arrived.
        return host.runUntil(screen -> screen instanceof AnnoDetailActivity
                && ((TextView) screen.findViewById(R.id.tv_laud)).getText().length() > 0);
    }

    private static int markColor(View row) {
        // The mark's fill colour, compared before and after reading rather than with a fixed
        // value.
        return ((android.graphics.drawable.GradientDrawable) row.findViewById(R.id.iv_message_mark).getBackground())
                .getColor().getDefaultColor();
    }

    private static int likeIcon(Activity detail) {
        // The resource id the like icon's drawable was created from.
        return Shadows.shadowOf(((ImageView) detail.findViewById(R.id.iv_laud)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theNoticesOfMyCommunityOpenAndALikeStaysWithTheServer() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.signIn(MOBILE);
        // The notice strip may appear only after the home page has loaded.
        host.runUntil(screen -> main.findViewById(R.id.tv_notice) != null);
        main.findViewById(R.id.tv_notice).performClick();
        Activity notices = host.runUntil(screen -> screen instanceof AnnoListActivity && list(screen).getAdapter() != null
                && row(list(screen), "春季防火提示") != null);
        ListView list = list(notices);
        assertTrue(titles(list).containsAll(List.of("停水通知", "电梯年检安排", "春季防火提示")));
        // A notice of another community must not be listed.
        assertFalse("another community's notice", titles(list).contains("停车场改造通知"));
        View row = row(list, "春季防火提示");
        assertEquals(notices.getString(R.string.new_notice_reminder),
                ((TextView) row.findViewById(R.id.tv_notice_significance)).getText().toString());
        int unread = markColor(row);

        Activity detail = openNotice(host, list, "春季防火提示");
        int likes = Integer.parseInt(((TextView) detail.findViewById(R.id.tv_laud)).getText().toString());
        String read = ((TextView) detail.findViewById(R.id.tv_read)).getText().toString();
        // The read counter ends with its number after the last space: a text ending in " 7" gives
        // 7.
        int reads = Integer.parseInt(read.substring(read.lastIndexOf(' ') + 1));
        // the page has loaded: a reading is counted
        loaded(detail.findViewById(R.id.wv_show));
        // The reading is counted only after the page reports it loaded.
        host.runUntil(screen -> ((TextView) detail.findViewById(R.id.tv_read)).getText().toString().equals("阅读  " + (reads + 1)));
        assertEquals(R.drawable.icon_praise_gray, likeIcon(detail));
        ((View) detail.findViewById(R.id.iv_laud).getParent()).performClick();
        // The tap goes to the icon's parent view; the count must rise by one.
        host.runUntil(screen -> ((TextView) detail.findViewById(R.id.tv_laud)).getText().toString().equals(String.valueOf(likes + 1)));
        assertEquals(R.drawable.icon_praise_orangle, likeIcon(detail));
        // Opening the notice changes its row's mark from the unread colour.
        assertTrue("the opened notice is marked read", markColor(row(list, "春季防火提示")) != unread);

        // opened again: the count the server now holds
        detail.finish();
        // Opened again after the first detail finished, so the counts are loaded anew.
        Activity again = openNotice(host, list, "春季防火提示");
        assertEquals(String.valueOf(likes + 1), ((TextView) again.findViewById(R.id.tv_laud)).getText().toString());
        assertEquals("阅读  " + (reads + 1), ((TextView) again.findViewById(R.id.tv_read)).getText().toString());
        assertEquals(R.drawable.icon_praise_orangle, likeIcon(again));
    }

    @Test
    public void aNoticeTakenDownSaysSoAndCloses() throws Exception {
        // Sent before sign-in, so the message centre lists it when it first loads.
        MessageApi.send(AppHost.backend(), 1001, "02", "已撤回的公告", "该公告已撤回", "999");
        AppHost host = new AppHost();
        MainActivity main = host.signIn(MOBILE);
        main.findViewById(R.id.iv_message).performClick();
        Activity centre = host.runUntil(screen -> screen instanceof MessageCenterActivity
                && find(screen.findViewById(R.id.message_list), "已撤回的公告") >= 0);
        tap(centre.findViewById(R.id.message_list), "已撤回的公告");
        Activity detail = host.runUntilOn(AnnoDetailActivity.class);
        // The detail finishes by itself, and its toast says the notice was deleted.
        host.runUntil(screen -> detail.isFinishing());
        assertEquals("该公告已删除", ShadowToast.getTextOfLatestToast());
    }
}
