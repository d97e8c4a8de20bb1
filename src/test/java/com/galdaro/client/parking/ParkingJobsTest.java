/*
 * Drives the parking feature end to end under Robolectric by clicking through the real activities.
 * Each test creates its own AppHost and begins with openParking, which signs in with MOBILE and
 * opens parking through the service router. After each step the test uses host.runUntil to wait
 * for the screen or backend state the next step needs. The shared helpers find list views and car
 * rows, open the visitor bookings, and run a full payment. In that payment the test marks the new
 * order paid on the backend itself, waits for the app's failed-payment toast, and then returns the
 * amount the checkout showed.
 */
package com.galdaro.client.parking;

import static com.galdaro.client.Views.returnTo;
import static com.galdaro.client.Views.texts;
import static com.galdaro.client.parking.Screens.alert;
import static com.galdaro.client.parking.Screens.confirm;
import static com.galdaro.client.parking.Screens.listed;
import static com.galdaro.client.parking.Screens.row;
import static com.galdaro.client.parking.Screens.scrollTo;
import static com.galdaro.client.parking.Screens.shown;
import static com.galdaro.client.parking.Screens.tapRow;
import static com.galdaro.client.parking.Screens.text;
import static com.galdaro.client.parking.Screens.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.pay.PayActivity;
import com.galdaro.client.service.model.ServiceUtils;
import com.galdaro.client.share.ShareToolsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;
import backend.ParkingApi;
import backend.PropertyApi;

