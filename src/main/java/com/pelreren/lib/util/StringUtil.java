/*
 * String helpers used across the app. They complete image and link addresses, split delimited
 * lists, check phone, password, numeric and ID-card formats, mask phone numbers, names and ID
 * numbers for display, convert fen amounts to yuan, colour #topic# labels and compare dotted
 * version strings. Every helper is static and keeps no state. Most of them handle null or empty
 * input by returning "", null, false or the input unchanged, as each method's comment states.
 */
package com.pelreren.lib.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.pelreren.lib.config.CommonLibConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {
	/** 话题标签 #xxx# 的颜色 */
	private static final int LABEL_COLOR = Color.parseColor("#FF7200");
	/** 身份证前 17 位的加权因子与校验码（GB 11643） */
	private static final int[] CARD_ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] CARD_ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	/** null 或 "" */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 显示网络图片前检查协议：带协议的地址原样返回，服务器给的相对路径拼在 SERVER_URL 之后，空地址返回 ""
	 */
	public static String checkUrlProfix(String url) {
		if (isEmpty(url)) {
			return "";
		}
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		// A single leading "/" is dropped, so "/a.jpg" and "a.jpg" both become SERVER_URL +
		// "a.jpg". This assumes SERVER_URL itself ends with a slash.
		return CommonLibConfig.SERVER_URL + (url.startsWith("/") ? url.substring(1) : url);
	}

	/**
	 * 分享链接检查协议：带协议的原样返回，没有协议的补 "http://"，空地址返回 ""
	 */
	public static String checkLinkUrlProfix(String url) {
		if (isEmpty(url)) {
			return "";
		}
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		return "http://" + url;
	}

	/**
	 * 服务器给的图片地址串（按 split 分隔，split 为空时用 ","）转为完整网络地址的列表；
	 * 没有任何地址时返回 null
	 */
	public static ArrayList<String> stringToHttpImgsArrayList(String imgs, String split) {
		if (isEmpty(imgs)) {
			return null;
		}
		ArrayList<String> list = new ArrayList<>();
		// Pattern.quote makes the separator literal, so "|" or "." split as plain characters and
		// not as regex operators. Blank pieces are skipped and the rest are trimmed before they
		// are completed.
		for (String url : imgs.split(Pattern.quote(isEmpty(split) ? "," : split))) {
			if (!isEmpty(url.trim())) {
				list.add(checkUrlProfix(url.trim()));
			}
		}
		// A string made only of separators or spaces also yields null, the same as an empty
		// string.
		return list.isEmpty() ? null : list;
	}

	/** 按 split 拆分字符串，空串返回 null */
	public static ArrayList<String> spitString(String str, String split) {
		if (isEmpty(str)) {
			return null;
		}
		ArrayList<String> list = new ArrayList<>();
		// Unlike the image version, empty pieces are kept here except trailing ones, which
		// String.split drops. For example, "a,,b" becomes [a, "", b].
		for (String s : str.split(Pattern.quote(split))) {
			list.add(s);
		}
		return list;
	}

	/** 手机号：1 开头的 11 位数字 */
	public static boolean checkIsPhoneNum(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 密码只能由字母和数字组成（长度由调用处另行检查） */
	public static boolean checkPassword(String password) {
		return password != null && password.matches("[A-Za-z0-9]+");
	}

	/** 是否全为数字（空串不算） */
	public static boolean isNumeric(String str) {
		if (isEmpty(str)) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/** 是否全为 0-9 数字（正则，空串不算） */
	public static boolean isNumericByReg(String str) {
		return str != null && str.matches("[0-9]+");
	}

	/**
	 * 身份证号：15 位数字，或 17 位数字加校验码（数字或 X）且校验码正确
	 */
	public static boolean isCardId(String id) {
		if (id == null) {
			return false;
		}
		if (id.matches("\\d{15}")) {
			return true;
		}
		// An 18-character ID must be 17 digits followed by a digit or X/x before its check code is
		// computed.
		if (!id.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * CARD_ID_WEIGHTS[i];
		}
		// The weighted sum mod 11 indexes the check-code table. For example, a sum of 189 gives
		// 189 % 11 = 2, so the last character must be 'X' (a lowercase x also passes).
		return Character.toUpperCase(id.charAt(17)) == CARD_ID_CHECK_CODES[sum % 11];
	}

	/** 身份证号显示形式：保留前 4 位和后 4 位，中间用 * 代替 */
	public static String formatCadrID(String id) {
		if (id == null || id.length() <= 8) {
			return id;
		}
		StringBuilder sb = new StringBuilder(id.substring(0, 4));
		for (int i = 4; i < id.length() - 4; i++) {
			sb.append('*');
		}
		return sb.append(id.substring(id.length() - 4)).toString();
	}

	/**
	 * 由身份证号得出出生年代的十位数字，如 1992 年出生返回 "9"（调用处拼成 "90后"）；无法识别时返回 ""
	 */
	public static String getNetAgeFromCardId(String id) {
		if (id == null) {
			return "";
		}
		// An 18-digit ID holds a four-digit birth year at positions 6–9, so position 8 is the
		// decade digit: "1992" gives "9". A 15-digit ID holds a two-digit year at positions 6–7,
		// so position 6 is the decade digit.
		if (id.length() == 18) {
			return id.substring(8, 9);
		}
		if (id.length() == 15) {
			return id.substring(6, 7);
		}
		return "";
	}

	/** 手机号中间四位用 * 代替：13812345678 -> 138****5678；不是 11 位时原样返回 */
	public static String getPhoneEncryption(String phone) {
		if (phone == null || phone.length() != 11) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/** 手机号中间四位用 * 代替 */
	public static String replacePhone(String phone) {
		return getPhoneEncryption(phone);
	}

	/** 姓名只显示首尾字：张三 -> 张*，张三丰 -> 张*丰；空时返回 "" */
	public static String getUserNameEncryption(String name) {
		if (isEmpty(name)) {
			return "";
		}
		if (name.length() == 1) {
			return name;
		}
		if (name.length() == 2) {
			return name.charAt(0) + "*";
		}
		StringBuilder sb = new StringBuilder().append(name.charAt(0));
		for (int i = 1; i < name.length() - 1; i++) {
			sb.append('*');
		}
		return sb.append(name.charAt(name.length() - 1)).toString();
	}

	/** 分转元，保留两位小数：150 -> 1.50；不是数字时抛 NumberFormatException */
	public static String fenToYuan(String fen) {
		// movePointLeft(2) divides by 100 exactly, and setScale(2) pads to two decimals. For
		// example, "5" becomes 0.05 and "150" becomes 1.50. A fractional input such as "1.5" gives
		// 0.015, which rounds half up to 0.02. A null input throws NullPointerException.
		return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** 内容中的话题标签 #xxx# 标成橙色 */
	public static SpannableString changeLableColor(String content) {
		SpannableString span = new SpannableString(content == null ? "" : content);
		// "#[^#]+#" does not let a label contain '#', so "#a##b#" gives two labels. An unpaired
		// '#' is left uncoloured.
		Matcher matcher = Pattern.compile("#[^#]+#").matcher(span);
		while (matcher.find()) {
			span.setSpan(new ForegroundColorSpan(LABEL_COLOR), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;
	}

	/**
	 * 比较两个版本号（按 "." 分段逐段比较数字，缺的段按 0）：v1 大于 v2 返回 1，相等返回 0，小于返回 -1
	 */
	public static int isServerComparisonSize(String v1, String v2) {
		String[] a = v1.trim().split("\\.");
		String[] b = v2.trim().split("\\.");
		// Missing parts count as 0, so "1.2" equals "1.2.0". Parts compare as numbers, so "1.10"
		// is greater than "1.9".
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? parseVersionPart(a[i]) : 0;
			int y = i < b.length ? parseVersionPart(b[i]) : 0;
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	/**
	 * Any part that is not an integer, including an empty one from "1..2", counts as 0 and does
	 * not throw.
	 */
	private static int parseVersionPart(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
