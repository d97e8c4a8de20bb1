/*
 * Formats numbers with DecimalFormat patterns, using half-up rounding and US symbols; numberFormat
 * applies a pattern that keeps at most two decimals.
 */
package com.pelreren.lib.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 金额、数字格式化
 */
public class NumberUtils {
	/**
	 * 按 DecimalFormat 的格式串格式化，四舍五入：decimalFormat(12.345, "0.00") -> "12.35"，
	 * decimalFormat(20.0, "#") -> "20"
	 */
	public static String decimalFormat(double value, String pattern) {
		// US symbols make the decimal separator a dot whatever the device locale, so 12.35 never
		// comes out as 12,35.
		DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
		// HALF_UP rounds a 5 away from zero. DecimalFormat's default, HALF_EVEN, would turn 0.125
		// into 0.12 with pattern 0.00; this gives 0.13.
		format.setRoundingMode(RoundingMode.HALF_UP);
		// 经字符串转换，避免 2.675 这类二进制误差被舍成 2.67
		return format.format(new java.math.BigDecimal(Double.toString(value)));
	}

	/** 去掉多余的小数 0，最多两位小数：100.0 -> "100"，99.5 -> "99.5" */
	public static String numberFormat(double value) {
		return decimalFormat(value, "0.##");
	}
}
