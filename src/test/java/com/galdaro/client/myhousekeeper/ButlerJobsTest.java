/*
 * Drives the butler screen through the app host: open it from the home card, dial, copy the id to
 * the clipboard, and rate. Rating checks that stars are asked for before text, and review paging
 * is checked for no repeated rows. The report Screens helpers do the tapping and reading; rows
 * gives each row's texts as a list of strings, and dialed gives the last dial intent.
 */
package com.galdaro.client.myhousekeeper;

import static com.galdaro.client.report.Screens.dialed;
import static com.galdaro.client.report.Screens.rows;
import static com.galdaro.client.report.Screens.shows;
import static com.galdaro.client.report.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;

import backend.ReportApi;

/** My butler: the profile from the home page's butler card, calling, copying the WeChat id, rating. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class ButlerJobsTest {
    private static final String MOBILE = "13800000001";

    /** the butler screen from the home page's card, once its reviews are in */
    private static Activity butler(AppHost host) throws Exception {
        tap(host.signIn(MOBILE), "赵敏");
        // Waits for the butler's phone number and at least one review row, since both load after
        // the screen opens.
        return host.runUntil(screen -> screen instanceof MyHouseKeeperActivity && shows(screen, "13900000021")
                && rows(reviews(screen)).size() > 0);
    }

    private static ListView reviews(Activity butler) {
        return butler.findViewById(R.id.xl_list);
    }

    private static Activity rate(AppHost host, Activity butler) throws Exception {
        host.runUntil(screen -> true);
        tap(butler.findViewById(R.id.btn_evaluation));
        return host.runUntilOn(HouseKeeperEvaluationActivity.class);
    }

    @Test
    public void aResidentCallsCopiesAndRatesTheButler() throws Exception {
        AppHost host = new AppHost();
        Activity butler = butler(host);
        assertTrue(shows(butler, "zhaomin_butler"));
        assertTrue(shows(butler, "熟悉物业政策"));
        tap(butler.findViewById(R.id.btn_call_housekeeper));
        // The call button starts a dial intent with a tel: URI for the number shown.
        assertEquals("tel:13900000021", dialed().getData().toString());
        tap(butler.findViewById(R.id.iv_wx_copy));
        ClipboardManager clipboard = (ClipboardManager) butler.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied clip holds the id shown on the screen, and a toast confirms the copy.
        assertEquals("zhaomin_butler", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        Activity rating = rate(host, butler);
        // Child index 4 of the rating bar, its fifth child, sets the score.
        tap(((ViewGroup) rating.findViewById(R.id.ratingBar)).getChildAt(4));
        ((EditText) rating.findViewById(R.id.et_content)).setText("有求必应，办事利落");
        tap(rating.findViewById(R.id.btn_submit));
        // Submitting finishes the rating screen; the toast is read only after that.
        host.runUntil(screen -> rating.isFinishing());
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The new review appears first in the butler screen's list once it reloads.
        host.runUntil(screen -> rows(reviews(butler)).get(0).contains("有求必应，办事利落"));
    }

    /** stars first, then the text */
    @Test
    public void aButlerReviewNeedsStarsAndText() throws Exception {
        AppHost host = new AppHost();
        Activity rating = rate(host, butler(host));
        tap(rating.findViewById(R.id.btn_submit));
        // With no stars and no text, the star prompt comes first.
        assertEquals("请给本次评价打分", ShadowToast.getTextOfLatestToast());
        tap(((ViewGroup) rating.findViewById(R.id.ratingBar)).getChildAt(2));
        tap(rating.findViewById(R.id.btn_submit));
        // With stars set but no text, the text prompt follows.
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        host.runUntilSettled();
        // After pending work settles the rating screen is still open, so neither rejected submit
        // closed it.
        assertFalse(rating.isFinishing());
    }

    /** a full page of 20 reviews offers the next; each review shows once */
    @Test
    public void moreReviewsLoadOnceEach() throws Exception {
        for (int i = 1; i <= 24; i++) {
            // Adds 24 reviews on top of the seeded ones, so more than one page exists.
            ReportApi.butlerReviewed(AppHost.backend(), "E0001", "邻居" + i, 5, "第" + i + "次找赵管家帮忙");
        }
        AppHost host = new AppHost();
        Activity butler = butler(host);
        ListView list = reviews(butler);
        // The first page holds 20 rows.
        assertEquals(20, rows(list).size());
        tap(list.findViewById(R.id.xlistview_footer_hint_textview));
        // The wait is on a seeded review that only shows on a later page, proving the next page
        // arrived.
        host.runUntil(screen -> rows(list).toString().contains("赵管家非常热心，问题当天就解决了"));
        host.runUntilSettled();
        List<List<String>> all = rows(list);
        HashSet<String> seen = new HashSet<>();
        for (List<String> row : all) {
            // HashSet.add returns false for a row already seen, so a review loaded twice fails
            // with its texts in the message.
            assertTrue("twice: " + row, seen.add(row.toString()));
        }
    }
}
