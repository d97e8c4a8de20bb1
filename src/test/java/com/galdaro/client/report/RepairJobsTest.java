/*
 * Drives the resident's side of work orders end to end under Robolectric. Each test signs in
 * through AppHost, taps through real screens with the Screens helpers, and waits with
 * host.runUntil until a screen, row or toast shows the expected state. Orders the resident doesn't
 * file on screen are put straight into the backend with ReportApi.fileFor. Later states are set
 * with ReportApi.staffMoves or PropertyApi.markPaid, either before sign-in or while a screen is
 * already open. The private helpers wrap the recurring steps: picking a type and time on the form,
 * reaching the front tab of the work order screen, and reading a view in an order's row.
 */
package com.galdaro.client.report;

import static com.galdaro.client.Views.find;
import static com.galdaro.client.Views.returnTo;
import static com.galdaro.client.report.Screens.addPhoto;
import static com.galdaro.client.report.Screens.galleryHoldsAPhoto;
import static com.galdaro.client.report.Screens.rows;
import static com.galdaro.client.report.Screens.shows;
import static com.galdaro.client.report.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.pay.PayActivity;
import com.galdaro.client.service.AllServiceActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelreren.lib.view.RatingBarView;
import com.pelreren.lib.view.report_date.WheelActivity;
import com.pelreren.lib.view.report_date.WheelDateForHouseKeepingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import backend.Backend;
import backend.CommunityApi;
import backend.PropertyApi;
import backend.ReportApi;

