/*
 * Limits a text field to numbers between min and max inclusive. It builds the text that the edit
 * would produce and rejects the whole edit unless that text parses to a number in range.
 */
package com.pelreren.lib.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入框数值范围限制：输入后的数值不在 [min, max] 内时不接受这次输入
 */
public class InputFilterMinMax implements InputFilter {
	private final double min;
	private final double max;

	public InputFilterMinMax(String min, String max) {
		// Both bounds must parse as numbers, or the constructor throws NumberFormatException.
		this.min = Double.parseDouble(min);
		this.max = Double.parseDouble(max);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Example with range 0 to 100: the field holds "10" and 5 is typed at the end, giving
		// "105", which is above 100, so "" is returned and the keystroke is dropped.
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		// 删空或只输入了小数点（由输入框自己补 0）时放行
		if (result.length() == 0 || result.equals(".")) {
			return null;
		}
		try {
			double value = Double.parseDouble(result);
			if (value >= min && value <= max) {
				return null;
			}
		} catch (NumberFormatException e) {
			// 不是数字
		}
		// An empty string cancels the edit. A lone minus sign also ends up here, because it does
		// not parse.
		return "";
	}
}
