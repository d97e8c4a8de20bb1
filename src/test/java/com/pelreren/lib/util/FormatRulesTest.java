/*
 * Pins the display formats shown on bill, invoice, coupon and community screens. NumberUtils
 * rounds half up with a given pattern, and StringUtil converts fen to yuan. TimeUtil describes a
 * post time relative to now, formats a Chinese date range, checks an overtime start/end pair and
 * tells whether a day offset lands on a weekend. The relative-time and weekend cases build their
 * inputs from the current clock.
 */
package com.pelreren.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Amount and time formats the bill, invoice, coupon and community screens show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormatRulesTest {

    @Test
    public void amountsRoundHalfUpAndConvertFenToYuan() {
        assertEquals("12.35", NumberUtils.decimalFormat(12.345, "0.00"));
        // 2.675 has no exact double, so expecting 2.68 pins rounding to the decimal value as
        // written, not to the stored binary one.
        assertEquals("2.68", NumberUtils.decimalFormat(2.675, "0.00"));
        assertEquals("0.00", NumberUtils.decimalFormat(0, "0.00"));
        // The "#" pattern drops the fraction. 0.85 * 10 must come out as 8.5 in "0.0".
        assertEquals("20", NumberUtils.decimalFormat(20.0, "#"));
        assertEquals("8.5", NumberUtils.decimalFormat(0.85 * 10, "0.0"));
        // A whole number loses its ".0", while a fraction is kept as is.
        assertEquals("100", NumberUtils.numberFormat(100.0));
        assertEquals("99.5", NumberUtils.numberFormat(99.5));
        // Divides by 100 and keeps two decimals, so 150 gives 1.50 and 5 gives 0.05.
        assertEquals("1.50", StringUtil.fenToYuan("150"));
        assertEquals("0.05", StringUtil.fenToYuan("5"));
    }

    /**
     * Formats the moment millis before now in the same pattern that descToNow parses.
     */
    private static String ago(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void postTimesAreShownRelativeToNow() {
        long minute = 60 * 1000L;
        // Each sample lies 30 seconds inside its bucket, so the clock moving between formatting
        // and parsing can't push it into the next minute, hour or day. A time years old is shown
        // as its date alone.
        assertEquals("刚刚", TimeUtil.descToNow(ago(10 * 1000L)));
        assertEquals("5分钟前", TimeUtil.descToNow(ago(5 * minute + 30 * 1000L)));
        assertEquals("3小时前", TimeUtil.descToNow(ago(3 * 60 * minute + 30 * 1000L)));
        assertEquals("2天前", TimeUtil.descToNow(ago(2 * 24 * 60 * minute + 30 * 1000L)));
        assertEquals("2016-07-15", TimeUtil.descToNow("2016-07-15 09:30:05"));
        assertEquals("2016-07-15", TimeUtil.getSimpleDate("2016-07-15 09:30:05"));
        // Shows the start date with year, month and day suffixes, then the start and end clock
        // times joined by a dash.
        assertEquals("2016年07月15日 09:00-10:00",
                TimeUtil.parseChineseBetweenTime("2016-07-15 09:00:00", "2016-07-15 10:00:00"));
    }

    @Test
    public void overtimeRangeRejectsEndBeforeStart() {
        // setting the start after the chosen end, or the end before the chosen start, is refused
        assertTrue(TimeUtil.setTimeComparison("2024-5-2 10:00", "2024-5-2 9:00", true));
        // Single-digit month, day and hour are parsed. True means refused, so the consistent pairs
        // below return false.
        assertTrue(TimeUtil.setTimeComparison("2024-5-2 9:00", "2024-5-2 10:00", false));
        assertFalse(TimeUtil.setTimeComparison("2024-5-2 9:00", "2024-5-2 10:00", true));
        assertFalse(TimeUtil.setTimeComparison("2024-5-3 10:00", "2024-5-2 10:00", false));
    }

    @Test
    public void weekendCountsFromToday() {
        // The expected value comes from Calendar for each of the next 7 days, so both weekend days
        // are checked whatever today is.
        for (int offset = 0; offset < 7; offset++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, offset);
            int dow = day.get(Calendar.DAY_OF_WEEK);
            assertEquals("offset " + offset, dow == Calendar.SATURDAY || dow == Calendar.SUNDAY,
                    TimeUtil.isWeekend(offset));
        }
    }
}
