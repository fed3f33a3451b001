package com.borland.bms.common.util;

import org.apache.commons.lang.StringUtils;

/**
 * Lenient string helpers: null-safe equality, padding and number parsing.
 */
public class StringHelper {

	/**
	 * Null-safe equality: two nulls are equal.
	 */
	public static boolean equals(String str1, String str2) {
		return StringUtil.equals(str1, str2);
	}

	/**
	 * The string repeated count times; a count of 0 or less gives "". Used to zero pad ids:
	 * repeatedString("0", 12 - s.length()) + s.
	 */
	public static String repeatedString(String str, int count) {
		// For example, repeatedString("0", 10) + "42" gives "000000000042". An id of 12 or more
		// characters gets no padding.
		return count <= 0 ? "" : StringUtils.repeat(str, count);
	}

	/**
	 * The number in the string; null, blank or text that is not a number gives 0.
	 */
	public static double parseDouble(String str) {
		try {
			// Blank input gives 0 inside StringUtil.parseDouble; malformed text gives 0 through
			// the catch below.
			return StringUtil.parseDouble(str);
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}
}
