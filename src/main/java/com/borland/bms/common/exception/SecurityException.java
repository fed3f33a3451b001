package com.borland.bms.common.exception;

/**
 * Checked exception raised for security related failures.
 */
public class SecurityException extends Exception {

	/**
	 * Checked, so callers such as the encryption factory must declare or catch it.
	 */
	public SecurityException() {
		super();
	}

	/**
	 * Shares its simple name with java.lang.SecurityException, so users must import or qualify it
	 * explicitly.
	 */
	public SecurityException(String message) {
		super(message);
	}

}
