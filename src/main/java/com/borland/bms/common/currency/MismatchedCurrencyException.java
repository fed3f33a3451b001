package com.borland.bms.common.currency;

/**
 * Thrown when a Money is not in the currency that the operation expects.
 */
public class MismatchedCurrencyException extends RuntimeException {

	/**
	 * Unchecked, so callers of Money.add need not declare it.
	 */
	public MismatchedCurrencyException(String msg) {
		super(msg);
	}
}
