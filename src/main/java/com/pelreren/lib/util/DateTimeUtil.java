/*
 * Static helpers that parse, format and compare date-time strings and Date or Calendar values,
 * many of them against the current clock. Each method builds its own SimpleDateFormat or Calendar,
 * so no formatter state is shared between calls. Parse failures are caught, and each method
 * returns its own fallback: null, an empty string, 0, false, the current date or an all-zero
 * array. countTimeVal splits the gap between two timestamps into days, hours, minutes and seconds,
 * and getCountTime and getTopicCountTime turn that split into relative labels.
 */
package com.pelreren.lib.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.pelreren.lib.view.util.ViewLogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

//日期时间处理工具类
@SuppressLint("SimpleDateFormat")
public class DateTimeUtil {

    /**
     * 解析日期为日期类
     *
     * @param date 格式大致为：2016-07-15 00:00:00
     * @param pattern 时间日期的格式
     * @return 解析失败时返回null
     */
    public static Date parseDate(String date, String pattern) {

        // Stays null when the text does not match pattern, so callers must check the result before
        // use.
        Date d = null;
        try {
            // Locale.PRC fixes the formatting symbols, so the result does not depend on the device
            // locale.
            SimpleDateFormat fds = new SimpleDateFormat(pattern, Locale.PRC);
            d = fds.parse(date);
            d = new Date(d.getTime());
        } catch (ParseException e) {
            // The exception is logged and d keeps its null value.
            ViewLogUtil.e(e);
        }
        return d;
    }

