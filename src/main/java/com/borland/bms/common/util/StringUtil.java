package com.borland.bms.common.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

/**
 * String helpers shared by the server: blank checks, CSV lists, ids and decimal text.
 * Ids are twelve digit, zero padded numbers such as "000000000042".
 */
public final class StringUtil {

	/**
	 * Padded width used by idToString and formatId. Longer values are not cut.
	 */
	private static final int ID_LENGTH = 12;

	private StringUtil() {
	}

	public static boolean isBlank(String str) {
		// Blank means null, empty or whitespace only.
		return StringUtils.isBlank(str);
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * Returns null for null or "", the string itself otherwise.
	 */
	public static String emptyToNull(String str) {
		// Whitespace-only text is kept, unlike with isBlank.
		return (str == null || str.length() == 0) ? null : str;
	}

	public static String nullToEmpty(String str) {
		return (str == null) ? "" : str;
	}

	/**
	 * Null-safe equality: two nulls are equal.
	 */
	public static boolean equals(String str1, String str2) {
		return (str1 == null) ? str2 == null : str1.equals(str2);
	}

	public static String abbreviate(String str, int maxWidth) {
		return StringUtils.abbreviate(str, maxWidth);
	}

	public static String substringAfterLast(String str, String separator) {
		return StringUtils.substringAfterLast(str, separator);
	}

	/**
	 * Splits a comma separated string into its entries; empty entries are dropped, and null or
	 * "" gives an empty list.
	 */
	public static List<String> csvStringToList(String csv) {
		return csvStringToList(csv, ',');
	}

	public static List<String> csvStringToList(String csv, char delimiter) {
		List<String> list = new ArrayList<String>();
		if (csv != null) {
			// StringTokenizer skips empty tokens, so "a,,b," gives [a, b]. Tokens are not trimmed,
			// so "a, b" gives "a" and " b".
			StringTokenizer st = new StringTokenizer(csv, String.valueOf(delimiter));
			while (st.hasMoreTokens()) {
				list.add(st.nextToken());
			}
		}
		return list;
	}

	public static String[] csvStringToArray(String csv, char delimiter) {
		List<String> list = csvStringToList(csv, delimiter);
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Joins the entries with commas; null or an empty list gives "".
	 */
	public static String convertListToCsv(Collection<?> list) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (Object o : list) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				// A null element is written as "null". An element containing a comma is not quoted
				// and splits in two when read back by csvStringToList.
				sb.append(o);
			}
		}
		return sb.toString();
	}

	/**
	 * Formats the number with the given count of decimal places, rounding half up.
	 */
	public static String parseBigDecimal(BigDecimal number, int scale) {
		return NumberFormatUtil.convertFromBigDecimal(number, scale);
	}

	/**
	 * Parses decimal text; null or blank gives null.
	 */
	public static BigDecimal parseToBigDecimal(String str) {
		return NumberFormatUtil.convertToBigDecimal(str);
	}

	/**
	 * Parses decimal text; null or blank gives 0.
	 */
	public static double parseDouble(String str) {
		// Double.parseDouble also accepts "1e3", "NaN" and "Infinity"; other malformed text throws
		// NumberFormatException.
		return isBlank(str) ? 0.0 : Double.parseDouble(str.trim());
	}

	/**
	 * Decodes a zero padded id, "000000000042" gives 42.
	 */
	public static long stringToId(String id) {
		// Leading zeros and surrounding whitespace are ignored. Null throws NullPointerException,
		// and non-digits throw NumberFormatException.
		return Long.parseLong(id.trim());
	}

	/**
	 * Encodes a number as a zero padded id, 42 gives "000000000042".
	 */
	public static String idToString(long id) {
		return StringUtils.leftPad(String.valueOf(id), ID_LENGTH, '0');
	}

	/**
	 * With stripZeros the leading zeros of the id are removed ("000000000003" gives "3", and an
	 * id of only zeros gives "0"); without it the id is padded to the full id length.
	 */
	public static String formatId(String id, boolean stripZeros) {
		if (!stripZeros) {
			return StringUtils.leftPad(id, ID_LENGTH, '0');
		}
		String stripped = StringUtils.stripStart(id, "0");
		// The length check keeps "" as "" instead of turning it into "0".
		return stripped.length() == 0 && id.length() > 0 ? "0" : stripped;
	}

	public static void checkNull(Object obj, String message) {
		if (obj == null) {
			throw new IllegalArgumentException(message);
		}
	}

	/**
	 * Unlike checkNull, this also rejects "" and whitespace-only text.
	 */
	public static void checkEmptyString(String str, String message) {
		if (isBlank(str)) {
			throw new IllegalArgumentException(message);
		}
	}
}
