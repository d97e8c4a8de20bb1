/*
 * Walks after-hours air-conditioning requests through the app's screens against the backend that
 * AppHost serves. form() signs in, starts the request form as its service entry would and stores
 * the host, so every test begins with it. Times are set through the picker dialog's WheelViews,
 * found by walking its view tree. Record rows are read through the list adapter at positions past
 * the header views. Payment is settled on the backend with PropertyApi between refreshes of the
 * records screen.
 */
package com.galdaro.client.airconditioner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.pay.PayActivity;
import com.galdaro.client.service.model.ServiceUtils;
import com.pelreren.lib.view.report_date.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.PropertyApi;

/** After-hours air conditioning: a request from its service entry, its records, its detail, cancelling and paying it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class AirConditioningJobsTest {
    /**
     * Set by form(). open and every runUntil depend on it, so each test must call form() first.
     */
    private AppHost host;

    private Activity form() throws Exception {
        host = new AppHost();
        MainActivity main = host.signIn("13800000001");
        // Starts the function page from the main screen with this service's title and code, the
        // same call a tap on the service entry makes.
        new ServiceUtils().startFunctionPageActivity("空调加时", "ET0101017", null, "00", "", main, main.getWindow().getDecorView());
        return host.runUntilOn(AirConditioningOvertimeActivity.class);
    }

    @Test
    public void requestIsSentTrackedInTheRecordsAndCancelled() throws Exception {
        Activity form = form();
        form.findViewById(R.id.air_start_time).performClick();
        // Start one year ahead at 19:00, so the time lies in the future whatever today is.
        pickHour(1, 19);
        form.findViewById(R.id.air_end_time).performClick();
        // End on the same day at 22:00, after the start.
        pickHour(1, 22);
        ((EditText) form.findViewById(R.id.air_area)).setText("会议室");
        ((EditText) form.findViewById(R.id.air_remake)).setText("年会彩排");
        form.findViewById(R.id.air_select_new_contacts).performClick();
        // The contact screen is started for a result.
        Activity contact = host.runUntilOn(AirNewContactsActivity.class);
        ((EditText) contact.findViewById(R.id.new_name)).setText("王强");
        ((EditText) contact.findViewById(R.id.new_phone)).setText("13900000022");
        contact.findViewById(R.id.btn_right_1).performClick();
        // Robolectric does not hand a finished screen's result back by itself, so the form gets
        // the contact's result code and intent here.
        shadowOf(form).receiveResult(contact.getIntent(), shadowOf(contact).getResultCode(), shadowOf(contact).getResultIntent());
        // The form takes in the contact before submit is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.air_submit).performClick();
        Activity done = host.runUntilOn(AirConditioningSubmitSuccessActivity.class);
        done.findViewById(R.id.air_select_apply).performClick();

        // The records load from the backend, so this waits for at least one data row (header and
        // footer views are not counted).
        Activity records = host.runUntil(s -> s instanceof AirConditioningRecordActivity && rows(s) > 0);
        ListView list = records.findViewById(R.id.air_conditioner_xlv);
        // The first data row: the request just sent is expected there, as the later cancel check
        // reads row 0.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Activity detail = host.runUntil(s -> s instanceof AirConditioningDetailsActivity
                && s.findViewById(R.id.air_conditioning_sv).getVisibility() == View.VISIBLE);
        assertEquals("待确认", text(detail, R.id.air_details_status));
        assertEquals("【空调加时】年会彩排", text(detail, R.id.air_details_remark));
        assertEquals("取消申请", text(detail, R.id.air_details_btn));
        // The contact's phone is shown with its middle four digits masked.
        assertEquals("王强 139****0022", text(detail, R.id.air_details_contactname) + " " + text(detail, R.id.air_details_contactnobile));

        detail.findViewById(R.id.air_details_btn).performClick();
        // Confirms the cancel dialog through its OK text.
        click(ShadowDialog.getLatestDialog(), form.getString(R.string.usersetting_ok));
        // The detail closes and the records, refreshed, show row 0 as cancelled.
        host.runUntil(s -> detail.isFinishing() && "已取消".equals(state(records, 0)));
    }

    @Test
    public void confirmedRequestIsPaidOnlyOnceTheOrderIsPaid() throws Exception {
        Activity form = form();
        // The title bar's right button opens the records without sending a request, so the rows
        // come from what the backend already holds.
        form.findViewById(R.id.btn_right_1).performClick();
        AirConditioningRecordActivity records = (AirConditioningRecordActivity) host.runUntil(
                s -> s instanceof AirConditioningRecordActivity && rows(s) > 0);
        // The row is found by its text, so the order of the records does not matter.
        int row = row(records, "周末加班");
        assertEquals("待支付", state(records, row));
        Activity detail = open(records, row);
        assertEquals("【加班费用】180元", text(detail, R.id.air_details_price));

        detail.findViewById(R.id.air_details_btn).performClick();
        Activity pay = host.runUntil(s -> s instanceof PayActivity && s.findViewById(R.id.rl_zfb_pay).isShown());
        Backend backend = AppHost.backend();
        // The order number before paying lets the next wait detect that a new order was created.
        String before = PropertyApi.lastOrderNo(backend);
        click(pay, "确认支付");
        host.runUntil(s -> !java.util.Objects.equals(before, PropertyApi.lastOrderNo(backend)));
        // the checkout answers that nothing was paid
        host.runUntil(s -> pay.getString(R.string.pay_defeated).equals(ShadowToast.getTextOfLatestToast()));
        // Leaves the failed checkout and the detail, then refreshes: the record must still be
        // awaiting payment.
        pay.finish();
        detail.finish();
        records.onRefresh();
        host.runUntilSettled();
        assertEquals("待支付", state(records, row));

        // Marks the newest order paid on the server. After a refresh the row and the detail show
        // it paid, and the detail hides its action button.
        PropertyApi.markPaid(AppHost.backend(), PropertyApi.lastOrderNo(AppHost.backend()));
        records.onRefresh();
        host.runUntil(s -> "已支付".equals(state(records, row)));
        Activity paid = open(records, row);
        assertEquals("已支付", text(paid, R.id.air_details_status));
        assertEquals(View.GONE, paid.findViewById(R.id.air_details_btn).getVisibility());
    }

    @Test
    public void pickedTimesMustLieAheadAndEndAfterTheStart() throws Exception {
        Activity form = form();
        form.findViewById(R.id.air_start_time).performClick();
        pickHour(1, 20);
        form.findViewById(R.id.air_end_time).performClick();
        // An end at 18:00 before the 20:00 start is refused with a toast, and the end field stays
        // empty.
        pickHour(1, 18);
        assertEquals("结束时间不能比开始时间早", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.air_end_time));

        // January of this year is over, whatever the day
        ShadowToast.reset();
        form.findViewById(R.id.air_end_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<WheelView> wheels = new ArrayList<>();
        wheels(picker.getWindow().getDecorView(), wheels);
        // Wheels 0 to 2 set to their first items; the hour wheel is left as it is.
        wheels.get(0).setCurrentItem(0);
        wheels.get(1).setCurrentItem(0);
        wheels.get(2).setCurrentItem(0);
        click(picker, "确定");
        assertEquals("时间选择不能比当前时间早", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.air_end_time));

        shadowOf(Looper.getMainLooper()).idle();
        // Submitting with no end time shows the empty-end error, and the form stays open.
        form.findViewById(R.id.air_submit).performClick();
        assertEquals("申请结束时间不能为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void pushForAnotherRequestReplacesTheOneOnScreen() throws Exception {
        Activity form = form();
        form.findViewById(R.id.btn_right_1).performClick();
        Activity records = host.runUntil(s -> s instanceof AirConditioningRecordActivity && rows(s) > 0);
        AirConditioningDetailsActivity detail = (AirConditioningDetailsActivity) open(records, row(records, "加班使用"));
        assertEquals("已完成", text(detail, R.id.air_details_status));

        // the push's notification, tapped while this detail is in front (single top)
        detail.onNewIntent(new Intent(detail, AirConditioningDetailsActivity.class).putExtra("id", 3)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // The same detail instance must reload and show that request as pending, with its cancel
        // button.
        host.runUntil(s -> "待确认".equals(text(detail, R.id.air_details_status)));
        assertEquals("取消申请", text(detail, R.id.air_details_btn));
    }

    // ---- what a person does on the screens ----

    /** in the date and hour picker just opened: that many years on from this one, at that hour */
    private void pickHour(int years, int hour) throws Exception {
        Dialog picker = ShadowDialog.getLatestDialog();
        List<WheelView> wheels = new ArrayList<>();
        wheels(picker.getWindow().getDecorView(), wheels);
        // Wheel order is the tree order from wheels(): index 0 holds the year offset from this
        // year, index 3 the hour. Wheels 1 and 2 keep their values.
        wheels.get(0).setCurrentItem(years);
        wheels.get(3).setCurrentItem(hour);
        click(picker, "确定");
        // a person's next tap comes after the screen has taken this one in
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first in child order; it does not look inside a WheelView it has found.
     */
    private static void wheels(View view, List<WheelView> found) {
        if (view instanceof WheelView) {
            found.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static void click(Activity screen, String text) {
        click(screen.getWindow().getDecorView(), text);
    }

    private static void click(Dialog dialog, String text) {
        click(dialog.getWindow().getDecorView(), text);
    }

    /**
     * findViewsWithText matches any view that contains the text, ignoring case, so only an exact
     * match is clicked (the first one). No exact match fails the test.
     */
    private static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.equals(((TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** opens a row of the records and waits for its detail */
    private Activity open(Activity records, int row) throws Exception {
        ListView list = records.findViewById(R.id.air_conditioner_xlv);
        // List positions count the header views first, so row 0 is at getHeaderViewsCount().
        list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
        // !isFinishing skips a detail that was finished earlier but is still tracked. The scroll
        // view turns visible once the detail's data is shown.
        return host.runUntil(s -> s instanceof AirConditioningDetailsActivity && !s.isFinishing()
                && s.findViewById(R.id.air_conditioning_sv).getVisibility() == View.VISIBLE);
    }

    /** the row of the records whose text holds that */
    private static int row(Activity records, String text) {
        ListView list = records.findViewById(R.id.air_conditioner_xlv);
        for (int i = 0; i < rows(records); i++) {
            // Builds a fresh row from the adapter rather than reading list children, so rows that
            // are off screen are searched too.
            View view = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
            if (((TextView) view.findViewById(R.id.adapter_text)).getText().toString().contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no record " + text);
    }

    private static int rows(Activity records) {
        ListView list = records.findViewById(R.id.air_conditioner_xlv);
        // Data rows only. With no adapter yet the count is 0; with a count of 5, one header and
        // one footer, it is 3.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String state(Activity records, int row) {
        ListView list = records.findViewById(R.id.air_conditioner_xlv);
        View view = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
        return ((TextView) view.findViewById(R.id.adapter_state)).getText().toString();
    }
}
