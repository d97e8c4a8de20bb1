/*
 * Converts server time strings between display formats and compares them. Every public method goes
 * through one private parser, which tries "yyyy-MM-dd HH:mm:ss", then "yyyy-MM-dd HH:mm", then
 * "yyyy-MM-dd" with strict checking. It then formats the parsed Date with another pattern. Input
 * that cannot be parsed is generally returned unchanged, or as "" when null, instead of failing. A
 * new SimpleDateFormat is created on every call, so no formatter is shared between calls or
 * threads.
 */
package com.pelreren.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具。服务器给的时间为 "yyyy-MM-dd HH:mm:ss"（或只有日期 "yyyy-MM-dd"）形式的字符串。
 */
public class TimeUtil {
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE = "yyyy-MM-dd";

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/** 解析 "yyyy-MM-dd HH:mm:ss"，也接受 "yyyy-MM-dd HH:mm" 和 "yyyy-MM-dd"；无法解析返回 null */
	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		// The longest pattern comes first. Each attempt parses from the start of the string, so
		// "2020-01-02 10:20" fails the seconds pattern and matches the minutes one.
		String[] patterns = {DATE_TIME, "yyyy-MM-dd HH:mm", DATE};
		for (String pattern : patterns) {
			try {
				// Non-lenient parsing rejects out-of-range fields such as month 13 instead of
				// rolling them over into the next year.
				SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
				format.setLenient(false);
				return format.parse(time.trim());
			} catch (ParseException e) {
				// 换下一种格式
			}
		}
		return null;
	}

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** 按 pattern 重新格式化；无法解析时原样返回（null 返回 ""） */
	private static String reformat(String time, String pattern) {
		Date date = parse(time);
		if (date == null) {
			// Unparseable text is shown as it is, so the display falls back to the raw server
			// string.
			return time == null ? "" : time;
		}
		return format(date, pattern);
	}

	/** 当前时间 "yyyy-MM-dd HH:mm:ss" */
	public static String getDateTimeNow() {
		return format(new Date(), DATE_TIME);
	}

	/** 当前时间 "yyyy-MM-dd HH:mm:ss" */
	public static String dateTimeNow() {
		return getDateTimeNow();
	}

	/** 当前日期 "yyyy-MM-dd" */
	public static String getDateNow() {
		return format(new Date(), DATE);
	}

	/** 只取日期部分 "yyyy-MM-dd" */
	public static String getSimpleDate(String time) {
		return reformat(time, DATE);
	}

	/** 到分钟 "yyyy-MM-dd HH:mm" */
	public static String getTimeYMDHMData(String time) {
		return reformat(time, "yyyy-MM-dd HH:mm");
	}

	/** 到分钟 "yyyy-MM-dd HH:mm" */
	public static String parseDateTime(String time) {
		return reformat(time, "yyyy-MM-dd HH:mm");
	}

	/** 中文日期加时分 "yyyy年MM月dd日 HH:mm" */
	public static String getTimeAnOtherData(String time) {
		return reformat(time, "yyyy年MM月dd日 HH:mm");
	}

	/** 中文日期 "yyyy年MM月dd日" */
	public static String toChinestTime(String time) {
		return reformat(time, "yyyy年MM月dd日");
	}

	/** 短日期 "MM-dd" */
	public static String toEnglishSmollTime(String time) {
		return reformat(time, "MM-dd");
	}

	/**
	 * 时间段：同一天为 "yyyy年MM月dd日 HH:mm-HH:mm"，否则两头都写全 "yyyy年MM月dd日 HH:mm-yyyy年MM月dd日 HH:mm"
	 */
	public static String parseChineseBetweenTime(String begin, String end) {
		Date b = parse(begin);
		Date e = parse(end);
		if (b == null || e == null) {
			return (begin == null ? "" : begin) + "-" + (end == null ? "" : end);
		}
		String day = "yyyy年MM月dd日";
		// Both ends are formatted to the Chinese day string and compared, so they count as the
		// same day when the calendar dates match. For example, 2020-01-02 09:00 to 2020-01-02
		// 11:30 gives "2020年01月02日 09:00-11:30".
		if (format(b, day).equals(format(e, day))) {
			return format(b, day + " HH:mm") + "-" + format(e, "HH:mm");
		}
		return format(b, day + " HH:mm") + "-" + format(e, day + " HH:mm");
	}

	/**
	 * 距今多久：一分钟内 "刚刚"，一小时内 "N分钟前"，一天内 "N小时前"，30 天内 "N天前"，再早显示日期 "yyyy-MM-dd"
	 */
	public static String descToNow(String time) {
		Date date = parse(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		// Whole units come from integer division: 90 minutes is 5,400,000 ms, and dividing by HOUR
		// gives "1小时前". A time in the future gives a negative diff and shows "刚刚".
		long diff = System.currentTimeMillis() - date.getTime();
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		} else if (diff < 30 * DAY) {
			return diff / DAY + "天前";
		}
		return format(date, DATE);
	}

	/**
	 * 选时间时检查先后：time 是正在设置的时间，other 是另一头已选的时间。
	 * isStart 为 true 时 time 是开始时间，晚于结束时间返回 true；为 false 时 time 是结束时间，早于开始时间返回 true。
	 * 返回 true 表示不能这样选；任一时间无法解析时返回 false。
	 */
	public static boolean setTimeComparison(String time, String other, boolean isStart) {
		Date t = parse(time);
		Date o = parse(other);
		if (t == null || o == null) {
			return false;
		}
		// Equal times return false in both modes, so choosing the same start and end time is
		// allowed.
		return isStart ? t.after(o) : t.before(o);
	}

	/** 今天之后第 dayOffset 天（0 为今天）是否周六或周日 */
	public static boolean isWeekend(int dayOffset) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add carries over into later months and years, so any offset, including a
		// negative one, lands on a real date.
		calendar.add(Calendar.DATE, dayOffset);
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
	}
}
