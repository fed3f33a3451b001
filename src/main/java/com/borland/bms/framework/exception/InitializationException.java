package com.borland.bms.framework.exception;

/**
 * Unchecked; thrown when a part of the server cannot be set up.
 */
public class InitializationException extends RuntimeException {

	/**
	 * Requires both message and cause; there is no message-only constructor.
	 */
	public InitializationException(String message, Throwable cause) {
		super(message, cause);
	}
}
