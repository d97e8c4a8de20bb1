/*
 * Drives the idle-item screens end to end under Robolectric, each test signing in through its own
 * AppHost and opening the idle block of the community tab. The helpers chain in a fixed order:
 * items() signs in and waits for the loaded list, then open() or publishScreen() go on from that
 * list. items() also stores the MainActivity in main, which the last test reuses to reach the
 * neighbourhood block. Assertions read what the screens show (row texts, toasts, dialog text) and,
 * for a saved picture, a file in external storage. Rows are found by their visible text through
 * Screens.row, which scrolls each position into view.
 */
package com.galdaro.client.community;

import static com.galdaro.client.community.Screens.communityBlock;
import static com.galdaro.client.community.Screens.pickPicture;
import static com.galdaro.client.community.Screens.row;
import static com.galdaro.client.community.Screens.shows;
import static com.galdaro.client.community.Screens.typeAndSend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.main.MainActivity;
import com.pelreren.lib.view.nereo_image.MultiImageSelectorFragment;
import com.pelreren.lib.view.picscan.PicScanActivity;
import com.pelreren.lib.view.picselect.PicSelectActivity;
import com.pelreren.lib.view.picselect.PicShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Idle (second-hand) items: browse, like, comment, publish with a price; their pictures full-screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class IdleJobsTest {
    private static final String MOBILE = "13800000001";

    private final AppHost host = new AppHost();

    /**
     * Set only by items(); the picture test needs items() to have run before it goes back to the
     * community tab through this field.
     */
    private MainActivity main;

    /** the community tab's idle block, then the list of idle items */
    private ListView items() throws Exception {
        main = host.signIn(MOBILE);
        communityBlock(host, main, R.id.ll_idle_title).performClick();
        Activity list = host.runUntilOn(IdleListActivity.class);
        ListView rows = list.findViewById(R.id.xl_list);
        // Screens.loaded is true only once the list has rows beyond its header and footer, so row
        // lookups made after this do not miss items that have not yet come.
        host.runUntil(screen -> Screens.loaded(rows));
        return rows;
    }

    /**
     * Waits for the detail screen and then for its content view to show the text, so later header
     * assertions read the opened item and not a screen still filling in.
     */
    private IdleDetailActivity open(ListView items, String content) throws Exception {
        row(items, content).performClick();
        IdleDetailActivity detail = (IdleDetailActivity) host.runUntilOn(IdleDetailActivity.class);
        host.runUntil(screen -> shows(detail.findViewById(R.id.tv_content), content));
        return detail;
    }

    /**
     * A missing id or a non-TextView fails with an exception rather than an assertion message.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aResidentLikesAndCommentsOnAnIdleItem() throws Exception {
        ListView items = items();
        // The row is checked before and after the like: its count goes from "0" to "1". The count
        // is awaited because it changes only after the tap is handled.
        View item = row(items, "八成新婴儿推车");
        assertEquals("¥150", text(item, R.id.tv_price));
        assertEquals("0", text(item, R.id.tv_praise_count));
        item.findViewById(R.id.rl_praise).performClick();
        host.runUntil(screen -> text(item, R.id.tv_praise_count).equals("1"));

        IdleDetailActivity detail = open(items, "八成新婴儿推车");
        // The decor view covers the whole window, so ids in the list header and in the rest of the
        // screen are found by the same lookup.
        View header = detail.getWindow().getDecorView();
        assertEquals("1", text(header, R.id.tv_praise_count));
        assertEquals("¥150", text(header, R.id.tv_price));
        // Tapping the comment entry comes first; typeAndSend then sets the text and presses Enter,
        // which is how this box sends.
        detail.findViewById(R.id.rl_discusss).performClick();
        typeAndSend(detail.findViewById(R.id.et_comment), "周末可以去看看吗？");
        ListView comments = detail.findViewById(R.id.xl_list);
        host.runUntil(screen -> row(comments, "周末可以去看看吗？") != null);
        // The header count is read only after the new comment is listed, and it then reads 1.
        assertEquals("全部评论 (1)", text(header, R.id.tv_comment_count));
    }

    private IdlePublishActivity publishScreen(ListView items) throws Exception {
        ((ViewGroup) items.getParent()).findViewById(R.id.btn_publish).performClick();
        return (IdlePublishActivity) host.runUntilOn(IdlePublishActivity.class);
    }

    @Test
    public void aResidentPublishesAnIdleItemWithAPrice() throws Exception {
        ListView items = items();
        IdlePublishActivity publish = publishScreen(items);
        View send = publish.findViewById(R.id.btn_publish);
        ((EditText) publish.findViewById(R.id.et_content)).setText("九成新电饭煲，容量三升");
        ((EditText) publish.findViewById(R.id.et_price)).setText("25.5");
        // With a description and a price already typed, sending stays disabled; it is enabled only
        // after a picture is added.
        assertFalse(send.isEnabled());
        // pickPicture taps the grid's last tile, waits for the picker, hands one file path back to
        // this screen as the picker's result, and finishes the picker.
        pickPicture(host, publish, publish.findViewById(R.id.gv_select_pic_list), Screens.pictureFile());
        // turned, the picker still shows one grid of pictures
        ActivityController<PicSelectActivity> picker = Robolectric.buildActivity(PicSelectActivity.class,
                host.current().getIntent()).setup().recreate();
        assertEquals(1, picker.get().getSupportFragmentManager().getFragments().stream()
                .filter(shown -> shown instanceof MultiImageSelectorFragment).count());
        assertTrue(send.isEnabled());
        send.performClick();
        // The screen finishes once the send succeeds; the toast is read after that.
        host.runUntil(screen -> publish.isFinishing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        host.runUntil(screen -> row(items, "九成新电饭煲，容量三升") != null);
        // The new row shows the typed price "25.5" with the ¥ prefix and its single decimal
        // unchanged.
        assertEquals("¥25.5", text(row(items, "九成新电饭煲，容量三升"), R.id.tv_price));
    }

    @Test
    public void aPriceKeepsTwoDecimalsWithinItsRangeAndABlankDescriptionIsRefused() throws Exception {
        IdlePublishActivity publish = publishScreen(items());
        EditText price = publish.findViewById(R.id.et_price);
        // The price box filters input as it is set: "12.345" is cut to two decimals, giving
        // "12.34"; a lone "." becomes "0."; and "05" collapses to "0".
        price.setText("12.345");
        assertEquals("12.34", price.getText().toString());
        price.setText(".");
        assertEquals("0.", price.getText().toString());
        price.setText("05");
        assertEquals("0", price.getText().toString());
        // Setting exactly 999999 is kept, but it already raises the range toast. Appending one
        // more digit is refused and leaves "999999".
        price.setText("999999");
        assertEquals("价格只能在 0~999999 之间", ShadowToast.getTextOfLatestToast());
        price.getText().append("0");
        assertEquals("999999", price.getText().toString());

        ((EditText) publish.findViewById(R.id.et_content)).setText("   ");
        // A picture is added so the only reason left to refuse the send is the description, which
        // is all spaces.
        pickPicture(host, publish, publish.findViewById(R.id.gv_select_pic_list), Screens.pictureFile());
        publish.findViewById(R.id.btn_publish).performClick();
        assertEquals("宝贝描述不能全为空格", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the publish screen open.
        assertFalse(publish.isFinishing());
    }

    @Test
    public void anItemsPicturesAreViewedFullScreenAndOneIsSaved() throws Exception {
        IdleDetailActivity detail = open(items(), "八成新婴儿推车");
        // The banner wraps a ViewPager as its first child; pages are awaited before the first is
        // tapped.
        ViewPager banner = (ViewPager) ((ViewGroup) detail.findViewById(R.id.banner)).getChildAt(0);
        host.runUntil(screen -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        PicShowActivity viewer = (PicShowActivity) host.runUntilOn(PicShowActivity.class);
        // The viewer counts pages from 1, so tapping the first of two pictures shows "1/2" and
        // moving to index 1 shows "2/2".
        assertEquals("1/2", text(viewer.getWindow().getDecorView(), R.id.tv_info));
        ((ViewPager) viewer.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals("2/2", text(viewer.getWindow().getDecorView(), R.id.tv_info));
        // turned, the viewer comes back on the page it showed
        Bundle state = new Bundle();
        // The saved state is passed to setup() of a new viewer built from the same intent; that
        // viewer must reopen on page 2, not page 1.
        viewer.onSaveInstanceState(state);
        Activity turned = Robolectric.buildActivity(PicShowActivity.class, viewer.getIntent()).setup(state).get();
        assertEquals("2/2", text(turned.getWindow().getDecorView(), R.id.tv_info));
        // Saving asks for confirmation first. The file written under DCIM must be non-empty once
        // the success toast shows.
        viewer.findViewById(R.id.btn_save).performClick();
        Screens.confirm("保存图片到相册？");
        host.runUntil(screen -> "保存图片成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/idle2.png").length() > 0);

        // a neighbourhood post's pictures open in the scanning viewer at the one tapped
        communityBlock(host, main, R.id.ll_interaction_title).performClick();
        Activity posts = host.runUntilOn(NeighborhoodInteractionListActivity.class);
        ListView rows = posts.findViewById(R.id.xl_list);
        host.runUntil(screen -> row(rows, "小区东门的樱花开了") != null);
        GridView pictures = row(rows, "小区东门的樱花开了").findViewById(R.id.gv_topic_img);
        pictures.getChildAt(1).findViewById(R.id.iv_common_image).performClick();
        Activity scan = host.runUntilOn(PicScanActivity.class);
        assertEquals("2/2", text(scan.getWindow().getDecorView(), R.id.pic_scan_index));
    }
}
