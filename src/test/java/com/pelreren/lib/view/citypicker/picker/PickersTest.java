/*
 * Checks what the date, date-hour and address pickers pass to their listeners. The date pickers
 * clamp the selection to their range and to the month's length and zero-pad the parts. The address
 * picker starts at the given names or at the first entries, and returns a null county when
 * counties are hidden. The province wheel is turned through the dialog's view tree. Each listener
 * call is appended to picked as text, so one comparison checks every result and its order.
 */
package com.pelreren.lib.view.citypicker.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.pelreren.lib.view.citypicker.entity.City;
import com.pelreren.lib.view.citypicker.entity.County;
import com.pelreren.lib.view.citypicker.entity.Province;
import com.pelreren.lib.view.report_date.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * What the date and address pickers hand their listeners: the birthday is saved as
 * year-month-day, the air-conditioning time as "y-m-d h:00", the address as the three names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickersTest {
    private Activity activity;
    /**
     * Every listener call is appended here as text, so one assert checks the whole sequence.
     */
    private final List<String> picked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a picker limited to 1900-01-01 through 2018-12-31, preselects the date, then shows
     * and submits it, so the listener receives the adjusted selection.
     */
    private DatePicker datePicker(int y, int m, int d) {
        DatePicker picker = new DatePicker(activity);
        picker.setRangeStart(1900, 1, 1);
        picker.setRangeEnd(2018, 12, 31);
        picker.setSelectedItem(y, m, d);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                picked.add(year + "-" + month + "-" + day);
            }
        });
        picker.show();
        picker.submit();
        return picker;
    }

    @Test
    public void datePickerPadsAndKeepsTheDateInRangeAndMonth() {
        datePicker(2018, 1, 1);
        // An out-of-range date is clamped to the nearer end of the range. Day 31 in February
        // becomes the month's last day, 29 in 2016 and 28 in 2017.
        datePicker(2020, 5, 5);     // after the range end
        datePicker(1800, 5, 5);     // before the range start
        datePicker(2016, 2, 31);    // leap February
        datePicker(2017, 2, 31);
        assertEquals("[2018-01-01, 2018-12-31, 1900-01-01, 2016-02-29, 2017-02-28]", picked.toString());
    }

    @Test
    public void dateHourPickerAddsTheHour() {
        DateHourPicker picker = new DateHourPicker(activity);
        picker.setRangeStart(2024, 1, 1);
        picker.setRangeEnd(2025, 12, 31);
        // The minute 30 is dropped, because the listener receives only the hour, padded as "09".
        picker.setSelectedItem(2024, 3, 7, 9, 30);
        picker.setOnDatePickListener(new DateHourPicker.OnHourDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day, String hour) {
                picked.add(year + "-" + month + "-" + day + " " + hour + ":00");
            }
        });
        picker.show();
        picker.submit();
        assertEquals("[2024-03-07 09:00]", picked.toString());
    }

    private AddressPickTask.AddressPicker addressPicker(boolean hideCounty) {
        // The province list loads synchronously from the picker's data, with at least 31 entries.
        List<Province> provinces = AddressPickTask.loadProvinces(activity);
        assertTrue(provinces.size() >= 31);
        // With hideCounty set the listener gets a null county, which prints as "null".
        AddressPickTask.Builder builder = new AddressPickTask.Builder(activity).setHideCounty(hideCounty);
        return new AddressPickTask.AddressPicker(activity, provinces, builder, new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                picked.add("failed");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                picked.add(province.getAreaName() + "/" + city.getAreaName() + "/"
                        + (county == null ? null : county.getAreaName()));
            }
        });
    }

    @Test
    public void addressPickerStartsAtTheGivenNamesAndReturnsThePick() {
        AddressPickTask.AddressPicker picker = addressPicker(false);
        // Names select the starting wheel positions. Empty names fall back to the first entries,
        // which are 北京市/市辖区/东城区.
        picker.select("广东省", "深圳市", "南山区");
        picker.show();
        picker.submit();

        picker = addressPicker(false);
        picker.select("", "", "");   // nothing chosen yet: the first entries
        picker.show();
        picker.submit();

        picker = addressPicker(true);
        picker.select("浙江省", "杭州市", "");
        picker.show();
        picker.submit();

        assertEquals("[广东省/深圳市/南山区, 北京市/市辖区/东城区, 浙江省/杭州市/null]", picked.toString());
    }

    @Test
    public void turningTheProvinceWheelRefillsCitiesAndCounties() {
        AddressPickTask.AddressPicker picker = addressPicker(false);
        picker.select("广东省", "深圳市", "南山区");
        picker.show();
        List<WheelView> wheels = new ArrayList<>();
        // Collects the wheels of the dialog just shown in view-tree order: province, city, county.
        findWheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        assertEquals(3, wheels.size());
        // Turning the province wheel refills the city and county wheels from their first entries,
        // so the pick becomes 杭州市/上城区.
        wheels.get(0).setCurrentItem(10);   // 浙江省
        picker.submit();
        assertEquals("[浙江省/杭州市/上城区]", picked.toString());
    }

    private static void findWheels(View view, List<WheelView> wheels) {
        // Recursion stops at a WheelView and does not look inside it.
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }
}