/**
 * Repairs and housekeeping: a resident reports a problem or books housekeeping, follows
 * and cancels the work order, pays its fee and rates it, on the app's own screens. The property
 * staff's work on an order happens outside the app: the tests do it with ReportApi.staffMoves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class RepairJobsTest {
    /**
     * Every test signs in with this number and files its seeded orders for it, so a test tells its
     * own order apart from the others only by its content text.
     */
    private static final String MOBILE = "13800000001";

    /**
     * Replaces the whole text of the field; the id must name an EditText on this screen, or the
     * cast or call fails.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        // Works for EditText too, since it extends TextView, which lets the tests read back what a
        // form holds.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The contact name the form sends. On the JVM "\W" matches Chinese characters, which Android's
     * regular expressions count as word characters, so the host's form would refuse the user's own
     * name 张明; a name in Latin letters passes the same check on both.
     */
    private static void contact(Activity form) {
        type(form, R.id.et_add_report_name, "Zhang");
    }

    /** the type picker of the form, the type picked in it, and back */
    private static void pickType(AppHost host, Activity form, String name) throws Exception {
        // Waits first for the picker to be the front screen and then for the named type to be
        // listed, because the list can fill in after the screen opens.
        tap(form.findViewById(R.id.rl_select_type));
        Activity types = host.runUntilOn(SelectReportTypeActivity.class);
        host.runUntil(screen -> shows(types, name));
        tap(types, name);
        returnTo(form, types);
    }

    /** the time wheel of the form, its first time confirmed, and back */
    private static void pickTime(AppHost host, Activity form, Class<? extends Activity> wheelScreen) throws Exception {
        // The wheel depends on the kind of order: public reports use WheelActivity and
        // housekeeping uses WheelDateForHouseKeepingActivity. Whatever the wheel shows first is
        // confirmed as is, so callers read the chosen time back from the form.
        tap(form.findViewById(R.id.rl_service_time));
        Activity wheel = host.runUntilOn(wheelScreen);
        tap(wheel, "确定");
        returnTo(form, wheel);
    }

    /** the tab in front of the work order screen */
    private static ListView tab(Activity orders) {
        // Reads the current page's fragment from the pager's FragmentPagerAdapter and returns that
        // page's list; the page's view must already exist, or getView() gives null.
        ViewPager pager = orders.findViewById(R.id.vp_pager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return page.getView().findViewById(R.id.wait_all_list);
    }

    /** the work orders of one of the "我的工单" rows of the Mine tab, once they show this order */
    private static ListView myOrders(AppHost host, MainActivity home, int row, String content) throws Exception {
        tap(home.findViewById(row));
        // Checks both the screen class and that the tab lists this content, since the list fills
        // in only after the orders load. The row argument picks which list opens: waiting, to pay
        // or to rate.
        Activity orders = host.runUntil(screen -> screen instanceof ReportOrderActivity && find(tab(screen), content) != null);
        return tab(orders);
    }

    /** the rating screen has read the order it rates (without it, it sends nothing) */
    private static boolean holdsTheOrder(Activity rating) {
        try {
            // The field is private with no getter, so it is read by reflection; if the field is
            // renamed this throws AssertionError at once instead of waiting forever.
            Field order = ReportCommentActivity.class.getDeclaredField("detailInfo");
            order.setAccessible(true);
            return order.get(rating) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** the text of a view in the list's row of this order */
    private static String inRow(ListView list, String content, int id) {
        // Screens.inRow climbs from the view that shows the content to the nearest ancestor that
        // holds the id, so the id has to exist in that order's row.
        return ((TextView) Screens.inRow(list, content, id)).getText().toString();
    }

    @Test
    public void aResidentReportsAProblemWithItsTypeTimeAndPhoto() throws Exception {
        // The media store has to answer with a photo before the picker opens, so the gallery is
        // set up before anything else.
        galleryHoldsAPhoto();
        AppHost host = new AppHost();
        MainActivity home = host.signIn(MOBILE);
        tap(home, "全部服务");
        // Waits for the entry as well as the screen, since the entry can show only after the
        // services load.
        Activity services = host.runUntil(screen -> screen instanceof AllServiceActivity && shows(screen, "公共报事"));
        tap(services, "公共报事");
        Activity form = host.runUntilOn(ReportAddActivity.class);
        pickType(host, form, "环境卫生");
        pickTime(host, form, WheelActivity.class);
        // Read back here because pickTime confirms whatever the wheel showed first, so the value
        // isn't known in advance.
        String time = text(form, R.id.tv_add_report_time);
        addPhoto(host, form, form.findViewById(R.id.gv_add_report_img));
        String content = "3栋电梯厅的灯不亮";
        type(form, R.id.et_report_content, content);
        contact(form);
        tap(form, "提交");
        // The form finishing is the sign that the submit went through; the toast is checked only
        // after that.
        host.runUntil(screen -> form.isFinishing());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        ListView orders = myOrders(host, home, R.id.rl_report_wait_orders, content);
        tap(find(orders, content));
        // The detail's title puts the type in 【】, then one space, then the content.
        Activity detail = host.runUntil(screen -> screen instanceof ReportOrderDetailActivity
                && shows(screen, "【环境卫生】 " + content));
        assertTrue(shows(detail, "等待物业受理"));
        // the wheel's "立即" is sent as the time of sending
        if (!"立即".equals(time)) {
            // The form shows "yyyy-MM-dd a - b", and the detail shows "yyyy年MM月dd日 a-b": the date
            // parts get 年, 月 and 日, and the spaces around the dash go.
            assertTrue(time, shows(detail, time.replaceFirst("^(\\d{4})-(\\d{2})-(\\d{2}) (\\S+) - (\\S+)$", "$1年$2月$3日 $4-$5")));
        }
        RecyclerView photos = detail.findViewById(R.id.id_maintenance_gridView);
        // Exactly one photo was picked in addPhoto, so the detail's grid holds one item.
        assertEquals(1, photos.getAdapter().getItemCount());
    }

    @Test
    public void aResidentBooksADeepCleanFromTwoDaysAhead() throws Exception {
        AppHost host = new AppHost();
        MainActivity home = host.signIn(MOBILE);
        // This entry on the home tab opens the same ReportAddActivity form directly, without going
        // through the service list.
        tap(home, "邻家特工");
        Activity form = host.runUntilOn(ReportAddActivity.class);
        pickType(host, form, "深度保洁");
        pickTime(host, form, WheelDateForHouseKeepingActivity.class);
        // The housekeeping wheel's first choice starts two days after today, so the text begins
        // with that ISO date; this holds only while the JVM clock and the app agree on today.
        assertTrue(text(form, R.id.tv_add_report_time).startsWith(LocalDate.now().plusDays(2).toString()));
        String content = "三房两厅全屋深度保洁";
        type(form, R.id.et_report_content, content);
        contact(form);
        tap(form, "提交");
        host.runUntil(screen -> form.isFinishing());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        ListView orders = myOrders(host, home, R.id.rl_report_wait_orders, content);
        // The row's title is the picked type, and a waiting order offers cancel as its action.
        assertEquals("深度保洁", inRow(orders, content, R.id.tv_title_view));
        assertEquals("取消报事", inRow(orders, content, R.id.tv_order_deal));
    }

    @Test
    public void aResidentFollowsAWaitingOrderAndCancelsIt() throws Exception {
        String content = "厨房插座没电";
        // Filed in the backend before the app starts, so the order already exists at sign-in; the
        // returned id isn't needed in this test.
        ReportApi.fileFor(AppHost.backend(), MOBILE, "ET010101", "维修服务", content);
        AppHost host = new AppHost();
        MainActivity home = host.signIn(MOBILE);
        ListView orders = myOrders(host, home, R.id.rl_report_wait_orders, content);
        tap(find(orders, content));
        // Waits for the cancel button, which shows only once the detail has loaded the order.
        Activity detail = host.runUntil(screen -> screen instanceof ReportOrderDetailActivity && shows(screen, "取消报事"));
        assertTrue(shows(detail, "等待物业受理"));
        assertTrue(shows(detail, "您的报事已提交"));
        tap(detail, "取消报事");
        // Cancel first asks for confirmation in a dialog; the latest dialog is that one, and its
        // confirm button sends the cancel.
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.sweet_confirm_button));
        // Waits for the progress step that the cancel adds, which comes after the server answers.
        host.runUntil(screen -> shows(detail, "业主已取消报事"));
        assertEquals("报事已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(detail, "已取消"));
        // A cancelled order no longer offers cancel.
        assertFalse(shows(detail, "取消报事"));
        // the progress shows its two newest steps until the rest is asked for
        assertFalse(shows(detail, "您的报事已提交"));
        // Expands the progress list so the first step shows again.
        tap(detail, "查看全部进度");
        host.runUntil(screen -> shows(detail, "您的报事已提交"));
        // the list of orders waiting for the property heard of it and let the order go
        host.runUntil(screen -> find(orders, content) == null);
    }

    @Test
    public void aResidentPaysTheFeeOfAFinishedOrder() throws Exception {
        Backend backend = AppHost.backend();
        String content = "更换入户门锁芯";
        // The id is kept so the staff moves below can address this order.
        String id = ReportApi.fileFor(backend, MOBILE, "ET010101", "维修服务", content);
        // WorkOrderRowTest labels status 05 as 已接单 and 18 as 待付款; the last argument 60 turns into
        // the fee the to-pay row shows as ￥60.00.
        ReportApi.staffMoves(backend, id, "05", 0);
        ReportApi.staffMoves(backend, id, "18", 60);
        AppHost host = new AppHost();
        MainActivity home = host.signIn(MOBILE);
        ListView toPay = myOrders(host, home, R.id.rl_report_wait_pay, content);
        assertEquals("工单金额 ￥60.00", inRow(toPay, content, R.id.tv_order_money));
        // Taps the row's action button rather than the row; tapping the row itself opens the
        // detail, as the other tests do.
        tap(Screens.inRow(toPay, content, R.id.tv_order_deal));
        Activity checkout = host.runUntil(screen -> screen instanceof PayActivity && shows(screen, "支付宝支付"));
        assertEquals("60.00", text(checkout, R.id.tv_pay_money));
        tap(checkout, "确认支付");
        // the payment service answers: nothing is paid
        host.runUntil(screen -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed payment leaves the checkout open, so the resident can try again.
        assertFalse(checkout.isFinishing());
        // The list is opened again and the order is still waiting to be paid.
        assertEquals("去支付", inRow(myOrders(host, home, R.id.rl_report_wait_pay, content), content, R.id.tv_order_deal));

        // Marks the backend's latest order number as paid, outside the app; after that the order
        // leaves the to-pay list and shows under to-rate with 去评价.
        PropertyApi.markPaid(backend, PropertyApi.lastOrderNo(backend));
        assertEquals("去评价", inRow(myOrders(host, home, R.id.rl_report_wait_evaluate, content), content, R.id.tv_order_deal));
    }

    @Test
    public void aResidentRatesAFinishedOrder() throws Exception {
        Backend backend = AppHost.backend();
        String content = "卫生间下水道疏通";
        String id = ReportApi.fileFor(backend, MOBILE, "ET010101", "维修服务", content);
        // Status 05 and then 08, which the row test labels 待评价, makes the order rateable without a
        // fee.
        ReportApi.staffMoves(backend, id, "05", 0);
        ReportApi.staffMoves(backend, id, "08", 0);
        AppHost host = new AppHost();
        MainActivity home = host.signIn(MOBILE);
        tap(find(myOrders(host, home, R.id.rl_report_wait_evaluate, content), content));
        Activity detail = host.runUntil(screen -> screen instanceof ReportOrderDetailActivity && shows(screen, "去评价"));
        tap(detail, "去评价");
        Activity rating = host.runUntilOn(ReportCommentActivity.class);
        // Without this wait, a submit could come before the order loads, and then nothing would be
        // sent.
        host.runUntil(screen -> holdsTheOrder(rating));
        // Child 3 is the fourth star, which the detail later shows as a mark of 4.
        tap(((ViewGroup) rating.findViewById(R.id.rb_mainrenance_ratingbar)).getChildAt(3));
        type(rating, R.id.et_mainrenance_context, "师傅很细心，收拾得很干净");
        tap(rating, "提交");
        host.runUntil(screen -> rating.isFinishing());
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // Back on the detail, which reloads and shows the comment and the stars.
        returnTo(detail, rating);
        host.runUntil(screen -> shows(detail, "师傅很细心，收拾得很干净"));
        assertTrue(shows(detail, "已评价"));
        assertFalse(shows(detail, "去评价"));
        RatingBarView stars = detail.findViewById(R.id.rb_mainrenance_ratingbar);
        // The mark has to be exactly 4, hence a delta of 0.
        assertEquals(4f, stars.getMark(), 0f);
    }

    /** type, time and a proper contact come first; a new type needs its own time */
    @Test
    public void theFormAsksForTypeTimeAndAProperContactBeforeSending() throws Exception {
        AppHost host = new AppHost();
        MainActivity home = host.signIn(MOBILE);
        tap(home, "全部服务");
        Activity services = host.runUntil(screen -> screen instanceof AllServiceActivity && shows(screen, "公共报事"));
        tap(services, "公共报事");
        Activity form = host.runUntilOn(ReportAddActivity.class);
        type(form, R.id.et_report_content, "小区南门路灯坏了");
        contact(form);
        tap(form, "提交");
        // The type is checked first, even though the time is also missing at this point.
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        pickType(host, form, "公共维修");
        tap(form, "提交");
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        pickTime(host, form, WheelActivity.class);
        // Picking a different type clears a time that was already chosen, so the time has to be
        // picked again.
        pickType(host, form, "安全隐患");
        assertEquals("", text(form, R.id.tv_add_report_time));
        tap(form, "提交");
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        pickTime(host, form, WheelActivity.class);
        // The name check refuses a digit, so a name like Zhang3 fails.
        type(form, R.id.et_add_report_name, "Zhang3");
        tap(form, "提交");
        assertEquals("联系人姓名不能包含数字或符号", ShadowToast.getTextOfLatestToast());
        contact(form);
        // A seven-digit number doesn't pass as a phone number.
        type(form, R.id.et_add_report_phone, "1380000");
        tap(form, "提交");
        assertEquals("请输入正确的联系电话", ShadowToast.getTextOfLatestToast());
        // Runs all pending work, so a submit that had gone through would have finished the form by
        // now.
        host.runUntilSettled();
        assertFalse(form.isFinishing());
    }

    /** the property took the order while the owner was looking at it: the cancel is refused and the order stays */
    @Test
    public void aCancelAfterThePropertyTookTheOrderIsRefused() throws Exception {
        Backend backend = AppHost.backend();
        String content = "阳台晾衣架卡住了";
        String id = ReportApi.fileFor(backend, MOBILE, "ET010101", "维修服务", content);
        AppHost host = new AppHost();
        MainActivity home = host.signIn(MOBILE);
        // The list loads while the order is still waiting, so its row still offers cancel after
        // the staff move.
        ListView orders = myOrders(host, home, R.id.rl_report_wait_orders, content);
        // The staff take the order after the list has loaded, so the screen no longer matches the
        // backend.
        ReportApi.staffMoves(backend, id, "05", 0);
        tap(Screens.inRow(orders, content, R.id.tv_order_deal));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm_button));
        // The refusal comes from the server's answer, so the test waits for the toast instead of
        // checking it at once.
        host.runUntil(screen -> "物业已受理该工单，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        tap(find(orders, content));
        Activity detail = host.runUntil(screen -> screen instanceof ReportOrderDetailActivity && shows(screen, "师傅已接单"));
        assertFalse(shows(detail, "取消报事"));
        // the owner can call the staff member who took it
        tap(detail, "139****0012");
        // The screen shows the number masked, but the dialer receives it in full.
        assertEquals("tel:13900000012", Screens.dialed().getData().toString());
    }

    /** the portrait of the staff member who took the order opens their profile and reviews */
    @Test
    public void thePortraitOfTheStaffWhoTookTheOrderOpensTheirProfile() throws Exception {
        Backend backend = AppHost.backend();
        String content = "洗手池下水管漏水";
        String id = ReportApi.fileFor(backend, MOBILE, "ET010101", "维修服务", content);
        AppHost host = new AppHost();
        MainActivity home = host.signIn(MOBILE);
        ListView orders = myOrders(host, home, R.id.rl_report_wait_orders, content);
        ReportApi.staffMoves(backend, id, "05", 0);
        tap(find(orders, content));
        Activity detail = host.runUntil(screen -> screen instanceof ReportOrderDetailActivity && shows(screen, "师傅已接单"));
        // Picks the portrait in the progress row of the 师傅已接单 step, which belongs to the staff
        // member who took the order.
        tap(Screens.inRow(detail.getWindow().getDecorView(), "师傅已接单", R.id.iv_maintenance_item_image));
        // Waits until the profile shows a review, since the reviews load after the screen opens.
        Activity staff = host.runUntil(screen -> screen instanceof StaffDetailActivity && shows(screen, "疏通很快，收费合理"));
        assertEquals("李军", text(staff, R.id.iv_serving_people_name));
        assertFalse(shows(staff, "准时上门，态度很好"));
    }

    /** a complaint names a reason and says why; an empty one is held back by the screen */
    @Test
    public void aComplaintAboutAnOrderIsStoredAgainstIt() throws Exception {
        Backend backend = AppHost.backend();
        String content = "单元门禁刷卡没反应";
        String id = ReportApi.fileFor(backend, MOBILE, "ET010101", "维修服务", content);
        AppHost host = new AppHost();
        MainActivity home = host.signIn(MOBILE);
        tap(find(myOrders(host, home, R.id.rl_report_wait_orders, content), content));
        Activity detail = host.runUntil(screen -> screen instanceof ReportOrderDetailActivity && shows(screen, "投诉"));
        tap(detail, "投诉");
        Activity complaint = host.runUntil(screen -> screen instanceof ReportComplainActivity && shows(screen, "上门不及时"));
        TextView submit = complaint.findViewById(R.id.btn_submit);
        // Submit stays disabled until a reason is picked. Screens.tap refuses disabled views, so
        // performClick is called directly to check that the screen itself refuses as well.
        assertFalse(submit.isEnabled());
        submit.performClick();
        assertEquals("请选择投诉原因", ShadowToast.getTextOfLatestToast());

        tap(complaint, "上门不及时");
        type(complaint, R.id.et_other, "约好上午来，等了一天没人");
        // Goes through tap now, which also proves the button became enabled once a reason was
        // picked.
        tap(submit);
        host.runUntil(screen -> complaint.isFinishing());
        assertEquals("投诉成功", ShadowToast.getTextOfLatestToast());
        List<String> stored = new ArrayList<>();
        // Reads the backend's stored complaints and keeps only those for this order's id, so a
        // complaint from another test can't count.
        for (JsonElement element : CommunityApi.stored(backend, "reportComplaints")) {
            JsonObject one = element.getAsJsonObject();
            if (id.equals(one.get("reportId").getAsString())) {
                stored.add(one.get("reportNo").getAsString() + "|" + one.get("complainType").getAsString()
                        + "|" + one.get("content").getAsString());
            }
        }
        assertEquals(1, stored.size());
        // The report number is GD, eight digits and then the order id; the reason tapped is stored
        // as complain01, followed by the typed text.
        assertTrue(stored.get(0).matches("GD\\d{8}" + id + "\\|complain01\\|约好上午来，等了一天没人"));
    }

    /** a full page of 20 offers the next, which starts after the last order shown */
    @Test
    public void theOrderListLoadsTheNextPageAfterTheLastOrderShown() throws Exception {
        Backend backend = AppHost.backend();
        List<String> filed = new ArrayList<>();
        // Files 21 orders, one more than the 20 that fill a page.
        for (int i = 1; i <= 21; i++) {
            filed.add("公共区域巡查第" + i + "项");
            ReportApi.fileFor(backend, MOBILE, "ET020101", "公共维修", filed.get(i - 1));
        }
        AppHost host = new AppHost();
        MainActivity home = host.signIn(MOBILE);
        // Waits for the last order filed, which the first page holds while the first order filed
        // is not on it.
        ListView list = myOrders(host, home, R.id.rl_report_wait_orders, filed.get(20));
        List<List<String>> firstPage = rows(list);
        assertEquals(20, firstPage.size());
        assertFalse(firstPage.toString().contains(filed.get(0)));
        // Tapping the footer hint asks for the next page.
        tap(list.findViewById(R.id.xlistview_footer_hint_textview));
        host.runUntil(screen -> rows(list).size() > 20);
        List<List<String>> both = rows(list);
        assertTrue(both.toString().contains(filed.get(0)));
        // No row may show twice, which proves the next page starts after the last order shown
        // instead of repeating it.
        HashSet<String> contents = new HashSet<>();
        for (List<String> row : both) {
            assertTrue("twice: " + row, contents.add(row.toString()));
        }
    }

    /** stars come first, and the text stops at 200 characters */
    @Test
    public void aRatingNeedsStarsAndItsTextStopsAt200Characters() throws Exception {
        Backend backend = AppHost.backend();
        String content = "客厅插座松动";
        String id = ReportApi.fileFor(backend, MOBILE, "ET010101", "维修服务", content);
        ReportApi.staffMoves(backend, id, "05", 0);
        ReportApi.staffMoves(backend, id, "08", 0);
        AppHost host = new AppHost();
        MainActivity home = host.signIn(MOBILE);
        tap(Screens.inRow(myOrders(host, home, R.id.rl_report_wait_evaluate, content), content, R.id.tv_order_deal));
        Activity rating = host.runUntilOn(ReportCommentActivity.class);
        host.runUntil(screen -> true);
        type(rating, R.id.et_mainrenance_context, "很好");
        // A text alone is refused until stars are given.
        tap(rating, "提交");
        assertEquals("请给本次服务打分", ShadowToast.getTextOfLatestToast());
        StringBuilder tooLong = new StringBuilder();
        // Adds two characters on each pass until the length goes past 200, which gives 202; the
        // field keeps only 200 of them.
        while (tooLong.length() <= 200) {
            tooLong.append("很好");
        }
        type(rating, R.id.et_mainrenance_context, tooLong.toString());
        assertEquals(200, text(rating, R.id.et_mainrenance_context).length());
        // The counter shows the length that was kept.
        assertEquals("200", text(rating, R.id.tv_feedback_length));
        assertEquals("最多输入200个字", ShadowToast.getTextOfLatestToast());
        host.runUntilSettled();
        assertFalse(rating.isFinishing());
    }
}