    /**
     * 解析日期为日期类，格式为yyyy-MM-dd HH:mm:ss
     *
     * @param date 格式大致为：2016-07-15 00:00:00
     * @return
     */
    public static Date parseDate(String date) {
        // Shorthand for the full timestamp pattern that the other string-based helpers in this
        // class also expect.
        return parseDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 格式化日期
     *
     * @param dateTime 要格式化的日期
     * @param pattern 时间日期的格式
     *
     * @return 日期的字符串形式
     */
    public static String formatDate(Date dateTime, String pattern) {
        // A null dateTime or an invalid pattern is not caught here and reaches the caller.
        SimpleDateFormat fds = new SimpleDateFormat(pattern, Locale.PRC);
        return fds.format(dateTime);
    }


    /**
     * 获取系统当前时间日期戳 格式： yyyyMMddHHmmss
     *
     * @return
     */
    public static String getTimeStamp() {

        // getDateTimeInstance yields a formatter for the default locale, and applyPattern then
        // replaces its style with a fixed all-digit pattern. compareTimeLessThan24 parses this
        // output back with the same pattern.
        SimpleDateFormat simpleDate = (SimpleDateFormat) SimpleDateFormat
                .getDateTimeInstance();

        simpleDate.applyPattern("yyyyMMddHHmmss");
        return simpleDate.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 获取系统当前时间日期戳 格式： yyyy-MM-dd HH:mm:ss
     *
     * @return
     */
    public static String getHeadTimeStamp() {

        SimpleDateFormat simpleDate = (SimpleDateFormat) SimpleDateFormat
                .getDateTimeInstance();

        simpleDate.applyPattern("yyyy-MM-dd HH:mm:ss");
        return simpleDate.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 获取系统当前时间日期戳 格式： yyyy-MM-dd HH:mm:ss
     *
     * @return
     */
    public static String getHeadTimeStampNoSecond() {

        // Applies the same pattern as getHeadTimeStamp, so both return identical text.
        SimpleDateFormat simpleDate = (SimpleDateFormat) SimpleDateFormat
                .getDateTimeInstance();

        simpleDate.applyPattern("yyyy-MM-dd HH:mm:ss");
        return simpleDate.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 获取系统当前日期 格式： yyyy/MM/dd
     *
     * @return
     */
    public static String getDateStamp() {

        SimpleDateFormat simpleDate = (SimpleDateFormat) SimpleDateFormat
                .getDateInstance();

        simpleDate.applyPattern("yyyy/MM/dd");
        return simpleDate.format(new Date(System.currentTimeMillis()));
    }

    /**
     * No pattern is applied, so the layout follows the device locale's default date-time style.
     */
    public static String getDateTime() {
        SimpleDateFormat simpleDate = (SimpleDateFormat) SimpleDateFormat
                .getDateTimeInstance();

        return simpleDate.format(new Date(System.currentTimeMillis()));
    }

    public static String getDate() {
        SimpleDateFormat simpleDate = (SimpleDateFormat) SimpleDateFormat
                .getDateInstance();

        return simpleDate.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Uses the default-locale date style, so the result differs from device to device.
     */
    public static String getDate(Date date) {
        SimpleDateFormat simpleDate = (SimpleDateFormat) SimpleDateFormat
                .getDateInstance();
        return simpleDate.format(date);
    }

    /**
     * Expects a compact date before the clock part, for example "20160715 09:30:00". On failure it
     * returns the current moment, so a caller cannot tell bad input from a real date.
     */
    public static Date getDate(String date) {
        try {
            SimpleDateFormat simpleDate = (SimpleDateFormat) SimpleDateFormat
                    .getDateTimeInstance();
            simpleDate.applyPattern("yyyyMMdd HH:mm:ss");
            return simpleDate.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Date();
    }

    /**
     * 将一个时间字符串从一种格式转换成另外一种格式
     *
     * @param datePattern SimpleDateFormat格式串
     * @param date        原时间字符串，格式为yyyy-MM-dd HH:mm:ss
     */
    public static String getCustomerDate(String datePattern, String date) {
        // Parses with the fixed full-timestamp pattern and re-formats with datePattern. Any
        // failure, including a null argument or a bad pattern, yields "".
        try {
            SimpleDateFormat inSdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat outSdf = new SimpleDateFormat(datePattern);
            Date inDate = inSdf.parse(date);

            return outSdf.format(inDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Both values are read in the default time zone. Two dates match only when year and
     * day-of-year are both equal, so the last day of one year and the first day of the next are
     * different days.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(date1);
        calendar2.setTime(date2);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, new Date(System.currentTimeMillis()));
    }

    /**
     * The pattern ends in spaces, which separate the date from the weekday label appended after
     * it.
     */
    public static String toHomeTaskListDateString(Date date) {
        SimpleDateFormat simpleDate = (SimpleDateFormat) SimpleDateFormat
                .getDateInstance();
        simpleDate.applyPattern("yyyy年M月d日    ");
        return simpleDate.format(date) + getWeekDay(date);
    }

    /**
     * The weekday comes first, and the leading space in the pattern separates it from the numeric
     * date.
     */
    public static String toTaskListDateString(Date date) {
        SimpleDateFormat simpleDate = (SimpleDateFormat) SimpleDateFormat
                .getDateInstance();
        simpleDate.applyPattern(" yyyy.MM.dd");
        String dateVal = simpleDate.format(date);
        return getWeekDay(date) + dateVal;
    }

    /**
     * Moves the current moment by dayVal days and keeps the clock time. For example, -1 gives the
     * same time yesterday and 0 gives now.
     */
    public static Date getTheDate(int dayVal) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, dayVal);
        return calendar.getTime();
    }

    /**
     * Maps each Calendar DAY_OF_WEEK constant to a short Chinese weekday label.
     */
    public static String getWeekDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String week = null;
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                week = "周日";
                break;
            case Calendar.MONDAY:
                week = "周一";
                break;
            case Calendar.TUESDAY:
                week = "周二";
                break;
            case Calendar.WEDNESDAY:
                week = "周三";
                break;
            case Calendar.THURSDAY:
                week = "周四";
                break;
            case Calendar.FRIDAY:
                week = "周五";
                break;
            case Calendar.SATURDAY:
                week = "周六";
                break;
        }
        return week;
    }

    public static String toHomeTaskListTimeString(Date date) {
        SimpleDateFormat simpleDate = (SimpleDateFormat) SimpleDateFormat
                .getTimeInstance();
        simpleDate.applyPattern("HH:mm");
        return simpleDate.format(date);
    }

    /**
     * One formatter is reused by switching its pattern. The date part is taken from startDate
     * only, and then the start and end clock times are appended as "HH:mm-HH:mm".
     */
    public static String toTaskDetailTimeString(Date startDate, Date endDate) {
        SimpleDateFormat simpleDate = (SimpleDateFormat) SimpleDateFormat
                .getTimeInstance();
        StringBuffer sb = new StringBuffer();
        simpleDate.applyPattern("yyyy年M月d日    ");
        sb.append(simpleDate.format(startDate));
        simpleDate.applyPattern("HH:mm");
        sb.append(" ").append(simpleDate.format(startDate)).append("-")
                .append(simpleDate.format(endDate));
        return sb.toString();
    }

    /**
     * 计算 形如: 2004-03-26 13:31:40 时间之间的间隔
     *
     * @param startDate 起始时间
     * @param endDate   结束时间
     * @return 一个数组，下标为0代表天，1代表时，2代表分，3代表秒
     */
    @SuppressLint("SimpleDateFormat")
    public static long[] countTimeVal(String startDate, String endDate) {
        // A parse failure is swallowed by the empty catch, so the caller gets four zeros, the same
        // as for equal timestamps.
        long[] timeVal = new long[4];
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date date1 = simpleDateFormat.parse(startDate);
            Date date2 = simpleDateFormat.parse(endDate);
            // The difference is start minus end, so every field is positive only when startDate is
            // the later time. Java division truncates toward zero, so a negative gap gives fields
            // that are zero or negative.
            long diff = date1.getTime() - date2.getTime(); // 这样得到的差值是毫秒级别
            // For a diff of 90,061,000 ms this gives day 1, hour 1, min 1.
            long day = diff / DateUtils.DAY_IN_MILLIS;
            long hour = (diff % DateUtils.DAY_IN_MILLIS) / DateUtils.HOUR_IN_MILLIS;
            long min = (diff % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS;
            long se = (diff % DateUtils.MINUTE_IN_MILLIS / DateUtils.SECOND_IN_MILLIS);
            timeVal[0] = day; // day
            timeVal[1] = hour; // hour
            timeVal[2] = min; // min
            timeVal[3] = se; // se
        } catch (Exception e) {

        }
        return timeVal;
    }

    // 获取当前月份数
    public static int getCurMonthNum() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives a month number from 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    // 获取当前月份的天数
    public static int getDayCountOfCurMonth() {
        Calendar calendar = Calendar.getInstance();
        // getActualMaximum respects leap years, so for February it returns 28 or 29.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    // 从日期中获取年
    // 2016-08
    public static String getYearFromYM(String date) {
        // Returns the text before the first dash, e.g. "2016" from "2016-08". Input without a dash
        // makes indexOf return -1, and substring then throws.
        return date.substring(0, date.indexOf("-"));
    }

    // 从日期中获取月
    // 2016-08
    public static String getMonthFromYM(String date) {
        // Returns everything after the first dash. Without a dash, indexOf gives -1, the start
        // index becomes 0, and the whole string comes back.
        return date.substring(date.indexOf("-") + 1, date.length());
    }

    // 获取当前日历的年和月
    public static String getYearMonth(Calendar c) {
        // The time-style instance is only a starting point, since applyPattern overrides its
        // layout completely.
        SimpleDateFormat simpleDate = (SimpleDateFormat) SimpleDateFormat
                .getTimeInstance();
        simpleDate.applyPattern("yyyy-MM");
        return simpleDate.format(c.getTime());
    }

    // 从Calendar 中获取字符串
    public static String toString(Calendar c) {
        SimpleDateFormat simpleDate = (SimpleDateFormat) SimpleDateFormat
                .getTimeInstance();
        simpleDate.applyPattern("yyyy-MM-dd HH:mm:ss");
        return simpleDate.format(c.getTime());
    }

    /**
     * Returns null, not "", when dateStr does not match oldFormat.
     */
    public static String formatOtherDate(String dateStr, String oldFormat,
                                         String newFormat) {
        SimpleDateFormat simpleDate = (SimpleDateFormat) SimpleDateFormat
                .getTimeInstance();
        simpleDate.applyPattern(oldFormat);

        SimpleDateFormat s = new SimpleDateFormat(newFormat);
        String result = null;
        try {
            Date d = simpleDate.parse(dateStr);
            result = s.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 返回时间（“日”） 2015-03-18 14:28:22 返回18
     *
     * @param dateStr
     * @return
     */
    public static int getDayValue(String dateStr) {
        // 0 doubles as the failure value, because a real day of the month starts at 1.
        int result = 0;
        SimpleDateFormat simpleDate = (SimpleDateFormat) SimpleDateFormat
                .getTimeInstance();
        simpleDate.applyPattern("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = simpleDate.parse(dateStr);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            result = c.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getDatePart(String datetime) {
        // Splits at the first space. Input without a space makes substring throw.
        return datetime.substring(0, datetime.indexOf(" "));
    }

    public static String getTimePart(String datetime) {
        // Without a space, the start index becomes 0 and the whole string is returned.
        return datetime.substring(datetime.indexOf(" ") + 1, datetime.length());
    }

    public static String getCountTime(String startDate, String endDate) {
        long[] timeVals = countTimeVal(startDate, endDate);
        if (timeVals == null) {
            return "";
        }
        // Chooses the largest non-zero unit. For example, {0, 3, 20, 5} gives "3小时前", and all
        // zeros or negative values fall through to "1分钟前".
        if (timeVals[0] > 0) {
            return timeVals[0] + "天前";
        } else if (timeVals[1] > 0) {
            return timeVals[1] + "小时前";
        } else if (timeVals[2] > 0) {
            return timeVals[2] + "分钟前";
        } else if (timeVals[3] > 0) {
            return timeVals[3] + "秒前";
        } else {
            return "1分钟前";
        }
    }

    public static String getTopicCountTime(String startDate, String endDate) {
        long[] timeVals = countTimeVal(startDate, endDate);
        if (timeVals == null) {
            return "";
        }
        // endDate must begin "yyyy-MM-dd", because the month and day are cut from character
        // positions 5–7 and 8–10. For example, "2016-07-15 09:00:00" gives "07月15日".
        if (timeVals[0] > 1) {// 多于一天
            return endDate.substring(5, 7) + "月" + endDate.substring(8, 10)
                    + "日";
        } else if (timeVals[0] == 1) {
            return "昨天";
        } else if (timeVals[0] == 0) {
            if (timeVals[1] > 0) {
                return timeVals[1] + "小时前";
            } else if (timeVals[1] == 0 && timeVals[2] > 0) {
                return timeVals[2] + "分钟前";
            }
        }
        // Reached for gaps under a minute, for negative fields, and when both the hour and minute
        // fields are zero.
        return "1分钟前";
    }

    /**
     * 比较时间大小。时间格式 2016-01-11 09:56:00 判断是否不晚于当前时间，与当前时间相同也返回true
     */
    public static boolean compareNowAndGiveTime(String timeString) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date giveTime = format.parse(timeString);
            // A time equal to the current millisecond also counts as not later than now.
            if (giveTime.getTime() <= System.currentTimeMillis()) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean compareTimeLessThan24(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date d1 = format.parse(dateStr);
            Date d2 = format.parse(getTimeStamp());
            // "Now" comes through getTimeStamp, so it is cut to whole seconds.
            if (d1.getTime() + DateUtils.DAY_IN_MILLIS >= d2.getTime()) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 比较2个时间的大小
     *
     * @param firstTime  yyyy-MM-dd
     * @param secondTime yyyy-MM-dd
     */
    public static boolean compareLengthTime(String firstTime, String secondTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d1 = format.parse(firstTime);
            Date d2 = format.parse(secondTime);
            // Compares whole days only, and equal dates return true.
            if (d1.getTime() <= d2.getTime()) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Computes full years since the hire date. The count drops by one when this year's anniversary
     * has not yet been reached. For example, hire month 9 of year Y checked in month 8 of year Y+2
     * gives 2 − 1 = 1 year.
     */
    public static String getEmployeeAgeFromHiredate(String hiredate) {
        if (TextUtils.isEmpty(hiredate)) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        try {
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            calendar.setTime(format.parse(hiredate));
            int preYear = calendar.get(Calendar.YEAR);
            int preMonth = calendar.get(Calendar.MONTH);
            int preDay = calendar.get(Calendar.DAY_OF_MONTH);
            int age = nowYear - preYear;
            if (nowMonth < preMonth) {
                age--;
            } else if (nowMonth == preMonth && nowDay < preDay) {
                age--;
            }
            // An age of 0 or below, for example a future hire date, also maps to the first bucket.
            // 8 falls into "4~8年", and 9 or more into the last bucket.
            if (age < 2) {

                return "1~2年";
            } else if (age >= 2 && age < 4) {

                return "2~4年";
            } else if (age >= 4 && age <= 8) {

                return "4~8年";
            } else if (age > 8) {

                return "9年以上";
            }
            return "";

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 毫秒转秒.
     *
     * @param ms
     * @return
     */
    public static String millisToSecondsText(long ms) {
        // Integer division drops partial seconds. For example, 2500 ms gives "2", and anything
        // under 1000 ms or negative gives "".
        long totalSeconds = ms / 1000;
        if (totalSeconds <= 0) {
            return "";
        }
        return "" + totalSeconds;
    }

    public static String longToDateStr(long timeStamp, String format) {
        try {
            Date date = new Date(timeStamp);
            SimpleDateFormat simpleDataFormat = new SimpleDateFormat(format);
            return simpleDataFormat.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns format2 of timeStamp2 when it is later than timeStamp1 by year, then by month, then
     * by the numeric value format1 yields. Otherwise it returns timeStamp2 as "HH:mm". format1
     * must produce digits, or parseInt throws and "" is returned.
     */
    public static String longToDateStr(long timeStamp1, long timeStamp2,
                                       String format1, String format2) {
        try {
            String year1 = formatTimer(timeStamp1, "yyyy");
            int yearInt1 = Integer.parseInt(year1);
            String year2 = formatTimer(timeStamp2, "yyyy");
            int yearInt2 = Integer.parseInt(year2);
            if (yearInt2 > yearInt1) {
                return formatTimer(timeStamp2, format2);
            } else {
                String month1 = formatTimer(timeStamp1, "MM");
                int monthInt1 = Integer.parseInt(month1);

                String month2 = formatTimer(timeStamp2, "MM");
                int monthInt2 = Integer.parseInt(month2);
                if (monthInt2 > monthInt1) {
                    return formatTimer(timeStamp2, format2);
                } else {
                    String day1 = formatTimer(timeStamp1, format1);
                    int dayInt1 = Integer.parseInt(day1);
                    String day2 = formatTimer(timeStamp2, format1);
                    int dayInt2 = Integer.parseInt(day2);
                    if (dayInt2 > dayInt1) {
                        return formatTimer(timeStamp2, format2);
                    } else {
                        return formatTimer(timeStamp2, "HH:mm");
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Uses the default locale and time zone, so the same millisecond value can print differently
     * on different devices.
     */
    public static String formatTimer(long time, String format) {
        Date date = new Date(time);
        SimpleDateFormat simpleDataFormat = new SimpleDateFormat(format);
        return simpleDataFormat.format(date);
    }

    /**
     * 将毫秒数换成时间字符串
     *
     * @param time
     * @return mm:ss:SSS
     */
    public static String dealTime(long time) {
        // The duration is formatted as if it were a moment in time, so only minutes, seconds and
        // milliseconds are shown. Any whole hours in the duration do not appear.
        Date date = new Date(time);
        SimpleDateFormat simpleDataFormat = new SimpleDateFormat("mm:ss:SSS");
        return simpleDataFormat.format(date);
    }
}
