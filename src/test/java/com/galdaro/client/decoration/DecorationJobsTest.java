/*
 * Drives the renovation screens end to end under Robolectric and then checks what my filings and
 * the detail screens show. Each test signs in, opens the hub through the service router, and taps
 * through the notice, the forms, the pickers and the list. Every step first waits in host.runUntil
 * for the next activity, or for a text, before it touches anything. Screens started for a result
 * are finished and their result handed back to the form through returnTo. The host field is set by
 * hub and read by the helpers, so each test calls hub before any helper.
 */
package com.galdaro.client.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.Views;
import com.galdaro.client.decoration.adapter.DecorationListAdapter;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.service.model.ServiceUtils;
import com.pelreren.lib.view.WheelSelectDateActivity;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.pelreren.lib.view.picselect.PicSelectActivity;
import com.pelreren.lib.view.report_date.WheelActivity;
import com.pelreren.lib.view.report_date.WheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Renovation filings and hot-work permits: applying from the renovation hub, and following them up in my filings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class DecorationJobsTest {
    /**
     * Resolved against the working directory, so the tests must run from the directory that holds
     * stubs/; the same file is used for every photo picked.
     */
    private static final String PHOTO = new File("stubs/server/static/images/apply_doc.png").getAbsolutePath();

    /**
     * Null until hub runs; open, addPhoto and pickDay would throw NullPointerException if called
     * before it.
     */
    private AppHost host;

    /** the renovation hub, opened from its service entry */
    private Activity hub() throws Exception {
        // A fresh host for each call, so no screen or sign-in carries over from another test.
        host = new AppHost();
        MainActivity main = host.signIn("13800000001");
        // Route code ET020202 opens the hub; the decor view is passed as the view argument the
        // router takes.
        new ServiceUtils().startFunctionPageActivity("装修申请", "ET020202", null, "00", "", main, main.getWindow().getDecorView());
        // Returns only once the hub is the current screen, so the caller's findViewById sees its
        // layout.
        return host.runUntilOn(DecorationHomeActivity.class);
    }

    /** my filings, newest first, with a row opened */
    private Activity open(Activity list, int row, Class<? extends Activity> screen) throws Exception {
        // The row index counts data rows only; the list's header views come first, so the header
        // count is added to get the adapter position.
        ListView rows = list.findViewById(R.id.lv_xlist_view);
        rows.performItemClick(null, rows.getHeaderViewsCount() + row, 0);
        // Waiting for the label 提交时间 to be visible, not just for the activity, makes sure the
        // detail has loaded before callers read it.
        return host.runUntil(s -> screen.isInstance(s) && Views.visibleTexts(s).contains("提交时间"));
    }

    @Test
    public void filingWithTheCompanysDocumentsGoesThroughTheNoticeAndShowsInMyFilings() throws Exception {
        // Starts a company-documents filing, which goes through the notice screen first.
        hub().findViewById(R.id.rl_decoration_on_file).performClick();
        Activity notice = host.runUntilOn(DecorationAgreementActivity.class);
        // The notice's take button stays disabled until the tip row is ticked, as the hot-work
        // test asserts.
        notice.findViewById(R.id.rl_select_tip).performClick();
        notice.findViewById(R.id.tv_button_take).performClick();
        Activity form = host.runUntilOn(DecorationOnFileActivity.class);
        type(form, R.id.tv_company_name, "深圳美居装饰有限公司");
        type(form, R.id.tv_legal_person_name, "周杰");
        type(form, R.id.tv_company_phone, "13900000021");
        // Each of the four document slots opens a single-image picker that must be closed and
        // returned before the next slot is tapped.
        for (int slot : new int[]{R.id.rl_images_card_positive, R.id.rl_images_card_negative, R.id.rl_images_license, R.id.rl_images_certificate}) {
            form.findViewById(slot).performClick();
            // The !isFinishing check keeps the picker closed for the previous slot from being
            // matched again.
            PicSelectActivity picker = (PicSelectActivity) host.runUntil(s -> s instanceof PicSelectActivity && !s.isFinishing());
            picker.onSingleImageSelected(PHOTO);
            returnTo(form, picker);
        }
        form.findViewById(R.id.tv_decoration_img).performClick();
        // The examples screen only shows samples; finishing it returns to the form with nothing to
        // hand back.
        host.runUntilOn(DecorationExamplesActivity.class).finish();
        addPhoto(form, R.id.gv_add_report_img);
        form.findViewById(R.id.tv_proxy_statement_img).performClick();
        // Same for the entrustment sample screen: opened, then finished with no result.
        host.runUntilOn(DecorationEntrustActivity.class).finish();
        type(form, R.id.et_decoration_content, "厨房改造，更换橱柜");
        form.findViewById(R.id.tv_button_take).performClick();
        // The completion screen links to my filings by its label, so it is tapped by text.
        click(host.runUntilOn(DecorationCompleteActivity.class), "查看我的装修备案");

        // rows is zero until the adapter is set, so this waits for a loaded list; the new filing
        // is expected at row 0, the newest.
        Activity list = host.runUntil(s -> s instanceof DecorationListActivity && rows(s) > 0);
        // row returns the visible texts as a bracketed list, for example the filing type and its
        // status label.
        assertEquals("[装修备案, 待审核]", row(list, 0, R.id.tv_decoration_type, R.id.tv_decortaion_status));
        Activity detail = open(list, 0, DecorationDetailActivity.class);
        assertTrue(Views.visibleTexts(detail).containsAll(Arrays.asList("厨房改造，更换橱柜", "深圳美居装饰有限公司", "周杰", "13900000021")));
        // The detail does not show the document photos as text, so the test only checks that each
        // thumbnail reacts to taps.
        for (int document : new int[]{R.id.iv_add_card_positive, R.id.iv_add_card_negative, R.id.iv_add_license, R.id.iv_add_certificate}) {
            assertTrue(detail.findViewById(document).hasOnClickListeners());
        }
        // A pending filing offers cancel on its left button.
        assertEquals("取消申请", text(detail, R.id.tv_button_left));
    }

    @Test
    public void hotWorkPermitIsSentWithItsPeriodAndShowsInMyFilings() throws Exception {
        Activity hub = hub();
        hub.findViewById(R.id.rl_decoration_use_fire).performClick();
        Activity notice = host.runUntilOn(DecorationAgreementActivity.class);
        // Before the tip is ticked the notice blocks going on.
        assertTrue(!notice.findViewById(R.id.tv_button_take).isEnabled());
        notice.findViewById(R.id.rl_select_tip).performClick();
        notice.findViewById(R.id.tv_button_take).performClick();
        Activity form = host.runUntilOn(DecorationFireActivity.class);
        form.findViewById(R.id.rl_decoration_end_time).performClick();
        // The end-time row opens the day picker; the third row down is picked and its date is kept
        // to find it on the detail later.
        String end = pickDay(form, 3);
        type(form, R.id.et_fire_position, "卫生间");
        type(form, R.id.et_fire_way, "切割机");
        type(form, R.id.et_fire_reason, "更换下水管");
        type(form, R.id.et_fire_config, "配备灭火器");
        type(form, R.id.et_use_fire_name, "孙力");
        type(form, R.id.et_fire_card, "T440300999999");
        addPhoto(form, R.id.gv_add_report_img);
        // The permit form's submit control is found by its label, not by id.
        click(form, "提交");
        click(host.runUntilOn(DecorationCompleteActivity.class), "查看我的装修备案");

        Activity list = host.runUntil(s -> s instanceof DecorationListActivity && rows(s) > 0);
        assertEquals("[动火申请, 待审核]", row(list, 0, R.id.tv_decoration_type, R.id.tv_decortaion_status));
        Activity detail = open(list, 0, DecorationFireDetailActivity.class);
        // The end date picked earlier must appear on the detail, so the period was sent with the
        // permit.
        assertTrue(Views.visibleTexts(detail).containsAll(Arrays.asList("卫生间", "更换下水管", "孙力", end)));

        // the notice once agreed to, the next permit starts at the form
        hub.findViewById(R.id.rl_decoration_use_fire).performClick();
        // The s != form check only accepts a new form instance, so the old one left on the stack
        // cannot satisfy the wait.
        host.runUntil(s -> s instanceof DecorationFireActivity && s != form);
    }

    @Test
    public void monitoredFilingIsDelayedThenAcceptanceIsAskedFor() throws Exception {
        hub().findViewById(R.id.rl_decoration_of_my).performClick();
        Activity list = host.runUntil(s -> s instanceof DecorationListActivity && rows(s) > 0);
        // Filing 105 is looked up by its id, not by position, so the order of my filings does not
        // matter.
        Activity detail = open(list, position(list, "105"), DecorationDetailActivity.class);
        // This filing offers a delay on its left button.
        assertEquals("延期装修", text(detail, R.id.tv_button_left));

        detail.findViewById(R.id.tv_button_left).performClick();
        // The delay screen is started from the detail; its result must show up on that same
        // detail.
        Activity delay = host.runUntilOn(DecorationDelayActivity.class);
        ((View) delay.findViewById(R.id.tv_decoration_delay_time).getParent()).performClick();
        // Ten rows down the day wheel gives the new end date, which is then searched for on the
        // detail.
        String newEnd = pickDay(delay, 10);
        type(delay, R.id.et_preson, "瓷砖到货延迟");
        delay.findViewById(R.id.btn_submit).performClick();
        // Waits both for the delay screen to close and for the detail to refresh with the new
        // date.
        host.runUntil(s -> delay.isFinishing() && Views.visibleTexts(detail).contains(newEnd));
        // The progress entry combines the new end date and the reason typed.
        assertTrue(Views.visibleTexts(detail).contains("装修已延期至" + newEnd + "，原因：瓷砖到货延迟"));

        // The right button on this filing asks for acceptance.
        detail.findViewById(R.id.tv_button_right).performClick();
        Activity check = host.runUntilOn(DecorationCheckActivity.class);
        ((View) check.findViewById(R.id.tv_decoration_time).getParent()).performClick();
        // Acceptance uses WheelActivity, not the date picker pickDay drives, so it is driven here
        // by hand.
        Activity wheel = host.runUntilOn(WheelActivity.class);
        ((WheelView) wheel.findViewById(R.id.wv_days)).setCurrentItem(2);
        wheel.findViewById(R.id.btn_submit).performClick();
        // The chosen time is read back from the form after the result arrives, so the test does
        // not depend on the wheel's options.
        returnTo(check, wheel);
        String time = text(check, R.id.tv_decoration_time);
        check.findViewById(R.id.btn_submit).performClick();
        // Waits for the acceptance screen to close and the detail to show the
        // waiting-for-acceptance status.
        host.runUntil(s -> check.isFinishing() && Views.visibleTexts(detail).contains("待验收"));
        assertTrue(Views.visibleTexts(detail).contains("已申请装修验收，验收时间：" + time));
        // Once acceptance is asked for, the detail hides its whole button bar.
        assertEquals(View.GONE, detail.findViewById(R.id.ly_button).getVisibility());
    }

    @Test
    public void secondDelayFromMyFilingsRunsFromTheDelayedEndAndLeavesOnlyAcceptance() throws Exception {
        hub().findViewById(R.id.rl_decoration_of_my).performClick();
        Activity list = host.runUntil(s -> s instanceof DecorationListActivity && rows(s) > 0);
        // Filing 106 has already been delayed once and is acted on from the list row, not from its
        // detail.
        int row = position(list, "106");
        // The row shows the filing period and still offers a delay.
        assertEquals("[装修时间: 2026-11-20～2027-02-15, 延期装修]", row(list, row, R.id.tv_decoration_time, R.id.tv_button_left));
        assertEquals("[翠湖花园1栋1单元101]", row(list, row, R.id.tv_house_name));

        ((ListView) list.findViewById(R.id.lv_xlist_view)).setSelection(row);
        // getChildAt only covers rows on screen, so after scrolling this waits until the row is
        // attached.
        host.runUntil(s -> shownRow(list, row) != null);
        // The tap goes to the view the list shows; the view row builds through getView is a
        // detached copy.
        shownRow(list, row).findViewById(R.id.tv_button_left).performClick();
        Activity delay = host.runUntilOn(DecorationDelayActivity.class);
        // The delay starts from the row's current end date, which is the end already moved by the
        // first delay.
        assertEquals("2027-02-15", text(delay, R.id.tv_decoration_time));
        ((View) delay.findViewById(R.id.tv_decoration_delay_time).getParent()).performClick();
        String newEnd = pickDay(delay, 0);
        // Row 0 of the day wheel is the day after the current end, so the earliest new end is the
        // next day.
        assertEquals("2027-02-16", newEnd);
        type(delay, R.id.et_preson, "木门");
        // A reason this short leaves submit disabled; the longer one typed next enables it.
        assertTrue(!delay.findViewById(R.id.btn_submit).isEnabled());
        type(delay, R.id.et_preson, "木门定制延期");
        delay.findViewById(R.id.btn_submit).performClick();
        // The list row refreshes in place with the new end date once the delay screen closes.
        host.runUntil(s -> delay.isFinishing()
                && row(list, row, R.id.tv_decoration_time).equals("[装修时间: 2026-11-20～" + newEnd + "]"));
        // After the second delay only acceptance is left: the hidden left button reads "",
        // matching the adapter test's twice-delayed case.
        assertEquals("[, 装修验收]", row(list, row, R.id.tv_button_left, R.id.tv_button_right));
    }

    @Test
    public void refusedFilingIsEditedWithAnEntrustmentLetterAndSentAgainThenCancelled() throws Exception {
        hub().findViewById(R.id.rl_decoration_of_my).performClick();
        Activity list = host.runUntil(s -> s instanceof DecorationListActivity && rows(s) > 0);
        // Filing 103 is one the reviewer refused; re-editing is offered on the right button.
        Activity refused = open(list, position(list, "103"), DecorationDetailActivity.class);
        assertEquals("重新编辑", text(refused, R.id.tv_button_right));

        refused.findViewById(R.id.tv_button_right).performClick();
        Activity form = host.runUntilOn(DecorationOnFileActivity.class);
        // The edit form comes prefilled with the refused filing's content.
        assertEquals("阳台封窗", text(form, R.id.et_decoration_content));
        type(form, R.id.et_decoration_content, "阳台封窗，图纸已更新");
        // An entrustment letter is added through its own grid, separate from the drawings grid.
        addPhoto(form, R.id.ng_proxy_statement_img);
        form.findViewById(R.id.tv_button_take).performClick();
        click(host.runUntilOn(DecorationCompleteActivity.class), "查看我的装修备案");
        // Sending again opens a new list instance; s != list skips the old one.
        Activity again = host.runUntil(s -> s != list && s instanceof DecorationListActivity && rows(s) > 0);
        // The refused detail and the old list are both finished along the way.
        assertTrue(refused.isFinishing() && list.isFinishing());

        Activity detail = open(again, position(again, "103"), DecorationDetailActivity.class);
        assertTrue(Views.visibleTexts(detail).containsAll(Arrays.asList("待审核", "阳台封窗，图纸已更新")));
        // the drawing stays a drawing and the letter is the one picked
        assertEquals(1, ((GridView) detail.findViewById(R.id.gv_add_report_img)).getAdapter().getCount());
        // The letter grid holds exactly the one letter picked, with the drawings still counted
        // separately above.
        assertEquals(1, ((GridView) detail.findViewById(R.id.gv_report_entrust)).getAdapter().getCount());

        detail.findViewById(R.id.tv_button_left).performClick();
        // Cancelling asks for confirmation in a SweetAlertDialog, which is tapped by its label.
        click((SweetAlertDialog) ShadowDialog.getLatestDialog(), "是");
        host.runUntil(s -> Views.visibleTexts(detail).contains("已取消"));
        // A cancelled filing can still be re-edited but no longer cancelled, so the left button is
        // hidden.
        assertEquals("重新编辑", text(detail, R.id.tv_button_right));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_button_left).getVisibility());
    }

    @Test
    public void hotWorkPermitIsCancelledThenEditedAndSentAgain() throws Exception {
        hub().findViewById(R.id.rl_decoration_of_my).performClick();
        Activity list = host.runUntil(s -> s instanceof DecorationListActivity && rows(s) > 0);
        // Permit 104 opens on the hot-work detail screen, not the filing detail.
        Activity detail = open(list, position(list, "104"), DecorationFireDetailActivity.class);
        detail.findViewById(R.id.tv_button_left).performClick();
        click((SweetAlertDialog) ShadowDialog.getLatestDialog(), "是");
        host.runUntil(s -> Views.visibleTexts(detail).contains("已取消"));
        // After cancelling, the left button is gone as for filings.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_button_left).getVisibility());

        detail.findViewById(R.id.tv_button_right).performClick();
        Activity form = host.runUntilOn(DecorationFireActivity.class);
        // Re-editing prefills the permit's earlier values.
        assertEquals("电焊机", text(form, R.id.et_fire_way));
        type(form, R.id.et_fire_way, "气焊");
        click(form, "提交");
        click(host.runUntilOn(DecorationCompleteActivity.class), "查看我的装修备案");
        // A new list instance is awaited, as in the filing re-edit test.
        Activity again = host.runUntil(s -> s != list && s instanceof DecorationListActivity && rows(s) > 0);
        Activity edited = open(again, position(again, "104"), DecorationFireDetailActivity.class);
        // The resent permit is pending again and can be cancelled again.
        assertTrue(Views.visibleTexts(edited).containsAll(Arrays.asList("待审核", "气焊", "取消申请")));
    }

    // ---- what a person does on the screens ----

    /** picks a photo into a picture grid through the picker it opens */
    private void addPhoto(Activity form, int grid) throws Exception {
        ((GridView) form.findViewById(grid)).performItemClick(null, 0, 0);
        // Item 0 of the picture grid opens the multi-select picker.
        PicSelectActivity picker = (PicSelectActivity) host.runUntilOn(PicSelectActivity.class);
        picker.onImageSelected(PHOTO);
        // This picker needs a commit after the selection, unlike the single-image slots that
        // return on selection.
        picker.onCommitClick();
        returnTo(form, picker);
    }

    /** in the day picker the form opened: the day so many rows down; returns the date picked */
    private String pickDay(Activity form, int rows) throws Exception {
        Activity picker = host.runUntilOn(WheelSelectDateActivity.class);
        ((WheelView) picker.findViewById(R.id.wv_days)).setCurrentItem(rows);
        // The confirm view closes the picker and sets its result.
        picker.findViewById(R.id.view_confirm).performClick();
        returnTo(form, picker);
        // The picked date is read from the picker's result intent under the key Date, the same
        // value the form receives.
        return shadowOf(picker).getResultIntent().getStringExtra("Date");
    }

    /** the screen a form started for a result closes, and the form gets what it returned */
    private static void returnTo(Activity form, Activity closed) {
        // A picker that was not finished would mean the result was never set, so this fails early.
        assertTrue(closed.isFinishing());
        Views.returnTo(form, closed);
    }

    /**
     * Sets the text directly, without key events; listeners on text changes still see the change.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        // Reads whatever the view shows, including text the screen set itself.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** taps the view showing that text */
    static void click(Activity screen, String text) {
        // Searches from the window's decor view, so any view in the activity can match.
        click(screen.getWindow().getDecorView(), text);
    }

    static void click(android.app.Dialog dialog, String text) {
        // Same search inside the dialog's own window, which is not part of the activity's views.
        click(dialog.getWindow().getDecorView(), text);
    }

    private static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the search text, so the loop
        // keeps only an exact match.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // The first exact match is tapped and later ones are ignored.
            if (text.equals(((TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        // No exact match fails the test at once instead of silently doing nothing.
        throw new AssertionError("no " + text);
    }

    static int rows(Activity list) {
        ListView lv = list.findViewById(R.id.lv_xlist_view);
        // Header and footer views are excluded, and no adapter counts as 0, so runUntil can poll
        // the list before it is filled.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** the texts of views of one list row, "" for a hidden one */
    private static String row(Activity list, int row, int... ids) {
        ListView lv = list.findViewById(R.id.lv_xlist_view);
        // A new row view is built from the adapter with no view to reuse, so it reflects the
        // current data even when the row is off screen.
        View view = lv.getAdapter().getView(lv.getHeaderViewsCount() + row, null, lv);
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            TextView text = view.findViewById(id);
            // Hidden views read as "", so a missing button still keeps its place in the result.
            texts.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : "");
        }
        return texts.toString();
    }

    /** the row as the list shows it */
    private static View shownRow(Activity list, int row) {
        ListView lv = list.findViewById(R.id.lv_xlist_view);
        // Child indexes start at the first visible position: with one header, row 5 and first
        // visible position 3, this gives child 3; off-screen rows give null.
        return lv.getChildAt(lv.getHeaderViewsCount() + row - lv.getFirstVisiblePosition());
    }

    /** the row of my filings holding that filing */
    private static int position(Activity list, String decorateId) {
        ListView lv = list.findViewById(R.id.lv_xlist_view);
        for (int i = 0; i < rows(list); i++) {
            // The ListView wraps the adapter to add headers; the wrapped one is indexed by data
            // row, matching the index returned.
            DecorationListAdapter adapter = (DecorationListAdapter) ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
            if (decorateId.equals(adapter.getDecorateInfo(i).getDecorateId())) {
                return i;
            }
        }
        // An id not in the list fails the test instead of returning a wrong row.
        throw new AssertionError("no filing " + decorateId);
    }
}
