/*
 * Checks the refusals and side branches of the parking screens, reusing ParkingJobsTest's helpers
 * to open parking and Screens to read toasts and alert dialogs. Some refusals come from the screen
 * itself before any request (short plate, short mobile, no date) and are asserted straight after
 * the tap. Others come back from the backend as an alert, which host.runUntil waits for. After
 * each refusal the test checks what stayed in place. The province helper returns to the add screen
 * before asserting, because the chosen province is read from that screen.
 */
package com.galdaro.client.parking;

import static com.galdaro.client.Views.returnTo;
import static com.galdaro.client.parking.ParkingJobsTest.car;
import static com.galdaro.client.parking.ParkingJobsTest.list;
import static com.galdaro.client.parking.ParkingJobsTest.openParking;
import static com.galdaro.client.parking.ParkingJobsTest.visitorBookings;
import static com.galdaro.client.parking.Screens.alert;
import static com.galdaro.client.parking.Screens.confirm;
import static com.galdaro.client.parking.Screens.listed;
import static com.galdaro.client.parking.Screens.shown;
import static com.galdaro.client.parking.Screens.tapRow;
import static com.galdaro.client.parking.Screens.text;
import static com.galdaro.client.parking.Screens.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.ParkingApi;

/** The refusals and branches the parking jobs rest on: what the screens check, what the car park refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class ParkingRulesTest {

    /** picks the plate's province on the province screen */
    static void province(AppHost host, Activity add, String province) throws Exception {
        // The province field opens a separate grid screen; the choice is a row tap there.
        add.findViewById(R.id.ly_belong).performClick();
        Activity provinces = host.runUntilOn(BelongSelectActivity.class);
        tapRow(list(provinces, R.id.gridView), province);
        // After the tap, returnTo hands control back to the add screen, where the chosen province
        // must now show.
        returnTo(add, provinces);
        assertEquals(province, text(add, R.id.tv_belong));
    }

    /** binding a car: a plate too short, a car the car park has no record of (the same number in another province), a code other than the one sent */
    @Test
    public void bindingIsRefusedForAShortPlateAnUnknownCarAndAWrongCode() throws Exception {
        AppHost host = new AppHost();
        WantParkingActivity parking = openParking(host);
        parking.findViewById(R.id.btn_right).performClick();
        Activity add = host.runUntilOn(AddMyCarActivity.class);
        EditText plate = add.findViewById(R.id.input_park_number);

        // Four characters is too short. The screen refuses with a toast at once, so no wait is
        // needed before the check.
        plate.setText("B123");
        add.findViewById(R.id.btn_submit).performClick();
        assertTrue(toasted("请完整输入车牌号码"));

        // Same number under another province: the backend has no such car and answers with an
        // alert.
        province(host, add, "京");
        plate.setText("BA2468");
        add.findViewById(R.id.btn_submit).performClick();
        host.runUntil(screen -> alert() != null);
        assertEquals("未查询到该车辆的登记信息，请到服务中心办理登记", alert());
        confirm();
        // The refusal leaves the form on its first step, with the button still reading next.
        assertEquals("下一步", text(add, R.id.btn_submit));

        // Switching back to the province the screen started with, with the same number, now
        // reaches the code step.
        province(host, add, "粤");
        add.findViewById(R.id.btn_submit).performClick();
        host.runUntil(screen -> add.findViewById(R.id.gian_pass_message).isShown());
        String sent = ParkingApi.sentCode(AppHost.backend(), "P0001", "粤BA2468");
        ((EditText) add.findViewById(R.id.et_passcode)).setText(String.format("%06d", (Integer.parseInt(sent) + 1) % 1000000));
        add.findViewById(R.id.btn_submit).performClick();
        host.runUntil(screen -> alert() != null);
        assertEquals("验证码错误或已失效，请重新获取", alert());
        // A wrong code keeps the add screen open instead of finishing it.
        assertFalse(add.isFinishing());
    }

    /** a bound car that is not in the car park can't be locked, and has no fee: paying opens nothing */
    @Test
    public void aCarOutsideTheCarParkCanNeitherBeLockedNorPaidFor() throws Exception {
        AppHost host = new AppHost();
        WantParkingActivity parking = openParking(host);
        // 粤B13579 is bound but not in the car park, so the lock tap is answered by an alert.
        car(parking, "粤B13579").findViewById(R.id.tv_open_car).performClick();
        host.runUntil(screen -> alert() != null);
        assertEquals("车辆不在场内，无法锁车", alert());
        confirm();
        // The button still offers to lock, so the refused tap changed nothing.
        assertNotNull(shown(car(parking, "粤B13579"), "锁车"));

        car(parking, "粤B13579").findViewById(R.id.tv_cost).performClick();
        // runUntilSettled ends with the parking screen still in front and no loading dialog up,
        // showing the fee tap opened nothing.
        assertTrue(host.runUntilSettled() instanceof WantParkingActivity);
        assertFalse(parking.loadingDialog.isShowing());
    }

    /** a visitor booking needs a mobile number, and a car is booked once a day */
    @Test
    public void aVisitorBookingNeedsAMobileAndACarIsBookedOnceADay() throws Exception {
        AppHost host = new AppHost();
        WantParkingActivity parking = openParking(host);
        Activity bookings = visitorBookings(host, parking);
        // The same booking is made twice: the first pass succeeds, and the second, for the same
        // car on the same day, is refused.
        for (int booking = 1; booking <= 2; booking++) {
            shown(bookings, "预约访客停车").performClick();
            Activity add = host.runUntil(screen -> screen instanceof AddCarVisitorsActivity
                    && listed(list(screen, R.id.lv_park_list), "翠湖花园地下停车场"));
            ((EditText) add.findViewById(R.id.tv_number)).setText("B77002");
            ((EditText) add.findViewById(R.id.et_visitors_name)).setText("吴敏");
            ((EditText) add.findViewById(R.id.et_visitors_phone)).setText("1390000");
            // A seven-digit mobile is refused by the screen with a toast before any request.
            shown(add, "预约").performClick();
            assertTrue(toasted("请正确输入手机号码"));
            ((EditText) add.findViewById(R.id.et_visitors_phone)).setText("13900000010");
            shown(add, "预约").performClick();
            if (booking == 1) {
                host.runUntilOn(VisitorsSuccessActivity.class).findViewById(R.id.btn_back).performClick();
                // Going back from the success screen gives a new bookings screen, which replaces
                // the variable so the second pass taps on it.
                bookings = host.runUntil(screen -> screen instanceof CarVisitorsActivity
                        && listed(list(screen, R.id.lv_car_list), "粤B77002"));
            } else {
                host.runUntil(screen -> alert() != null);
                assertEquals("该车辆当天已有预约", alert());
                // The refusal leaves the add screen in front with its input kept.
                assertTrue(host.current() instanceof AddCarVisitorsActivity);
            }
        }
    }

    /** a visit that is over is booked again with its visitor, car and car park filled in */
    @Test
    public void aPastVisitIsBookedAgainWithItsVisitorFilledIn() throws Exception {
        AppHost host = new AppHost();
        Activity bookings = visitorBookings(host, openParking(host));
        tapRow(list(bookings, R.id.lv_car_list), "粤B33333");
        Activity detail = host.runUntilOn(CarVisitorsDetailActivity.class);
        // The visit has a leave time, and its detail offers to book again.
        assertEquals("2025-05-10 16:40:05", text(detail, R.id.tv_out_park_time));
        shown(detail, "再次预约停车").performClick();
        Activity add = host.runUntil(screen -> screen instanceof AddCarVisitorsActivity
                && listed(list(screen, R.id.lv_park_list), "翠湖花园地下停车场"));
        assertEquals("粤", text(add, R.id.tv_belong));
        assertEquals("B33333", text(add, R.id.tv_number));
        assertEquals("陈静", text(add, R.id.et_visitors_name));
        assertEquals("13900000003", text(add, R.id.et_visitors_phone));
        // Everything is filled in again except the date, and booking without a date is refused by
        // toast.
        assertEquals("", text(add, R.id.tv_order_date));
        shown(add, "预约").performClick();
        assertTrue(toasted("请选择来访日期"));

        ((View) shown(add, "来访日期").getParent()).performClick();
        // Robolectric's application shadow gives the last popup window shown, which holds the
        // wheel.
        PopupWindow dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        dates.getContentView().findViewById(R.id.view_confirm).performClick();
        // Confirming without scrolling picks the wheel's first day, which is today.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(add, R.id.tv_order_date));
        shown(add, "预约").performClick();
        Activity success = host.runUntilOn(VisitorsSuccessActivity.class);
        assertTrue(Views.texts(success).contains("预约成功"));
    }
}
