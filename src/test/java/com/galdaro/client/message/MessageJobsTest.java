/*
 * Exercises the message centre through the app host. Each test sends messages to the user through
 * the test backend before signing in, opens the centre from the home icon and waits for a given
 * title. It then checks the unread mark, tapping through to a notice or to a service, clearing all
 * messages, and paging 20 at a time. Rows are read by title via the shared row helpers.
 */
package com.galdaro.client.message;

import static com.galdaro.client.h5.Screens.find;
import static com.galdaro.client.h5.Screens.rows;
import static com.galdaro.client.h5.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.Views;
import com.galdaro.client.anno.AnnoDetailActivity;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.property.online.OnlinePaymentListActivity;
import com.pelreren.lib.view.pullrefresh.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.MessageApi;

/** The message centre, reached from the home page's message icon. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class MessageJobsTest {
    private static final String MOBILE = "13800000001";
    /**
     * The backend id of the account that signs in as MOBILE; messages sent to it appear in that
     * user's centre.
     */
    private static final int USER = 1001;

    private static String send(String type, String title, String object) throws Exception {
        // The body is derived from the title, so each title gives one distinct message.
        return MessageApi.send(AppHost.backend(), USER, type, title, title + "的内容", object);
    }

    /** the message centre, opened from the home page's icon, once its list shows a row titled title */
    private static Activity openCentre(AppHost host, MainActivity main, String title) throws Exception {
        main.findViewById(R.id.iv_message).performClick();
        // Waiting on the title, not only the screen, covers the list loading after the centre
        // opens.
        return host.runUntil(screen -> screen instanceof MessageCenterActivity
                && titles(list(screen)).contains(title));
    }

    private static XListView list(Activity centre) {
        return centre.findViewById(R.id.message_list);
    }

    private static List<String> titles(XListView list) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(list)) {
            titles.add(((TextView) row.findViewById(R.id.tv_notice_title)).getText().toString());
        }
        return titles;
    }

    /** the load-more footer under the rows */
    private static View footer(XListView list) {
        // Takes the adapter's last position as the footer and builds its view. The hint text's
        // parent is the container whose visibility and click stand for load-more.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return (View) footer.findViewById(R.id.xlistview_footer_hint_textview).getParent();
    }

    /** true when the row's mark is the orange one of an unread message */
    private static boolean unread(XListView list, String title) {
        // Fails with an index error if no row shows the title, since find then gives a negative
        // index.
        GradientDrawable mark = (GradientDrawable) rows(list).get(find(list, title))
                .findViewById(R.id.iv_message_mark).getBackground();
        return mark.getColor().getDefaultColor() == list.getContext().getResources().getColor(R.color.color_FF8900);
    }

    @Test
    public void aMessageOpensTheNoticeItNamesAndStaysReadAfterwards() throws Exception {
        // The object 3 is the notice id; the detail page is expected to load anno/page.do?id=3.
        send("02", "电梯年检提醒", "3");
        AppHost host = new AppHost();
        MainActivity main = host.signIn(MOBILE);
        Activity centre = openCentre(host, main, "电梯年检提醒");
        assertTrue(unread(list(centre), "电梯年检提醒"));

        tap(list(centre), "电梯年检提醒");
        // A non-empty read count marks the notice detail as loaded.
        Activity detail = host.runUntil(screen -> screen instanceof AnnoDetailActivity
                && ((TextView) screen.findViewById(R.id.tv_read)).getText().length() > 0);
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.wv_show)).getLastLoadedUrl()
                .contains("anno/page.do?id=3"));
        // The original centre's row turns grey right after the tap, without reopening.
        assertTrue(!unread(list(centre), "电梯年检提醒"));

        // the server holds it read: a centre opened again draws it grey
        detail.finish();
        Activity again = openCentre(host, main, "电梯年检提醒");
        // A new centre instance, so its grey mark comes from the server and not from the earlier
        // screen's state.
        assertTrue(again != centre);
        assertTrue(!unread(list(again), "电梯年检提醒"));
    }

    @Test
    public void clearingEmptiesTheCentreAndTheNextMessagesPageByTwenty() throws Exception {
        send("09", "账单提醒0", "");
        AppHost host = new AppHost();
        MainActivity main = host.signIn(MOBILE);
        Activity centre = openCentre(host, main, "账单提醒0");
        TextView clear = centre.findViewById(R.id.btn_right_1);
        assertTrue(clear.isShown());
        clear.performClick();
        // Clearing asks for confirmation first; the dialog's confirm button carries out the clear.
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm_button).performClick();
        host.runUntil(screen -> "所有消息已清空".equals(ShadowToast.getTextOfLatestToast())
                && centre.findViewById(R.id.emptyview).isShown());
        assertEquals(0, rows(list(centre)).size());
        // The clear button hides once nothing is left to clear.
        assertTrue(!clear.isShown());
        // the emptied list is drawn again, with no old rows left under the empty view
        assertEquals(list(centre).getHeaderViewsCount() + list(centre).getFooterViewsCount(), list(centre).getChildCount());

        // 21 new messages: a first page of the 20 newest that offers more, then the oldest one and no more
        for (int i = 1; i <= 21; i++) {
            send("09", "账单提醒" + i, "");
        }
        centre.finish();
        Activity again = openCentre(host, main, "账单提醒21");
        XListView list = list(again);
        assertEquals(20, rows(list).size());
        // Newest first with 21 messages: the first page of 20 runs from 21 down to 2, so index 19
        // is 账单提醒2.
        assertEquals("账单提醒2", titles(list).get(19));
        View more = footer(list);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        host.runUntil(screen -> rows(list).size() == 21);
        // The second page adds only 账单提醒1 at index 20, and the footer then hides because nothing
        // remains.
        assertEquals("账单提醒1", titles(list).get(20));
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void aSystemMessageOpensTheServiceItsCodeNames() throws Exception {
        // The object holds a title and a function code joined by $; the opened screen is checked
        // for the title part.
        send("31", "物业费账单", "在线缴费$ET9998");
        AppHost host = new AppHost();
        MainActivity main = host.signIn(MOBILE);
        Activity centre = openCentre(host, main, "物业费账单");
        tap(list(centre), "物业费账单");
        Activity bills = host.runUntilOn(OnlinePaymentListActivity.class);
        assertTrue(Views.visibleTexts(bills).contains("在线缴费"));
    }
}