/** The parking jobs through the app's own screens, from the service router's code ET9910. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class ParkingJobsTest {
    /**
     * The tests assert on this number's last four digits: masked in the bind screen's phone field
     * as 138****0001 and embedded in the visitor invitation, so changing it breaks those checks.
     */
    static final String MOBILE = "13800000001";

    /** signs in and opens parking from the service router, its cars shown */
    static WantParkingActivity openParking(AppHost host) throws Exception {
        // signIn hands back the main activity, which then serves as the context from which the
        // router starts the parking page.
        MainActivity main = host.signIn(MOBILE);
        new ServiceUtils().startFunctionPageActivity("我要停车", "ET9910", "S0205", "00", "", main, null);
        // Waits for the activity and also for the seeded car 粤B12345 to be a laid-out row. Every
        // caller therefore starts with the car list loaded, and carRow works on that car without
        // scrolling.
        return (WantParkingActivity) host.runUntil(screen -> screen instanceof WantParkingActivity
                && carRow(screen, "粤B12345") != null);
    }

    /**
     * The generic findViewById lets one helper return any adapter view by id without a cast at the
     * call site.
     */
    static AdapterView<?> list(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** the shown row of a car in the parking list, or null */
    static View carRow(Activity parking, String plateNo) {
        // Looks only at the rows the list has already laid out, so a car further down than the
        // first screen gives null.
        return row(list(parking, R.id.lv_car_list), plateNo);
    }

    /** the row of a car in the parking list, scrolled to */
    static View car(Activity parking, String plateNo) {
        // Scrolls from the top, so it also finds cars below the first screen. Tests call it again
        // after each refresh because reloaded rows are new views.
        return scrollTo(list(parking, R.id.lv_car_list), plateNo);
    }

    /** taps the pay button of a car, then pays the fee on the checkout the app opens; the gateway then settles it */
    static String pay(AppHost host, Activity feeScreen) throws Exception {
        Backend backend = AppHost.backend();
        // The last order number from before the tap lets the later wait tell the order this tap
        // creates from an older one; it may be null when there is none yet.
        String before = PropertyApi.lastOrderNo(backend);
        feeScreen.findViewById(R.id.tv_to_pay).performClick();
        // The checkout counts as ready once its pay option label is shown, which is when the
        // confirm button can be tapped.
        Activity checkout = host.runUntil(screen -> screen instanceof PayActivity && shown(screen, "支付宝支付") != null);
        // The amount is read from the checkout and not from the fee screen, so callers can compare
        // what was charged with what the fee screen offered.
        String amount = text(checkout, R.id.tv_pay_money);
        shown(checkout, "确认支付").performClick();
        // Waits until the backend's last order number exists and differs from the one recorded
        // before, which means the order from this tap has been created.
        host.runUntil(screen -> PropertyApi.lastOrderNo(backend) != null && !PropertyApi.lastOrderNo(backend).equals(before));
        // The test settles the order on the backend itself, so later screens (history, the new
        // validity dates, the leave screen) find it paid.
        PropertyApi.markPaid(backend, PropertyApi.lastOrderNo(backend));
        // the gateway answers the app unpaid; the attempt ends before the screen is left
        host.runUntil(screen -> toasted("支付失败") && !((PayActivity) checkout).loadingDialog.isShowing());
        return amount;
    }

    /** taps the visitor parking button until the bookings have come and it opens them */
    static Activity visitorBookings(AppHost host, Activity parking) throws Exception {
        // The predicate both acts and checks: on each poll where the parking screen is still in
        // front it taps the button again, and it stops once the bookings activity is on top.
        return host.runUntil(screen -> {
            if (screen == parking) {
                shown(parking, "预约访客停车").performClick();
            }
            return screen instanceof CarVisitorsActivity;
        });
    }

    @Test
    public void bindACarWithTheCodeSentToItsOwnerSeeItAndDeleteIt() throws Exception {
        AppHost host = new AppHost();
        WantParkingActivity parking = openParking(host);
        // The title bar's right button opens the add-car screen.
        parking.findViewById(R.id.btn_right).performClick();
        Activity add = host.runUntilOn(AddMyCarActivity.class);
        // The add screen arrives with the car park name already filled in.
        assertEquals("翠湖花园", text(add, R.id.input_park_name));
        ((EditText) add.findViewById(R.id.input_park_number)).setText("BA2468");
        add.findViewById(R.id.btn_submit).performClick();
        // The first submit asks for a code. The code panel becoming visible marks the second step,
        // after which the same button reads save.
        host.runUntil(screen -> add.findViewById(R.id.gian_pass_message).isShown());
        assertEquals("保存", text(add, R.id.btn_submit));
        assertTrue(text(add, R.id.tv_phone_num).endsWith("138****0001"));

        ((EditText) add.findViewById(R.id.et_passcode)).setText(ParkingApi.sentCode(AppHost.backend(), "P0001", "粤BA2468"));
        add.findViewById(R.id.btn_submit).performClick();
        // A successful bind finishes the add screen, so the wait is on isFinishing rather than on
        // a new screen.
        host.runUntil(screen -> add.isFinishing());
        assertTrue(toasted("绑定成功"));
        // returnTo hands control back to the parking screen after the add screen finishes; its
        // list is then polled for the new car.
        returnTo(parking, add);
        host.runUntil(screen -> listed(list(parking, R.id.lv_car_list), "粤BA2468"));

        tapRow(list(parking, R.id.lv_car_list), "粤BA2468");
        // The detail screen is taken as loaded once the type field shows the card label; its other
        // fields are then checked against the seeded record.
        Activity detail = host.runUntil(screen -> screen instanceof CarDetailActivity
                && text(screen, R.id.tv_in_date).equals("时间卡"));
        assertEquals("粤BA2468", text(detail, R.id.tv_plate_no));
        assertEquals("翠湖花园地面停车场", text(detail, R.id.visitors_park_name));
        assertEquals("2025-03-01 至 2025-08-31", text(detail, R.id.tv_visitors_names));

        // Deleting asks for confirmation first: alert reads the dialog's message and confirm taps
        // its confirm button.
        shown(detail, "删除车辆").performClick();
        assertEquals("确定删除该车辆吗？", alert());
        confirm();
        host.runUntil(screen -> detail.isFinishing());
        assertTrue(toasted("车辆信息删除成功"));
        returnTo(parking, detail);
        // Checks that the deleted car is gone and that the seeded car is still listed, so an empty
        // list from a failed reload cannot pass.
        host.runUntil(screen -> !listed(list(parking, R.id.lv_car_list), "粤BA2468")
                && listed(list(parking, R.id.lv_car_list), "粤B12345"));
    }

    @Test
    public void lockMyParkedCarThenUnlockIt() throws Exception {
        AppHost host = new AppHost();
        WantParkingActivity parking = openParking(host);
        // Before locking, the car's button offers to lock.
        assertNotNull(shown(car(parking, "粤B67890"), "锁车"));

        // The same button both locks and unlocks; after each refresh its label shows which action
        // the next tap will take.
        car(parking, "粤B67890").findViewById(R.id.tv_open_car).performClick();
        host.runUntil(screen -> toasted("锁车成功"));
        // onRefresh reloads the list. car is re-run inside the wait because the reloaded row is a
        // new view that may not exist yet.
        parking.onRefresh();
        host.runUntil(screen -> car(parking, "粤B67890") != null && shown(car(parking, "粤B67890"), "解锁") != null);
        // open_mark is the lock indicator: shown while locked here, hidden again after unlocking.
        assertTrue(car(parking, "粤B67890").findViewById(R.id.open_mark).isShown());

        car(parking, "粤B67890").findViewById(R.id.tv_open_car).performClick();
        host.runUntil(screen -> toasted("解锁成功"));
        parking.onRefresh();
        host.runUntil(screen -> car(parking, "粤B67890") != null && shown(car(parking, "粤B67890"), "锁车") != null);
        assertFalse(car(parking, "粤B67890").findViewById(R.id.open_mark).isShown());
    }

    @Test
    public void payTheMonthlyFeeAndTheCardRunsOn() throws Exception {
        AppHost host = new AppHost();
        WantParkingActivity parking = openParking(host);
        // carRow is enough because openParking already waited for this car's row to be shown.
        carRow(parking, "粤B12345").findViewById(R.id.tv_cost).performClick();
        Activity fee = host.runUntil(screen -> screen instanceof ChargePaymentForFixedCarActivity
                && shown(screen, "3个月") != null);
        shown(fee, "3个月").performClick();
        // Choosing three months sets the amount to 850.00. tv_new_valid_date then shows the range
        // this recharge gives, which is kept to compare with the receipt and the next recharge.
        assertEquals("850.00", text(fee, R.id.tv_money2));
        String newDates = text(fee, R.id.tv_new_valid_date);

        // The checkout must charge exactly what the fee screen showed.
        assertEquals("850.00", pay(host, fee));
        shown(fee, "历史记录").performClick();
        // History is polled until a row with this amount appears, which means the settled order
        // has reached it.
        Activity history = host.runUntil(screen -> screen instanceof PayHistoryActivity
                && listed(list(screen, R.id.lv_history), "850.00元"));
        tapRow(list(history, R.id.lv_history), "850.00元");
        Activity detail = host.runUntil(screen -> screen instanceof ChargeDetailActivity
                && text(screen, R.id.tv_pay_method).length() > 0);
        assertEquals("粤B12345", text(detail, R.id.tv_car_num));
        assertEquals("月卡充值3个月", text(detail, R.id.tv_charge_sum));
        assertEquals(newDates, text(detail, R.id.tv_new_valid_date));
        assertEquals("支付宝", text(detail, R.id.tv_pay_method));

        // the card now runs to the end of the paid months: the next recharge starts after it
        car(parking, "粤B12345").findViewById(R.id.tv_cost).performClick();
        // screen != fee rules out the first fee screen, which may still be alive. A filled
        // old-validity field marks the reopened screen as loaded.
        Activity again = host.runUntil(screen -> screen instanceof ChargePaymentForFixedCarActivity && screen != fee
                && text(screen, R.id.tv_old_valid_date).length() > 0);
        // newDates reads as "start 至 end". Cutting it at 至 keeps "至 end", e.g. "至 2025-11-30", and
        // the next recharge's old validity must end with that same end date.
        assertTrue(text(again, R.id.tv_old_valid_date).endsWith(newDates.substring(newDates.indexOf("至"))));
    }

    @Test
    public void payTheTemporaryFeeThenLeaveFree() throws Exception {
        AppHost host = new AppHost();
        WantParkingActivity parking = openParking(host);
        car(parking, "粤B67890").findViewById(R.id.tv_cost).performClick();
        // The fee screen for a temporary car opens for a car that is parked now.
        Activity fee = host.runUntilOn(ChargePaymentForTemporaryCarActivity.class);
        assertEquals("粤B67890", text(fee, R.id.tv_car_num));
        assertEquals("翠湖花园地下停车场", text(fee, R.id.tv_park));
        String due = text(fee, R.id.tv_money2);
        // A parked car owes something, so the payment below is a real one and not a zero fee.
        assertNotEquals("0.00", due);
        // The leave-time note begins with the wording that asks the driver to leave within a time
        // after paying.
        assertTrue(text(fee, R.id.tv_leave_time).startsWith("缴费后请在"));

        assertEquals(due, pay(host, fee));
        // Once paid, the same fee button opens the leave screen instead of the fee screen, because
        // nothing is owed.
        car(parking, "粤B67890").findViewById(R.id.tv_cost).performClick();
        Activity leave = host.runUntilOn(PaymentSuccessForLeaveActivity.class);
        assertEquals("当前无需缴费，请在免费时段内驾车离场", text(leave, R.id.title_mark));
    }

    /** book, share the invitation, cancel */
    @Test
    public void bookAVisitorShareTheInvitationAndCancelIt() throws Exception {
        AppHost host = new AppHost();
        WantParkingActivity parking = openParking(host);
        visitorBookings(host, parking);
        // visitorBookings also returns the bookings screen; here it is taken again through
        // host.current().
        Activity visitors = host.current();
        shown(visitors, "预约访客停车").performClick();
        // The add screen is ready once its car park list holds the ground car park.
        Activity add = host.runUntil(screen -> screen instanceof AddCarVisitorsActivity
                && listed(list(screen, R.id.lv_park_list), "翠湖花园地面停车场"));
        // The visit date comes filled in. It is kept to compare with the time on the success
        // screen.
        String date = text(add, R.id.tv_order_date);
        ((EditText) add.findViewById(R.id.tv_number)).setText("B77001");
        ((EditText) add.findViewById(R.id.et_visitors_name)).setText("周杰");
        ((EditText) add.findViewById(R.id.et_visitors_phone)).setText("13900000009");
        // Tapping the car park row selects where the visitor may park, and the invitation names
        // that place at its end.
        tapRow(list(add, R.id.lv_park_list), "翠湖花园地面停车场");
        shown(add, "预约").performClick();
        Activity success = host.runUntilOn(VisitorsSuccessActivity.class);
        assertEquals(date, text(success, R.id.tv_in_time));

        shown(success, "分享给访客").performClick();
        Activity share = host.runUntilOn(ShareToolsActivity.class);
        // The invitation travels as the share screen's intent extra "content", so it is read from
        // the intent rather than from views.
        String invitation = share.getIntent().getStringExtra("content");
        // Only the start (visitor and inviter with MOBILE's last four digits) and the end (estate
        // and car park) are fixed, so just those are checked; the full text is the failure
        // message.
        assertTrue(invitation, invitation.startsWith("尊敬的周杰，您的好友张明(手机尾号0001)邀请您在"));
        assertTrue(invitation, invitation.endsWith("前往【翠湖花园】做客，届时您可驾车进入【翠湖花园地面停车场】"));

        success.findViewById(R.id.btn_back).performClick();
        // Going back from the success screen opens a new bookings screen, hence screen != visitors
        // and the wait for the new booking's row.
        Activity bookings = host.runUntil(screen -> screen instanceof CarVisitorsActivity && screen != visitors
                && listed(list(screen, R.id.lv_car_list), "粤B77001"));
        tapRow(list(bookings, R.id.lv_car_list), "粤B77001");
        Activity detail = host.runUntilOn(CarVisitorsDetailActivity.class);
        assertEquals("周杰", text(detail, R.id.tv_visitors_names));
        shown(detail, "取消预约").performClick();
        assertEquals("确定取消本次访客停车预约吗？", alert());
        confirm();
        host.runUntil(screen -> detail.isFinishing());
        assertTrue(toasted("取消预约成功"));

        // The adapter is kept from before the return. A different adapter afterwards shows the
        // list was rebuilt with the cancelled booking.
        Object shownBefore = list(bookings, R.id.lv_car_list).getAdapter();
        returnTo(bookings, detail);
        host.runUntil(screen -> list(bookings, R.id.lv_car_list).getAdapter() != shownBefore);
        tapRow(list(bookings, R.id.lv_car_list), "粤B77001");
        // screen != detail skips the finished detail screen so the freshly opened one is read.
        Activity cancelled = host.runUntil(screen -> screen instanceof CarVisitorsDetailActivity && screen != detail);
        // A cancelled booking's detail offers to book again as its last button.
        assertEquals("再次预约停车", text(cancelled, R.id.tv_last_button));
    }

    /** pay for a visitor parked now */
    @Test
    public void payTheFeeOfAParkedVisitor() throws Exception {
        AppHost host = new AppHost();
        WantParkingActivity parking = openParking(host);
        visitorBookings(host, parking);
        // host.current() is the bookings screen just opened, and 粤B55555 is the seeded visitor who
        // is parked now.
        tapRow(list(host.current(), R.id.lv_car_list), "粤B55555");
        Activity detail = host.runUntilOn(CarVisitorsDetailActivity.class);
        assertEquals("李华", text(detail, R.id.tv_visitors_names));
        shown(detail, "代缴停车费").performClick();
        // Paying for a visitor opens the same temporary-car fee screen, ready once its amount is
        // filled in.
        Activity fee = host.runUntil(screen -> screen instanceof ChargePaymentForTemporaryCarActivity
                && text(screen, R.id.tv_money2).length() > 0);
        assertEquals("粤B55555", text(fee, R.id.tv_car_num));
        String due = text(fee, R.id.tv_money2);
        assertNotEquals("0.00", due);
        assertEquals(due, pay(host, fee));
    }

    @Test
    public void paymentHistoryShowsEachPaymentsDetail() throws Exception {
        AppHost host = new AppHost();
        WantParkingActivity parking = openParking(host);
        carRow(parking, "粤B12345").findViewById(R.id.tv_cost).performClick();
        Activity fee = host.runUntilOn(ChargePaymentForFixedCarActivity.class);
        shown(fee, "历史记录").performClick();
        Activity history = host.runUntil(screen -> screen instanceof PayHistoryActivity
                && listed(list(screen, R.id.lv_history), "订单 TP0101000064"));
        tapRow(list(history, R.id.lv_history), "订单 TP0101000064");
        Activity temporary = host.runUntil(screen -> screen instanceof PaymentDetailActivity
                && text(screen, R.id.tv_pay_method).length() > 0);
        // The duration is zero-padded days, hours and minutes: 1 hour 50 minutes shows as
        // 00天01小时50分钟.
        assertEquals("00天01小时50分钟", text(temporary, R.id.tv_stop_duration));
        assertEquals("10.00", text(temporary, R.id.tv_money2));
        assertEquals("支付宝", text(temporary, R.id.tv_pay_method));

        // The history screen is still alive under the detail screen, so its list is tapped again
        // without going back first.
        tapRow(list(history, R.id.lv_history), "订单 MP0101000027");
        Activity monthly = host.runUntil(screen -> screen instanceof ChargeDetailActivity
                && text(screen, R.id.tv_pay_method).length() > 0);
        assertEquals("2025-04-01 至 2026-03-31", text(monthly, R.id.tv_new_valid_date));
        assertEquals("3000.00", text(monthly, R.id.tv_money2));
        assertEquals("银联支付", text(monthly, R.id.tv_pay_method));
        // The recharge label is looked for anywhere on the screen through texts, not in one fixed
        // field.
        assertTrue(texts(monthly).contains("月卡充值12个月"));
    }
}
