package com.borland.bms.common.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Number to text conversions in the locale independent form that the server stores
 * ("1234.50": a '.' decimal separator).
 */
public final class NumberFormatUtil {

	/**
	 * Precision and rounding of the computed (expression) values.
	 */
	public static final MathContext bmsMathContext = new MathContext(20, RoundingMode.HALF_UP);

	private NumberFormatUtil() {
	}

	/**
	 * Formats the number with two decimals and grouping separators, e.g. "1,234.50".
	 */
	public static String decimalNumber(double number) {
		return decimalNumber(number, true);
	}

	/**
	 * Formats the number with two decimals, with or without grouping separators.
	 */
	public static String decimalNumber(double number, boolean grouping) {
		// Locale.US fixes '.' as the decimal separator and ',' for grouping, whatever the default
		// locale. A new instance is made per call because NumberFormat is not thread-safe. It
		// rounds half-even by default, unlike the half-up rounding of convertFromBigDecimal.
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		nf.setGroupingUsed(grouping);
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		return nf.format(number);
	}

	/**
	 * The plain text of the number; null gives null.
	 */
	public static String convertFromBigDecimal(BigDecimal number) {
		// toPlainString never uses exponent notation: new BigDecimal("1E+3") gives "1000".
		return number == null ? null : number.toPlainString();
	}

	/**
	 * The plain text of the number with the given decimals, rounded half up; null gives null.
	 */
	public static String convertFromBigDecimal(BigDecimal number, int scale) {
		// For example, 2.345 with scale 2 gives "2.35". A negative scale rounds to tens and
		// beyond, so 1234 with scale -1 gives "1230".
		return number == null ? null : number.setScale(scale, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * Parses the text; null or blank gives null, text that is not a number throws
	 * NumberFormatException.
	 */
	public static BigDecimal convertToBigDecimal(String number) {
		if (number == null || number.trim().length() == 0) {
			return null;
		}
		// Trimmed, so " 12.5 " parses. Exponent text such as "1e3" is accepted too.
		return new BigDecimal(number.trim());
	}
}
