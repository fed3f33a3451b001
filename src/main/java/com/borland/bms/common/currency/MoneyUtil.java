package com.borland.bms.common.currency;

/**
 * Null-safe helpers for Money.
 */
public final class MoneyUtil {

	private MoneyUtil() {
	}

	/**
	 * Two nulls are equal; otherwise as Money.equals.
	 */
	public static boolean equals(Money m1, Money m2) {
		// A null m2 with a non-null m1 gives false through Money.equals.
		return m1 == null ? m2 == null : m1.equals(m2);
	}
}
