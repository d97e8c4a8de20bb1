/*
 * Walks a signed-in resident through praising property staff: from the service catalogue to the
 * praise card, into the editor and back, publishing, and finding the praise in "我的表扬". The private
 * helpers each wait on the host until the next screen appears, so a test reads as a person's taps.
 * One test publishes with a photo and follows the praise to the neighbours' feed and its detail
 * screen. The other checks that publish stays disabled until text comes back from the editor, and
 * that a praise kept from the neighbours shows only in the resident's own list.
 */
package com.galdaro.client.praise;

import static com.galdaro.client.Views.find;
import static com.galdaro.client.Views.returnTo;
import static com.galdaro.client.report.Screens.addPhoto;
import static com.galdaro.client.report.Screens.galleryHoldsAPhoto;
import static com.galdaro.client.report.Screens.rows;
import static com.galdaro.client.report.Screens.shows;
import static com.galdaro.client.report.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.community.NeighborhoodInteractionListActivity;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.service.AllServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Praise of the property staff: write it, publish it, find it among my praises. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class PraiseJobsTest {
    private static final String MOBILE = "13800000001";

    /** the praise screen from the service catalogue */
    private static Activity praiseScreen(AppHost host, MainActivity home) throws Exception {
        tap(home, "全部服务");
        // The wait covers the catalogue entry itself, not only the screen, since the tap below
        // needs that view to be there.
        Activity services = host.runUntil(screen -> screen instanceof AllServiceActivity && shows(screen, "表扬物业"));
        tap(services, "表扬物业");
        return host.runUntilOn(PropertyPraisedActivity.class);
    }

    /** the editor opened from the card, filled in, and its result back on the card */
    private static Activity write(AppHost host, Activity praise, String to, String text, boolean photo) throws Exception {
        tap(praise.findViewById(R.id.et_praise_text));
        Activity edit = host.runUntilOn(PropertyPraisedEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_praise_to)).setText(to);
        ((EditText) edit.findViewById(R.id.et_praise_text)).setText(text);
        if (photo) {
            addPhoto(host, edit, edit.findViewById(R.id.gv_add_property_praised_img));
        }
        // the editor's publish needs text; its back hands the same back
        tap(edit.findViewById(text.isEmpty() ? R.id.btn_back : R.id.btn_publish));
        returnTo(praise, edit);
        return edit;
    }

    /** "我的表扬" of a praise screen, once it shows this praise */
    private static ListView myPraises(AppHost host, Activity praise, String text) throws Exception {
        tap(praise.findViewById(R.id.btn_right_1));
        // The screen is accepted only once one of its rows holds the praise text, so the list
        // returned already shows it.
        Activity mine = host.runUntil(screen -> screen instanceof PropertyPraiseListActivity
                && rows(screen.findViewById(R.id.xlv_praises_list)).toString().contains(text));
        return mine.findViewById(R.id.xlv_praises_list);
    }

    @Test
    public void aResidentPraisesTheStaffWithAPhotoAndTheNeighboursSeeIt() throws Exception {
        galleryHoldsAPhoto();
        AppHost host = new AppHost();
        MainActivity home = host.signIn(MOBILE);
        Activity praise = praiseScreen(host, home);
        String text = "楼道每天都打扫得很干净";
        write(host, praise, "保洁李阿姨", text, true);
        assertTrue(shows(praise, "保洁李阿姨"));
        tap(praise.findViewById(R.id.btn_publish));
        Activity neighbours = host.runUntil(screen -> screen instanceof NeighborhoodInteractionListActivity
                && shows(screen, "表扬保洁李阿姨：" + text));
        assertTrue(praise.isFinishing());
        assertEquals("感谢您的表扬！您的肯定是对我们最大的鼓励！", ShadowToast.getTextOfLatestToast());

        ListView mine = myPraises(host, praiseScreen(host, home), text);
        // The first row's first cell holds the praise text.
        assertEquals(text, rows(mine).get(0).get(0));
        // a praise opens as the long picture that was made and uploaded of it
        tap(find(mine, text));
        Activity detail = host.runUntilOn(PropertyPraiseDetailActivity.class);
        // The long picture's address must lie under the test backend's upload path.
        assertTrue(detail.getIntent().getStringExtra("longImgUrl").startsWith(AppHost.backend().url() + "upload/"));
        // This lets the detail screen's pending work finish before the test ends.
        host.runUntilSettled();
    }

    /** publish waits for the text; a praise kept from the neighbours closes the screen and is only mine */
    @Test
    public void aPraiseNeedsTextAndOneKeptFromTheNeighboursIsOnlyAmongMine() throws Exception {
        AppHost host = new AppHost();
        MainActivity home = host.signIn(MOBILE);
        Activity praise = praiseScreen(host, home);
        assertFalse(praise.findViewById(R.id.btn_publish).isEnabled());
        write(host, praise, "门岗王师傅", "", false);
        assertFalse(praise.findViewById(R.id.btn_publish).isEnabled());
        String text = "深夜帮忙搬运重物，非常感谢";
        write(host, praise, "门岗王师傅", text, false);
        assertTrue(praise.findViewById(R.id.btn_publish).isEnabled());
        // Tapping the share toggle turns sharing with the neighbours off for this praise before it
        // is published.
        tap(praise.findViewById(R.id.ll_praise_share));
        tap(praise.findViewById(R.id.btn_publish));
        host.runUntil(screen -> praise.isFinishing());
        host.runUntilSettled();
        // After publishing, the app must not move on to the neighbours' feed as it does when
        // sharing is on.
        assertFalse(host.current() instanceof NeighborhoodInteractionListActivity);

        Activity again = praiseScreen(host, home);
        // Reopening from the catalogue shows that the unshared praise still sits first in the
        // resident's own list.
        assertEquals(text, rows(myPraises(host, again, text)).get(0).get(0));
    }
}
