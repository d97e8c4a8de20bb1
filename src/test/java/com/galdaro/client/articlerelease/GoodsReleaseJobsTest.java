/*
 * Drives the goods-release screens in Robolectric as a signed-in resident. Each test first signs
 * in through AppHost. It then opens a screen, either from the service entry or straight by pass
 * id, taps views by their visible label, and waits with host.runUntil until the screen shows the
 * backend's answer. The private helpers at the end act for the person: pick a day, fill a goods
 * row, tap a label, and count or read list rows. signIn must run first in every test, because it
 * sets the host and main fields that every other helper reads.
 */
package com.galdaro.client.articlerelease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.Views;
import com.galdaro.client.articlerelease.view.MyLinearLayoutList;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.service.model.ServiceUtils;
import com.pelreren.lib.view.WheelSelectDateActivity;
import com.pelreren.lib.view.report_date.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Goods-release passes: applying from the service entry and following the pass; the owner approving or refusing a tenant's pass. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class GoodsReleaseJobsTest {
    /**
     * Set only by signIn. JUnit makes a new instance for each test method, so each test gets its
     * own host and main.
     */
    private AppHost host;
    private MainActivity main;

    private void signIn() throws Exception {
        host = new AppHost();
        main = host.signIn("13800000001");
    }

    /** a pass as its push opens it */
    private Activity pass(String id) throws Exception {
        // Starts the particulars screen with nothing but the pass id as its extra. It then waits
        // for tv_adress to have text, which the tests treat as the detail having loaded.
        host.startFromCurrent(new Intent(main, AritcleReleaseParticularsActivity.class).putExtra("id", id));
        return host.runUntil(s -> s instanceof AritcleReleaseParticularsActivity && text(s, R.id.tv_adress).length() > 0);
    }

    @Test
    public void passIsAppliedForAndFollowedInTheList() throws Exception {
        signIn();
        // Enters goods release the same way the main screen's service entry does; the function
        // code and flags are passed as they stand.
        new ServiceUtils().startFunctionPageActivity("物品放行", "ET9905", null, "00", "", main, main.getWindow().getDecorView());
        // Waits for at least one row so that `before` counts a loaded list, not one still empty
        // while loading.
        Activity home = host.runUntil(s -> s instanceof ArticleReleaseHomeActivity && rows(s) > 0);
        int before = rows(home);
        click(home, "物品放行登记");
        Activity form = host.runUntilOn(ArticleReleaseInPutActivity.class);
        String day = pickDay(form);
        goods(form, 0, "电视机", "1");
        goods(form, 1, "书柜", "2");
        form.findViewById(R.id.tv_button_take).performClick();
        // Both conditions are required. A success toast alone could be left over from earlier, and
        // finishing alone could be a cancel.
        host.runUntil(s -> form.isFinishing() && "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // The home list reloads after the form closes. The new pass must add exactly one row, and
        // row 0 is expected to be that pass.
        host.runUntil(s -> rows(home) == before + 1);
        assertEquals("[物品放行, 张明(业主), 待受理]", rowText(home, 0));
        ListView list = home.findViewById(R.id.lv_xlist_view);
        // Item positions include header views, so the first data row sits at
        // getHeaderViewsCount(). For example, with one header it is position 1.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Activity pass = host.runUntil(s -> s instanceof AritcleReleaseParticularsActivity && text(s, R.id.tv_adress).length() > 0);
        // The pass shows the same day text the form showed after picking, so the chosen date
        // survives the round trip through the server.
        assertEquals(day, text(pass, R.id.tv_time_choose));
        assertEquals(View.VISIBLE, pass.findViewById(R.id.tv_button_take).getVisibility());
        click(pass, "物品明细");
        Activity goods = host.runUntil(s -> s instanceof ArtivleReleaseDetailActivity
                && ((ListView) s.findViewById(R.id.lv_supplies_detail_list)).getAdapter() != null);
        assertTrue(Views.visibleTexts(goods).containsAll(java.util.Arrays.asList("电视机", "书柜")));
    }

    @Test
    public void ownerApprovesATenantsPass() throws Exception {
        signIn();
        Activity pass = pass("202");
        // Pass 202 is a tenant's pass still awaiting review, so the owner sees the floating review
        // buttons.
        assertEquals("待审核", text(pass, R.id.tv_show_stutas));
        assertEquals(View.VISIBLE, pass.findViewById(R.id.buttong_on_float).getVisibility());
        click(pass, "同意放行");
        // Approving needs a second confirmation in a dialog, so the label is searched in the
        // dialog's decor view rather than the activity's.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认放行");
        host.runUntil(s -> "已审核".equals(text(pass, R.id.tv_show_stutas)));
        // Once the pass is reviewed, the review buttons hide and the handling note takes their
        // place.
        assertEquals(View.GONE, pass.findViewById(R.id.buttong_on_float).getVisibility());
        assertTrue(Views.visibleTexts(pass).contains("您已同意放行"));
    }

    @Test
    public void ownerRefusesATenantsPassOnlyWithAReason() throws Exception {
        signIn();
        Activity pass = pass("203");
        click(pass, "拒绝放行");
        Activity reason = host.runUntilOn(ArticlereleaseRefuseActivity.class);
        click(reason, "提交");
        // An empty reason is refused with a toast, and the reason screen stays open for input.
        assertEquals("请描述拒绝放行原因", ShadowToast.getTextOfLatestToast());
        assertTrue(!reason.isFinishing());
        ((EditText) reason.findViewById(R.id.et_result)).setText("房屋尚有欠费");
        click(reason, "提交");
        // Robolectric does not pass activity results on its own. The reason screen's result code
        // and intent are therefore handed to the pass by hand; without this step the pass never
        // learns of the refusal.
        shadowOf(pass).receiveResult(reason.getIntent(), shadowOf(reason).getResultCode(), shadowOf(reason).getResultIntent());
        host.runUntil(s -> "已拒绝".equals(text(pass, R.id.tv_show_stutas)));
        assertTrue(Views.visibleTexts(pass).contains("您已拒绝放行：房屋尚有欠费"));
        assertEquals(View.GONE, pass.findViewById(R.id.buttong_on_float).getVisibility());
    }

    @Test
    public void applicantCancelsOwnPendingPassButCannotReviewIt() throws Exception {
        signIn();
        Activity pass = pass("204");
        // The applicant of pass 204 never gets the review buttons for their own pass.
        assertEquals(View.GONE, pass.findViewById(R.id.buttong_on_float).getVisibility());
        click(pass, "取消申请");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        host.runUntil(s -> Views.visibleTexts(pass).contains("您已取消申请"));
        assertEquals(View.GONE, pass.findViewById(R.id.tv_button_take).getVisibility());
    }

    @Test
    public void applicationNeedsADateAndNamedCountedGoods() throws Exception {
        signIn();
        new ServiceUtils().startFunctionPageActivity("物品放行", "ET9905", null, "00", "", main, main.getWindow().getDecorView());
        click(host.runUntil(s -> s instanceof ArticleReleaseHomeActivity && rows(s) > 0), "物品放行登记");
        Activity form = host.runUntilOn(ArticleReleaseInPutActivity.class);
        goods(form, 0, "沙发", "1");
        // The form's checks fire in a fixed order: first the date, then the count, then the name,
        // then a row with both fields empty. Each step below clears one earlier failure so that
        // the next check shows.
        click(form, "提交");
        assertEquals("请选择搬运日期", ShadowToast.getTextOfLatestToast());
        pickDay(form);
        goods(form, 0, "沙发", "");
        click(form, "提交");
        assertEquals("请输入搬运物品的数量", ShadowToast.getTextOfLatestToast());
        goods(form, 0, "", "2");
        click(form, "提交");
        assertEquals("请输入物品名称", ShadowToast.getTextOfLatestToast());
        goods(form, 0, "", "");
        click(form, "提交");
        assertEquals("请输入物品明细", ShadowToast.getTextOfLatestToast());
        MyLinearLayoutList rows = form.findViewById(R.id.ly_my_add_view);
        // Adds rows until the cap of 15 is reached; the extra tap after the loop must then be
        // refused.
        while (rows.getAllContent().size() < 15) {
            click(form, "+ 添加明细");
        }
        click(form, "+ 添加明细");
        assertEquals("最多可添加15条明细", ShadowToast.getTextOfLatestToast());
        // The refused tap adds no row, so the count stays at 15.
        assertEquals(15, rows.getAllContent().size());
        assertTrue(!form.isFinishing());
    }

    // ---- what a person does on the screens ----

    /** the moving day, two days on, through the day picker */
    private String pickDay(Activity form) throws Exception {
        ((View) form.findViewById(R.id.tv_recharge_for_use_data).getParent()).performClick();
        // Tapping the parent of the date text opens the wheel date picker.
        Activity picker = host.runUntilOn(WheelSelectDateActivity.class);
        ((WheelView) picker.findViewById(R.id.wv_days)).setCurrentItem(2);
        picker.findViewById(R.id.view_confirm).performClick();
        // Hands the picker's result back to the form by hand, as with the refusal reason.
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Returns the form's date text so callers can compare it with what the saved pass shows.
        return text(form, R.id.tv_recharge_for_use_data);
    }

    private static void goods(Activity form, int row, String name, String count) {
        // Rows are addressed by their index in getAllContent order, so the row must already exist.
        // An index past the end throws IndexOutOfBoundsException.
        View line = ((MyLinearLayoutList) form.findViewById(R.id.ly_my_add_view)).getAllContent().get(row);
        ((EditText) line.findViewById(R.id.et_view_input)).setText(name);
        ((EditText) line.findViewById(R.id.et_number)).setText(count);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window, so a label can be matched anywhere on the screen.
     */
    private static void click(Activity screen, String text) {
        click(screen.getWindow().getDecorView(), text);
    }

    private static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText also matches when the label is only part of a view's text. The loop
        // keeps the first view whose entire text equals the label.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.equals(((TextView) view).getText().toString())) {
                (view.isClickable() ? view : (View) view.getParent()).performClick();
                return;
            }
        }
        // When no view matches, the failure message names the missing label.
        throw new AssertionError("no " + text);
    }

    private static int rows(Activity home) {
        ListView list = home.findViewById(R.id.lv_xlist_view);
        // Counts data rows only. For example, an adapter count of 5 with one header and one footer
        // gives 3. A null adapter counts as 0, so waits can poll before the list is loaded.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String rowText(Activity home, int row) {
        ListView list = home.findViewById(R.id.lv_xlist_view);
        // Builds a fresh view for the row at the header offset and reads three text fields in a
        // fixed order. The result is List.toString, such as "[a, b, c]", which matches the
        // expected string compared in the test.
        View view = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.tv_improtent_meagess, R.id.tv_use_name, R.id.tv_mark}) {
            texts.add(((TextView) view.findViewById(id)).getText().toString());
        }
        return texts.toString();
    }
}
